/*
 * Computes the natural log of the gamma function for positive x with a Lanczos-style series. A sum
 * of fixed coefficients over shifted x feeds a closed-form expression.
 */
package com.bellatia.calc.discount.util;

public final class LogGamma {

    private static final double[] lanczosCoefficients = {
            0.9999999999999971,
            57.15623566586292,
            -59.59796035547549,
            14.136097974741746,
            -0.4919138160976202,
            3.399464998481189e-05,
            4.652362892704858e-05,
            -9.837447530487956e-05,
            0.0001580887032249125,
            -0.00021026444172410488,
            0.00021743961811521265,
            -0.0001643181065367639,
            8.441822398385275e-05,
            -2.6190838401581408e-05,
            3.6899182659531625e-06
    };

    // log(sqrt(2*pi))
    private static final double halfLogTwoPi = Math.log(2 * Math.PI) * 0.5;

    /**
     * Returns the value of log&nbsp;&Gamma;(<tt>x</tt>) for <tt>x&gt;0</tt>.
     */
    public static double logGamma(double x) {
        double ret;

        // Zero, negative and NaN inputs all yield NaN.
        if (Double.isNaN(x) || (x <= 0.0)) {
            ret = Double.NaN;
        } else {
            double g = 4.7421875d;
            double sum = 0.0;
            // Adds c[i]/(x+i) from the last coefficient down to index 1, then adds the constant
            // term c[0].
            for (int i = lanczosCoefficients.length - 1; i > 0; --i) {
                sum = sum + (lanczosCoefficients[i] / (x + i));
            }
            sum = sum + lanczosCoefficients[0];

            double temp = x + g + 0.5d;
            // ln Γ(x) = (x+0.5)·ln t − t + ln√(2π) + ln(sum/x), with t = x+g+0.5. As a check, x =
            // 1 gives about 0 because Γ(1) = 1.
            ret = ((x + 0.5d) * Math.log(temp)) - temp + halfLogTwoPi
                    + Math.log(sum / x);
        }
        return ret;
    }

}
