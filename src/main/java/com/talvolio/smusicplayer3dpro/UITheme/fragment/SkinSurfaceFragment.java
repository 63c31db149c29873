/*
 * Reuses the parent's grid for sky surfaces by overriding all nine of its hooks to read
 * MainThemeData.surfaceThemes. A pick installs the surface's JSON config into sky slot 1 and
 * stores its id under the "surfaceTheme" preference; the host is then told through surfaceChange.
 */
package com.talvolio.smusicplayer3dpro.UITheme.fragment;

import android.widget.ImageView;

import com.talvolio.smusicplayer3dpro.LockscreenLib.backgroundsky.SkyNoteBackgroundView;
import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UITheme.activity.SkinSelectActivity;
import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.data.model.theme.SurfaceTheme;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "surfaces" tab of the skin screen: a tap installs that sky surface for the main screen
 * (slot 1, as MainActivity does on first start), "None" hides the sky.
 */
public class SkinSurfaceFragment extends SkinImageFragment {

    @Override
    protected int hintId() {
        return R.string.themes_skin_surface_hint;
    }

    @Override
    protected int count() {
        return MainThemeData.surfaceThemes.size();
    }

    @Override
    protected int idAt(int position) {
        return MainThemeData.surfaceThemes.get(position).getId();
    }

    @Override
    protected String nameAt(int position) {
        return MainThemeData.surfaceThemes.get(position).getName();
    }

    @Override
    protected void bindThumb(ImageView thumb, int position) {
        // Only the picture is set. Unlike the main themes, no background colour is set here.
        thumb.setImageResource(MainThemeData.surfaceThemes.get(position).getImageThumbId());
    }

    @Override
    protected int currentId() {
        return MainThemeData.getCurrentSurfaceThemeId(getContext());
    }

    @Override
    protected void pick(int position) {
        SurfaceTheme surface = MainThemeData.surfaceThemes.get(position);
        try {
            // A surface with no config only records its id; nothing is installed into the sky
            // view.
            if (surface.getConfig() != null) {
                SkyNoteBackgroundView.installConfig(1, getContext(), new JSONObject(surface.getConfig()));
            }
            // The id is stored inside the try, after the install. A config that fails to parse
            // throws before this line, so the stored id and the highlight both stay unchanged.
            AppPreferents.getInstance(getContext()).setInt("surfaceTheme", surface.getId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void applied() {
        ((SkinSelectActivity) getActivity()).surfaceChange();
    }

    /**
     * Returning false leaves the long press unconsumed, so releasing it is handled as an ordinary
     * tap.
     */
    @Override
    protected boolean preview(int position) {
        return false;
    }
}
