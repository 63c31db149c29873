package com.talvolio.smusicplayer3dpro.UITheme.presenter;

import android.content.Context;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.VisualizerScreenLib.Manager.MyVisualizationPresetManager;
import com.talvolio.smusicplayer3dpro.data.model.theme.VisualizerTheme;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The visualizer themes the user can pick: the built-in look (id -1) and the installed themes. The
 * choice is kept under the preference "visualizerTheme" and posted on the EventBus, so a running
 * VisualizerFragment takes it at once.
 */
public class VisualizerPresetPresenter {
    private static final String KEY_THEME = "visualizerTheme";
    private final Context context;

    public VisualizerPresetPresenter(Context context) {
        this.context = context;
    }

    public List<VisualizerTheme> getThemes() {
        List<VisualizerTheme> themes = new ArrayList<>();
        themes.add(defaultTheme(context));
        themes.addAll(MyVisualizationPresetManager.getInstance().getVisualizerThemeList());
        return themes;
    }

    public int getCurrentThemeId() {
        return AppPreferents.getInstance(context).getInt(KEY_THEME, -1);
    }

    public void selectTheme(VisualizerTheme theme) {
        AppPreferents.getInstance(context).setInt(KEY_THEME, theme.getId());
        EventBus.getDefault().post(theme);
    }

    /**
     * The chosen theme, or the built-in look when none is chosen.
     */
    public static VisualizerTheme getCurrentTheme(Context context) {
        VisualizerTheme theme = MyVisualizationPresetManager.getInstance()
                .getVisualizerById(AppPreferents.getInstance(context).getInt(KEY_THEME, -1));
        return theme != null ? theme : defaultTheme(context);
    }

    private static VisualizerTheme defaultTheme(Context context) {
        VisualizerTheme theme = new VisualizerTheme();
        theme.setId(-1);
        theme.setName(context.getString(R.string.themes_visualizer_default));
        theme.setJsonConfig("{}");
        theme.setDownloaded(true);
        return theme;
    }
}
