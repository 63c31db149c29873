/*
 * Wraps one pre-amplifier effect from a factory, with the same create, forward and release pattern
 * as the other effect wrappers. Every failure is caught, reported to the optional ErrorListener
 * with a PA tag, and mapped to false or null. The level can be set directly with setLevel or
 * through a settings object with setProperties.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IPreAmp;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerFactory;

public class PreAmpWrapper {

  /**
   * Null before create and after a successful release; create only builds a new one while null.
   */
  private IPreAmp preAmp;

  private ErrorListener errorListener;

  public void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  /**
   * Takes no player argument and returns true at once while a pre-amp exists. On failure it
   * reports PA-init, then logs one of two analytics events depending on whether the factory is an
   * OpenSLMediaPlayerFactory; both branches return false.
   */
  public  boolean create(IMediaPlayerFactory factory) {
    try {
      if (preAmp == null) preAmp = factory.createPreAmp();
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("PA-init", preAmp);
      }
      if (factory instanceof OpenSLMediaPlayerFactory) {
        Answers.getInstance().logCustom(new CustomEvent("init opensl Bass fail"));
        return false;
      } else {
        Answers.getInstance().logCustom(new CustomEvent("init standard Bass fail"));
        return false;
      }
    }
  }
  /**
   * Returns null on failure, so callers must null-check before reading the level from the
   * settings.
   */
  public IPreAmp.Settings getProperties(){
    try {
      return preAmp.getProperties();
    } catch (Exception e){
      if (errorListener != null) {
        errorListener.onError("PA-set/get", preAmp);
      }
      return null;
    }

  }

  public boolean setEnabled(boolean value){
    try {
      preAmp.setEnabled(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("PA-set/get", preAmp);
      }
      return false;
    }

  }

  public boolean getEnabled(){
    try {
      return preAmp.getEnabled();
    } catch (Exception e){
      if (errorListener != null) {
        errorListener.onError("PA-set/get", preAmp);
      }
      return false;
    }
  }

  public boolean setProperties(IPreAmp.Settings settings){
    try {
      preAmp.setProperties(settings);
      return  true;

    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("PA-set/get", preAmp);
      }
      return false;
    }

  }

  /**
   * The only pre-amp method that writes the caught exception to the debug log before reporting
   * PA-set/get. A level the effect rejects returns false.
   */
  public boolean setLevel(float level) {
    try{
      preAmp.setLevel(level);
      return true;
    } catch (Exception e){
      Log.d("sampleaudio","error" + e);
      if (errorListener != null) {
        errorListener.onError("PA-set/get", preAmp);
      }
      return false;
    }
  }

  /**
   * Clears the field only after the effect's own release succeeds. A repeated release throws on
   * the null field and returns false.
   */
  public boolean release(){
    try {
      preAmp.release();
      preAmp = null;
      return  true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("PA-release", preAmp);
      }
      return false;
    }
  }


}
