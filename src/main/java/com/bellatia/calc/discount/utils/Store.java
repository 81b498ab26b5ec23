package com.bellatia.calc.discount.utils;

/**
 * Target stores; Application.store picks one to choose the link set.
 */
public enum Store {
    GOOGLEPLAY,
    TSTORE,
    SAMSUNGAPPS,
    AMAZON,
    XIAOMI,
    // 직접 개발 등의 기타
    OTHERS;
}
