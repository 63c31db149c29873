/*
 * Wraps one IVirtualizer effect for a player so callers get plain return values instead of
 * exceptions. create must run first to build the effect through the given factory. Every other
 * method calls into the field and, on any exception, reports a tag to the ErrorListener and
 * returns false, 0 or null. That includes the NullPointerException thrown before create or after
 * release. release clears the field, so a later create builds a fresh effect.
 */
package com.talvolio.smusicplayer3dpro.music.audioeffect.audioEffectWrapper;

import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.h6ah4i.android.media.IBasicMediaPlayer;
import com.h6ah4i.android.media.IMediaPlayerFactory;
import com.h6ah4i.android.media.audiofx.IVirtualizer;
import com.h6ah4i.android.media.opensl.OpenSLMediaPlayerFactory;

public class VirtualizerWrapper {
    /**
     * Null until create succeeds and again after a successful release; the null check in create
     * relies on this.
     */
    IVirtualizer Virtualizer;
    private ErrorListener errorListener;
    /**
     * Read from the effect once, when it is created; later create calls log and report this cached
     * value without asking the effect again.
     */
    boolean strengSupported;

    public boolean create(IMediaPlayerFactory factory, IBasicMediaPlayer player) {
        try {
            if (Virtualizer == null) {
                Virtualizer = factory.createVirtualizer(player);
                // If this call throws, the field above stays set, so a later create skips both
                // calls and the flag keeps its earlier value.
                strengSupported = Virtualizer.getStrengthSupported();
            }
            Log.d("kimkakaaudioeffect", "virtual strengSupported" + strengSupported);
            if (!strengSupported) {
                Answers.getInstance().logCustom(new CustomEvent("Virtual Streng not support"));
            }
        } catch (Exception e) {
            // Virtualizer can still be null here when createVirtualizer itself threw; the
            // analytics event then records which factory type failed.
            if (errorListener != null) errorListener.onError("VT-init", Virtualizer);
            if (factory instanceof OpenSLMediaPlayerFactory) {
                Answers.getInstance().logCustom(new CustomEvent("init opensl virtual fail"));
            } else {
                Answers.getInstance().logCustom(new CustomEvent("init standard virtual fail"));
            }
            return false;
        }
        return true;
    }

    public IVirtualizer.Settings getProperties() {
        try {
            return Virtualizer.getProperties();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-set/get", Virtualizer);
        }
        return null;
    }

    /**
     * Returns 0 on any failure, the same value as a real strength of 0.
     */
    public short getRoundStregth() {
        try {
            return Virtualizer.getRoundedStrength();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-set/get", Virtualizer);
        }
        return 0;
    }

    public boolean getStrengthSupported() {
        try {
            return Virtualizer.getStrengthSupported();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-set/get", Virtualizer);
        }
        return false;
    }

    public boolean setProperties(IVirtualizer.Settings settings) {
        try {
            Virtualizer.setProperties(settings);
            return true;
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-set/get", Virtualizer);
            return false;
        }
    }

    public boolean setStrength(short strength) {
        try {
            Virtualizer.setStrength(strength);
            return true;
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-set/get", Virtualizer);
            return false;
        }
    }

    public boolean release() {
        try {
            Virtualizer.release();
            // Cleared only on success; if release throws, the field keeps the instance, and that
            // instance is what the listener receives with the release tag.
            Virtualizer = null;
            return true;
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-release", Virtualizer);

            return false;
        }
    }

    public boolean setEnabled(boolean enable) {
        try {
            Virtualizer.setEnabled(enable);
            return true;
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-set/get", Virtualizer);
        }
        return false;
    }

    public boolean getEnabled() {
        try {
            return Virtualizer.getEnabled();
        } catch (Exception e) {
            if (errorListener != null) errorListener.onError("VT-set/get", Virtualizer);
        }
        return false;
    }

    /**
     * Until a listener is set, failures show only in the boolean or fallback results.
     */
    public void setErrorListener(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }
}
