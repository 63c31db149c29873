/*
 * Builds a single picker list in the constructor: the names and codes of the built-in presets
 * first, then the presets read from AudioPresetDao. Each row shows a name. It is highlighted when
 * its code equals AudioEffect.currentAudioPreset. A tap sends that code to
 * MusicPlayerRemote.applyAudioPreset and rebinds every row so the highlight moves.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.data.database.dao.AudioPresetDao;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.MyAudioPreset;
import com.talvolio.smusicplayer3dpro.music.audioeffect.MyPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * The audio preset picker: the built-in presets (codes -2, -3, ... for PRESET_NAMES 0, 1, ...)
 * followed by the saved ones (code = database id). A tap applies the preset; the current one is
 * highlighted.
 */
public class MyPresetAdapter extends RecyclerView.Adapter<MyPresetAdapter.PresetViewHolder> {
    private final Context context;
    /**
     * names and codes are parallel lists, filled once in the constructor; a row's position indexes
     * both.
     */
    private final List<String> names = new ArrayList<>();
    private final List<Short> codes = new ArrayList<>();

    public MyPresetAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < MyAudioPreset.PRESET_NAMES.length; i++) {
            names.add(MyAudioPreset.PRESET_NAMES[i]);
            // Built-in codes count down from -2: PRESET_NAMES[0] gets -2 and PRESET_NAMES[1] gets
            // -3.
            codes.add((short) (-2 - i));
        }
        // Saved presets are read only here, so presets saved later appear only in a new adapter.
        for (MyPreset preset : AudioPresetDao.getInstance(context).getList()) {
            names.add(preset.getName());
            codes.add((short) preset.getId());
        }
    }

    @NonNull
    @Override
    public PresetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PresetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_audio_preset, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PresetViewHolder holder, int position) {
        holder.name.setText(names.get(position));
        holder.name.setTextColor(MyThemeStore.textColorPrimary(context));
        // The highlight compares the row's code, not its position, with
        // AudioEffect.currentAudioPreset.
        holder.name.setBackgroundColor(codes.get(position) == AudioEffect.currentAudioPreset
                ? MyThemeStore.itemBackgroundSelectedColor(context)
                : MyThemeStore.itemBackgroundNormalColor(context));
    }

    @Override
    public int getItemCount() {
        return names.size();
    }

    class PresetViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        PresetViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.presetName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped row's code is applied first, then every row is rebound so the
                    // highlight moves to it.
                    MusicPlayerRemote.applyAudioPreset(codes.get(getAdapterPosition()));
                    notifyDataSetChanged();
                }
            });
        }
    }
}
