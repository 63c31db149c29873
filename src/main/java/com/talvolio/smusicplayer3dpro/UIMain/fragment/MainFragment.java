package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;

import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;

/**
 * Base of the screens shown in MainActivity's content area. The defaults do nothing; screens with
 * a multi-select list or their own toolbar override what they use.
 */
public abstract class MainFragment extends Fragment {

    public MainFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * A screen pushed with MainActivity.switchToFragment goes back to the one it covers; root
     * screens override this.
     */
    public void onBackPress() {
        getMainActivity().backMainFragment();
    }

    public void toolbarMultiMode() {
    }

    public void toolBarNormalMode() {
    }

    public void setCheckAll(boolean checked) {
    }

    /**
     * Runs a multi-select toolbar action; false means nothing was selected.
     */
    public boolean mutilSelectAction(int menuItemId) {
        return false;
    }

    public void notifiDatachanged() {
    }

    public Toolbar getCurrentToolBar() {
        return null;
    }

    public void loadFirstState(@StringRes int title) {
    }

    public void loadSecondState(String title) {
    }
}
