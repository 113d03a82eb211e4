/*
 * Checks BezierPoint's parsing of suffixed text, its short formatting, splitting a reward into
 * parts, and scaling and comparing.
 */
package com.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class BezierPointTest {
    @Test
    public void suffixedTextParsesAndFormats() {
        BezierPoint amount = new BezierPoint("500t");
        // "500t" means 500 followed by twelve zeros, and format turns it back into 500T, with an
        // upper-case suffix.
        assertEquals("500000000000000", amount.toString());
        assertEquals("500T", amount.format());
        // 1234 is shown to three significant digits as 1.23K, and 12.34aa as 12.3aa.
        assertEquals("1.23K", new BezierPoint(1234).format());
        assertEquals("12.3aa", new BezierPoint("12.34aa").format());
        assertEquals(amount.toString(), new BezierPoint(amount.toString()).toString());
    }

    @Test
    public void subdividedRewardAddsUpToTheWhole() {
        BezierPoint total = new BezierPoint(0);
        int parts = 0;
        for (BezierPoint part : UIUtils.subdivideCurve(new BezierPoint(103))) {
            // Null entries of the split are skipped: the five non-null parts must add up to
            // exactly 103.
            if (part != null) {
                total = total.add(part);
                parts++;
            }
        }
        assertEquals("103", total.toString());
        assertEquals(5, parts);
    }

    @Test
    public void scalingDropsTheFraction() {
        assertEquals("7", new BezierPoint(10).scale(0.7f).toString());
        assertTrue(new BezierPoint(3).lessOrEqual(3));
        assertTrue(new BezierPoint(5).isAtLeast(new BezierPoint("5")));
    }
}
