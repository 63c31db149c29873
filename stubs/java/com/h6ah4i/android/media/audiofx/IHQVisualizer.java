/*
 * Stand-in for the OpenSL media player library (com.h6ah4i.android.media, not served): called
 * members only.
 */
package com.h6ah4i.android.media.audiofx;

/**
 * Captured data comes as floats: waveform in -1..1, FFT as interleaved real/imaginary pairs.
 * Sampling rates are in milliHertz.
 */
public interface IHQVisualizer {
    int setCaptureSize(int size);

    int setWindowFunction(int windowType);

    int setDataCaptureListener(OnDataCaptureListener listener, int rate, boolean waveform, boolean fft);

    int setEnabled(boolean enabled);

    void release();

    interface OnDataCaptureListener {
        void onWaveFormDataCapture(IHQVisualizer visualizer, float[] waveform, int numChannels, int samplingRate);

        void onFftDataCapture(IHQVisualizer visualizer, float[] fft, int numChannels, int samplingRate);
    }
}
