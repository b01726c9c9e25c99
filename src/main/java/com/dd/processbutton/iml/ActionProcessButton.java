package com.dd.processbutton.iml;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

import androidx.core.view.ViewCompat;

import com.dd.processbutton.ProcessButton;
import com.dd.processbutton.R;

/**
 * Draws either an endless animated strip or a plain progress bar along the bottom edge, chosen by
 * mode, which starts as ENDLESS.
 */
public class ActionProcessButton extends ProcessButton {

    private ProgressBar progressBar;
    private Mode mode;
    private int color1;
    private int color2;
    private int color3;
    private int color4;


    public ActionProcessButton(Context context) {
        super(context);
        init(context);
    }

    public ActionProcessButton(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public ActionProcessButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        init(context);
    }

    /**
     * Shared setup for every constructor; the four colours are read once here and given to the
     * animator only when it is first created.
     */
    private void init(Context context) {
        Resources res = context.getResources();
        this.mode = Mode.ENDLESS;
        color1 = res.getColor(R.color.holo_blue_bright);
        color2 = res.getColor(R.color.holo_green_light);
        color3 = res.getColor(R.color.holo_orange_light);
        color4 = res.getColor(R.color.holo_red_light);
    }

    /**
     * The animator is created lazily on the first draw, when the measured size exists for
     * setupProgressBarBounds() to size the strip; with progress 0 nothing is drawn.
     */
    private void drawEndlessProgress(Canvas canvas) {
        if (progressBar == null) {
            progressBar = new ProgressBar(this);
            setupProgressBarBounds();
            progressBar.setColorScheme(color1, color2, color3, color4);
            progressBar.start();
        }

        if (getProgress() > 0) {
            progressBar.draw(canvas);
        }
    }

    private void drawLineProgress(Canvas canvas) {
        Drawable progressDrawable = getProgressDrawable();
        // Fraction of the width to fill, e.g. progress 50 of max 100 on a 400 px wide view ends
        // the bar at x = 200; it covers the bottom 5% of the height.
        float progress = (float) getProgress() / getMaxProgress();
        float progressPosX = (getMeasuredWidth() * progress);
        progressDrawable.setBounds(0, (int) (getMeasuredHeight() - getMeasuredHeight() * 0.05), (int) progressPosX, getMeasuredHeight());
        progressDrawable.draw(canvas);
    }

    private void setupProgressBarBounds() {
        // The strip spans the full width and the bottom `padding` pixels of the view.
        double padding = getDimension(R.dimen.layer_padding);
        progressBar.setBounds(0, (int) (getMeasuredHeight() - padding), getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawProgress(Canvas canvas) {
        // Any background set from outside is replaced by the normal drawable on the next draw.
        if (getBackground() != getNormalDrawable()) {
            setBackgroundDrawable(getNormalDrawable());
        }

        switch (mode) {
            case ENDLESS:
                drawEndlessProgress(canvas);
                break;
            case PROGRESS:
                drawLineProgress(canvas);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the strip bounds in step with the size; before the first draw progressBar is null
        // and drawEndlessProgress() sets them.
        if (progressBar != null) {
            setupProgressBarBounds();
        }
    }

    /**
     * Animates growing circles inside bounds; the colours default to translucent blacks until
     * setColorScheme() replaces them.
     */
    public static class ProgressBar {

        private View parent;
        private boolean running;
        private final Paint paint = new Paint();
        private final RectF clipRect = new RectF();
        private long startTime;
        private float triggerPercentage;
        private long finishTime;
        private static final Interpolator INTERPOLATOR = new AccelerateDecelerateInterpolator();
        private Rect bounds = new Rect();
        private int color1;
        private int color2;
        private int color3;
        private int color4;

        public ProgressBar(View view) {
            this.parent = view;
            color1 = 0xB3000000;
            color2 = 0x80000000;
            color3 = 0x4D000000;
            color4 = 0x1A000000;
        }

        /**
         * The circle sits at (radiusLimit, centerY) and is scaled around that point, so factor 0
         * draws nothing and factor 1 draws the full radius.
         */
        private void drawCircle(Canvas canvas, float radiusLimit, float centerY, int color, float factor) {
            paint.setColor(color);
            canvas.save();
            canvas.translate(radiusLimit, centerY);
            float interpolatedRadius = INTERPOLATOR.getInterpolation(factor);
            canvas.scale(interpolatedRadius, interpolatedRadius);
            canvas.drawCircle(0, 0, radiusLimit, paint);
            canvas.restore();
        }

        /**
         * The radius scales with triggerPercentage, e.g. centerX 100 and triggerPercentage 0.5
         * give 50.
         */
        private void drawTrigger(Canvas canvas, int centerX, int centerY) {
            paint.setColor(color1);
            canvas.drawCircle(centerX, centerY, centerX * triggerPercentage, paint);
        }
        /**
         * Starts only once: while running, further calls keep the original start time.
         */
        void start() {
            if (!running) {
                triggerPercentage = 0.0f;
                startTime = AnimationUtils.currentAnimationTimeMillis();
                running = true;
                parent.postInvalidate();
            }
        }

        void setBounds(int left, int top, int right, int bottom) {
            bounds.left = left;
            bounds.top = top;
            bounds.right = right;
            bounds.bottom = bottom;
        }

        void draw(Canvas canvas) {
            int width = bounds.width();
            int height = bounds.height();

            int centerX = width / 2;
            int centerY = height / 2;

            int count = canvas.save();
            canvas.clipRect(bounds);

            // Stopped with no fade pending: only the static circle is drawn, and only for
            // triggerPercentage in (0, 1].
            if (!running && finishTime <= 0) {
                if (triggerPercentage > 0.0f && triggerPercentage <= 1.0f) {
                    drawTrigger(canvas, centerX, centerY);
                }
            } else {
                // one animation cycle lasts 2000 ms; position runs from 0 to 100 within it
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                // E.g. 2500 ms after start: animationTime 500, iterations 1 full cycle done,
                // position 25.
                long animationTime = (currentTime - startTime) % 2000;
                long iterations = (currentTime - startTime) / 2000;
                float position = animationTime / 20.0f;

                float mix = 0.0f;
                boolean fading = false;
                // Fade after stopping lasts 1000 ms from finishTime; 500 ms in, the interpolated
                // value is 0.5, so mix is half of centerX.
                if (!running) {
                    final float fadeTime = 1000f;
                    if (currentTime - finishTime >= fadeTime) {
                        finishTime = 0;
                        return;
                    }
                    mix = INTERPOLATOR.getInterpolation((currentTime - finishTime) % (int) fadeTime / 10.0f / 100.0f) * centerX;
                    clipRect.set(centerX - mix, 0, centerX + mix, height);
                    fading = true;
                    canvas.saveLayerAlpha(clipRect, 0, 0);
                }

                int bgColor = color1;
                // During the first cycle the background stays color1; afterwards each quarter of
                // the cycle shows the colour whose circle finished last.
                if (iterations != 0) {
                    if (position >= 0.0f && position < 25.0f) {
                        bgColor = color4;
                    } else if (position >= 25.0f && position < 50.0f) {
                        bgColor = color1;
                    } else if (position >= 50.0f && position < 75.0f) {
                        bgColor = color2;
                    } else {
                        bgColor = color3;
                    }
                }

                canvas.drawColor(bgColor);

                // Each circle grows over 50 position units (1000 ms): factor = (position - start)
                // * 2 / 100, e.g. position 10 gives color1 0.7 and color2 0.2.
                if (position >= 0.0f && position <= 25.0f) {
                    float factor = (25.0f + position) * 2.0f / 100.0f;
                    drawCircle(canvas, centerX, centerY, color1, factor);
                }

                if (position >= 0.0f && position <= 50.0f) {
                    float factor = position * 2.0f / 100.0f;
                    drawCircle(canvas, centerX, centerY, color2, factor);
                }

                if (position >= 25.0f && position <= 75.0f) {
                    float factor = (position - 25.0f) * 2.0f / 100.0f;
                    drawCircle(canvas, centerX, centerY, color3, factor);
                }

                if (position >= 50.0f && position <= 100.0f) {
                    float factor = (position - 50.0f) * 2.0f / 100.0f;
                    drawCircle(canvas, centerX, centerY, color4, factor);
                }

                if (position >= 75.0f && position <= 100.0f) {
                    float factor = (position - 75.0f) * 2.0f / 100.0f;
                    drawCircle(canvas, centerX, centerY, color1, factor);
                }

                // The static circle is drawn again outside the faded layer after restoring to the
                // saved count.
                if (triggerPercentage > 0.0f) {
                    if (fading) {
                        canvas.restoreToCount(count);
                        count = canvas.save();
                        canvas.clipRect(bounds);
                        drawTrigger(canvas, centerX, centerY);
                    }
                }

                // Asks for the next frame while the animation runs or fades.
                ViewCompat.postInvalidateOnAnimation(parent);
            }

            canvas.restoreToCount(count);
        }

        /**
         * The arguments set color1 to color4, which the drawing code uses in that order.
         */
        void setColorScheme(int color1, int color2, int color3, int color4) {
            this.color1 = color1;
            this.color2 = color2;
            this.color3 = color3;
            this.color4 = color4;
        }
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public enum Mode {
        PROGRESS, ENDLESS
    }

}
