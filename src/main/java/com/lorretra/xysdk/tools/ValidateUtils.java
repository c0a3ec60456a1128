/*
 * Validates an 18-character ID by its weighted check digit.
 */
package com.lorretra.xysdk.tools;

/**
 * Input checks.
 */
public class ValidateUtils {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_DIGITS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /**
     * An 18-character resident ID: 17 digits and the check digit (0-9 or X) that matches them.
     */
    public static boolean isIDCard(String id) {
        if (id == null || id.length() != 18) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char c = id.charAt(i);
            if (c < '0' || c > '9') {
                return false;
            }
            // Each of the first 17 digits is weighted by its position, and any non-digit among
            // them fails the check.
            sum += (c - '0') * WEIGHTS[i];
        }
        // sum % 11 picks the expected check character. A sum of 35 gives index 2, which is 'X',
        // and a lowercase 'x' passes too.
        return Character.toUpperCase(id.charAt(17)) == CHECK_DIGITS[sum % 11];
    }
}
