/*
 * Hosts a PlaylistTabFragment in a child container under a themed toolbar and passes back presses,
 * select-all and multi-select actions to it. onCreateView picks the dark or light toolbar by
 * theme, onViewCreated attaches the tab and makes that toolbar the activity's action bar, and the
 * two state methods then set the title and the navigation button. toolbarMultiMode hides the
 * status bar and app bar, and toolBarNormalMode shows them again.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;

/**
 * Playlists screen (MainActivity.FRAGMENT_LIST[1]): a toolbar over one PlaylistTabFragment, to
 * which it hands back presses and multi-select.
 */
public class PlaylistFragment extends MainFragment {
    private View statusBar;
    private AppBarLayout appBarLayout;
    private Toolbar currentToolbar;
    private PlaylistTabFragment playlistTab;

    public PlaylistFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_playlist, container, false);
        statusBar = rootView.findViewById(R.id.status_bar);
        appBarLayout = rootView.findViewById(R.id.app_bar);
        Toolbar toolBarDark = rootView.findViewById(R.id.toolBarDark);
        Toolbar toolBarLight = rootView.findViewById(R.id.toolBarLight);
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        // Both toolbars are in the layout; only the one for the current theme stays visible and is
        // used from then on.
        if (MyThemeStore.isDark(getContext())) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_900));
        }
        // The toolbar takes the theme's primary colour, the same colour as the status bar above
        // it.
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After recreation the child fragment manager already holds the tab, so it is reused and a
        // second one is not added.
        playlistTab = (PlaylistTabFragment) getChildFragmentManager().findFragmentById(R.id.playlistContainer);
        if (playlistTab == null) {
            playlistTab = new PlaylistTabFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.playlistContainer, playlistTab).commit();
        }
        // This has to follow onCreateView, which chose currentToolbar.
        getMainActivity().setSupportActionBar(currentToolbar);
        loadFirstState(R.string.lib_playlist_title);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are released here; toolBarNormalMode checks appBarLayout for this null.
        currentToolbar = null;
        appBarLayout = null;
    }

    @Override
    public void onBackPress() {
        // Restores the list title and the drawer button before the tab handles the back press.
        loadFirstState(R.string.lib_playlist_title);
        playlistTab.onBackPressed();
    }

    @Override
    public void toolbarMultiMode() {
        statusBar.setVisibility(View.GONE);
        // Multi-select hides the whole app bar and the status bar together.
        appBarLayout.setVisibility(View.GONE);
    }

    @Override
    public void toolBarNormalMode() {
        // After onDestroyView, appBarLayout is null and nothing is changed.
        if (appBarLayout != null) {
            statusBar.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setCheckAll(boolean checkAll) {
        playlistTab.setCheckAll(checkAll);
    }

    @Override
    public boolean mutilSelectAction(int action) {
        return playlistTab.multiSelectAction(action);
    }

    @Override
    public Toolbar getCurrentToolBar() {
        return currentToolbar;
    }

    /**
     * The list of playlists: the title and the drawer button.
     */
    @Override
    public void loadFirstState(@StringRes int title) {
        getMainActivity().setTitle(title);
        setNavigationIcon(R.drawable.ic_drawer_toggle);
        // The listener is replaced on every state change, so the navigation button always acts for
        // the title that was set with it.
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getMainActivity().showNavigationDrawer();
            }
        });
    }

    /**
     * The songs of a playlist: its name and a back button.
     */
    @Override
    public void loadSecondState(String title) {
        getMainActivity().setTitle(title);
        setNavigationIcon(R.drawable.ic_arrow_back);
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through onBackPress, so the tab also returns to its list of playlists.
                onBackPress();
            }
        });
    }

    private void setNavigationIcon(int drawableId) {
        // SRC_IN keeps the icon's shape and paints it in the header text colour, so it shows on
        // the primary-coloured toolbar.
        Drawable drawable = AppCompatResources.getDrawable(getContext(), drawableId);
        drawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(drawable);
    }
}
