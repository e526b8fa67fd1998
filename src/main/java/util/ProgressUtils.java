package util;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Progress-bar arithmetic in BigDecimal: a share of a whole, and a share back to a value.
 */
public class ProgressUtils {

    public static double scaleProgress(double value, double whole, int scale) {
        return BigDecimal.valueOf(value).divide(BigDecimal.valueOf(whole), scale, RoundingMode.HALF_UP).doubleValue();
    }

    public static double toValue(double whole, double ratio) {
        return BigDecimal.valueOf(whole).multiply(BigDecimal.valueOf(ratio)).doubleValue();
    }
}
