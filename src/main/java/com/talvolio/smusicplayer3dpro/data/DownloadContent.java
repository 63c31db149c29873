package com.talvolio.smusicplayer3dpro.data;

/**
 * A theme download in progress, kept by VisualizerThemeOnlineData under the theme's index.
 */
public class DownloadContent {
}
