/*
 * Builds the side-menu rows and routes entry taps to NavigationDrawerPresenter. Positions 0 to 2
 * each have their own view type, and positions 3 to 10 share the item type and take their titles
 * from TITLES. onDrawerOpen stores whether there is an app to promote and rebinds everything;
 * bindPromo then shows or collapses the promo row from RedirectData.getTop(). release drops the
 * presenter and activity, and both the click handler and bindPromo check them for null.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.presenter.NavigationDrawerPresenter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PlayStoreUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.RedirectData;
import com.talvolio.smusicplayer3dpro.framework.redirect.RedirectDialogApp;

/**
 * Rows of the side menu. Position 0 is the header, 1 the promoted app (shown only when the last
 * drawer opening found one), 2 a spacer, and 3 to 10 the entries that NavigationDrawerPresenter
 * handles: library, playlists, themes, audio effects, share, rate, settings and about.
 */
public class NavigationDrawerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types double as the first positions: header 0, promo 1, spacer 2, and every later row
     * is an item.
     */
    private static final int TYPE_HEADER = 0, TYPE_PROMO = 1, TYPE_SPACER = 2, TYPE_ITEM = 3;
    /**
     * Item titles in row order: row 3 shows TITLES[0] and row 10 shows TITLES[7].
     */
    private static final int[] TITLES = {R.string.library, R.string.shell_nav_playlists, R.string.shell_nav_themes,
            R.string.shell_nav_audio_effects, R.string.shell_nav_share, R.string.shell_nav_rate,
            R.string.shell_nav_settings, R.string.about};

    private NavigationDrawerPresenter presenter;
    private MainActivity activity;
    /**
     * Set on each drawer opening; bindPromo shows the promo row only while it is true.
     */
    private boolean isAds;

    public NavigationDrawerAdapter(NavigationDrawerPresenter presenter, MainActivity activity) {
        this.presenter = presenter;
        this.activity = activity;
    }

    /**
     * Called on every drawer opening; isAds tells whether RedirectData has an app to promote.
     */
    public void onDrawerOpen(boolean isAds) {
        // Rebinds every row so the promo row appears or collapses to match the new flag.
        this.isAds = isAds;
        notifyDataSetChanged();
    }

    public void release() {
        presenter = null;
        activity = null;
    }

    @Override
    public int getItemCount() {
        // Three fixed rows plus the eight entries make 11 rows.
        return 3 + TITLES.length;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to 2 map to their own type; position 5, for example, maps to TYPE_ITEM.
        return position < TYPE_ITEM ? position : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case TYPE_HEADER:
                view = inflater.inflate(R.layout.navigation_drawer_header, parent, false);
                break;
            case TYPE_PROMO:
                view = inflater.inflate(R.layout.navigation_drawer_promo, parent, false);
                break;
            case TYPE_SPACER:
                view = new View(parent.getContext());
                // The spacer is 8 dp tall, converted to pixels: at density 2 that is 16 px.
                view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT,
                        (int) (8 * parent.getResources().getDisplayMetrics().density)));
                break;
            default:
                view = inflater.inflate(R.layout.navigation_drawer_item, parent, false);
                break;
        }
        // An anonymous holder is enough, since binding reads everything from itemView.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        View view = holder.itemView;
        int textColor = MyThemeStore.headerTextColor(view.getContext());
        switch (getItemViewType(position)) {
            // The header layout's root view is the TextView itself.
            case TYPE_HEADER:
                ((TextView) view).setTextColor(textColor);
                break;
            case TYPE_PROMO:
                bindPromo(view, textColor);
                break;
            case TYPE_ITEM:
                TextView title = (TextView) view;
                title.setText(TITLES[position - TYPE_ITEM]);
                title.setTextColor(textColor);
                // The entry whose adapter position equals MainActivity.currenNavigationPosition is
                // drawn bold on a translucent white band.
                boolean current = MainActivity.currenNavigationPosition == position;
                title.setTypeface(null, current ? Typeface.BOLD : Typeface.NORMAL);
                title.setBackgroundColor(current ? 0x33FFFFFF : Color.TRANSPARENT);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the adapter position, 3 to 10, together with this adapter.
                        if (presenter != null) presenter.onNavigationDrawerItemClick(position, NavigationDrawerAdapter.this);
                    }
                });
                break;
        }
    }

    private void bindPromo(View view, int textColor) {
        final RedirectDialogApp app = RedirectData.getTop();
        // Glide needs the activity, so a released adapter shows no promo even when isAds is true.
        boolean show = isAds && app != null && activity != null;
        view.setVisibility(show ? View.VISIBLE : View.GONE);
        // The height is set to 0 as well as GONE, so the row leaves no gap. It goes back to
        // WRAP_CONTENT when shown, since the same view may be rebound later.
        view.getLayoutParams().height = show ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
        if (!show) return;
        ((TextView) view.findViewById(R.id.drawerPromoLabel)).setTextColor(textColor);
        TextView title = view.findViewById(R.id.drawerPromoTitle);
        title.setText(app.getTitle());
        title.setTextColor(textColor);
        ImageView banner = view.findViewById(R.id.drawerPromoBanner);
        Glide.with(activity).load(app.getBannerPath()).into(banner);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the promoted app's package through PlayStoreUtils.
                PlayStoreUtils.openApp(v.getContext(), app.getMyPackage());
            }
        });
    }
}
