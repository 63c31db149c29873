/*
 * Pages through lock screen themes and lets the user apply or delete the one shown. The themes
 * list is the shared state: loadThemes fills it, the pager adapter draws one page per entry, and
 * onPageSelected and loadState read the entry at the pager's position to set the title, counter
 * and buttons. onCreate must fill the list before setting the adapter, and must then select the
 * applied theme's page. Deleting reloads the list and redraws every page, since positions then map
 * to different themes.
 */
package com.talvolio.smusicplayer3dpro.UITheme.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dd.processbutton.iml.SubmitProcessButton;
import com.kabouzeid.appthemehelper.ATHActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.LockStore;
import com.talvolio.smusicplayer3dpro.LockscreenLib.activity.BaseLockscreenActivity;
import com.talvolio.smusicplayer3dpro.LockscreenLib.model.LockscreenTheme;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.even.LockThemeChangeEvent;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.database.dao.LockScreenThemeDao;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Lock screen theme picker, the counterpart of MainThemeListPagerActivity: it pages through the
 * built-in lock screens (one per type, negative ids) and the themes in LockScreenThemeDao. Apply
 * stores the theme in LockStore and posts LockThemeChangeEvent; stored themes can be deleted.
 */
public class LockscreenThemeListPagerActivity extends ATHActivity implements ViewPager.OnPageChangeListener {

    @BindView(R.id.backDrop)
    protected ImageView backDrop;
    @BindView(R.id.background)
    protected LinearLayout background;
    @BindView(R.id.toolBar)
    protected Toolbar toolbar;
    @BindView(R.id.lockscreenThemesViewpager)
    protected ViewPager viewPager;
    @BindView(R.id.status_bar)
    protected View statusBar;
    @BindView(R.id.indicator)
    protected TextView indicatorTextView;
    @BindView(R.id.bottomLayout)
    protected LinearLayout bottomLayout;
    /**
     * loadState hides normalLayout and shows downloadedLayout for every theme, so only the apply
     * and delete controls appear.
     */
    @BindView(R.id.normalLayout)
    protected RelativeLayout normalLayout;
    @BindView(R.id.downloadedLayout)
    protected LinearLayout downloadedLayout;
    @BindView(R.id.applyButton)
    protected AppCompatButton applyButton;
    @BindView(R.id.updateButton)
    protected SubmitProcessButton updateButton;
    @BindView(R.id.deleteButton)
    protected AppCompatImageView deleteButton;
    @BindView(R.id.downloadButton)
    protected SubmitProcessButton downloadButton;

    /**
     * Built-in themes sit at indices 0 to 4 and stored themes follow them. A pager position is an
     * index into this list, and after each load index 0 is the simple lock screen.
     */
    private final List<LockscreenTheme> themes = new ArrayList<>();
    private Unbinder unbinder;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The status bar is made translucent, so the layout draws under it; the statusBar view is
        // then painted with the primary colour to fill that strip.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        setContentView(R.layout.activity_lockscreen_theme_list);
        // Binding needs the content view in place, so it has to follow setContentView. The
        // Unbinder is kept for onDestroy.
        unbinder = ButterKnife.bind(this);

        toolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbar.setTitleTextColor(MyThemeStore.headerTextColor(this));
        statusBar.setBackgroundColor(MyThemeStore.primaryColor(this));
        bottomLayout.setBackgroundColor(MyThemeStore.primaryColor(this));
        background.setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        indicatorTextView.setTextColor(MyThemeStore.headerTextColor(this));
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The list must be full before the adapter is set, because the pager reads getCount as
        // soon as it receives the adapter.
        loadThemes();
        viewPager.setAdapter(new ThemePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        // Finds the applied theme's page. When nothing matches, the pager stays on page 0, the
        // simple lock screen.
        int current = 0;
        for (int i = 0; i < themes.size(); i++) {
            if (themes.get(i).getId() == LockStore.themeId(this)) current = i;
        }
        viewPager.setCurrentItem(current);
        // Called directly because the listener is not told about the starting page; e.g.
        // setCurrentItem(0) on a pager already at 0 reports nothing.
        onPageSelected(current);

        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockscreenTheme theme = themes.get(viewPager.getCurrentItem());
                applyTheme(theme);
                Toast.makeText(LockscreenThemeListPagerActivity.this, "Lock screen: " + theme.getName() + " applied",
                        Toast.LENGTH_SHORT).show();
                // Redraws the buttons so that Apply becomes the disabled applied label for this
                // page.
                loadState(theme);
            }
        });
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogDeleteTheme();
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so Calligraphy can apply its fonts to views inflated in this
        // activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private void loadThemes() {
        themes.clear();
        themes.add(builtIn(-1, -1, R.string.lock_theme_simple));
        themes.add(builtIn(-2, -2, R.string.lock_theme_seekbar));
        themes.add(builtIn(-3, 1, R.string.lock_theme_firefly));
        themes.add(builtIn(-4, 2, R.string.lock_theme_star));
        themes.add(builtIn(-5, 3, R.string.lock_theme_change_position));
        themes.addAll(LockScreenThemeDao.getInstance(this).getList());
    }

    /**
     * Built-ins get negative ids, which loadState uses to hide Delete. The type picks the preview
     * background through BaseLockscreenActivity.backgroundColorOfType; e.g. id -3 has type 1.
     */
    private LockscreenTheme builtIn(int id, int type, @StringRes int name) {
        LockscreenTheme theme = new LockscreenTheme();
        theme.setId(id);
        theme.setType(type);
        theme.setName(getString(name));
        return theme;
    }

    private void applyTheme(LockscreenTheme theme) {
        LockStore.applyTheme(this, theme);
        // Listeners on the default EventBus learn of the change; the event itself carries no data.
        EventBus.getDefault().post(new LockThemeChangeEvent());
    }

    private void showDialogDeleteTheme() {
        new AlertDialog.Builder(this)
                .setTitle("Delete Theme")
                .setMessage("Delete this theme from device?")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Delete is hidden on built-in pages, so the page shown here holds a
                        // stored theme.
                        LockscreenTheme theme = themes.get(viewPager.getCurrentItem());
                        LockScreenThemeDao.getInstance(LockscreenThemeListPagerActivity.this).delete(theme.getId());
                        // A deleted applied theme falls back to the simple lock screen.
                        if (theme.getId() == LockStore.themeId(LockscreenThemeListPagerActivity.this)) {
                            applyTheme(themes.get(0));
                        }
                        // The list is rebuilt from the DAO, so the deleted entry drops out and
                        // every later theme moves down one position.
                        loadThemes();
                        // Because getItemPosition returns POSITION_NONE, every page is destroyed
                        // and rebuilt from the new list.
                        viewPager.getAdapter().notifyDataSetChanged();
                        // The same index may now hold the next theme, so the title, counter and
                        // buttons are refreshed by hand.
                        onPageSelected(viewPager.getCurrentItem());
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    private void loadState(LockscreenTheme theme) {
        normalLayout.setVisibility(View.GONE);
        downloadedLayout.setVisibility(View.VISIBLE);
        // Negative ids mark the built-ins, which cannot be deleted.
        deleteButton.setVisibility(theme.getId() < 0 ? View.GONE : View.VISIBLE);
        // Compared with the stored id on each call, so the state follows any apply or delete made
        // since.
        boolean applied = theme.getId() == LockStore.themeId(this);
        applyButton.setEnabled(!applied);
        applyButton.setText(applied ? R.string.lock_theme_applied : R.string.lock_theme_apply);
    }

    @Override
    public void onPageSelected(int position) {
        LockscreenTheme theme = themes.get(position);
        setTitle(theme.getName());
        // One-based counter; e.g. position 2 of 7 themes shows 3  /  7.
        indicatorTextView.setText((position + 1) + "  /  " + themes.size());
        loadState(theme);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    protected void onDestroy() {
        // unbind throws once the bindings are cleared, so nulling the Unbinder keeps a second call
        // from reaching it.
        viewPager.removeOnPageChangeListener(this);
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroy();
    }

    /** One preview page per theme: its name on the background colour of its lock screen. */
    private class ThemePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return themes.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // instantiateItem returns the page view itself as the key, so an identity check is all
            // that is needed.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            LockscreenTheme theme = themes.get(position);
            TextView page = new TextView(LockscreenThemeListPagerActivity.this);
            page.setGravity(Gravity.CENTER);
            page.setTextSize(24);
            page.setTextColor(ContextCompat.getColor(LockscreenThemeListPagerActivity.this, R.color.lock_text));
            page.setBackgroundColor(ContextCompat.getColor(LockscreenThemeListPagerActivity.this,
                    BaseLockscreenActivity.backgroundColorOfType(theme.getType())));
            page.setText(theme.getName());
            // The pager expects the page to be added to the container before it is returned.
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Every page counts as changed on a refresh, which makes deletes visible. Without
            // this, the pager would keep old pages at shifted positions.
            return POSITION_NONE;
        }
    }
}
