// Stands in for the maker's library com.bellatia.libjee (not served by any registry); written from the app's callers.
package com.bellatia.libjee.utils;

/**
 * Body measures: feet and inches, and the body fat estimate.
 */
public final class MathUtils {

    private static final double METERS_PER_INCH = 0.0254;

    private MathUtils() {
    }

    /** (feet * 12 + inches) * 0.0254 m. */
    public static double feetInchesToMeters(double feet, double inches) {
        return (feet * 12 + inches) * METERS_PER_INCH;
    }

    /** {whole feet, remaining inches}; 1.8 m gives {5, 10.87...}. */
    public static double[] metersToFeetInches(double meters) {
        double totalInches = meters / METERS_PER_INCH;
        double feet = Math.floor(totalInches / 12);
        return new double[] {feet, totalInches - feet * 12};
    }

    /**
     * Body fat in percent by the US Navy circumference method (metric form), all lengths in cm;
     * the hip counts for women only. 0 when the measures give no result.
     */
    public static double calcBodyFatPercentage(boolean isMale, double heightCm, double waistCm,
                                               double neckCm, double hipCm) {
        double density;
        if (isMale) {
            double girth = waistCm - neckCm;
            if (girth <= 0 || heightCm <= 0) {
                return 0;
            }
            density = 1.0324 - 0.19077 * Math.log10(girth) + 0.15456 * Math.log10(heightCm);
        } else {
            double girth = waistCm + hipCm - neckCm;
            if (girth <= 0 || heightCm <= 0) {
                return 0;
            }
            density = 1.29579 - 0.35004 * Math.log10(girth) + 0.22100 * Math.log10(heightCm);
        }
        if (density <= 0) {
            return 0;
        }
        return 495 / density - 450;
    }
}
