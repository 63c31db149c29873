/*
 * Keeps the app's theme catalogue in shared static lists: main themes that set the colors and
 * backgrounds of the UI, and surface themes that each carry a JSON string of star-layer settings.
 * init fills both lists and must run before anything reads them. It clears each list first, so
 * calling it again rebuilds the lists instead of adding duplicates. Built-in main themes are
 * created in code from color and drawable resources and come first; themes stored through
 * MainThemeDao are appended after them. The chosen theme ids are read from preferences under
 * "mainTheme" and "surfaceTheme", and both default to -1, the id of the first built-in entry in
 * each list.
 */
package com.talvolio.smusicplayer3dpro.data;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.data.database.dao.MainThemeDao;
import com.talvolio.smusicplayer3dpro.data.model.theme.MainTheme;
import com.talvolio.smusicplayer3dpro.data.model.theme.SurfaceTheme;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds only static state and static methods, so every caller shares one catalogue per process and
 * no instance is ever needed.
 */
public class MainThemeData {

    /**
     * Built-in main themes first, then database themes in the order the DAO returns them. The list
     * is public and getMainThemes hands out this same reference, so any change made elsewhere
     * changes it for every reader.
     */
    public static List<MainTheme> mainThemes = new ArrayList<>();
    /**
     * The five surface themes, rebuilt by init from getDefaultSurfaceTheme. Their ids run from -1
     * to 3 in list order, so for this list position equals id + 1.
     */
    public static List<SurfaceTheme> surfaceThemes = new ArrayList<>();
    public static int index;

    /**
     * Builds both lists from scratch. The context resolves color resources for the built-in themes
     * and opens the DAO.
     */
    public static void init(Context context){
        // Clearing first lets init be called again, for example after a theme is saved, without
        // the built-in entries appearing twice.
        mainThemes.clear();
        // Built-ins come before database themes, so the first 14 positions (11 below API 23) are
        // always built-in entries and stored themes start right after them.
        mainThemes.addAll(getDefaultTheme(context));
        // Stored themes are appended, not merged; an id shared with a built-in entry would appear
        // twice, once in each section.
        mainThemes.addAll(MainThemeDao.getInstance(context).getList());
        // The surface list is also cleared before refilling, so repeated init calls keep it at
        // five entries.
        surfaceThemes.clear();
        surfaceThemes.addAll(getDefaultSurfaceTheme(context));
    }

    /**
     * The index is a position in mainThemes, not a theme id. An out-of-range position throws from
     * mainThemes.get before the database is touched, so nothing changes in either store. The
     * parameter hides the static field of the same name inside this method.
     */
    public static void deleteTheme(Context context, int index){
        // The id is read from the list before the entry is removed. Reversing the two steps would
        // delete the row of whichever theme had moved into that position, or throw at the end of
        // the list.
        MainThemeDao.getInstance(context)
                .delete(mainThemes.get(index).getId());
        // Because index is a primitive int, this calls the positional remove(int) overload, not
        // remove(Object). Every later entry moves down one place, so any stored position past this
        // one now points at the next theme.
        mainThemes.remove(index);
    }

    /**
     * Returns a new list on every call and does not touch the static field. Each entry has a name,
     * an id, a thumbnail drawable and, apart from "None", a JSON configuration string.
     */
    public static List<SurfaceTheme> getDefaultSurfaceTheme(Context context){
        // This local hides the static surfaceThemes, so adding here only fills the list being
        // returned. init copies it into the shared field.
        List<SurfaceTheme> surfaceThemes = new ArrayList<>();

        // The "None" entry uses id -1, the same value getCurrentSurfaceThemeId returns when no
        // choice is saved, so a fresh install resolves to this entry. It is the only entry with no
        // configuration string.
        SurfaceTheme surfaceTheme = new SurfaceTheme();
        surfaceTheme.setName("None");
        surfaceTheme.setId(-1);
        surfaceTheme.setImageThumbId(R.drawable.preview_surface_none);
        surfaceThemes.add(surfaceTheme);

        surfaceTheme = new SurfaceTheme();
        surfaceTheme.setName("Stars");
        surfaceTheme.setId(0);
        // Each color is split into ALPHA, RED, GREEN and BLUE keys from 0 to 255. Here the star
        // color is 255,255,255,255, opaque white. The fill color is blue at alpha 10, about 10/255
        // ≈ 4% opacity. JSON keys match by exact text, so the top-level AMMOUNT and the per-layer
        // _AMOUNT keys are separate names and must keep their spelling. Only the FAR, MIDDLE, NEAR
        // and CLOSE layers are enabled, and this config has no per-layer _AMOUNT keys; only the
        // three configs after it include them.
        surfaceTheme.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : false,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : false,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true\n" +
                "}");
        // The thumbnail is a drawable resource id, so it is resolved at build time, unlike the
        // colors, which need a context.
        surfaceTheme.setImageThumbId(R.drawable.preview_surface_star);
        surfaceThemes.add(surfaceTheme);

        // Id 1 sits at position 2, keeping the position = id + 1 pattern of this list.
        surfaceTheme = new SurfaceTheme();
        surfaceTheme.setName("Yellow Stars");
        surfaceTheme.setId(1);
        // Differs from "Stars" in its colors and layers. The star color is 255,255,0, yellow. The
        // fill is yellow at alpha 5, about 2% opacity. STAR_STAR is enabled along with the four
        // distance layers. This is the first config with the per-layer _AMOUNT keys, and
        // STAR_STAR_AMOUNT is 85.
        surfaceTheme.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 0,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 5,\n" +
                "    \"FILL_COLOR_RED\" : 255,\n" +
                "    \"FILL_COLOR_GREEN\" : 255,\n" +
                "    \"FILL_COLOR_BLUE\" : 0,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : false,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : true,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 50,\n" +
                "    \"STAR_FIRE_AMOUNT\": 50,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        // Each thumbnail drawable is paired with its own config string, so changing one without
        // the other makes the preview disagree with the settings.
        surfaceTheme.setImageThumbId(R.drawable.preview_surface_yellow);
        surfaceThemes.add(surfaceTheme);

        // Id 2, position 3.
        surfaceTheme = new SurfaceTheme();
        surfaceTheme.setName("Music Stars");
        surfaceTheme.setId(2);
        // The star color is 233,30,99. This is the only config that turns all four distance layers
        // off. It enables only NOTE1, NOTE2 and NOTE3, with amounts 50, 25 and 45, so its amounts
        // for the note layers differ from the flat 50 used elsewhere.
        surfaceTheme.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 233,\n" +
                "    \"STAR_COLOR_GREEN\" : 30,\n" +
                "    \"STAR_COLOR_BLUE\" : 99,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : true,\n" +
                "    \"STAR_NOTE2_ENABLE\" : true,\n" +
                "    \"STAR_NOTE3_ENABLE\" : true,\n" +
                "    \"STAR_FIRE_ENABLE\" : false,\n" +
                "    \"STAR_STAR_ENABLE\" : false,\n" +
                "    \"STAR_FAR_ENABLE\" : false,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : false,\n" +
                "    \"STAR_NEAR_ENABLE\" : false,\n" +
                "    \"STAR_CLOSE_ENABLE\" : false,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 25,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 45,\n" +
                "    \"STAR_FIRE_AMOUNT\": 50,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        // The entry is added after its config is set, so the list never holds a half-built surface
        // theme.
        surfaceTheme.setImageThumbId(R.drawable.preview_surface_music);
        surfaceThemes.add(surfaceTheme);


        // Id 3 is the last built-in surface theme; a new one added here would take id 4 to keep
        // the position = id + 1 pattern.
        surfaceTheme = new SurfaceTheme();
        surfaceTheme.setName("Fired Stars");
        surfaceTheme.setId(3);
        // Uses the same white stars and faint blue fill as "Stars". It enables NOTE2, FIRE and
        // STAR plus the four distance layers, and raises STAR_FIRE_AMOUNT to 75 while the other
        // amounts stay at 50 and 85.
        surfaceTheme.setConfig("{\n" +
                "    \"AMMOUNT\" : 1.5,\n" +
                "    \"BLUR_SIZE\" : 5.0,\n" +
                "    \"DIRECTION\" : 1,\n" +
                "\n" +
                "    \"STAR_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_COLOR_RED\" : 255,\n" +
                "    \"STAR_COLOR_GREEN\" : 255,\n" +
                "    \"STAR_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"FILL_COLOR_ALPHA\" : 10,\n" +
                "    \"FILL_COLOR_RED\" : 0,\n" +
                "    \"FILL_COLOR_GREEN\" : 0,\n" +
                "    \"FILL_COLOR_BLUE\" : 255,\n" +
                "\n" +
                "    \"STAR_CLOSE_COLOR_ALPHA\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_RED\" : 255,\n" +
                "    \"STAR_CLOSE_COLOR_GREEN\" : 25,\n" +
                "    \"STAR_CLOSE_COLOR_BLUE\" : 225,\n" +
                "\n" +
                "    \"STAR_FAR_SIZE\" : 1.5,\n" +
                "    \"STAR_MIDDLE_SIZE\" : 2.5,\n" +
                "    \"STAR_NEAR_SIZE\" : 3.2,\n" +
                "    \"STAR_CLOSE_SIZE\" : 5,\n" +
                "    \"STAR_NOTE1_SIZE\" : 12,\n" +
                "    \"STAR_NOTE3_SIZE\" : 16,\n" +
                "    \"STAR_FIRE_SIZE\" :  56,\n" +
                "    \"STAR_STAR_SIZE\" : 24,\n" +
                "\n" +
                "    \"STAR_NOTE1_SPEED\" : 1,\n" +
                "    \"STAR_NOTE2_SPEED\" : 1.5,\n" +
                "    \"STAR_NOTE3_SPEED\" : 2.1,\n" +
                "    \"STAR_FIRE_SPEED\" : 1.8,\n" +
                "    \"STAR_STAR_SPEED\" : 2.1,\n" +
                "    \"STAR_FAR_SPEED\" : 1,\n" +
                "    \"STAR_MIDDLE_SPEED\" : 1.2,\n" +
                "    \"STAR_NEAR_SPEED\" : 2,\n" +
                "    \"STAR_CLOSE_SPEED\" : 10,\n" +
                "\n" +
                "    \"STAR_NOTE1_ENABLE\" : false,\n" +
                "    \"STAR_NOTE2_ENABLE\" : true,\n" +
                "    \"STAR_NOTE3_ENABLE\" : false,\n" +
                "    \"STAR_FIRE_ENABLE\" : true,\n" +
                "    \"STAR_STAR_ENABLE\" : true,\n" +
                "    \"STAR_FAR_ENABLE\" : true,\n" +
                "    \"STAR_MIDDLE_ENABLE\" : true,\n" +
                "    \"STAR_NEAR_ENABLE\" : true,\n" +
                "    \"STAR_CLOSE_ENABLE\" : true,\n" +
                "\n" +
                "    \"STAR_NOTE1_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE2_AMOUNT\": 50,\n" +
                "    \"STAR_NOTE3_AMOUNT\": 50,\n" +
                "    \"STAR_FIRE_AMOUNT\": 75,\n" +
                "    \"STAR_STAR_AMOUNT\": 85\n" +
                "}");
        // The thumbnail drawable is set after the config, but order does not matter here since
        // each setter stores an independent field.
        surfaceTheme.setImageThumbId(R.drawable.preview_surface_fire);
        surfaceThemes.add(surfaceTheme);


        // Returns five entries in id order -1, 0, 1, 2, 3.
        return surfaceThemes;
    }

    /**
     * Returns a new list on every call; each color is fetched with ContextCompat.getColor against
     * the given context. Ids run downward from -1 to -14. Types: -1 to -3 are type 0 with solid
     * colors and no background drawable; -4 and -5 are type 1 with a picture background; the rest
     * are type 2 with a gradient drawable background. Every entry is marked downloaded.
     */
    public static List<MainTheme> getDefaultTheme(Context context){
        List<MainTheme> mainThemes = new ArrayList<>();
        // isSupport is true only on API 23 (M) and newer. It gates ids -7, -8 and -12, so the list
        // has 14 entries there and 11 below.
        boolean isSupport = false;
        // Because of this gate, positions only match ids on newer devices. On API 23+ position =
        // -id - 1, so id -9 is at position 8. Below API 23, ids -7 and -8 are skipped, so id -9 is
        // at position 6. Look themes up by id, not by position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isSupport = true;
        }
        // "Sound Cloud" has id -1, which is what getCurrentThemeId returns when nothing is saved,
        // so it is the theme a fresh install resolves to.
        MainTheme mainTheme = new MainTheme();
        mainTheme.setName("Sound Cloud");
        mainTheme.setId(-1);
        mainTheme.setType(0);
        mainTheme.setImageThumbId(R.drawable.preview_soundcloud_thumb);
        mainTheme.setImageId(R.drawable.preview_soundcloud);
        // Built-in entries are flagged as downloaded so they can be used without any fetch step
        // that the flag may control elsewhere.
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.soundCloundColorPrimary));
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.soundCloundColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.soundCloundTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.soundCloundTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.soundCloundTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.soundCloundItemNormalBackground));
        // Marked dark and without a surface layer, like the other two type 0 themes.
        mainTheme.setDark(true);
        mainTheme.setUseSurface(false);
        // The odd and selected item colors let list rows alternate and show a selection against
        // the solid list background set next.
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.soundCloundItemOddBackground));
        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.soundCloundItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.soundCloundListBackground));
        mainThemes.add(mainTheme);

        // "Light Theme" is the only built-in entry with dark set to false.
        mainTheme = new MainTheme();
        mainTheme.setName("Light Theme");
        mainTheme.setId(-2);
        mainTheme.setType(0);
        mainTheme.setImageThumbId(R.drawable.preview_lighttheme_thumb);
        mainTheme.setImageId(R.drawable.preview_lighttheme);
        // Type 0 themes set an image id for the preview but no background id, unlike types 1 and
        // 2.
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.lightDefaultColorPrimary));
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.lightDefaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.lightDefaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.lightDefaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.lightDefaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.lightDefaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.lightDefaultItemOddBackground));
        mainTheme.setDark(false);
        mainTheme.setUseSurface(false);
        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.lightDefaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.lightDefaultListBackground));
        mainThemes.add(mainTheme);

        // Same setup as the light theme but with the darkDefault color set and dark set to true.
        mainTheme = new MainTheme();
        mainTheme.setName("Dark Theme");
        mainTheme.setId(-3);
        mainTheme.setType(0);
        mainTheme.setImageThumbId(R.drawable.preview_darktheme_thumb);
        mainTheme.setImageId(R.drawable.preview_darktheme);
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.darkDefaultColorPrimary));
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.darkDefaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.darkDefaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.darkDefaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.darkDefaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.darkDefaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.darkDefaultItemOddBackground));
        // Type 0 themes all set useSurface to false; every type 1 and type 2 theme sets it to
        // true.
        mainTheme.setUseSurface(false);
        mainTheme.setDark(true);
        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.darkDefaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.darkDefaultListBackground));
        mainThemes.add(mainTheme);

        // First type 1 theme. The same drawable, img1, is used for both the background and the
        // preview image, while the thumbnail uses img1_thumb.
        mainTheme = new MainTheme();
        mainTheme.setName("Green nature");
        mainTheme.setId(-4);
        mainTheme.setType(1);
        mainTheme.setImageThumbId(R.drawable.img1_thumb);
        mainTheme.setDownloaded(true);

        // From here on every built-in theme uses the shared default color set, so they differ only
        // in name, id, type and drawables.
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.img1);
        mainTheme.setImageId(R.drawable.img1);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        // The list background is the transparent color, unlike the solid list colors of the type 0
        // themes.
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        // Dark with a surface layer enabled, the combination used by every type 1 and type 2
        // theme.
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);

        // Same palette and flags as "Green nature"; only the name, id and img2 drawables differ.
        mainTheme = new MainTheme();
        mainTheme.setName("Color Gradient");
        mainTheme.setId(-5);
        mainTheme.setType(1);

        mainTheme.setImageThumbId(R.drawable.img2_thumb);
        mainTheme.setDownloaded(true);

        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.img2);
        mainTheme.setImageId(R.drawable.img2);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        // Transparent list background, as in every theme that has a background drawable.
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);

        // First type 2 theme and the last one added on every API level before the gated block. One
        // drawable is used for the thumbnail, background and preview image.
        mainTheme = new MainTheme();
        mainTheme.setName("Gradient dark purple");
        mainTheme.setId(-6);
        mainTheme.setType(2);
        mainTheme.setImageThumbId(R.drawable.bg_lockscreen_normal1);
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.bg_lockscreen_normal1);
        mainTheme.setImageId(R.drawable.bg_lockscreen_normal1);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);

        // Ids -7 and -8 are added only on API 23+, so below that "Gradient linear color" follows
        // "Gradient dark purple" directly.
        if (isSupport) {
            // Type 2 gated theme: same palette and flags as the other gradient themes, with the
            // green circle drawable for all three images.
            mainTheme = new MainTheme();
            mainTheme.setName("Gradient dark green");
            mainTheme.setId(-7);
            mainTheme.setType(2);
            mainTheme.setImageThumbId(R.drawable.bg_gradient_circle_green);
            mainTheme.setDownloaded(true);
            mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
            mainTheme.setBackgroundId(R.drawable.bg_gradient_circle_green);
            mainTheme.setImageId(R.drawable.bg_gradient_circle_green);
            mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
            mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
            mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
            mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
            mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
            mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

            mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
            mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
            mainTheme.setDark(true);
            mainTheme.setUseSurface(true);
            mainThemes.add(mainTheme);

            // Second gated theme, id -8, with the pink circle drawable.
            mainTheme = new MainTheme();
            mainTheme.setName("Gradient circle pink");
            mainTheme.setId(-8);
            mainTheme.setType(2);
            mainTheme.setImageThumbId(R.drawable.bg_gradient_circle_pink);
            mainTheme.setDownloaded(true);
            mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
            mainTheme.setBackgroundId(R.drawable.bg_gradient_circle_pink);
            mainTheme.setImageId(R.drawable.bg_gradient_circle_pink);
            mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
            mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
            mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
            mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
            mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
            mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

            mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
            mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
            mainTheme.setDark(true);
            mainTheme.setUseSurface(true);
            mainThemes.add(mainTheme);
        }

        // Added on all API levels. With the gate open it sits at position 8; without it, at
        // position 6.
        mainTheme = new MainTheme();
        mainTheme.setName("Gradient linear color");
        mainTheme.setId(-9);
        mainTheme.setType(2);
        mainTheme.setImageThumbId(R.drawable.bg_gradient_linear_greenyellowred);
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.bg_gradient_linear_greenyellowred);
        mainTheme.setImageId(R.drawable.bg_gradient_linear_greenyellowred);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);

        // Same gradient setup with the light blue linear drawable.
        mainTheme = new MainTheme();
        mainTheme.setName("Gradient linear blue");
        mainTheme.setId(-10);
        mainTheme.setType(2);
        mainTheme.setImageThumbId(R.drawable.bg_gradient_linear_lightblue);
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.bg_gradient_linear_lightblue);
        mainTheme.setImageId(R.drawable.bg_gradient_linear_lightblue);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);

        // Same gradient setup with the pink linear drawable.
        mainTheme = new MainTheme();
        mainTheme.setName("Gradient linear pink");
        mainTheme.setId(-11);
        mainTheme.setType(2);
        mainTheme.setImageThumbId(R.drawable.bg_gradient_linear_pink);
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.bg_gradient_linear_pink);
        mainTheme.setImageId(R.drawable.bg_gradient_linear_pink);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);

        // Id -12 is the third gated entry. On older devices it is skipped, so "Gradient dark red"
        // follows "Gradient linear pink" directly.
        if (isSupport) {
            // Gated theme using the purple circle drawable for thumbnail, background and image.
            mainTheme = new MainTheme();
            mainTheme.setName("Gradient dark circle purple");
            mainTheme.setId(-12);
            mainTheme.setType(2);
            mainTheme.setImageThumbId(R.drawable.bg_gradient_circle_purple);
            mainTheme.setDownloaded(true);
            mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
            mainTheme.setBackgroundId(R.drawable.bg_gradient_circle_purple);
            mainTheme.setImageId(R.drawable.bg_gradient_circle_purple);
            mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
            mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
            mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
            mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
            mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
            mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

            mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
            mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
            mainTheme.setDark(true);
            mainTheme.setUseSurface(true);
            mainThemes.add(mainTheme);
        }
        // Added on all API levels: position 12 on API 23+, 9 below.
        mainTheme = new MainTheme();
        mainTheme.setName("Gradient dark red");
        mainTheme.setId(-13);
        mainTheme.setType(2);
        mainTheme.setImageThumbId(R.drawable.bg_gradient_linear_redblack);
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.bg_gradient_linear_redblack);
        mainTheme.setImageId(R.drawable.bg_gradient_linear_redblack);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));

        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);

        // Last built-in theme, id -14. Its position (13 or 10) marks where database themes begin
        // in mainThemes after init.
        mainTheme = new MainTheme();
        mainTheme.setName("Gradient grey");
        mainTheme.setId(-14);
        mainTheme.setType(2);
        mainTheme.setImageThumbId(R.drawable.bg_gradient_linear_blackwhite);
        mainTheme.setDownloaded(true);
        mainTheme.setPrimaryColor(ContextCompat.getColor(context, R.color.defaultColorPrimary));
        mainTheme.setBackgroundId(R.drawable.bg_gradient_linear_blackwhite);
        mainTheme.setImageId(R.drawable.bg_gradient_linear_blackwhite);
        mainTheme.setAccentColor(ContextCompat.getColor(context, R.color.defaultColorAccent));
        mainTheme.setTextNormalColor(ContextCompat.getColor(context, R.color.defaultTextNormal));
        mainTheme.setTextSecondaryColor(ContextCompat.getColor(context, R.color.defaultTextSecond));
        mainTheme.setHeaderTextColor(ContextCompat.getColor(context, R.color.defaultTextHeader));
        mainTheme.setItemNormalColor(ContextCompat.getColor(context, R.color.defaultItemNormalBackground));
        mainTheme.setItemOddColor(ContextCompat.getColor(context, R.color.defaultItemOddBackground));


        // Completes the shared default colors before the dark and surface flags, matching the
        // other gradient entries.
        mainTheme.setItemSelectedColor(ContextCompat.getColor(context, R.color.defaultItemSelectedBackground));
        mainTheme.setListBackground(ContextCompat.getColor(context, R.color.transparent));
        mainTheme.setDark(true);
        mainTheme.setUseSurface(true);
        mainThemes.add(mainTheme);
        // Returns 14 themes on API 23+ and 11 below, in descending id order with the gated ids
        // skipped.
        return mainThemes;
    }

    /**
     * Returns the shared list itself, not a copy, so callers see later init or deleteTheme changes
     * and their own edits affect everyone. It is empty until init runs.
     */
    public static List<MainTheme> getMainThemes() {
        return mainThemes;
    }

    /**
     * Returns the saved surface theme id, not a position. The -1 default is the id of "None". With
     * the built-in list, position is id + 1, so a saved 2 refers to "Music Stars" at position 3.
     */
    public static int getCurrentSurfaceThemeId(Context context){
        return AppPreferents.getInstance(context).getInt("surfaceTheme" , -1);
    }

    /**
     * Returns the saved main theme id, or -1 ("Sound Cloud") when none is saved. Positions vary
     * with the API level and after deleteTheme, so callers should search mainThemes by getId.
     */
    public static int getCurrentThemeId(Context context){
        return AppPreferents.getInstance(context).getInt("mainTheme" , -1);
    }



}
