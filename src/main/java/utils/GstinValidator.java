package utils;

import java.util.regex.Pattern;

/**
 * Checks an Indian GST number: 2-digit state code, the holder's PAN (5 letters, 4 digits, 1
 * letter), the entity number, "Z", and a check character computed from the first 14.
 */
public final class GstinValidator {
    private static final Pattern FORMAT = Pattern.compile("\\d{2}[A-Z]{5}\\d{4}[A-Z][1-9A-Z]Z[0-9A-Z]");
    private static final String CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private GstinValidator() {
    }

    public static boolean isValid(String gstin) {
        String value = gstin.trim().toUpperCase();
        if (!FORMAT.matcher(value).matches()) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 14; i++) {
            int product = CHARS.indexOf(value.charAt(i)) * (i % 2 + 1);
            sum += product / 36 + product % 36;
        }
        return CHARS.charAt((36 - sum % 36) % 36) == value.charAt(14);
    }
}
