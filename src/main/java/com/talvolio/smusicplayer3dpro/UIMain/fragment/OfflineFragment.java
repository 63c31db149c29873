/*
 * Hosts the offline library screen: a swipeable pager of tabs with a themed toolbar, a search
 * action, a collapsible app bar and an options menu. Views are bound and themed in onCreateView,
 * then onViewCreated builds the pager from the stored tab order and picks the opening tab from
 * StaticVariables.lastOpenOfflineTab or the startup-tab preference. Searching jumps to the tab
 * with code 0 and forwards the query to it, while the toolbar swaps between the drawer icon and a
 * back arrow. Page changes, back presses and multi-select actions are forwarded to the current
 * TabFragment, which is fetched through the adapter's instantiateItem.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.dialog.SleepTimerDialog;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.Constants;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StaticVariables;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.TabHelper;
import com.talvolio.smusicplayer3dpro.UITheme.activity.SkinSelectActivity;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.admobadapter.AdMobManager.AdManager;
import com.talvolio.smusicplayer3dpro.framework.transformer.BackgroundToForegroundTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.CubeOutTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.DepthPageTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.FlipHorizontalTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.FlipVerticalTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.ForegroundToBackgroundTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.RotateDownTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.RotateUpTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.StackTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.TabletTransformer;
import com.talvolio.smusicplayer3dpro.framework.transformer.ZoomOutSlideTransformer;
import com.talvolio.smusicplayer3dpro.framework.view.CustomViewPager;
import com.talvolio.smusicplayer3dpro.music.provider.impl.LocalMusicProvider;
import com.talvolio.smusicplayer3dpro.ultis.StringUtils;
import com.kabouzeid.appthemehelper.ThemeStore;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

public class OfflineFragment extends MainFragment implements ViewPager.OnPageChangeListener, AppBarLayout.OnOffsetChangedListener {

    @BindView(R.id.viewpager)
    protected CustomViewPager viewPager;
    /**
     * Holds only the enabled tabs, so pager indexes do not match the tab codes; it is set to null
     * in releaseData, and the delayed runnables and onPageSelected check for that before use.
     */
    private FragmentPagerItemAdapter offlineTabPagerAdapter;
    @BindView(R.id.viewpagertab)
    protected SmartTabLayout viewPagerTab;
    @BindView(R.id.toolBarDark)
    protected Toolbar toolBarDark;
    @BindView(R.id.toolBarLight)
    protected Toolbar toolBarLight;
    @BindView(R.id.app_bar)
    protected AppBarLayout appBarLayout;
    @BindView(R.id.status_bar)
    protected View statusBar;
    private SearchView searchView;
    private Unbinder unbinder;
    private ReloadSong reloadSong;
    /**
     * Either toolBarDark or toolBarLight, picked in initialTheme; it must be set before
     * onViewCreated and onActivityCreated use it, and becomes null again after releaseData.
     */
    private Toolbar currentToolbar;
    private MenuItem menuItem;
    /**
     * True whenever the app bar's vertical offset is not zero, which includes a partly collapsed
     * bar; kept up to date by onOffsetChanged.
     */
    private boolean isAppbarCollapse = false;
    /**
     * Records whether the app bar was expanded when multi-select mode began, so toolBarNormalMode
     * knows whether to expand it again.
     */
    private boolean oldIsAppbarExpand = true;

    public OfflineFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_offline, container, false);
        // Views have to be bound before initialTheme, which reads the status bar, pager, tab strip
        // and both toolbars.
        unbinder = ButterKnife.bind(this, rootView);
        initialTheme();
        return rootView;
    }

    @Override
    public void toolbarMultiMode() {
        // Saves the expanded state before the bar is collapsed below, because the collapse changes
        // isAppbarCollapse through onOffsetChanged.
        oldIsAppbarExpand = !isAppbarCollapse;
        statusBar.setVisibility(View.GONE);
        collapseAppBarWithoutAnimate();
        // The bar is collapsed at once but hidden only 20 ms later, which gives the collapse a
        // moment to take effect before the view goes away.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appBarLayout.setVisibility(View.GONE);
            }
        }, 20);

    }

    @Override
    public void toolBarNormalMode() {
        // Guards against calls made after the views are gone; once the bar is expanded again the
        // saved flag is cleared so the next restore does not expand it by mistake.
        if (appBarLayout != null) {
            statusBar.setVisibility(View.VISIBLE);
            appBarLayout.setVisibility(View.VISIBLE);
            if (oldIsAppbarExpand) {
                expandAppBarWithoutAnimate();
                oldIsAppbarExpand = false;
            }

        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initialConfiguration();
        initialListener();

        // Uses the stored tab when it is a valid pager index. When initialConfiguration has just
        // stored an index below the tab count, the else branch runs, so the tab's onSelected is
        // posted again.
        if (StaticVariables.lastOpenOfflineTab == -1 || StaticVariables.lastOpenOfflineTab >= offlineTabPagerAdapter.getCount()) {
            int position;
            int tabStart = AppPreferents.getInstance(getContext()).getInt("tablibrarystartup", 1);

            position = 0;
            // Counts the visible tabs that come before the startup tab in the saved order.
            // Example: codes 0,1,4,2 with tab 4 disabled and tabStart 2 give position 0→1→2,
            // unchanged for code 4, then a break at code 2, so the pager opens at index 2.
            for (int i = 0; i < 9; i++) {
                final int code = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
                boolean customTab = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[code], Constants.ENABLE_TAB_DEFAULTS[code]);

                if (code == tabStart) {
                    break;
                }
                //tab codes 0 and 1 are always shown
                if (customTab || code == 0 || code == 1) {
                    position++;
                }

            }
            if (position >= 0 && position <= offlineTabPagerAdapter.getCount()) {
                viewPager.setCurrentItem(position);
            } else {
                viewPager.setCurrentItem(0);
            }
        } else {
            viewPager.setCurrentItem(StaticVariables.lastOpenOfflineTab);
            // onSelected runs 50 ms later so the pager has time to create the child fragment
            // before it is notified.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (offlineTabPagerAdapter != null)
                        ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, StaticVariables.lastOpenOfflineTab)).onSelected();
                }
            }, 50);
        }
        setUpToolbar();
        setNavigationButton();
    }

    private void setUpToolbar() {
        // Makes the themed toolbar the activity's action bar, so getMainActivity().setTitle and
        // the options menu act on it.
        getMainActivity().setSupportActionBar(currentToolbar);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        currentToolbar.setTitle(R.string.offline_title);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    private void initialTheme() {
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
        // Maps the stored swipe effect (default 11, zoom-out slide) to a page transformer; any
        // value outside 1 to 11 leaves the pager without a transformer set here.
        int index = AppPreferents.getInstance(getContext()).getInt("transitionSwipe", 11);
        switch (index) {
            case 1:
                viewPager.setPageTransformer(true, new BackgroundToForegroundTransformer());
                break;
            case 2:
                viewPager.setPageTransformer(true, new CubeOutTransformer());
                break;
            case 3:
                viewPager.setPageTransformer(true, new DepthPageTransformer());
                break;
            case 4:
                viewPager.setPageTransformer(true, new FlipHorizontalTransformer());
                break;
            case 5:
                viewPager.setPageTransformer(true, new FlipVerticalTransformer());
                break;
            case 6:
                viewPager.setPageTransformer(true, new ForegroundToBackgroundTransformer());
                break;
            case 7:
                viewPager.setPageTransformer(true, new RotateDownTransformer());
                break;
            case 8:
                viewPager.setPageTransformer(true, new RotateUpTransformer());
                break;
            case 9:
                viewPager.setPageTransformer(true, new StackTransformer());
                break;
            case 10:
                viewPager.setPageTransformer(true, new TabletTransformer());
                break;
            case 11:
                viewPager.setPageTransformer(true, new ZoomOutSlideTransformer());
                break;
        }

        viewPagerTab.setCustomTabView(new TabHelper.ThemeTabProvider(getContext()));
        viewPagerTab.setDefaultTabTextColor(MyThemeStore.headerTextColor(getContext()));
        viewPagerTab.setBackgroundColor(ThemeStore.primaryColor(getContext()));
        viewPagerTab.setSelectedIndicatorColors(ThemeStore.accentColor(getContext()));

        // Only one of the two toolbars stays visible; the chosen one becomes currentToolbar and
        // takes the primary color below.
        if (MyThemeStore.isDark(getContext())) {
            currentToolbar = toolBarDark;
            toolBarLight.setVisibility(View.GONE);
            toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_100));
        } else {
            currentToolbar = toolBarLight;
            toolBarDark.setVisibility(View.GONE);
            toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(), R.color.black_900));
        }
        currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
    }

    private void initialListener() {
        viewPager.addOnPageChangeListener(this);
        // Swiping past the first page opens the navigation drawer instead of doing nothing.
        viewPager.setOnSwipeOutListener(new CustomViewPager.OnSwipeOutListener() {
            @Override
            public void onSwipeOutAtStart() {
                ((MainActivity) getActivity()).showNavigationDrawer();
            }
        });
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Puts the last query back into the SearchView when the search action is expanded again while
     * the search tab is showing.
     */
    public void refillQuerySearch() {
        int currentId = 0;
        // Finds the pager index of the tab with code 0 by counting the visible tabs ahead of it in
        // the saved order; if code 0 never appears, the count covers every visible tab.
        for (int i = 0; i < 9; i++) {
            final int code = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            boolean customTab = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[code], Constants.ENABLE_TAB_DEFAULTS[code]);
            if (code == 0)
                break;
            //tab codes 0 and 1 are always shown
            if (customTab || code == 0 || code == 1) {
                currentId++;
            }

        }
        // A title other than the offline title means searchSong has put the last query into the
        // title, so there is a query to restore.
        if (viewPager.getCurrentItem() == currentId && !((MainActivity) getActivity()).getSupportActionBar().getTitle().toString().equalsIgnoreCase(getString(R.string.offline_title))) {
            // Delayed by 50 ms so the SearchView is expanded before its text is set.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setQuerySearch();
                }

            }, 50);
        }
    }

    public void setQuerySearch() {
        // The false argument fills in the text without submitting it.
        if (searchView != null && currentToolbar != null)
            searchView.setQuery(currentToolbar.getTitle().toString(), false);
    }

    private void initialConfiguration() {
        //configure pager
        FragmentPagerItems.Creator creator = FragmentPagerItems.with(getActivity());
        // Walks all nine slots of the saved tab order and adds a tab when it is enabled, or when
        // its code is 0 or 1, which are always added.
        for (int i = 0; i < 9; i++) {
            final int code = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            boolean tabCustomed = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[code], Constants.ENABLE_TAB_DEFAULTS[code]);
            if (code == 0 || code == 1 || tabCustomed) {
                creator.add(Constants.TAB_OFFLINE_TITLE_IDS[code], Constants.TAB_OFFLINE_FRAGMENTS[code]);
            }
        }
        offlineTabPagerAdapter =
                new FragmentPagerItemAdapter(
                        getChildFragmentManager(), creator.create());

        viewPager.setAdapter(offlineTabPagerAdapter);


        viewPagerTab.setViewPager(viewPager);

        // Keeps up to five pages on each side of the current one alive, so their fragments and
        // state survive swiping.
        viewPager.setOffscreenPageLimit(5);

        // Picks the opening tab in the same way as onViewCreated but also stores the result in
        // StaticVariables.lastOpenOfflineTab, so a later recreation reopens it.
        if (StaticVariables.lastOpenOfflineTab == -1 || StaticVariables.lastOpenOfflineTab >= offlineTabPagerAdapter.getCount()) {
            int position;
            int tabStart = AppPreferents.getInstance(getContext()).getInt("tablibrarystartup", 1);

            position = 0;
            for (int i = 0; i < 9; i++) {
                final int code = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
                boolean customTab = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[code], Constants.ENABLE_TAB_DEFAULTS[code]);

                if (code == tabStart) {
                    break;
                }
                //tab codes 0 and 1 are always shown
                if (customTab || code == 0 || code == 1) {
                    position++;
                }

            }
            if (position >= 0 && position <= offlineTabPagerAdapter.getCount()) {
                viewPager.setCurrentItem(position);
                StaticVariables.lastOpenOfflineTab = position;
            } else {
                viewPager.setCurrentItem(0);
                StaticVariables.lastOpenOfflineTab = 0;
            }
        } else {
            viewPager.setCurrentItem(StaticVariables.lastOpenOfflineTab);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (offlineTabPagerAdapter != null)
                        ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, StaticVariables.lastOpenOfflineTab)).onSelected();
                }
            }, 50);
        }

    }

    /**
     * Switches to the tab with code 0, shows the query as the toolbar title behind a back arrow,
     * and hands the query to that tab.
     */
    public void searchSong(String query) {
        int currentId = 0;
        // Counts the visible tabs ahead of code 0, which gives that tab's pager index; a tab with
        // code 0 counts in neither loop because the loop stops there first.
        for (int i = 0; i < 9; i++) {
            final int code = AppPreferents.getInstance(getContext()).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            boolean customTab = AppPreferents.getInstance(getContext()).getBoolean(AppPreferents.KEY_TAB_ENABLE[code], Constants.ENABLE_TAB_DEFAULTS[code]);
            if (code == 0)
                break;
            if (customTab || code == 1) {
                currentId++;
            }

        }
        setBackButton();
        if (currentToolbar != null)
            currentToolbar.setTitle("" + query);
        viewPager.setCurrentItem(currentId);
        ((OfflineSearchFragment) offlineTabPagerAdapter.instantiateItem(viewPager, currentId)).searchSong(query);
    }

    @Override
    public void onBackPress() {
        // With no adapter or no tabs there is nothing to go back within, so the press is passed to
        // the activity's exit handling.
        if (offlineTabPagerAdapter == null) {
            ((MainActivity) getActivity()).onClickExit();
            return;
        }
        if (offlineTabPagerAdapter.getCount() <= 0) {
            ((MainActivity) getActivity()).onClickExit();
            return;
        }
        TabFragment fragment = (TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem());
        // Only an attached tab handles the press; the toolbar goes back to the offline title and
        // drawer icon before the tab runs its own back handling.
        if (fragment.getActivity() != null) {
            loadFirstState(R.string.offline_title);
            fragment.onBackPressed();
        } else {
            ((MainActivity) getActivity()).onClickExit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseData();
    }


    /**
     * Removes this fragment's listeners, drops the adapter and toolbar references and unbinds the
     * views; it runs from onDestroyView, so the guards elsewhere that check for null adapter or
     * toolbar stop work after the view is gone.
     */
    public void releaseData() {
        appBarLayout.removeOnOffsetChangedListener(this);
        viewPager.removeOnPageChangeListener(this);
        offlineTabPagerAdapter = null;
        currentToolbar = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * Takes a pager index, which counts only visible tabs, not a tab code.
     */
    public void loadTab(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        Log.d("appofflinefragment", "onCreateOptionsMenu");
        inflater.inflate(R.menu.main_menu, menu);
        menuItem = menu.findItem(R.id.search);
        // The search item's action view is the SearchView; both references are kept for
        // setupSearch, collapseSearchView and setQuerySearch.
        searchView = (SearchView) menuItem.getActionView();
        setupSearch();
    }

    private void setupSearch() {
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                Log.d("appsearch", "onQueryTextSubmit " + query);
                collapseSearchView();
                if (StringUtils.isEmpty(query)) return false;
                searchSong(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                Log.d("appsearch", "onQueryTextChange " + newText);
                if (StringUtils.isEmpty(newText)) return false;
                searchSong(newText);
                return false;
            }
        });
        MenuItemCompat.setOnActionExpandListener(menuItem, new MenuItemCompat.OnActionExpandListener() {

            @Override
            public boolean onMenuItemActionExpand(MenuItem menuItem) {
                // Returning true from both callbacks lets the search item expand and collapse as
                // normal.
                refillQuerySearch();
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem menuItem) {
                return true;
            }

        });
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.skin:
                // When an interstitial ad is ready, the skin screen opens only after the ad
                // closes; otherwise it opens at once, and a new ad load is started first if the
                // last one failed.
                if (AdManager.isInterstitialAdLoaded()) {
                    AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
                        @Override
                        public void onLoaded() {

                        }

                        @Override
                        public void onFailed() {

                        }

                        @Override
                        public void onClosed() {
                            startActivity(new Intent(getContext(), SkinSelectActivity.class));
                        }
                    });
                    AdManager.showInterstitial();
                } else {
                    if (AdManager.isLastFailed()) {
                        AdManager.loadInterstitial();
                    }
                    startActivity(new Intent(getContext(), SkinSelectActivity.class));
                }


                return true;
            case R.id.action_scan_song:
                // Uses the application context so the finished task holds no reference to this
                // fragment or its activity.
                reloadSong = new ReloadSong(getContext().getApplicationContext());
                // Runs on the thread pool executor rather than the default serial one, so it does
                // not queue behind other AsyncTasks.
                reloadSong.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                return true;
            case R.id.action_sleep_timer:
                showDialogSleepTimer();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }

    }

    private void showDialogSleepTimer() {
        SleepTimerDialog.show(getMainActivity());
    }

    public void collapseSearchView() {
        if (menuItem != null)
            menuItem.collapseActionView();
    }

    @Override
    public void setCheckAll(boolean checkall) {
        ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).setCheckAll(checkall);
    }

    @Override
    public boolean mutilSelectAction(int action) {
        return ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, viewPager.getCurrentItem())).multiSelectAction(action);

    }

    public void openPlaylist() {
        // Selects pager index 3 directly, without going through the saved tab order.
        viewPager.setCurrentItem(3);
    }

    @Override
    public void notifiDatachanged() {
    }

    /**
     * Rescans the local music library on a background thread and shows a toast on the main thread
     * when it finishes. Calling release before completion clears the context, so no toast appears.
     */
    public static class ReloadSong extends AsyncTask<Void, Void, Void> {

        Context context;

        public ReloadSong(Context context) {
            this.context = context;
        }

        public void release() {
            context = null;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            LocalMusicProvider.getInstance().reScan();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            if (context != null)
                Toast.makeText(context, "Song rescanned", Toast.LENGTH_SHORT).show();
        }
    }

    public void expandAppBarWithoutAnimate() {
        // The false argument skips the animation, so the bar changes size at once.
        appBarLayout.setExpanded(true, false);
    }

    public void collapseAppBarWithoutAnimate() {
        appBarLayout.setExpanded(false, false);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Returns early after releaseData, because page events can still arrive while the views
        // are being torn down.
        if (offlineTabPagerAdapter == null) return;
        // Storing the page here is what lets a recreated fragment reopen the same tab.
        StaticVariables.lastOpenOfflineTab = position;
        ((MainActivity) getActivity()).toolbarNormalMode();
        ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, position)).onSelected();
        // The neighbours on each side are kept alive by the offscreen limit, so their multi-select
        // state is cleared when they scroll out of focus; the bounds checks skip the missing
        // neighbour at the first and last index.
        if (position > 0) {
            ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, position - 1)).resetMutilSelect();
        }
        if (position < offlineTabPagerAdapter.getCount() - 1) {
            ((TabFragment) offlineTabPagerAdapter.instantiateItem(viewPager, position + 1)).resetMutilSelect();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public Toolbar getCurrentToolBar() {
        return currentToolbar;
    }



    @Override
    public void loadFirstState(@StringRes int title) {
        // Restores the root state: a resource title with the drawer icon, the opposite of
        // loadSecondState.
        getMainActivity().setTitle(title);
        setNavigationButton();
    }

    @Override
    public void loadSecondState(String title) {
        // Entering a sub-level closes any open search box and shows a back arrow that routes
        // clicks to onBackPress.
        collapseSearchView();
        getMainActivity().setTitle(title);
        setBackButton();
    }


    public void setNavigationButton() {
        Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
        // SRC_IN tints the drawer icon with the header text color so it matches the themed
        // toolbar.
        drawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(drawable);
        setNavigationButtonlistener();
    }

    public void setBackButton() {
        // Tinted in the same way as the drawer icon, then wired to onBackPress by
        // setBackButtonlistener.
        Drawable drawable = getResources().getDrawable(R.drawable.ic_arrow_back);
        drawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
        currentToolbar.setNavigationIcon(drawable);
        setBackButtonlistener();
    }

    public void setBackButtonlistener() {
        // After releaseData the toolbar is null, so no listener is attached.
        if (currentToolbar == null) return;
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                onBackPress();
            }
        });
    }

    public void setNavigationButtonlistener() {
        if (currentToolbar == null) return;
        currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Checks for an activity because a click can arrive after the fragment has
                // detached.
                if (getActivity() != null) {
                    ((MainActivity) getActivity()).showNavigationDrawer();
                }
            }
        });
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // A vertical offset of zero means fully expanded; any other value, even a small one,
        // counts as collapsed.
        isAppbarCollapse = verticalOffset != 0;
    }

}
