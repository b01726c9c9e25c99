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
 * mode o, which starts as ENDLESS.
 */
public class ActionProcessButton extends ProcessButton {

    private c_2 n;
    private b_2 o;
    private int p;
    private int q;
    private int r;
    private int s;


    public ActionProcessButton(Context context) {
        super(context);
        a(context);
    }

    public ActionProcessButton(Context context, AttributeSet attr) {
        super(context, attr);
        a(context);
    }

    public ActionProcessButton(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        a(context);
    }

    /**
     * Shared setup for every constructor; the four colours are read once here and given to the
     * animator only when it is first created.
     */
    private void a(Context context) {
        Resources res = context.getResources();
        this.o = b_2.ENDLESS;
        p = res.getColor(R.color.holo_blue_bright);
        q = res.getColor(R.color.holo_green_light);
        r = res.getColor(R.color.holo_orange_light);
        s = res.getColor(R.color.holo_red_light);
    }

    /**
     * The animator is created lazily on the first draw, when the measured size exists for e() to
     * size the strip; with progress 0 nothing is drawn.
     */
    private void b(Canvas canvas) {
        if (n == null) {
            n = new c_2(this);
            e();
            n.b(p, q, r, s);
            n.a();
        }

        if (getProgress() > 0) {
            n.a(canvas);
        }
    }

    private void c(Canvas canvas) {
        Drawable progressDrawable = getProgressDrawable();
        // Fraction of the width to fill, e.g. progress 50 of max 100 on a 400 px wide view ends
        // the bar at x = 200; it covers the bottom 5% of the height.
        float progress = (float) getProgress() / getMaxProgress();
        float progressPosX = (getMeasuredWidth() * progress);
        progressDrawable.setBounds(0, (int) (getMeasuredHeight() - getMeasuredHeight() * 0.05), (int) progressPosX, getMeasuredHeight());
        progressDrawable.draw(canvas);
    }

    private void e() {
        // The strip spans the full width and the bottom `padding` pixels of the view.
        double padding = getDimension(R.dimen.layer_padding);
        n.a(0, (int) (getMeasuredHeight() - padding), getMeasuredWidth(), getMeasuredHeight());
    }

    @Override
    public void drawProgress(Canvas canvas) {
        // Any background set from outside is replaced by the normal drawable on the next draw.
        if (getBackground() != getNormalDrawable()) {
            setBackgroundDrawable(getNormalDrawable());
        }

        switch (o) {
            case ENDLESS:
                b(canvas);
                break;
            case PROGRESS:
                c(canvas);
                break;
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Keeps the strip bounds in step with the size; before the first draw n is null and b()
        // sets them.
        if (n != null) {
            e();
        }
    }

    /**
     * Animates growing circles inside rect l; the colours default to translucent blacks until b()
     * replaces them.
     */
    public static class c_2 {

        private View k;
        private boolean f;
        private final Paint a = new Paint();
        private final RectF b_4 = new RectF();
        private long d;
        private float c;
        private long e;
        private static final Interpolator m = new AccelerateDecelerateInterpolator();
        private Rect l = new Rect();
        private int g;
        private int h;
        private int i;
        private int j;

        public c_2(View view) {
            this.k = view;
            g = 0xB3000000;
            h = 0x80000000;
            i = 0x4D000000;
            j = 0x1A000000;
        }

        /**
         * The circle sits at (radiusLimit, centerY) and is scaled around that point, so factor 0
         * draws nothing and factor 1 draws the full radius.
         */
        private void a(Canvas canvas, float radiusLimit, float centerY, int color, float factor) {
            a.setColor(color);
            canvas.save();
            canvas.translate(radiusLimit, centerY);
            float interpolatedRadius = m.getInterpolation(factor);
            canvas.scale(interpolatedRadius, interpolatedRadius);
            canvas.drawCircle(0, 0, radiusLimit, a);
            canvas.restore();
        }

        /**
         * The radius scales with c, e.g. centerX 100 and c 0.5 give 50.
         */
        private void a(Canvas canvas, int centerX, int centerY) {
            a.setColor(g);
            canvas.drawCircle(centerX, centerY, centerX * c, a);
        }
        /**
         * Starts only once: while f is true, further calls keep the original start time d.
         */
        void a() {
            if (!f) {
                c = 0.0f;
                d = AnimationUtils.currentAnimationTimeMillis();
                f = true;
                k.postInvalidate();
            }
        }

        void a(int left, int top, int right, int bottom) {
            l.left = left;
            l.top = top;
            l.right = right;
            l.bottom = bottom;
        }

        void a(Canvas canvas) {
            int width = l.width();
            int height = l.height();

            int centerX = width / 2;
            int centerY = height / 2;

            int count = canvas.save();
            canvas.clipRect(l);

            // Stopped with no fade pending: only the static circle is drawn, and only for c in (0,
            // 1].
            if (!f && e <= 0) {
                if (c > 0.0f && c <= 1.0f) {
                    a(canvas, centerX, centerY);
                }
            } else {
                // one animation cycle lasts 2000 ms; position runs from 0 to 100 within it
                long currentTime = AnimationUtils.currentAnimationTimeMillis();
                // E.g. 2500 ms after start: animationTime 500, totalWidth 1 full cycle done,
                // position 25.
                long animationTime = (currentTime - d) % 2000;
                long totalWidth = (currentTime - d) / 2000;
                float position = animationTime / 20.0f;

                float mix = 0.0f;
                boolean circling = false;
                // Fade after stopping lasts 1000 ms from e; 500 ms in, the interpolated value is
                // 0.5, so mix is half of centerX.
                if (!f) {
                    final float fadeTime = 1000f;
                    if (currentTime - e >= fadeTime) {
                        e = 0;
                        return;
                    }
                    mix = m.getInterpolation((currentTime - e) % (int) fadeTime / 10.0f / 100.0f) * centerX;
                    b_4.set(centerX - mix, 0, centerX + mix, height);
                    circling = true;
                    canvas.saveLayerAlpha(b_4, 0, 0);
                }

                int bgColor = g;
                // During the first cycle the background stays g; afterwards each quarter of the
                // cycle shows the colour whose circle finished last.
                if (totalWidth != 0) {
                    if (position >= 0.0f && position < 25.0f) {
                        bgColor = j;
                    } else if (position >= 25.0f && position < 50.0f) {
                        bgColor = g;
                    } else if (position >= 50.0f && position < 75.0f) {
                        bgColor = h;
                    } else {
                        bgColor = i;
                    }
                }

                canvas.drawColor(bgColor);

                // Each circle grows over 50 position units (1000 ms): factor = (position - start)
                // * 2 / 100, e.g. position 10 gives g 0.7 and h 0.2.
                if (position >= 0.0f && position <= 25.0f) {
                    float factor = (25.0f + position) * 2.0f / 100.0f;
                    float radiusLimit = centerX;
                    a(canvas, radiusLimit, centerY, g, factor);
                }

                if (position >= 0.0f && position <= 50.0f) {
                    float factor = position * 2.0f / 100.0f;
                    float radiusLimit = centerX;
                    a(canvas, radiusLimit, centerY, h, factor);
                }

                if (position >= 25.0f && position <= 75.0f) {
                    float factor = (position - 25.0f) * 2.0f / 100.0f;
                    float radiusLimit = centerX;
                    a(canvas, radiusLimit, centerY, i, factor);
                }

                if (position >= 50.0f && position <= 100.0f) {
                    float factor = (position - 50.0f) * 2.0f / 100.0f;
                    float radiusLimit = centerX;
                    a(canvas, radiusLimit, centerY, j, factor);
                }

                if (position >= 75.0f && position <= 100.0f) {
                    float factor = (position - 75.0f) * 2.0f / 100.0f;
                    float radiusLimit = centerX;
                    a(canvas, radiusLimit, centerY, g, factor);
                }

                // The static circle is drawn again outside the faded layer after restoring to the
                // saved count.
                if (c > 0.0f) {
                    if (circling) {
                        canvas.restoreToCount(count);
                        count = canvas.save();
                        canvas.clipRect(l);
                        a(canvas, centerX, centerY);
                    }
                }

                // Asks for the next frame while the animation runs or fades.
                ViewCompat.postInvalidateOnAnimation(k);
            }

            canvas.restoreToCount(count);
        }

        /**
         * The argument order maps to g, h, i, j, which the drawing code uses in that order.
         */
        void b(int colorDark, int colorClear, int colorLight, int colorMedium) {
            this.g = colorDark;
            this.h = colorClear;
            this.i = colorLight;
            this.j = colorMedium;
        }
    }

    /**
     * Takes effect on the next draw; no redraw is requested here.
     */
    public void setMode(b_2 mode) {
        this.o = mode;
    }

    public enum b_2 {
        PROGRESS, ENDLESS
    }

}
