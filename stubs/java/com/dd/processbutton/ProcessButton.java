// Stand-in for the progress button library's base: a Button with a progress from 0 to
// getMaxProgress(), a normal and a progress drawable, and drawProgress() painted under the text.
package com.dd.processbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.widget.Button;

public abstract class ProcessButton extends Button {

    private final StateListDrawable normalDrawable = new StateListDrawable();
    private final Drawable progressDrawable = new ColorDrawable(0xFF2E7D32);
    private int progress;

    public ProcessButton(Context context) {
        this(context, null);
    }

    public ProcessButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.buttonStyle);
    }

    public ProcessButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        normalDrawable.addState(new int[]{-android.R.attr.state_enabled}, new ColorDrawable(0xFF757575));
        normalDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(0xFF0D47A1));
        normalDrawable.addState(new int[0], new ColorDrawable(0xFF1976D2));
        setBackground(normalDrawable);
    }

    public abstract void drawProgress(Canvas canvas);

    @Override
    protected void onDraw(Canvas canvas) {
        drawProgress(canvas);
        super.onDraw(canvas);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * This stub only stores the value and redraws, while the library's button also switches to its
     * normal, complete, error or progress state and text according to the value.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    public int getMaxProgress() {
        return 100;
    }

    public Drawable getNormalDrawable() {
        return normalDrawable;
    }

    public Drawable getProgressDrawable() {
        return progressDrawable;
    }

    public float getDimension(int id) {
        return getResources().getDimension(id);
    }
}
