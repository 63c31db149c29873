/*
 * Lists the visualizer themes from VisualizerPresetPresenter in a RecyclerView and highlights the
 * one whose id matches the presenter's current theme. A tap goes through presenter.selectTheme,
 * then refreshes the list, which re-reads the themes from the presenter through the adapter's own
 * observer. bindThumb is public and static, so it can load a thumbnail for any ImageView.
 */
package com.talvolio.smusicplayer3dpro.UITheme.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.presenter.VisualizerPresetPresenter;
import com.talvolio.smusicplayer3dpro.data.model.theme.VisualizerTheme;

import java.io.File;
import java.util.List;

/**
 * The visualizer themes to pick from, the chosen one marked. A tap makes it the visualizer's theme
 * and closes the dialog holding the list, if any (the Installed tab has none).
 */
public class VisualizerThemePresetAdapter extends RecyclerView.Adapter<VisualizerThemePresetAdapter.ThemeHolder> {
    private final Activity activity;
    private final VisualizerPresetPresenter presenter;
    private final Dialog dialog;
    private List<VisualizerTheme> themes;

    public VisualizerThemePresetAdapter(Activity activity, VisualizerPresetPresenter presenter, Dialog dialog) {
        this.activity = activity;
        this.presenter = presenter;
        this.dialog = dialog;
        themes = presenter.getThemes();
        // A refresh (after themes were downloaded) reads the installed themes again.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                themes = VisualizerThemePresetAdapter.this.presenter.getThemes();
            }
        });
    }

    @Override
    public ThemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ThemeHolder(LayoutInflater.from(activity).inflate(R.layout.item_visualizer_theme, parent, false));
    }

    @Override
    public void onBindViewHolder(final ThemeHolder holder, int position) {
        final VisualizerTheme theme = themes.get(position);
        holder.name.setText(theme.getName());
        bindThumb(activity, holder.thumb, theme.getPreviewThumbImage());
        // Rows are recycled, so the background is set in both cases; 0 is a fully transparent
        // colour that clears an earlier highlight.
        holder.itemView.setBackgroundColor(theme.getId() == presenter.getCurrentThemeId()
                ? ContextCompat.getColor(activity, R.color.themes_selected) : 0);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.selectTheme(theme);
                // Rebinds every row so the highlight moves from the old theme to the one just
                // chosen.
                notifyDataSetChanged();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return themes.size();
    }

    /**
     * A local file or a URL; the built-in look has no picture and shows a swatch.
     */
    public static void bindThumb(Activity activity, ImageView thumb, String image) {
        if (image == null) {
            // Cancels any load still pending for this recycled view, so a late image cannot
            // replace the swatch.
            Glide.clear(thumb);
            thumb.setImageResource(R.drawable.themes_visualizer_swatch);
        } else if (image.startsWith("http")) {
            Glide.with(activity).load(image).into(thumb);
        } else {
            Glide.with(activity).load(new File(image)).into(thumb);
        }
    }

    /**
     * Holds the row's thumbnail, name and action views, looked up once per inflated row.
     */
    public static class ThemeHolder extends RecyclerView.ViewHolder {
        public final ImageView thumb;
        public final TextView name;
        public final TextView action;

        public ThemeHolder(View itemView) {
            super(itemView);
            thumb = itemView.findViewById(R.id.visualizerThumb);
            name = itemView.findViewById(R.id.visualizerName);
            action = itemView.findViewById(R.id.visualizerAction);
        }
    }
}
