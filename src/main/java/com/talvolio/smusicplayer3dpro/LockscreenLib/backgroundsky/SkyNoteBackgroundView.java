/*
 * Keeps one array of dots per layer and moves them each frame. initConfig loads a slot's JSON and
 * caches the colors, glow and direction. onDraw scatters the dots when firstTime is set, shifts
 * each dot vertically by its layer's speed times the elapsed time, wraps it at the edges, draws it
 * with drawDot and schedules the next frame. A size change or a new config scatters the dots
 * again. A missing or malformed config leaves every layer empty, so only the fill is drawn,
 * transparent by default.
 */
package com.talvolio.smusicplayer3dpro.LockscreenLib.backgroundsky;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Random;

/**
 * An animated sky drawn over the theme background: layers of stars at four distances, music notes,
 * fire sparks and twinkling stars drifting up or down. What is drawn comes from a surface config
 * (the JSON of a SurfaceTheme), installed per slot and read by initConfig.
 */
public class SkyNoteBackgroundView extends View {
    /**
     * Index order matters. The first four entries are the distance layers matched to
     * DISTANCE_COUNTS, and each name builds the STAR_<name>_ keys read from the config.
     */
    private static final String[] LAYERS = {"FAR", "MIDDLE", "NEAR", "CLOSE", "NOTE1", "NOTE2", "NOTE3", "FIRE", "STAR"};
    // Dots per layer at AMMOUNT 1 for the four distance layers; the others take STAR_<layer>_AMOUNT / 5.
    private static final int[] DISTANCE_COUNTS = {60, 40, 25, 2};
    /**
     * A layer's pixel speed is its STAR_<layer>_SPEED times 20 dp per second. SPEED 1.5 at density
     * 2 gives 60 px a second.
     */
    private static final float SPEED_DP_PER_SECOND = 20f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path shape = new Path();
    private final Random random = new Random();
    private final float density;

    /**
     * Never null. It is an empty object when nothing or bad JSON is stored, so each opt call falls
     * back to its default.
     */
    private JSONObject config = new JSONObject();
    private int fillColor = Color.TRANSPARENT;
    private int starColor;
    private int closeColor;
    private float glow;
    /**
     * 1 moves dots up, any negative value moves them down, and 0 holds them still.
     */
    private int direction = 1;
    /**
     * Set by initConfig, onSizeChanged and setFirstTime. onDraw consumes it by scattering again
     * and clearing it.
     */
    private boolean firstTime = true;
    /**
     * Uptime of the previous frame, used to work out the time step.
     */
    private long lastFrame;
    // Per layer: x, y (pixels) and a phase for twinkling, three floats per dot.
    private final float[][] dots = new float[LAYERS.length][];

    public SkyNoteBackgroundView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * Stores the config as text under the slot's key. Nothing changes on screen until initConfig
     * reads that slot.
     */
    public static void installConfig(int slot, Context context, JSONObject config) {
        AppPreferents.getInstance(context).setString("skyConfig" + slot, config.toString());
    }

    public void initConfig(Context context, int slot) {
        try {
            // A slot never installed reads as an empty object.
            config = new JSONObject(AppPreferents.getInstance(context).getString("skyConfig" + slot, "{}"));
        } catch (JSONException e) {
            config = new JSONObject();
        }
        // The fill defaults to all channels 0, which is transparent. The star and close colors
        // default to opaque white.
        fillColor = color("FILL_COLOR", 0);
        starColor = color("STAR_COLOR", 255);
        closeColor = color("STAR_CLOSE_COLOR", 255);
        // BLUR_SIZE is in dp and is turned into pixels once, here.
        glow = (float) config.optDouble("BLUR_SIZE", 0) * density;
        direction = config.optInt("DIRECTION", 1);
        firstTime = true;
        invalidate();
    }

    /**
     * True scatters the dots over the whole view again on the next frame, instead of letting them
     * carry on from where they are.
     */
    public void setFirstTime(boolean firstTime) {
        this.firstTime = firstTime;
        invalidate();
    }

    /**
     * Builds a color from NAME_ALPHA, NAME_RED, NAME_GREEN and NAME_BLUE, each falling back to
     * defaultChannel.
     */
    private int color(String name, int defaultChannel) {
        return Color.argb(config.optInt(name + "_ALPHA", defaultChannel), config.optInt(name + "_RED", defaultChannel),
                config.optInt(name + "_GREEN", defaultChannel), config.optInt(name + "_BLUE", defaultChannel));
    }

    private void scatter(int width, int height) {
        // AMMOUNT scales only the distance layers: at 1.5, FAR gets round(60*1.5) = 90 dots and
        // CLOSE gets round(2*1.5) = 3. The other layers take STAR_<layer>_AMOUNT / 5 in integer
        // division, so the default 50 gives 10 and any amount under 5 gives none.
        float amount = (float) config.optDouble("AMMOUNT", 1);
        for (int layer = 0; layer < LAYERS.length; layer++) {
            int count = 0;
            if (config.optBoolean("STAR_" + LAYERS[layer] + "_ENABLE", false)) {
                count = layer < DISTANCE_COUNTS.length ? Math.round(DISTANCE_COUNTS[layer] * amount)
                        : config.optInt("STAR_" + LAYERS[layer] + "_AMOUNT", 50) / 5;
            }
            // Each layer gets an array, empty when disabled, so onDraw walks all layers without
            // null checks. The phase starts at a random angle from 0 to about 2π.
            dots[layer] = new float[count * 3];
            for (int i = 0; i < count; i++) {
                dots[layer][i * 3] = random.nextFloat() * width;
                dots[layer][i * 3 + 1] = random.nextFloat() * height;
                dots[layer][i * 3 + 2] = random.nextFloat() * 6.28f;
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Old positions belong to the old size, so the next frame scatters the dots again.
        firstTime = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        long now = SystemClock.uptimeMillis();
        // lastFrame is set to now here, so the first frame has a zero time step.
        if (firstTime) {
            scatter(width, height);
            firstTime = false;
            lastFrame = now;
        }
        // Caps the time step at 100 ms. After a gap in drawing, dots move at most a tenth of a
        // second's worth instead of jumping.
        float seconds = Math.min(now - lastFrame, 100) / 1000f;
        lastFrame = now;
        canvas.drawColor(fillColor);
        for (int layer = 0; layer < LAYERS.length; layer++) {
            float[] d = dots[layer];
            // Size and speed are read from the JSON on each frame for each layer. Size defaults to
            // 14 dp.
            float size = (float) config.optDouble("STAR_" + LAYERS[layer] + "_SIZE", 14) * density;
            float step = (float) config.optDouble("STAR_" + LAYERS[layer] + "_SPEED", 1) * SPEED_DP_PER_SECOND * density * seconds;
            for (int i = 0; i < d.length; i += 3) {
                // Dots leaving one edge come back at the other, somewhere else along it.
                d[i + 1] -= direction * step;
                // A dot wraps only once it is a full size past the edge, so it slides out of view
                // before reappearing.
                if (d[i + 1] < -size || d[i + 1] > height + size) {
                    d[i + 1] = direction > 0 ? height + size : -size;
                    d[i] = random.nextFloat() * width;
                }
                // The phase grows by 3 radians a second. Only the STAR layer uses it, for
                // twinkling.
                d[i + 2] += seconds * 3;
                drawDot(canvas, layer, d[i], d[i + 1], size, d[i + 2]);
            }
        }
        // Requests the next frame, which keeps the animation running while the view is drawn.
        postInvalidateOnAnimation();
    }

    private void drawDot(Canvas canvas, int layer, float x, float y, float size, float phase) {
        String name = LAYERS[layer];
        // Only the CLOSE layer takes closeColor. FIRE then overrides this with its own fixed
        // colors.
        paint.setColor(name.equals("CLOSE") ? closeColor : starColor);
        if (name.startsWith("NOTE")) {
            // A note: a head and a stem, the third kind with a flag.
            canvas.drawCircle(x, y, size / 4, paint);
            // The stem is a twelfth of the size wide and rises one size from the head's right
            // edge.
            paint.setStrokeWidth(size / 12);
            canvas.drawLine(x + size / 4, y, x + size / 4, y - size, paint);
            if (name.equals("NOTE3")) {
                canvas.drawLine(x + size / 4, y - size, x + size / 2, y - size * 2 / 3, paint);
            }
        } else if (name.equals("FIRE")) {
            // Fire ignores the configured colors: a translucent orange halo of radius size/4 with
            // a brighter core of radius size/10.
            paint.setColor(Color.argb(120, 255, 140, 30));
            canvas.drawCircle(x, y, size / 4, paint);
            paint.setColor(Color.argb(220, 255, 220, 120));
            canvas.drawCircle(x, y, size / 10, paint);
        } else if (name.equals("STAR")) {
            // Alpha swings between 0.2 and 1.0 of the star color's alpha as sin(phase) goes from
            // -1 to 1. With alpha 255, phase 0 gives 153.
            paint.setAlpha((int) (Color.alpha(starColor) * (0.6f + 0.4f * Math.sin(phase))));
            float r = size / 2;
            shape.reset();
            // A four-pointed star: tips at distance r on the axes, inner corners at r/5 on the
            // diagonals.
            shape.moveTo(x, y - r);
            shape.lineTo(x + r / 5, y - r / 5);
            shape.lineTo(x + r, y);
            shape.lineTo(x + r / 5, y + r / 5);
            shape.lineTo(x, y + r);
            shape.lineTo(x - r / 5, y + r / 5);
            shape.lineTo(x - r, y);
            shape.lineTo(x - r / 5, y - r / 5);
            shape.close();
            canvas.drawPath(shape, paint);
        } else {
            // Only NEAR and CLOSE glow, and only when BLUR_SIZE is positive. The glow is a circle
            // wider by glow at a sixth of the alpha, drawn first so the solid dot sits on top.
            if (glow > 0 && (name.equals("NEAR") || name.equals("CLOSE"))) {
                int solid = paint.getColor();
                paint.setAlpha(Color.alpha(solid) / 6);
                canvas.drawCircle(x, y, size / 2 + glow, paint);
                // Restores the full color and alpha before the solid dot is drawn.
                paint.setColor(solid);
            }
            canvas.drawCircle(x, y, size / 2, paint);
        }
    }
}
