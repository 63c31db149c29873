/*
 * Callback contract receiving three rotation values, one per axis (X, Y, Z).
 */
package com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Sensor.utils;

public interface OrientationSensorInterface {
    public void orientation(float rotationX, float rotationY, float rotationZ);
}
