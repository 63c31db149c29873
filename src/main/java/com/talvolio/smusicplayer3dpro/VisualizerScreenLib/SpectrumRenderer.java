package com.talvolio.smusicplayer3dpro.VisualizerScreenLib;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Sensor.utils.OrientationSensorInterface;
import com.talvolio.smusicplayer3dpro.data.VisualizerData;
import com.talvolio.smusicplayer3dpro.data.model.theme.VisualizerTheme;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Draws the spectrum VisualizerData captures: one bar per spectrum slot, each band peak spread over
 * its neighbours, with falling peak marks, over a circle that pulses with the bass (p[0] and p[1]).
 * Colours come from the theme's JSON config, e.g.
 * {"BACKGROUND_COLOR":"#000000","BAR_COLOR_LOW":"#00E5FF","BAR_COLOR_HIGH":"#FF4081",
 * "PEAK_COLOR":"#FFFFFF","PULSE_COLOR":"#3300E5FF"}; a missing key keeps the built-in colour. In
 * sensor mode the picture turns against the device's turn in its screen plane (rotationZ of
 * orientation), so the bars stay level with the ground.
 */
public class SpectrumRenderer implements ApplicationListener, OrientationSensorInterface {
    private static final float FALL_PER_SECOND = 1.5f;
    private static final float PEAK_FALL_PER_SECOND = 0.4f;
    private static final float SPREAD = 3f;

    private final float[] heights = new float[VisualizerData.spectrum_length];
    private final float[] peaks = new float[VisualizerData.spectrum_length];
    private final Color top = new Color();
    private float level = 0.05f;
    private volatile Color[] palette;
    private volatile float tilt;
    private ShapeRenderer shapes;
    private OrthographicCamera camera;

    public SpectrumRenderer(VisualizerTheme theme) {
        setTheme(theme);
    }

    /**
     * Order of the colours: background, bar bottom, bar top, peak, pulse.
     */
    public void setTheme(VisualizerTheme theme) {
        JSONObject config;
        try {
            config = new JSONObject(theme.getJsonConfig());
        } catch (JSONException e) {
            config = new JSONObject();
        }
        palette = new Color[]{color(config, "BACKGROUND_COLOR", "#000000"), color(config, "BAR_COLOR_LOW", "#00E5FF"),
                color(config, "BAR_COLOR_HIGH", "#FF4081"), color(config, "PEAK_COLOR", "#FFFFFF"),
                color(config, "PULSE_COLOR", "#3300E5FF")};
    }

    static Color color(JSONObject config, String key, String fallback) {
        Color color = new Color();
        Color.argb8888ToColor(color, android.graphics.Color.parseColor(config.optString(key, fallback)));
        return color;
    }

    @Override
    public void orientation(float rotationX, float rotationY, float rotationZ) {
        tilt = rotationZ;
    }

    @Override
    public void create() {
        shapes = new ShapeRenderer();
        camera = new OrthographicCamera();
    }

    @Override
    public void resize(int width, int height) {
        camera.setToOrtho(false, width, height);
    }

    @Override
    public void render() {
        Color[] colors = palette;
        float delta = Math.min(Gdx.graphics.getDeltaTime(), 0.1f);
        float width = camera.viewportWidth;
        float height = camera.viewportHeight;
        update(delta);

        camera.up.set((float) Math.sin(tilt), (float) Math.cos(tilt), 0);
        camera.direction.set(0, 0, -1);
        camera.update();
        Gdx.gl.glClearColor(colors[0].r, colors[0].g, colors[0].b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        Gdx.gl.glEnable(GL20.GL_BLEND);
        Gdx.gl.glBlendFunc(GL20.GL_SRC_ALPHA, GL20.GL_ONE_MINUS_SRC_ALPHA);
        shapes.setProjectionMatrix(camera.combined);
        shapes.begin(ShapeRenderer.ShapeType.Filled);

        float bass = Math.min(1, Math.max(VisualizerData.p[0].x, VisualizerData.p[1].x) / level);
        shapes.setColor(colors[4]);
        shapes.circle(width / 2, height / 2, Math.min(width, height) * (0.15f + 0.25f * bass), 48);

        float slot = width / heights.length;
        float maxHeight = height * 0.6f;
        float base = (height - maxHeight) / 2;
        for (int i = 0; i < heights.length; i++) {
            top.set(colors[1]).lerp(colors[2], heights[i]);
            shapes.rect(i * slot + 1, base, slot - 2, Math.max(2, heights[i] * maxHeight),
                    colors[1], colors[1], top, top);
            shapes.setColor(colors[3]);
            shapes.rect(i * slot + 1, base + peaks[i] * maxHeight + 2, slot - 2, 3);
        }
        shapes.end();
    }

    /**
     * Bars rise at once to the new values (0..1 of the loudest value lately) and fall back slowly;
     * peak marks fall slower still.
     */
    private void update(float delta) {
        float[] spectrum = VisualizerData.spectrum;
        float loudest = 0;
        for (float value : spectrum) {
            loudest = Math.max(loudest, value - 0.1f);
        }
        level = Math.max(0.05f, Math.max(level * (1 - delta / 4), loudest));
        for (int i = 0; i < heights.length; i++) {
            // Only a few slots carry a band's peak: each one lights its neighbours too.
            float target = 0;
            for (int j = 0; j < spectrum.length; j++) {
                target = Math.max(target, (spectrum[j] - 0.1f) / level / (1 + Math.abs(i - j) / SPREAD));
            }
            heights[i] = Math.max(Math.min(1, target), heights[i] - FALL_PER_SECOND * delta);
            peaks[i] = Math.max(heights[i], peaks[i] - PEAK_FALL_PER_SECOND * delta);
        }
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        shapes.dispose();
    }
}
