/*
 * Stand-in for the maker's utility library, which can't be had: the argument checks that this project calls.
 */
package org.braledex.util;

/**
 * Argument checks that throw when an argument is not acceptable.
 */
public final class Reject {

    private Reject() {
    }

    /**
     * @param object the argument to check
     * @param message the message of the exception
     * @throws NullPointerException if {@code object} is null
     */
    public static void ifNull(Object object, String message) {
        if (object == null) {
            throw new NullPointerException(message);
        }
    }

    /**
     * @param objects the arguments to check
     * @throws NullPointerException if any of {@code objects} is null
     */
    public static void ifNull(Object... objects) {
        for (Object object : objects) {
            ifNull(object, "Argument must not be null");
        }
    }

    /**
     * @param condition the condition to check
     * @param message the message of the exception
     * @throws IllegalArgumentException if {@code condition} is true
     */
    public static void ifTrue(boolean condition, String message) {
        if (condition) {
            throw new IllegalArgumentException(message);
        }
    }
}
