/*
 * Builds a three-column grid of themes whose every row comes from protected hooks (count, idAt,
 * nameAt, bindThumb, currentId, pick, applied, preview). The adapter only calls these hooks, so a
 * subclass changes the data set by overriding them. The field shownId holds the id whose row is
 * highlighted. It is read from currentId when the view is built, again after each tap, and again
 * in onResume when the stored id has moved. Each such change calls applied and then redraws every
 * row. A tap runs pick, re-reads currentId, calls applied and redraws, in that order.
 */
package com.talvolio.smusicplayer3dpro.UITheme.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.activity.MainThemeListPagerActivity;
import com.talvolio.smusicplayer3dpro.UITheme.activity.SkinSelectActivity;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.data.model.theme.MainTheme;

/**
 * The "images" tab of the skin screen: a grid of the main themes. A tap applies one at once and
 * restyles the skin screen; a long press opens it in MainThemeListPagerActivity, where it can be
 * applied or deleted. SkinSurfaceFragment is the same grid over the sky surfaces.
 */
public class SkinImageFragment extends Fragment {
    /**
     * Kept as a field so onResume can redraw the grid after a theme was applied elsewhere.
     */
    private RecyclerView.Adapter adapter;
    /**
     * The id drawn with the selected background; onBindViewHolder compares it with idAt for each
     * row.
     */
    private int shownId;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_skin_list, container, false);
        TextView hint = rootView.findViewById(R.id.skinHint);
        hint.setText(hintId());
        hint.setTextColor(MyThemeStore.textColorSecondary(getContext()));
        RecyclerView list = rootView.findViewById(R.id.skinList);
        list.setLayoutManager(new GridLayoutManager(getContext(), 3));
        adapter = new ThumbAdapter();
        list.setAdapter(adapter);
        // Taken when the view is built, so the first onResume finds it equal to currentId and does
        // nothing.
        shownId = currentId();
        return rootView;
    }

    /**
     * A theme applied in MainThemeListPagerActivity shows here when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Example: shownId is 3 and the user applies theme 5 in the pager. currentId then returns
        // 5, so the highlight moves, the host is restyled and every row is redrawn.
        if (shownId != currentId()) {
            shownId = currentId();
            applied();
            adapter.notifyDataSetChanged();
        }
    }

    protected int hintId() {
        return R.string.themes_skin_image_hint;
    }

    protected int count() {
        return MainThemeData.mainThemes.size();
    }

    protected int idAt(int position) {
        return MainThemeData.mainThemes.get(position).getId();
    }

    protected String nameAt(int position) {
        return MainThemeData.mainThemes.get(position).getName();
    }

    protected void bindThumb(ImageView thumb, int position) {
        MainTheme theme = MainThemeData.mainThemes.get(position);
        // Themes made by the user have no picture: their primary colour stands for them.
        thumb.setImageResource(theme.getImageThumbId());
        // Themes that have a picture reset the colour to 0 (transparent), or a recycled ImageView
        // would keep the previous row's colour.
        thumb.setBackgroundColor(theme.getImageThumbId() == 0 ? theme.getPrimaryColor() : 0);
    }

    protected int currentId() {
        return MainThemeData.getCurrentThemeId(getContext());
    }

    protected void pick(int position) {
        MyThemeStore.installMainTheme(getContext(), MainThemeData.mainThemes.get(position));
    }

    /**
     * The cast requires the host activity to be SkinSelectActivity; any other host throws
     * ClassCastException here.
     */
    protected void applied() {
        ((SkinSelectActivity) getActivity()).imageChange();
    }

    /**
     * The position is handed to the pager through the static MainThemeData.index. Returning true
     * consumes the long press, so no tap follows it.
     */
    protected boolean preview(int position) {
        MainThemeData.index = position;
        startActivity(new Intent(getContext(), MainThemeListPagerActivity.class));
        return true;
    }

    private class ThumbAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The subclass is anonymous and empty because RecyclerView.ViewHolder is abstract.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_skin_thumb, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            View item = holder.itemView;
            bindThumb(item.findViewById(R.id.skinThumb), position);
            TextView name = item.findViewById(R.id.skinName);
            name.setText(nameAt(position));
            name.setTextColor(MyThemeStore.textColorPrimary(getContext()));
            // Rows that are not selected get 0 (transparent), clearing the highlight a recycled
            // view may still carry.
            item.setBackgroundColor(idAt(position) == shownId ? MyThemeStore.itemBackgroundSelectedColor(getContext()) : 0);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at tap time rather than captured at bind, so it matches
                    // the row's current place in the adapter.
                    pick(holder.getAdapterPosition());
                    // The id is re-read instead of taken from idAt, so the highlight follows what
                    // was actually stored. If pick fails to store an id, the highlight stays where
                    // it was.
                    shownId = currentId();
                    applied();
                    // A full redraw is used because two rows change, the old highlighted row and
                    // the new one.
                    notifyDataSetChanged();
                }
            });
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return preview(holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return count();
        }
    }
}
