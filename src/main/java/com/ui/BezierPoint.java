package com.ui;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Locale;

/**
 * A whole amount of currency of any size (gold, hit points, costs). Values never change; every
 * operation returns a new one. The string form is the plain digits; text for display has three
 * significant digits and a suffix for each power of 1000: K, M, B, T, then aa, ab, ... zz
 * ("1.23K", "500T"). Both forms parse back, with the suffix in either case.
 */
public class BezierPoint {
    private static final BigInteger THOUSAND = BigInteger.valueOf(1000);
    private static final String[] SHORT_SUFFIXES = {"", "K", "M", "B", "T"};

    private final BigInteger value;

    public BezierPoint(String text) {
        this(parse(text));
    }

    public BezierPoint(long value) {
        this(BigInteger.valueOf(value));
    }

    public BezierPoint(double value) {
        this(BigDecimal.valueOf(value).toBigInteger());
    }

    public BezierPoint(BezierPoint other) {
        this(other.value);
    }

    private BezierPoint(BigInteger value) {
        this.value = value;
    }

    private static BigInteger parse(String text) {
        String s = text.trim();
        int end = s.length();
        while (end > 0 && Character.isLetter(s.charAt(end - 1))) {
            end--;
        }
        int power = suffixPower(s.substring(end));
        BigDecimal number = new BigDecimal(s.substring(0, end));
        return number.multiply(new BigDecimal(THOUSAND.pow(power))).toBigInteger();
    }

    private static int suffixPower(String suffix) {
        if (suffix.length() <= 1) {
            for (int i = 0; i < SHORT_SUFFIXES.length; i++) {
                if (SHORT_SUFFIXES[i].equalsIgnoreCase(suffix)) {
                    return i;
                }
            }
        } else if (suffix.length() == 2) {
            String lower = suffix.toLowerCase(Locale.ROOT);
            int first = lower.charAt(0) - 'a', second = lower.charAt(1) - 'a';
            if (first >= 0 && first < 26 && second >= 0 && second < 26) {
                return SHORT_SUFFIXES.length + first * 26 + second;
            }
        }
        throw new NumberFormatException("unknown amount suffix: " + suffix);
    }

    private static String suffix(int power) {
        if (power < SHORT_SUFFIXES.length) {
            return SHORT_SUFFIXES[power];
        }
        int index = power - SHORT_SUFFIXES.length;
        return "" + (char) ('a' + index / 26) + (char) ('a' + index % 26);
    }

    public BezierPoint add(BezierPoint other) {
        return new BezierPoint(value.add(other.value));
    }

    public BezierPoint subtract(BezierPoint other) {
        return new BezierPoint(value.subtract(other.value));
    }

    /** Multiplies by a factor, dropping the fraction. */
    public BezierPoint scale(float factor) {
        return new BezierPoint(new BigDecimal(value).multiply(new BigDecimal(Float.toString(factor))).toBigInteger());
    }

    public BezierPoint scaleBy(int factor) {
        return new BezierPoint(value.multiply(BigInteger.valueOf(factor)));
    }

    public boolean isZero(int other) {
        return value.compareTo(BigInteger.valueOf(other)) == 0;
    }

    public boolean isGreaterThan(int other) {
        return value.compareTo(BigInteger.valueOf(other)) > 0;
    }

    public boolean lessOrEqual(int other) {
        return !isGreaterThan(other);
    }

    /** The other value as a fraction of this one: 50 of 200 gives 0.25; 0 when this is 0. */
    public float ratioTo(BezierPoint other) {
        if (value.signum() == 0) {
            return 0;
        }
        return new BigDecimal(other.value).divide(new BigDecimal(value), java.math.MathContext.DECIMAL32).floatValue();
    }

    public boolean isAtLeast(BezierPoint other) {
        return value.compareTo(other.value) >= 0;
    }

    /** Values hold no resources; there is nothing to give back. */
    public void release() {
    }

    /** Display text: three significant digits and a suffix from 1000 on. */
    public String format() {
        BigInteger magnitude = value.abs();
        if (magnitude.compareTo(THOUSAND) < 0) {
            return value.toString();
        }
        int power = (magnitude.toString().length() - 1) / 3;
        BigDecimal scaled = new BigDecimal(value).divide(new BigDecimal(THOUSAND.pow(power)));
        int integerDigits = scaled.abs().toBigInteger().toString().length();
        BigDecimal shown = scaled.setScale(Math.max(0, 3 - integerDigits), java.math.RoundingMode.DOWN).stripTrailingZeros();
        return shown.toPlainString() + suffix(power);
    }

    @Override
    public String toString() {
        return value.toString();
    }
}
