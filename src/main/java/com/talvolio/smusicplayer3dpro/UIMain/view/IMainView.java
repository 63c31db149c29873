package com.talvolio.smusicplayer3dpro.UIMain.view;

/**
 * The main screen as MainPresenter sees it: root screens and the navigation drawer.
 */
public interface IMainView {
    void setNavigationButtonlistener();

    void setBackButtonlistener();

    void loadOfflineView();

    void loadThemesView();

    void loadAboutView();

    void loadAESettingView();

    void loadSettingView();

    void showNavigationDrawer();

    void closeNavigationDrawer();
}
