/*
 * Lays ActionProcessButton out at 400×100 and draws it onto a canvas that counts drawColor calls,
 * checking that ENDLESS mode fills its strip only once progress is above 0 and that PROGRESS mode
 * sizes its drawable to its share of the width.
 */
package com.dd.processbutton.iml;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActionProcessButtonTest {

    private static ActionProcessButton button(ActionProcessButton.Mode mode, int progress) {
        ActionProcessButton button = new ActionProcessButton(RuntimeEnvironment.getApplication());
        button.setMode(mode);
        button.setProgress(progress);
        button.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        button.layout(0, 0, 400, 100);
        return button;
    }

    /** Counts the strip's background fills. */
    private static int stripFills(ActionProcessButton button) {
        // An array element, because the anonymous Canvas cannot change a captured local.
        int[] fills = {0};
        button.draw(new Canvas(Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawColor(int color) {
                // No super call, so the fill is counted, not painted.
                fills[0]++;
            }
        });
        return fills[0];
    }

    @Test
    public void endlessStripDrawsOnlyWithProgress() {
        assertEquals(0, stripFills(button(ActionProcessButton.Mode.ENDLESS, 0)));
        assertEquals(1, stripFills(button(ActionProcessButton.Mode.ENDLESS, 1)));
    }

    @Test
    public void progressBarSpansItsShareOfTheWidth() {
        ActionProcessButton button = button(ActionProcessButton.Mode.PROGRESS, 50);
        stripFills(button);
        // 50 of 100 over width 400 gives right edge 200; top 95 leaves a 5-pixel strip at the
        // bottom.
        assertEquals(new Rect(0, 95, 200, 100), button.getProgressDrawable().getBounds());
    }
}
