/*
 * Hosts the libGDX view that draws SpectrumRenderer and routes three inputs into it: the pause
 * state, rotation-vector sensor readings, and theme selections posted on the EventBus. onCreate
 * builds the renderer from the current theme and registers for events before onCreateView hands
 * the renderer to initializeForView, and onDestroy unregisters. The sensor listener follows
 * useSensor on each resume and is dropped on every pause. setPause switches continuous rendering
 * and also pauses or resumes VisualizerData's capture.
 */
package com.talvolio.smusicplayer3dpro.VisualizerScreenLib;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidFragmentApplication;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UITheme.presenter.VisualizerPresetPresenter;
import com.talvolio.smusicplayer3dpro.data.VisualizerData;
import com.talvolio.smusicplayer3dpro.data.model.theme.VisualizerTheme;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The full player's visualizer: a libGDX view drawing SpectrumRenderer in the chosen visualizer
 * theme. Paused, it stops drawing and VisualizerData stops taking captures. In sensor mode (the
 * preference "sensor", switched by the player) the device's orientation reaches the renderer.
 */
public class VisualizerFragment extends AndroidFragmentApplication implements SensorEventListener {
    /**
     * These scratch arrays are reused on every sensor event: a 3x3 rotation matrix and the
     * azimuth, pitch and roll that getOrientation writes.
     */
    private final float[] rotation = new float[9];
    private final float[] angles = new float[3];
    private SpectrumRenderer renderer;
    private SensorManager sensorManager;
    /**
     * This holds the last value given to setPause and is read when the view is created.
     */
    private boolean paused;
    private boolean useSensor;

    public VisualizerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The preference is read once per creation; later changes arrive through setUseSensor.
        useSensor = AppPreferents.getInstance(getContext()).getBoolean("sensor", false);
        sensorManager = (SensorManager) getContext().getSystemService(Context.SENSOR_SERVICE);
        renderer = new SpectrumRenderer(VisualizerPresetPresenter.getCurrentTheme(getContext()));
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
        // libGDX's own accelerometer and compass are off, because orientation comes from this
        // fragment's rotation-vector listener instead.
        config.useAccelerometer = false;
        config.useCompass = false;
        View view = initializeForView(renderer, config);
        graphics.setContinuousRendering(!paused);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (useSensor) {
            listenToSensor(true);
        }
    }

    @Override
    public void onPause() {
        // Unregistering in every mode keeps the sensor off while the fragment is in the
        // background; onResume registers again only in sensor mode.
        listenToSensor(false);
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // This matches the register call in onCreate, so theme events stop reaching the renderer
        // of a destroyed fragment.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void setPause(boolean pause) {
        paused = pause;
        if (pause) {
            VisualizerData.pause();
        } else {
            VisualizerData.resume();
        }
        // Called before the view exists when the player first opens: onCreateView applies it then.
        if (graphics != null) {
            graphics.setContinuousRendering(!pause);
        }
    }

    public void setUseSensor(boolean useSensor) {
        this.useSensor = useSensor;
        // The change takes effect at once, even while the fragment is resumed, not only at the
        // next onResume.
        listenToSensor(useSensor);
        if (!useSensor) {
            // A zero turn sets the camera's up vector back to (sin 0, cos 0) = (0, 1), so the
            // picture stands upright again.
            renderer.orientation(0, 0, 0);
        }
    }

    private void listenToSensor(boolean listen) {
        if (listen) {
            // The fused rotation-vector sensor is requested at the game rate.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR),
                    SensorManager.SENSOR_DELAY_GAME);
        } else {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotation, event.values);
        // For a phone held upright in portrait, rotation[6] = 0 and rotation[7] = 1, so atan2
        // gives 0 and there is no turn. Turned a quarter into landscape, the values become 1 and
        // 0, which gives pi/2.
        SensorManager.getOrientation(rotation, angles);
        // Pitch, roll, and the turn in the screen plane: the world's up axis seen in device axes.
        renderer.orientation(angles[1], angles[2], (float) Math.atan2(rotation[6], rotation[7]));
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVisualizerThemeSelected(VisualizerTheme theme) {
        // This runs on the main thread while render reads the palette on the GL thread. setTheme
        // swaps the palette in one volatile write, and render copies it once per frame, so each
        // frame uses either the old colours or the new ones.
        renderer.setTheme(theme);
    }
}
