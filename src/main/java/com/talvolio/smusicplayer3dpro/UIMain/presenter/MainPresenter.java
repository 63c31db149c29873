/*
 * Holds a reference to the main view and implements IMusic3DConstants, with no further behaviour.
 */
package com.talvolio.smusicplayer3dpro.UIMain.presenter;

import com.talvolio.smusicplayer3dpro.UIMain.view.IMainView;
import com.talvolio.smusicplayer3dpro.setting.IMusic3DConstants;

public class MainPresenter implements IMusic3DConstants {

    private IMainView mainView;

    public MainPresenter(IMainView mainView) {
        this.mainView = mainView;
    }
}
