/*
 * Pins DecimalUtil's results to exact floats (delta 0), so each product, difference, cut and
 * remainder must equal the float its decimal text gives.
 */
package com.ke51.pos.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Price arithmetic of the register: decimal, not binary, results. */
@RunWith(RobolectricTestRunner.class)
public class DecimalUtilTest {

    @Test
    public void arithmeticWorksOnTheDecimalText() {
        assertEquals(0.3f, DecimalUtil.mul(0.1f, 3f), 0f);
        assertEquals(19.47f, DecimalUtil.mul(6.49f, 3f), 0f);
        assertEquals(0.1f, DecimalUtil.minus(0.3f, 0.2f), 0f);
    }

    @Test
    public void downCutsAndRemainderIsWhatTheEraseTakesOff() {
        // down cuts rather than rounds: 2.79 to one place gives 2.7, not 2.8.
        assertEquals(2.7f, DecimalUtil.down(2.79f, 1), 0f);
        assertEquals(2f, DecimalUtil.down(2.99f, 0), 0f);
        assertEquals(0.47f, DecimalUtil.divideAndRemainder("23.47", "1"), 0f);
        assertEquals(3.47f, DecimalUtil.divideAndRemainder("23.47", "10"), 0f);
    }

    @Test
    public void percentAndEqualsToTwoPlaces() {
        assertEquals("40%", DecimalUtil.percent(4f, 10f));
        // Percent keeps at most two places and shows none when there are none: 4/10 gives 40%, 1/3
        // gives 33.33%.
        assertEquals("33.33%", DecimalUtil.percent(1f, 3f));
        assertTrue(DecimalUtil.equals(1.001f, 1f));
        assertFalse(DecimalUtil.equals(1.01f, 1f));
    }
}
