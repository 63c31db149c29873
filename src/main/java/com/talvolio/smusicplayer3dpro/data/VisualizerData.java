/*
 * Computes a live frequency picture of playing audio and keeps it in static fields shared by every
 * caller. init creates an HQ visualizer with a 1024-sample capture and registers an FFT listener.
 * On each capture the listener writes bin magnitudes into data and records the loudest bin of
 * seven frequency bands in p (x is the magnitude, y is the bin). It then calls updateSpectrum,
 * which places those peaks into the 64-entry spectrum array. pause and resume gate the listener
 * through issPaused, and releaseData frees the visualizer.
 */
package com.talvolio.smusicplayer3dpro.data;

import android.media.audiofx.Visualizer;

import com.badlogic.gdx.math.Vector2;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IHQVisualizer;

public class VisualizerData implements ManagerState {
    /**
     * Magnitude per FFT bin from the latest unpaused capture; only indexes 1 to 510 are ever
     * written, so entries 0 and 511 stay 0.
     */
    public static float[] data;
    /**
     * Allocated once with spectrum_length entries, so assigning spectrum_length later does not
     * resize this array.
     */
    public static float[] spectrum;
    public static int spectrum_length = 64;
    /**
     * Per-band peaks for the current capture; a band where no bin had a magnitude above 0 stays at
     * (0, 0).
     */
    public static Vector2[] p;
    /**
     * 0 until init runs, 2 once the visualizer is enabled, and 3 if any setup step threw.
     */
    static int state = 0;
    private static boolean issPaused;
    private static IHQVisualizer ihqVisualizer;

    static {
        data = new float[512];
        spectrum = new float[spectrum_length];
        p = new Vector2[]{new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f), new Vector2(0.0f, 0.0f)};
    }

    /**
     * Resets all 64 entries to a floor of 0.1, then writes each band's peak magnitude at an index
     * derived from its bin. Math.max keeps the floor for an empty band and keeps the larger value
     * when two peaks map to one index. For example, a p[5] peak at bin 100 lands at (int)(100 / 3
     * + 8) = 41, and the top band maps bin 510 to (int)(510 / 64 + 56) = 63, the last index.
     */
    private static void updateSpectrum() {
        int i;
        for (i = 0; i < 64; i++) {
            spectrum[i] = 0.1f;
        }
        i = (int) (p[0].y + 2.0f);
        spectrum[i] = Math.max(spectrum[i], p[0].x);
        i = (int) (p[1].y + 2.0f);
        // The second band's magnitude is tripled before it is compared with the floor.
        spectrum[i] = Math.max(spectrum[i], p[1].x * 3.0f);
        i = (int) ((p[2].y / 3.0f) + 8.0f);
        spectrum[i] = Math.max(spectrum[i], p[2].x);
        i = (int) ((p[3].y / 3.0f) + 8.0f);
        spectrum[i] = Math.max(spectrum[i], p[3].x);
        i = (int) ((p[4].y / 3.0f) + 8.0f);
        spectrum[i] = Math.max(spectrum[i], p[4].x);
        i = (int) ((p[5].y / 3.0f) + 8.0f);
        spectrum[i] = Math.max(spectrum[i], p[5].x);
        i = (int) ((p[6].y / 64.0f) + 56.0f);
        spectrum[i] = Math.max(spectrum[i], p[6].x);
    }

    public static void init(IMediaPlayerFactory iMediaPlayerFactory) {
        for (int i = 0; i < 7; i++) {
            // Replaces the vectors rather than resetting them, so any reference to an old p entry
            // stops receiving updates.
            p[i] = new Vector2();
        }
        try {
            ihqVisualizer = iMediaPlayerFactory.createHQVisualizer();
            // With this capture size the listener reads fft as interleaved pairs: bin b has its
            // real part at fft[2b] and its imaginary part at fft[2b + 1].
            ihqVisualizer.setCaptureSize(1024);
            ihqVisualizer.setWindowFunction(0);
            ihqVisualizer.setDataCaptureListener(new IHQVisualizer.OnDataCaptureListener() {
                @Override
                public void onWaveFormDataCapture(IHQVisualizer visualizer, float[] waveform, int channelCount, int samplingRate) {
                }

                @Override
                public void onFftDataCapture(IHQVisualizer visualizer, float[] fft, int channelCount, int samplingRate) {
                    // Returning before any write leaves data, p and spectrum holding the last
                    // unpaused frame.
                    if (VisualizerData.issPaused) {
                        return;
                    }
                    // Peaks are cleared on every capture, so p reflects this frame only.
                    for (int i = 0; i < 7; i++) {
                        VisualizerData.p[i].set(0.0f, 0.0f);
                    }
                    // curFreq = bin * samplingRate / 1024000. A samplingRate of 44100000 gives
                    // about 43.07 per bin, so bin 3 is about 129.
                    float k = samplingRate / 1024000.0f;
                    // Bins 0 and 511 are skipped, so index + 1 stays at most 1021 inside the
                    // 1024-value array.
                    for (int bin = 1; bin < 511; bin++) {
                        int index = bin * 2;
                        float rfk = fft[index];
                        float ifk = fft[index + 1];
                        // Magnitude is sqrt(re² + im²); for example, re 3 and im 4 give 5.
                        VisualizerData.data[bin] = (float) Math.sqrt((rfk * rfk) + (ifk * ifk));
                        float curFreq = bin * k;
                        // Bands by curFreq: 20 to 120 goes to p[0], above 120 up to 400 to p[1]
                        // (the final else), above 400 up to 500 to p[2], then up to 2000, 4000 and
                        // 6000 to p[3], p[4] and p[5], and below 20000 to p[6]. The strict > means
                        // a tie keeps the earlier bin, and a zero magnitude is never recorded.
                        if (20.0f <= curFreq && curFreq <= 120.0f) {
                            if (VisualizerData.data[bin] > VisualizerData.p[0].x) {
                                VisualizerData.p[0].set(VisualizerData.data[bin], bin);
                            }
                        } else if (120.0f >= curFreq || curFreq > 400.0f) {
                            if (curFreq <= 500.0f) {
                                if (VisualizerData.data[bin] > VisualizerData.p[2].x) {
                                    VisualizerData.p[2].set(VisualizerData.data[bin], bin);
                                }
                            } else if (curFreq <= 2000.0f) {
                                if (VisualizerData.data[bin] > VisualizerData.p[3].x) {
                                    VisualizerData.p[3].set(VisualizerData.data[bin], bin);
                                }
                            } else if (curFreq <= 4000.0f) {
                                if (VisualizerData.data[bin] > VisualizerData.p[4].x) {
                                    VisualizerData.p[4].set(VisualizerData.data[bin], bin);
                                }
                            } else if (curFreq <= 6000.0f) {
                                if (VisualizerData.data[bin] > VisualizerData.p[5].x) {
                                    VisualizerData.p[5].set(VisualizerData.data[bin], bin);
                                }
                            } else if (curFreq < 20000.0f && VisualizerData.data[bin] > VisualizerData.p[6].x) {
                                VisualizerData.p[6].set(VisualizerData.data[bin], bin);
                            }
                        } else if (VisualizerData.data[bin] > VisualizerData.p[1].x) {
                            VisualizerData.p[1].set(VisualizerData.data[bin], bin);
                        }
                    }
                    // Runs after the whole bin loop, so every band holds its final peak for this
                    // frame.
                    VisualizerData.updateSpectrum();
                }
            }, Visualizer.getMaxCaptureRate(), true, true);
            ihqVisualizer.setEnabled(true);
            // Set only after setEnabled returns without throwing.
            state = 2;
        } catch (Exception e) {
            // Any failure during creation or setup ends here; ihqVisualizer may already be
            // assigned, and releaseData will still release it.
            state = 3;
            e.printStackTrace();
        }
    }

    @Override
    public int getState() {
        return state;
    }

    public static int getStateStatic() {
        return state;
    }

    public static void pause() {
        issPaused = true;
    }

    public static void resume() {
        issPaused = false;
    }

    /**
     * Nulling the field after release makes a second call do nothing; state and issPaused are left
     * unchanged.
     */
    public static void releaseData() {
        if (ihqVisualizer != null) {
            ihqVisualizer.release();
            ihqVisualizer = null;
        }
    }
}
