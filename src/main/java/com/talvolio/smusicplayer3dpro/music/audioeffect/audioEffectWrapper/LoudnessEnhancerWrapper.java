/*
 * Wraps one loudness-enhancer effect bound to a player and converts its exceptions into default
 * results reported to the optional ErrorListener. create builds the effect once; the settings and
 * enable methods forward to it. release drops it so create can build a new one. Calls with no
 * effect created throw on the null field inside the try and return false or null.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.ILoudnessEnhancer;

public class LoudnessEnhancerWrapper {
  /**
   * Private, unlike the bass-boost and reverb fields. It stays non-null between a successful
   * create and a successful release.
   */
  private ILoudnessEnhancer loudnessEnhancer;

  private ErrorListener errorListener;

  public void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  /**
   * Returns true without calling the factory while an effect exists, so a different player passed
   * later is ignored. On failure it logs, reports LE-init with the null field and records an
   * analytics event.
   */
  public  boolean create(IMediaPlayerFactory factory, IBasicMediaPlayer player) {
    try {
      if (loudnessEnhancer == null) loudnessEnhancer = factory.createLoudnessEnhancer(player);
      return true;
    } catch (Exception e) {
      Log.d("sampleaudioeffect","Exception loudnessEnhancer");
      if (errorListener != null) {
        errorListener.onError("LE-init", loudnessEnhancer);
      }
      Answers.getInstance().logCustom(new CustomEvent("init loudnessEnhancer fail"));
      return false;
    }
  }
  /**
   * Returns null on failure; check before reading settings fields.
   */
  public ILoudnessEnhancer.Settings getProperties(){
    try {
      return loudnessEnhancer.getProperties();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("LE-set/get", loudnessEnhancer);
      }
      return null;
    }

  }

  public boolean setEnabled(boolean value){
    try {
      loudnessEnhancer.setEnabled(value);
      return  true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("LE-set/get", loudnessEnhancer);
      }
      return false;
    }

  }

  public boolean getEnabled(){
    try {
      return loudnessEnhancer.getEnabled();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("LE-set/get", loudnessEnhancer);
      }
      return false;
    }

  }

  public boolean setProperties(ILoudnessEnhancer.Settings settings){
    try {
      loudnessEnhancer.setProperties(settings);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("LE-set/get", loudnessEnhancer);
      }
      return false;
    }

  }

  /**
   * Returns true only from inside the try; any exception falls through the catch to the false
   * return below it. On a throwing release the field keeps its old effect.
   */
  public boolean release(){
    try {
      loudnessEnhancer.release();
      loudnessEnhancer = null;
      return true;
    } catch (Exception e){
      if (errorListener != null) {
        errorListener.onError("LE-release", loudnessEnhancer);
      }
    }
    return false;

  }


}
