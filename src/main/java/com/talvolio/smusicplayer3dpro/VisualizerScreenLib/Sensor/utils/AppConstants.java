/*
 * Holds string keys used for azimuth, pitch and roll values.
 */
package com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Sensor.utils;

public class AppConstants {

    public static final String AZIMTUH = "azimuth";

    public static final String PITCH = "pitch";

    public static final String ROLL = "roll";
}
