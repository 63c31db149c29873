/*
 * Wraps one environmental-reverb effect created from a factory, turning every exception into a
 * default return value plus a call to the optional ErrorListener. create fills the field, and each
 * getter or setter forwards one call to it. Getters fall back to 0, false or null, and setters
 * report success as a boolean. release clears the field so a later create can build a new effect.
 * Calls made before create or after release throw on the null field inside the try, so they take
 * the same report-and-default path.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IEnvironmentalReverb;

public class EnvironmentWrapper {
  /**
   * Shared by every method; null before create and after a successful release.
   */
  IEnvironmentalReverb environmentalReverb;

  private ErrorListener errorListener;


  /**
   * Unlike the bass-boost wrapper, this asks the factory for the effect without a player argument.
   * While the field is set, it returns true without calling the factory again. A failure reports
   * tag ER-init with the field, which is still null because the assignment never completed, and
   * logs an analytics event.
   */
  public boolean create(IMediaPlayerFactory factory) {
    try {
      if (environmentalReverb == null) environmentalReverb = factory.createEnvironmentalReverb();
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-init", environmentalReverb);
      }
      Answers.getInstance().logCustom(new CustomEvent("init environment fail"));
      return false;
    }
  }

  /**
   * Every reverb getter follows this pattern: forward the call, and on any exception report
   * ER-set/get and return 0. A 0 result is therefore ambiguous between a real zero value and a
   * failed call.
   */
  public short getDecayHFRatio(){
    try {
      return environmentalReverb.getDecayHFRatio();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }
  }

  public int getDecayTime(){
    try {
      return environmentalReverb.getDecayTime();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public short getDesity(){
    try {
      return environmentalReverb.getDensity();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public short getDiffusion(){
    try {
      return environmentalReverb.getDiffusion();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }
  }

  /**
   * Returns null on failure, so callers that read fields of the returned settings must check for
   * null first.
   */
  public IEnvironmentalReverb.Settings getProperties(){
    try {
      return environmentalReverb.getProperties();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return null;
    }

  }

  public int getReflectionsDelay(){
    try {
      return environmentalReverb.getReflectionsDelay();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public short getReflectionsLevel(){
    try {
      return environmentalReverb.getReflectionsLevel();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public int getReverbDelay(){
    try {
      return environmentalReverb.getReverbDelay();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public short getReverbLevel(){
    try {
      return environmentalReverb.getReverbLevel();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public short getRoomHFLevel(){
    try {
      return environmentalReverb.getRoomHFLevel();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public short getRoomLevel(){
    try {
      return environmentalReverb.getRoomLevel();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  /**
   * Every reverb setter follows this pattern: true when the effect accepted the value, and false
   * after reporting ER-set/get if it threw. That includes a value the effect rejects as out of
   * range or a call made with no effect created.
   */
  public boolean setDecayHFRatio(short value){
    try {
      environmentalReverb.setDecayHFRatio(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  public boolean setDecayTime(int value){
    try {
      environmentalReverb.setDecayTime(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  public boolean setDensity(short value){
    try {
      environmentalReverb.setDensity(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  public boolean setDiffusion(short value){
    try {
      environmentalReverb.setDiffusion(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  /**
   * Applies a whole settings object in one call; a null argument or rejected field surfaces only
   * as a false return.
   */
  public boolean setProperties(IEnvironmentalReverb.Settings properties){
    try {
      environmentalReverb.setProperties(properties);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  /**
   * Takes a short while getReflectionsDelay returns an int, so a value read back must be narrowed
   * before it is passed here.
   */
  public boolean setReflectionsDelay(short value){
    try {
      environmentalReverb.setReflectionsDelay(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  /**
   * Takes an int, matching getReverbDelay, unlike the short parameter of setReflectionsDelay.
   */
  public boolean setReverbDelay(int value){
    try {
      environmentalReverb.setReverbDelay(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  public boolean setReverbLevel(short value){
    try {
      environmentalReverb.setReverbLevel(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  public boolean setRoomHFLevel(short value){
    try {
      environmentalReverb.setRoomHFLevel(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  public boolean setRoomLevel(short value){
    try {
      environmentalReverb.setRoomLevel(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  /**
   * Must be called before create for creation failures to reach the listener; without a listener,
   * failures show only as default returns.
   */
  public void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  /**
   * Returns 0 on failure, so a 0 id should not be used to attach the effect before checking that
   * create succeeded.
   */
  public int getId(){
    try {
      return environmentalReverb.getId();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return 0;
    }

  }

  public boolean setEnabled(boolean value){
    try {
      environmentalReverb.setEnabled(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  /**
   * Returns false on failure, so "disabled" and "could not query" look the same to callers.
   */
  public boolean getEnabled(){
    try {
      return environmentalReverb.getEnabled();
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-set/get", environmentalReverb);
      }
      return false;
    }

  }

  /**
   * On success the field becomes null, so further getters return defaults and further setters
   * return false until create runs again. If the effect's release throws, the old reference stays
   * in place and create will not replace it.
   */
  public boolean release(){
    try {
      environmentalReverb.release();
      environmentalReverb = null;
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("ER-release", environmentalReverb);
      }
      return false;
    }

  }
}
