/*
 * Keeps one static store of visualizer themes with two lists: the online catalogue and the
 * installed themes read from MyVisualizationPresetManager. setVisualizerThemes switches mode to
 * ONLINE and loadVisualizerInstalledThemes switches it to OFFLINE, and the getters then return
 * whichever list mode selects. A map from int index to DownloadContent tracks downloads separately
 * from the lists.
 */
package com.talvolio.smusicplayer3dpro.data;

import com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.smusicplayer3dpro.blackholeApi.dowloadfilehepler.DownloadListener;
import com.talvolio.smusicplayer3dpro.data.model.theme.VisualizerTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VisualizerThemeOnlineData {
    public static final int OFFLINE = 1;
    public static final int ONLINE = 0;

    /**
     * An unset static int is 0, which equals ONLINE, so the online list is current before either
     * loader runs.
     */
    public static int mode;
    public static int index;

    public static DownloadListener downloadListener;

    private static List<VisualizerTheme> visualizerThemes = new ArrayList<>();
    private static List<VisualizerTheme> visualizerInstalledThemes = new ArrayList<>();
    /**
     * A put on an existing index replaces its earlier DownloadContent.
     */
    private static HashMap<Integer, DownloadContent> downloadContentMap = new HashMap<>();

    public static DownloadContent getDownloadContent(int index) {
        return downloadContentMap.get(index);
    }

    public static int getDownloadContentMapSize() {
        return downloadContentMap.size();
    }

    public static void removeDownloadContent(int index) {
        downloadContentMap.remove(index);
    }

    public static void putdownloadContent(int index, DownloadContent downloadContent) {
        downloadContentMap.put(index, downloadContent);
    }

    public static boolean containDownloadContentKey(int index) {
        return downloadContentMap.containsKey(index);
    }

    public static void setVisualizerThemes(List<VisualizerTheme> visualizerThemes) {
        mode = ONLINE;

        // Refilling the same list object keeps lists returned earlier by getCurrentList valid, and
        // they see the new contents.
        VisualizerThemeOnlineData.visualizerThemes.clear();
        VisualizerThemeOnlineData.visualizerThemes.addAll(visualizerThemes);
    }

    public static void loadVisualizerInstalledThemes() {
        mode = OFFLINE;

        visualizerInstalledThemes.clear();
        visualizerInstalledThemes.addAll(MyVisualizationPresetManager.getInstance().getVisualizerThemeList());
    }

    /**
     * Only the online list is searched, and only the first theme with that id is marked; an
     * unknown id changes nothing.
     */
    public static void setDownloaded(int id) {
        for (VisualizerTheme t : visualizerThemes) {
            if (id == t.getId()) {
                t.setDownloaded(true);
                break;
            }
        }
    }

    /**
     * Returns the live backing list, so a caller that modifies it changes the store.
     */
    public static List<VisualizerTheme> getCurrentList() {
        if (mode == ONLINE) {
            return visualizerThemes;
        } else {
            return visualizerInstalledThemes;
        }
    }

    /**
     * The new list is a shallow copy: adding or removing entries is independent, but the theme
     * objects are shared.
     */
    public static List<VisualizerTheme> getCurrentListClone() {
        List<VisualizerTheme> currentList = new ArrayList<>();


        if (mode == ONLINE) {
            currentList.addAll(visualizerThemes);
        } else {
            currentList.addAll(visualizerInstalledThemes);
        }


        return currentList;
    }

    /**
     * True only when the theme is installed and the first online entry with the same id has a
     * strictly higher version; for example, installed 2 and online 3 give true, while equal
     * versions give false.
     */
    public static boolean needUpdate(int id) {
        VisualizerTheme theme = MyVisualizationPresetManager.getInstance().getVisualizerById(id);

        if (theme == null) {
            return false;
        }

        for (VisualizerTheme t : visualizerThemes) {
            if (theme.getId() == t.getId()) {
                if (t.getThemeVersion() > theme.getThemeVersion()) {
                    return true;
                }
                break;
            }
        }
        return false;
    }

    /**
     * Linear search of the online list only; returns null when no entry has the id.
     */
    public static VisualizerTheme getOnlineItem(int id) {
        for (VisualizerTheme t : visualizerThemes) {
            if (id == t.getId()) {
                return t;
            }
        }
        return null;
    }
}
