package com.talvolio.smusicplayer3dpro.blackholeApi.dowloadfilehepler;

/**
 * Told when a theme download ends; held by VisualizerThemeOnlineData.downloadListener.
 */
public interface DownloadListener {
    /**
     * index is the theme's position in the online list.
     */
    void onDownloadFinished(int index, boolean success);
}
