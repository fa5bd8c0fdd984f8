package util;

import java.text.DecimalFormat;

public final class NumberUtils {
    private NumberUtils() {
    }

    /** An amount with thousands separators and at most two decimals, e.g. 1250.5 as "1,250.5". */
    public static String formatNumber(double value) {
        return new DecimalFormat("#,##0.##").format(value);
    }
}
