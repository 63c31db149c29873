/*
 * Wraps a single bass-boost effect built from a media-player factory, so that callers get
 * booleans, zeros or nulls instead of exceptions. create must run first to fill the effect field.
 * Every other method calls through that field and catches any Exception, including the
 * NullPointerException thrown when the field is still null or was cleared by release. The catch
 * reports a short tag to the optional ErrorListener and returns a default. Set the listener before
 * create, or creation failures go unreported to it.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IBassBoost;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerFactory;

public class BassBoostWrapper {
  /**
   * Null until create succeeds, and null again after a successful release; create only builds a
   * new effect while this is null.
   */
  IBassBoost bassBoost;
  /**
   * Captured once at creation; getStrengthSupported queries the effect again instead of reading
   * this.
   */
  boolean strengSupported;

  private ErrorListener errorListener;

  public void setErrorListener(ErrorListener errorListener) {
    this.errorListener = errorListener;
  }

  /**
   * Returns true without touching the factory while an effect already exists, even when a
   * different player is passed. On failure the listener gets whatever the field holds: null if the
   * factory threw, or the new effect if only the support query threw.
   */
  public boolean create(IMediaPlayerFactory factory, IBasicMediaPlayer basicMediaPlayer) {
    try {
      if (bassBoost == null){
        bassBoost = factory.createBassBoost(basicMediaPlayer);
        strengSupported = bassBoost.getStrengthSupported();
        Log.d("sampleaudioeffect", "Bass strengSupported" + strengSupported);
        // Lack of strength support is only recorded as an analytics event; creation still returns
        // true.
        if (!strengSupported) Answers.getInstance().logCustom(new CustomEvent("Bass Streng not support"));
      }   return true;
    } catch (Exception e) {
      Log.d("sampleaudioeffect", "Exception Bass strengSupported" + strengSupported);
      if (errorListener != null) {
        errorListener.onError("BB-init", bassBoost);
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

  public IBassBoost.Settings getProperties(){
    try {
      return bassBoost.getProperties();
    } catch (Exception e){
      if (errorListener != null) {
        errorListener.onError("BB-set/get", bassBoost);
      }
      return null;
    }
  }

  /**
   * Falls back to 0 on failure, so a 0 result cannot distinguish a zero strength from an error.
   */
  public short getRoundStregth(){
    try {
      return bassBoost.getRoundedStrength();
    }catch (Exception e){
      if (errorListener != null) {
        errorListener.onError("BB-set/get", bassBoost);
      }
      return 0;
    }

  }

  public boolean setEnabled(boolean value){
    try {
      bassBoost.setEnabled(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("BB-set/get", bassBoost);
      }
      return false;
    }
  }

  public boolean getEnabled(){
    try {
      return bassBoost.getEnabled();

    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("BB-set/get", bassBoost);
      }
      return false;
    }
  }

  public boolean getStrengthSupported(){
    try {
      return  bassBoost.getStrengthSupported();

    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("BB-set/get", bassBoost);
      }
      return false;
    }
  }

  public boolean setProperties(IBassBoost.Settings properties){
    try {
      bassBoost.setProperties(properties);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("BB-set/get", bassBoost);
      }
      return false;
    }

  }

  public boolean setStrength(short value){
    try {
      bassBoost.setStrength(value);
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("BB-set/get", bassBoost);
      }
      return false;
    }

  }

  /**
   * If the effect's own release throws, the field keeps the old effect and create will not replace
   * it. A second release after a successful one fails on the null field and returns false.
   */
  public boolean release(){
    try {
      bassBoost.release();
      bassBoost = null;
      return true;
    } catch (Exception e) {
      if (errorListener != null) {
        errorListener.onError("BB-release", bassBoost);
      }
      return false;
    }

  }
}
