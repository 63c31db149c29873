/*
 * Lists the 3D reverb presets for AudioEffect3DFragment and highlights the one held in
 * AudioEffect.currentEnvironmentPreset. A tap goes to MusicPlayerRemote.apply3DPreset, then asks
 * the fragment to animate its bars, then rebinds every row so the highlight follows.
 * getPositionCurrentPreset maps the stored preset back to a row.
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.fragment.AudioEffect3DFragment;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;
import com.talvolio.smusicplayer3dpro.music.audioeffect.AudioEffect;
import com.talvolio.smusicplayer3dpro.music.audioeffect.EnvironmentalReverbUtil;

/**
 * The 3D reverb preset strip: position 0 is "Custom" (preset -1), position i the reverb preset
 * i - 1 of EnvironmentalReverbUtil. A tap applies the preset and animates the bars to it.
 */
public class Audio3DPresetAdapter extends RecyclerView.Adapter<Audio3DPresetAdapter.PresetViewHolder> {
    private Context context;
    private AudioEffect3DFragment fragment;

    public Audio3DPresetAdapter(Context context, AudioEffect3DFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    @NonNull
    @Override
    public PresetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PresetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_effect_preset, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PresetViewHolder holder, int position) {
        holder.name.setText(position == 0 ? context.getString(R.string.custom) : EnvironmentalReverbUtil.PRESET_NAMES[position - 1]);
        holder.name.setTextColor(MyThemeStore.textColorPrimary(context));
        // Row 0 stands for preset -1, so it is highlighted when no named preset is active; preset
        // 2, for example, highlights row 3.
        holder.name.setBackgroundColor(position - 1 == AudioEffect.currentEnvironmentPreset
                ? MyThemeStore.itemBackgroundSelectedColor(context) : Color.TRANSPARENT);
    }

    @Override
    public int getItemCount() {
        return 1 + EnvironmentalReverbUtil.PRESET_NAMES.length;
    }

    /**
     * Maps a preset back to its row: preset 3 gives row 4, while -1 or any value past the last
     * preset gives row 0, Custom.
     */
    public int getPositionCurrentPreset() {
        int preset = AudioEffect.currentEnvironmentPreset;
        return preset >= 0 && preset < getItemCount() - 1 ? preset + 1 : 0;
    }

    /**
     * Clears the context and fragment so the adapter keeps no reference to the screen.
     */
    public void releaseData() {
        context = null;
        fragment = null;
    }

    class PresetViewHolder extends RecyclerView.ViewHolder {
        final TextView name;

        PresetViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.presetName);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Position 0 sends -1, the Custom code. The preset is applied before the
                    // fragment animates, so the bars move toward the new values.
                    // notifyDataSetChanged afterwards redraws the highlight on every row.
                    MusicPlayerRemote.apply3DPreset((short) (getAdapterPosition() - 1));
                    fragment.updateSeekbarPresetWithAnimate();
                    notifyDataSetChanged();
                }
            });
        }
    }
}
