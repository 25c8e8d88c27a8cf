/*
 * Checks that setDrawableStartImg, given a start drawable and null for every other argument,
 * bounds the drawable by its intrinsic size.
 */
package lib.base.adapters;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The text view binding adapters. */
@RunWith(RobolectricTestRunner.class)
public class TvBindingAdapterTest {

    @Test
    public void aDrawableWithoutASizeKeepsItsIntrinsicSize() {
        GradientDrawable left = new GradientDrawable();
        // setSize gives the GradientDrawable an intrinsic size of 20 by 30, which the bounds must
        // then equal.
        left.setSize(20, 30);
        TvBindingAdapterKt.setDrawableStartImg(new TextView(RuntimeEnvironment.getApplication()),
                left, null, null, null, null, null, null, null);
        assertEquals(20, left.getBounds().width());
        assertEquals(30, left.getBounds().height());
    }
}
