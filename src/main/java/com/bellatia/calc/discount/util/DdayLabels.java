/*
 * Turns a D-Day type and a day difference into display text. Type 0 gives a countdown tag; any
 * other type gives either an ordinal day number or a days-ago phrase from string resources.
 */
package com.bellatia.calc.discount.util;

import android.content.Context;

import com.bellatia.calc.discount.R;
import com.bellatia.libjee.utils.LocaleUtils;

public final class DdayLabels {

    public static String formatDdayLabel(Context context, int type, int diffDay) {
        String result = "";
        // For type 0, a diffDay of 3 gives D-3, 0 gives D-DAY and -2 gives D+2.
        if (type == 0) {
            if (diffDay == 0) {
                // D-Day
                result = "D-DAY";
            } else if (diffDay > 0) {
                // 남은 날
                result = "D-" + diffDay;
            } else {
                // 지난 날
                result = "D+" + Math.abs(diffDay);
            }
        } else {
            // 날의 개수
            if (diffDay <= 0) {
                // A diffDay of 0 counts as the first day, so -4 gives day 5.
                int dayNum = Math.abs(diffDay) + 1;
                int numberType = NumberFormatter.getOrdinalType(dayNum);
                // NumberFormatter's ordinal type picks the suffix resource; any type other than 1,
                // 2 or 3 uses the th form.
                switch (numberType) {
                    case 1 :
                        result = context.getString(R.string.n_st_day, dayNum);
                        break;
                    case 2 :
                        result = context.getString(R.string.n_nd_day, dayNum);
                        break;
                    case 3 :
                        result = context.getString(R.string.n_rd_day, dayNum);
                        break;
                    default:
                        if (LocaleUtils.getLanguage().equals("nl")) {
                            // In Dutch, days from 20 upward use a literal ste suffix instead of
                            // the resource; for example, 21 gives 21ste dag.
                            if (dayNum >= 20) {
                                // 20번째 날부터 : n-ste day
                                result = String.format("%dste dag", dayNum);
                            } else {
                                result = context.getString(R.string.n_th_day, dayNum);
                            }
                        } else {
                            result = context.getString(R.string.n_th_day, dayNum);
                        }
                        break;
                }
            } else {
                // DDAY로 부터 시간이 지난 날 수
                if (diffDay == 1) {
                    result = context.getString(R.string.n_day_ago, diffDay);
                } else {
                    result = context.getString(R.string.n_days_ago, diffDay);
                }
            }
        }
        return result;
    }
}
