/*
 * Wraps one public boolean, isChangeAll, set by the constructor.
 */
package com.talvolio.smusicplayer3dpro.UIMain.even;

public class AudioPresetChangeEvent {
    public boolean isChangeAll;

    public AudioPresetChangeEvent(boolean isChangeAll) {
        this.isChangeAll = isChangeAll;
    }
}
