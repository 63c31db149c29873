package com.talvolio.smusicplayer3dpro.setting;

/**
 * Marker interface of MainPresenter; it declares no constant the code reads.
 */
public interface IMusic3DConstants {
}
