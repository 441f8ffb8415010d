/*
 * Reads JVM system properties as bounded whole numbers. getLongProperty returns the caller's
 * default when a property is absent or unreadable. Otherwise it parses the value as signed decimal
 * text and throws IllegalStateException when the text is not a plain number or the value falls
 * outside the given bounds. The $default variants fill in the bounds when mask bits say they were
 * omitted. findIndex is a separate binary search over a SegmentedByteString's directory array.
 */
package app.util;

import be.SegmentedByteString;

public final class SystemPropertiesKt {

    /**
     * A SecurityException becomes null, so the caller falls back to its default as if the property
     * were unset.
     */
    public static final String getSystemProperty(final String propertyName) {
        try {
            return System.getProperty(propertyName);
        } catch (SecurityException e) {
            return null;
        }
    }

    /**
     * Mask bit 4 marks an omitted minValue and bit 8 an omitted maxValue, and marker is not read.
     * With mask 12 the range becomes 1..Integer.MAX_VALUE.
     */
    public static /* synthetic */ int getIntProperty$default(String propertyName, int defaultValue, int minValue, int maxValue, int mask, Object marker) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Integer.MAX_VALUE;
        }
        // Both bounds are ints, so any value that passes the range check fits in an int and the
        // cast loses nothing.
        return (int) getLongProperty(propertyName, defaultValue, minValue, maxValue);
    }

    public static /* synthetic */ long getLongProperty$default(String propertyName, long defaultValue, long minValue, long maxValue, int mask, Object marker) {
        if ((mask & 4) != 0) {
            minValue = 1;
        }
        if ((mask & 8) != 0) {
            maxValue = Long.MAX_VALUE;
        }
        return getLongProperty(propertyName, defaultValue, minValue, maxValue);
    }

    public static final long getLongProperty(String propertyName, long defaultValue, long minValue, long maxValue) {
        String systemProperty = getSystemProperty(propertyName);
        if (systemProperty != null) {
            Long parsed = null;
            int length = systemProperty.length();
            parse:
            if (length != 0) {
                char firstChar = systemProperty.charAt(0);
                // Magnitudes are built as negatives, so a positive value may reach
                // -Long.MAX_VALUE, and a '-' prefix widens the floor to Long.MIN_VALUE.
                long limit = -Long.MAX_VALUE;
                boolean negative = false;
                int index = 0;
                // Characters below '0' include '+' and '-'. A lone sign, an empty string or any
                // other leading character leaves parsed null, so the value is reported as unrecognized.
                if (Integer.compare(firstChar, '0') < 0) {
                    if (length == 1) {
                        break parse;
                    }
                    if (firstChar == '-') {
                        limit = Long.MIN_VALUE;
                        negative = true;
                    } else if (firstChar != '+') {
                        break parse;
                    }
                    index = 1;
                }
                // Digits are accumulated as a negative number so that Long.MIN_VALUE still fits
                long result = 0L;
                // Starts as a sentinel. The first time result drops below it, it is replaced by
                // limit / 10, and dropping below that replacement means another digit would
                // overflow.
                long limitBeforeMultiply = -256204778801521550L;
                while (true) {
                    if (index >= length) {
                        // For "-42" the loop leaves result at -42, which is kept; for "42" the
                        // same -42 is negated to 42.
                        parsed = negative ? result : -result;
                        break;
                    }
                    // Any non-digit, including surrounding spaces, stops parsing with parsed still
                    // null.
                    int digit = Character.digit(systemProperty.charAt(index), 10);
                    if (digit < 0) {
                        break;
                    }
                    if (result < limitBeforeMultiply) {
                        if (limitBeforeMultiply != -256204778801521550L) {
                            break;
                        }
                        limitBeforeMultiply = limit / 10;
                        if (result < limitBeforeMultiply) {
                            break;
                        }
                    }
                    long multiplied = result * 10;
                    // Comparing with limit + digit keeps multiplied - digit from passing limit
                    // without computing it. "9223372036854775808" fails here on its last digit and
                    // is reported as unrecognized, while "-9223372036854775808" parses to
                    // Long.MIN_VALUE.
                    if (multiplied < limit + digit) {
                        break;
                    }
                    result = multiplied - digit;
                    index++;
                }
            }
            if (parsed != null) {
                long longValue = parsed.longValue();
                boolean inRange = false;
                // The bounds are inclusive, so with the $default minimum of 1 a property set to
                // "0" throws.
                if (minValue <= longValue && longValue <= maxValue) {
                    inRange = true;
                }
                if (inRange) {
                    return longValue;
                }
                StringBuilder sb = new StringBuilder();
                sb.append("System property '" + propertyName + "' should be in range " + minValue + ".." + maxValue + ", but is '" + longValue + '\'');
                throw new IllegalStateException(sb.toString().toString());
            }
            StringBuilder sb = new StringBuilder();
            sb.append("System property '" + propertyName + "' has unrecognized value '" + systemProperty + '\'');
            throw new IllegalStateException(sb.toString().toString());
        }
        // The default is returned without a range check, so it need not lie within
        // minValue..maxValue.
        return defaultValue;
    }

    /**
     * Binary-searches directory for pos + 1, assuming its first segments.length entries are sorted ascending. It
     * returns the match index or the insertion point. With directory = {2, 5, 9}, pos 4 gives 1 and pos 5
     * gives 2.
     */
    public static final int findIndex(SegmentedByteString byteString, int pos) {
        int[] directory = byteString.directory;
        int key = pos + 1;
        // Binary search over the first segments.length entries of the directory
        int low = 0;
        int high = byteString.segments.length - 1;
        int index;
        while (true) {
            if (low > high) {
                // -low - 1 records the insertion point as a negative result, and the final ~index
                // turns it back into low. With {2, 5, 9} and pos 9, the key 10 leaves low at 3, so
                // 3 is returned.
                index = -low - 1;
                break;
            }
            // The unsigned shift keeps the midpoint correct even if low + high overflows.
            int mid = (low + high) >>> 1;
            int value = directory[mid];
            if (value < key) {
                low = mid + 1;
            } else if (value > key) {
                high = mid - 1;
            } else {
                index = mid;
                break;
            }
        }
        return index >= 0 ? index : ~index;
    }
}
