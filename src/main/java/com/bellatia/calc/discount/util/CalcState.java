package com.bellatia.calc.discount.util;

/**
 * States of the Calculator engine: NORMAL while typing, SUCCESS after a result, and the error
 * states that Calculator.getErrorMessage maps to a message.
 */
public final class CalcState {
    /**
     * Plain int codes compared by value. A new state needs a value distinct from all of these.
     */
    public static final int NORMAL = 0;
    public static final int SUCCESS = 1;
    public static final int INVALID_OP = 2;
    public static final int WRONG_FORMAT = 3;
    public static final int UNKNOWN = 4;
    public static final int POSITIVE_INFINITY = 5;
    public static final int NEGATIVE_INFINITY = 6;

    private CalcState() {
    }
}
