/*
 * Random digit strings.
 */
package app.common;

import java.security.SecureRandom;

/**
 * Builds a string of n decimal digits, each drawn on its own from one shared SecureRandom; an n of
 * zero or less gives an empty string.
 */
public class RandomUtils {
    private static final SecureRandom random = new SecureRandom();

    /**
     * Returns n random decimal digits.
     */
    public static String getRandom(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }
}
