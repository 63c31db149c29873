/*
 * Wraps one high-quality equalizer from a factory and hides its exceptions behind default return
 * values. createEqualizer fills the field, and the band, preset and settings methods forward to
 * it. Any exception, including a call made with no equalizer, is reported to the optional
 * ErrorListener with tag EQ-init or EQ-set/get. The method then returns false, 0 or null. release
 * clears the field for a later createEqualizer.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IEqualizer;

public class HQEqualizerWrapper {
  /**
   * Null before createEqualizer and after a successful release; createEqualizer builds one only
   * while this is null.
   */
  IEqualizer equalizer = null;

  private ErrorListener errorListener;

  public void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  /**
   * Needs no player argument. It returns true at once if an equalizer already exists, and on
   * failure reports EQ-init with the still-null field.
   */
  public boolean createEqualizer(IMediaPlayerFactory factory){
    try {
      if (equalizer == null) equalizer = factory.createHQEqualizer();
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-init", equalizer);
      }
      Answers.getInstance().logCustom(new CustomEvent("init opensl equalizer fail"));
      return false;
    }
  }

  /**
   * Takes a boxed Boolean, unlike the other wrappers, and forwards it straight to the equalizer.
   */
  public boolean setEnabled(Boolean value){
    try {
      equalizer.setEnabled(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return false;
    }
  }

  public boolean getEnabled(){
    try {
      return equalizer.getEnabled();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return false;
    }

  }


  public boolean setProperties(IEqualizer.Settings properties){
    try {
      equalizer.setProperties(properties);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return false;
    }

  }

  public IEqualizer.Settings getProperties(){
    try {
      return equalizer.getProperties();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return null;
    }

  }

  public boolean setBandLevel(short band, short level){
    try {
      equalizer.setBandLevel(band, level);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return false;
    }
  }

  /**
   * Falls back to 0, which can also be a genuine band level, so a failure here is
   * indistinguishable from a flat band.
   */
  public short getBandLevel(short band){
    try {
      return equalizer.getBandLevel(band);
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return 0;
    }
  }

  public boolean usePreset(short preset){
    try {
      equalizer.usePreset(preset);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return false;
    }
  }

  /**
   * Returns 0 on failure, which is also the index of the first band, so a lookup failure silently
   * selects band 0.
   */
  public short getBand(int frequency){
    try {
      return equalizer.getBand(frequency);
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return 0;
    }
  }

  /**
   * Returns null on failure instead of an empty array; callers must null-check before reading the
   * two range entries.
   */
  public int[] getBandFreqRange(short band){
    try {
      return equalizer.getBandFreqRange(band);
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return null;
    }
  }

  /**
   * Also returns null on failure, so indexing into the result without a check throws outside this
   * wrapper's protection.
   */
  public short[] getBandLevelRange(){
    try {
      return equalizer.getBandLevelRange();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return null;
    }
  }

  public int getCenterFreq(short band){
    try {

      return equalizer.getCenterFreq(band);
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return 0;
    }
  }

  /**
   * 0 on failure coincides with the first preset index.
   */
  public short getCurrentPreset(){
    try {
      return equalizer.getCurrentPreset();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return 0;
    }
  }

  /**
   * Returns 0 on failure, so a loop such as for band from 0 below getNumberOfBands() runs zero
   * times and the UI simply shows no bands.
   */
  public short getNumberOfBands(){
    try {
      return equalizer.getNumberOfBands();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return 0;
    }
  }

  /**
   * As with bands, a failure yields 0 and any preset loop runs zero times.
   */
  public short getNumberOfPresets(){
    try {
      return equalizer.getNumberOfPresets();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return 0;
    }
  }

  /**
   * Returns null on failure rather than an empty name.
   */
  public String getPresetName(short preset){
    try {
      return equalizer.getPresetName(preset);
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return null;
    }
  }

  /**
   * Reports the EQ-set/get tag on failure, not a separate release tag as the other wrappers use. A
   * second release after a successful one fails on the null field and returns false.
   */
  public boolean release(){
    try {
      equalizer.release();
      equalizer = null;
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("EQ-set/get", equalizer);
      }
      return false;
    }
  }
}
