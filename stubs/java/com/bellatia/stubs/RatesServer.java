// Stands in for the maker's currency rates server (not available): a small local HTTP server, built on the
// JDK's com.sun.net.httpserver, that answers the one request the app makes (PremiumApi.downloadCurrencyFiles).
package com.bellatia.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.MathContext;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * Answers GET {@code /currency/download_currency.php?currency_code=XXX} with the JSON that
 * CurrencyRates.loadRates reads:
 * {@code {"last_build_date": "EEE, dd MMM yyyy HH:mm:ss zzz", "<CODE>": rate, ...}}, one rate for
 * every currency of the data file (the base itself included, as 1), in units per one XXX.
 * <p>
 * The data file is {@code rates.properties}: units of each currency per 1 USD, plus the
 * {@code last_build_date} they are as of. It is read from the class path
 * ({@code com/bellatia/stubs/rates.properties}, shipped in {@code stubs/resources}), or else from
 * the file named by the system property {@code rates.file}, or else from
 * {@code stubs/resources/com/bellatia/stubs/rates.properties} under the working directory.
 * <p>
 * An unknown or missing currency code gets 404 / 400, any other path 404. The server listens on
 * 127.0.0.1 only.
 * <pre>
 *   java stubs/java/com/bellatia/stubs/RatesServer.java 8765 [rates-file]
 *   curl 'http://127.0.0.1:8765/currency/download_currency.php?currency_code=EUR'
 * </pre>
 */
public final class RatesServer {

    /** Path of the one request the app makes, under the app's server_url. */
    public static final String PATH = "/currency/download_currency.php";

    private static final String RESOURCE = "/com/bellatia/stubs/rates.properties";
    private static final String DEFAULT_FILE = "stubs/resources/com/bellatia/stubs/rates.properties";
    private static final String DATE_KEY = "last_build_date";

    private static HttpServer server;

    private RatesServer() {
    }

    /** Runs the server in the foreground: args are [port (default 8765)] [rates file]. */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        Rates rates = args.length > 1 ? Rates.fromFile(new File(args[1])) : Rates.load();
        int bound = start(port, rates);
        System.out.println("RatesServer: " + rates.usdRates.size() + " currencies, listening on http://127.0.0.1:" + bound + PATH);
    }

    /**
     * Starts the server on 127.0.0.1:port (0 = any free port) with the default data file and returns
     * the port it listens on. A server already started by this class is stopped first.
     */
    public static synchronized int start(int port) throws IOException {
        return start(port, Rates.load());
    }

    private static synchronized int start(int port, Rates rates) throws IOException {
        stop();
        HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.createContext("/", new RatesHandler(rates));
        s.start();
        server = s;
        return s.getAddress().getPort();
    }

    /** Stops the server started by start, if any. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** The JSON answer for a base currency, or null when the data file does not have it. */
    static String ratesJson(Rates rates, String base) {
        BigDecimal baseRate = rates.usdRates.get(base);
        if (baseRate == null || baseRate.signum() == 0) {
            return null;
        }
        StringBuilder json = new StringBuilder();
        json.append("{\"").append(DATE_KEY).append("\": \"").append(rates.lastBuildDate).append('"');
        for (Map.Entry<String, BigDecimal> entry : rates.usdRates.entrySet()) {
            BigDecimal rate = entry.getValue().divide(baseRate, MathContext.DECIMAL64).round(new MathContext(8));
            json.append(", \"").append(entry.getKey()).append("\": ")
                    .append(rate.stripTrailingZeros().toPlainString());
        }
        return json.append('}').toString();
    }

    /** The data file: units per 1 USD by upper-case code, and the date they are as of. */
    static final class Rates {
        final TreeMap<String, BigDecimal> usdRates = new TreeMap<>();
        final String lastBuildDate;

        private Rates(Properties properties) {
            String date = properties.getProperty(DATE_KEY);
            if (date == null || date.trim().length() == 0) {
                SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
                format.setTimeZone(TimeZone.getTimeZone("GMT"));
                date = format.format(new Date());
            }
            lastBuildDate = date.trim();
            for (String key : properties.stringPropertyNames()) {
                if (!key.equals(DATE_KEY)) {
                    usdRates.put(key.trim().toUpperCase(Locale.US), new BigDecimal(properties.getProperty(key).trim()));
                }
            }
        }

        static Rates load() throws IOException {
            InputStream in = RatesServer.class.getResourceAsStream(RESOURCE);
            if (in != null) {
                try {
                    return read(in);
                } finally {
                    in.close();
                }
            }
            String file = System.getProperty("rates.file");
            return fromFile(new File(file != null ? file : DEFAULT_FILE));
        }

        static Rates fromFile(File file) throws IOException {
            try (InputStream in = new FileInputStream(file)) {
                return read(in);
            }
        }

        private static Rates read(InputStream in) throws IOException {
            Properties properties = new Properties();
            try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                properties.load(reader);
            }
            return new Rates(properties);
        }
    }

    private static final class RatesHandler implements HttpHandler {
        final Rates rates;

        RatesHandler(Rates rates) {
            this.rates = rates;
        }

        @Override
        public void handle(HttpExchange exchange) throws IOException {
            try {
                if (!PATH.equals(exchange.getRequestURI().getPath())) {
                    send(exchange, 404, "{\"error\": \"not found\"}");
                    return;
                }
                if (!"GET".equals(exchange.getRequestMethod()) && !"POST".equals(exchange.getRequestMethod())) {
                    send(exchange, 405, "{\"error\": \"method not allowed\"}");
                    return;
                }
                String code = queryParameter(exchange.getRequestURI().getRawQuery(), "currency_code");
                if (code == null || code.length() == 0) {
                    send(exchange, 400, "{\"error\": \"currency_code missing\"}");
                    return;
                }
                String json = ratesJson(rates, code.trim().toUpperCase(Locale.US));
                if (json == null) {
                    send(exchange, 404, "{\"error\": \"unknown currency_code\"}");
                    return;
                }
                send(exchange, 200, json);
            } finally {
                exchange.close();
            }
        }

        private static String queryParameter(String rawQuery, String name) {
            if (rawQuery == null) {
                return null;
            }
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                if (URLDecoder.decode(key, StandardCharsets.UTF_8).equals(name)) {
                    return eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
                }
            }
            return null;
        }

        private static void send(HttpExchange exchange, int status, String body) throws IOException {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }
}
