/*
 * Stores audio-effect presets as rows of the tbAudio table and reads them back, turning each
 * MyPreset's settings into one column per field and rebuilding them on read. Writes go through
 * create or createInt, which build identical ContentValues and differ only in what they return.
 * Reads go through findById, getList and isContainsAudioName. Every method fetches a database into
 * the shared database field, uses it and closes it before returning, so no connection stays open
 * between calls. Booleans are kept as the text "true" or "false", and the ten equalizer band
 * levels go in columns eBand1 to eBand10, so the write and read code must use the same column
 * names.
 */
package com.talvolio.smusicplayer3dpro.data.database.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.talvolio.smusicplayer3dpro.data.database.DatabaseConstants;
import com.talvolio.smusicplayer3dpro.music.audioeffect.MyAudioPreset;
import com.talvolio.smusicplayer3dpro.music.audioeffect.MyPreset;

import java.util.ArrayList;
import java.util.List;

/**
 * Typed over MyPreset keyed by an Integer id. The constructor hands the context and table name to
 * the base class. tableName, database, getWritableDatabase and getReadableDatabase are inherited
 * rather than declared here.
 */
public class AudioPresetDao
        extends BaseAudioPresetDao<MyPreset, Integer>
        implements DatabaseConstants {
    /**
     * Lazily created shared instance, null until the first getInstance call.
     */
    private static AudioPresetDao instance = null;

    /**
     * Public, so callers can also build separate instances outside the shared one; each is bound
     * to the tbAudio table.
     */
    public AudioPresetDao(Context context) {
        super(context, "tbAudio");
    }

    /**
     * Synchronized so two threads calling at once cannot both see null and each build an instance.
     * Only the context from the first call reaches the constructor; contexts passed on later calls
     * are ignored.
     */
    public synchronized static AudioPresetDao getInstance(Context context) {
        if (instance == null) instance = new AudioPresetDao(context);
        return instance;
    }

    /**
     * Returns true when insert yields a positive row id. SQLiteDatabase.insert returns -1 on
     * failure, for example on a constraint violation, and that gives false.
     */
    @Override
    public boolean create(MyPreset instance) {
        ContentValues values = new ContentValues();
        values.put("name", instance.getName());
        // Booleans are written as the strings "true" and "false" because findById and getList
        // parse them back with Boolean.valueOf. That call yields true only for "true", ignoring
        // case.
        values.put("is3DEnable", instance.getSettings().is3DEnable ? "true" : "false");
        values.put("isBassboostEnable", instance.getSettings().isBassboostEnable ? "true" : "false");
        values.put("isEqualizerEnable", instance.getSettings().isEqualizerEnable ? "true" : "false");
        values.put("isVirtualizerEnable", instance.getSettings().isVirtualizerEnable ? "true" : "false");
        values.put("isLoudnessEnhancerEnable", instance.getSettings().isLoudnessEnhancerEnable ? "true" : "false");
        values.put("equalizerPreset", instance.getSettings().equalizerPreset);
        values.put("environmentPreset", instance.getSettings().environmentPreset);
        values.put("bassboost", instance.getSettings().bassboost);
        values.put("virtualizer", instance.getSettings().virtualizer);
        values.put("loudnessEnhancer", instance.getSettings().loudnessEnhancer);
        values.put("preAmp", instance.getSettings().preAmp);
        values.put("volumeLeft", instance.getSettings().volumeLeft);
        values.put("volumeRight", instance.getSettings().volumeRight);
        // Array index 0..9 maps to columns eBand1..eBand10. The array must hold at least ten
        // entries, or an ArrayIndexOutOfBoundsException is thrown before anything is inserted.
        // Entries past index 9 are not stored.
        values.put("eBand1", instance.getSettings().equalizerBandlevel[0]);
        values.put("eBand2", instance.getSettings().equalizerBandlevel[1]);
        values.put("eBand3", instance.getSettings().equalizerBandlevel[2]);
        values.put("eBand4", instance.getSettings().equalizerBandlevel[3]);
        values.put("eBand5", instance.getSettings().equalizerBandlevel[4]);
        values.put("eBand6", instance.getSettings().equalizerBandlevel[5]);
        values.put("eBand7", instance.getSettings().equalizerBandlevel[6]);
        values.put("eBand8", instance.getSettings().equalizerBandlevel[7]);
        values.put("eBand9", instance.getSettings().equalizerBandlevel[8]);
        values.put("eBand10", instance.getSettings().equalizerBandlevel[9]);
        values.put("decayHFRatio", instance.getSettings().decayHFRatio);
        values.put("decayTime", instance.getSettings().decayTime);
        values.put("density", instance.getSettings().density);
        values.put("diffusion", instance.getSettings().diffusion);
        values.put("reverbLevel", instance.getSettings().reverbLevel);
        values.put("roomHFLevel", instance.getSettings().roomHFLevel);
        values.put("roomLevel", instance.getSettings().roomLevel);
        // The connection is kept in the shared field and closed right after the insert, so each
        // call opens it again.
        database = getWritableDatabase();
        boolean result = database.insert(tableName, null, values) > 0;
        database.close();
        return result;
    }

    @Override
    public boolean update(MyPreset instance) {
        return false;
    }

    /**
     * Uses the same column mapping as create but returns the raw row id from insert, or -1 on
     * failure, so callers can learn the new preset's id. A column added to create must be added
     * here too, and read back in findById and getList.
     */
    public long createInt(MyPreset instance) {
        ContentValues values = new ContentValues();
        values.put("name", instance.getName());
        values.put("is3DEnable", instance.getSettings().is3DEnable ? "true" : "false");
        values.put("isBassboostEnable", instance.getSettings().isBassboostEnable ? "true" : "false");
        values.put("isEqualizerEnable", instance.getSettings().isEqualizerEnable ? "true" : "false");
        values.put("isVirtualizerEnable", instance.getSettings().isVirtualizerEnable ? "true" : "false");
        values.put("isLoudnessEnhancerEnable", instance.getSettings().isLoudnessEnhancerEnable ? "true" : "false");
        values.put("equalizerPreset", instance.getSettings().equalizerPreset);
        values.put("environmentPreset", instance.getSettings().environmentPreset);
        values.put("bassboost", instance.getSettings().bassboost);
        values.put("virtualizer", instance.getSettings().virtualizer);
        values.put("loudnessEnhancer", instance.getSettings().loudnessEnhancer);
        values.put("preAmp", instance.getSettings().preAmp);
        values.put("volumeLeft", instance.getSettings().volumeLeft);
        values.put("volumeRight", instance.getSettings().volumeRight);
        values.put("eBand1", instance.getSettings().equalizerBandlevel[0]);
        values.put("eBand2", instance.getSettings().equalizerBandlevel[1]);
        values.put("eBand3", instance.getSettings().equalizerBandlevel[2]);
        values.put("eBand4", instance.getSettings().equalizerBandlevel[3]);
        values.put("eBand5", instance.getSettings().equalizerBandlevel[4]);
        values.put("eBand6", instance.getSettings().equalizerBandlevel[5]);
        values.put("eBand7", instance.getSettings().equalizerBandlevel[6]);
        values.put("eBand8", instance.getSettings().equalizerBandlevel[7]);
        values.put("eBand9", instance.getSettings().equalizerBandlevel[8]);
        values.put("eBand10", instance.getSettings().equalizerBandlevel[9]);
        values.put("decayHFRatio", instance.getSettings().decayHFRatio);
        values.put("decayTime", instance.getSettings().decayTime);
        values.put("density", instance.getSettings().density);
        values.put("diffusion", instance.getSettings().diffusion);
        values.put("reverbLevel", instance.getSettings().reverbLevel);
        values.put("roomHFLevel", instance.getSettings().roomHFLevel);
        values.put("roomLevel", instance.getSettings().roomLevel);
        database = getWritableDatabase();
        long i = database.insert(tableName, null, values);
        database.close();
        return i;
    }

    /**
     * Builds the query by joining the id into the SQL text. A null id produces "id = null", which
     * SQL never treats as true, so the method returns null. It also returns null when no row
     * matches, so callers must check the result.
     */
    @Override
    public MyPreset findById(Integer id) {
        MyPreset p = null;
        String sql = "SELECT * FROM " + tableName + " WHERE id = " + id;
        database = getReadableDatabase();
        Cursor c = database.rawQuery(sql, null);
        // Only the first matching row is read. getColumnIndex returns -1 for a column the table
        // lacks, and reading at -1 throws, so each name here must match the schema and the names
        // written in create.
        if (c.moveToFirst()) {
            String aName = c.getString(c.getColumnIndex("name"));
            // A null value, or any text other than "true" in any case, reads as false.
            boolean is3DEnable = Boolean.valueOf(c.getString(c.getColumnIndex("is3DEnable")));
            boolean isVirtualizerEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isVirtualizerEnable")));
            boolean isBassboostEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isBassboostEnable")));
            boolean isEqualizerEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isEqualizerEnable")));
            boolean isLoudnessEnhancerEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isLoudnessEnhancerEnable")));
            short bassboost = c.getShort(c.getColumnIndex("bassboost"));
            short virtualizer = c.getShort(c.getColumnIndex("virtualizer"));
            int loudnessEnhancer = c.getInt(c.getColumnIndex("loudnessEnhancer"));
            float preAmp = c.getFloat(c.getColumnIndex("preAmp"));
            float volumeLeft = c.getFloat(c.getColumnIndex("volumeLeft"));
            float volumeRight = c.getFloat(c.getColumnIndex("volumeRight"));
            short equalizerPreset = c.getShort(c.getColumnIndex("equalizerPreset"));
            // The environmentPreset column is read into reverbPreset and later stored back into
            // settings.environmentPreset.
            short reverbPreset = c.getShort(c.getColumnIndex("environmentPreset"));
            short eBand1 = c.getShort(c.getColumnIndex("eBand1"));
            short eBand2 = c.getShort(c.getColumnIndex("eBand2"));
            short eBand3 = c.getShort(c.getColumnIndex("eBand3"));
            short eBand4 = c.getShort(c.getColumnIndex("eBand4"));
            short eBand5 = c.getShort(c.getColumnIndex("eBand5"));
            short eBand6 = c.getShort(c.getColumnIndex("eBand6"));
            short eBand7 = c.getShort(c.getColumnIndex("eBand7"));
            short eBand8 = c.getShort(c.getColumnIndex("eBand8"));
            short eBand9 = c.getShort(c.getColumnIndex("eBand9"));
            short eBand10 = c.getShort(c.getColumnIndex("eBand10"));
            short decayHFRatio = c.getShort(c.getColumnIndex("decayHFRatio"));
            int decayTime = c.getInt(c.getColumnIndex("decayTime"));
            short density = c.getShort(c.getColumnIndex("density"));
            short diffusion = c.getShort(c.getColumnIndex("diffusion"));
            short reverbLevel = c.getShort(c.getColumnIndex("reverbLevel"));
            short roomHFLevel = c.getShort(c.getColumnIndex("roomHFLevel"));
            short roomLevel = c.getShort(c.getColumnIndex("roomLevel"));
            // A fresh Settings is filled field by field. equalizerBandlevel is indexed 0..9
            // directly, so Settings must create that array with at least ten slots.
            MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
            settings.is3DEnable = is3DEnable;
            settings.isVirtualizerEnable = isVirtualizerEnable;
            settings.isBassboostEnable = isBassboostEnable;
            settings.isEqualizerEnable = isEqualizerEnable;
            settings.isLoudnessEnhancerEnable = isLoudnessEnhancerEnable;
            settings.bassboost = bassboost;
            settings.virtualizer = virtualizer;
            settings.loudnessEnhancer = loudnessEnhancer;
            settings.preAmp = preAmp;
            settings.volumeLeft = volumeLeft;
            settings.volumeRight = volumeRight;
            settings.equalizerPreset = equalizerPreset;
            settings.environmentPreset = reverbPreset;
            settings.equalizerBandlevel[0] = eBand1;
            settings.equalizerBandlevel[1] = eBand2;
            settings.equalizerBandlevel[2] = eBand3;
            settings.equalizerBandlevel[3] = eBand4;
            settings.equalizerBandlevel[4] = eBand5;
            settings.equalizerBandlevel[5] = eBand6;
            settings.equalizerBandlevel[6] = eBand7;
            settings.equalizerBandlevel[7] = eBand8;
            settings.equalizerBandlevel[8] = eBand9;
            settings.equalizerBandlevel[9] = eBand10;
            settings.decayHFRatio = decayHFRatio;
            settings.decayTime = decayTime;
            settings.density = density;
            settings.diffusion = diffusion;
            settings.reverbLevel = reverbLevel;
            settings.roomHFLevel = roomHFLevel;
            settings.roomLevel = roomLevel;
            // The id passed in is reused rather than read from the row. The last argument is false
            // on this path.
            p = new MyPreset(id,aName,settings,false);
        }
        // Both the cursor and the connection are closed whether or not a row was found.
        c.close();
        database.close();
        return p;
    }

    /**
     * Returns every preset, highest id first. An empty table gives an empty list, never null.
     * Unlike findById, this method takes each preset's id from the row's own id column.
     */
    public List<MyPreset> getList() {
        List<MyPreset> l = new ArrayList<>();
        String sql = "SELECT * FROM " + tableName + " ORDER BY id DESC";
        database = getReadableDatabase();
        Cursor c = database.rawQuery(sql, null);
        // moveToFirst is false on an empty result, which skips the loop. Otherwise the body runs
        // once per row until moveToNext returns false.
        if (c.moveToFirst()) {
            do {
                int id = c.getInt(c.getColumnIndex("id"));
                String aName = c.getString(c.getColumnIndex("name"));
                boolean is3DEnable = Boolean.valueOf(c.getString(c.getColumnIndex("is3DEnable")));
                boolean isVirtualizerEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isVirtualizerEnable")));
                boolean isBassboostEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isBassboostEnable")));
                boolean isEqualizerEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isEqualizerEnable")));
                boolean isLoudnessEnhancerEnable = Boolean.valueOf(c.getString(c.getColumnIndex("isLoudnessEnhancerEnable")));
                short bassboost = c.getShort(c.getColumnIndex("bassboost"));
                short virtualizer = c.getShort(c.getColumnIndex("virtualizer"));
                int loudnessEnhancer = c.getInt(c.getColumnIndex("loudnessEnhancer"));
                float preAmp = c.getFloat(c.getColumnIndex("preAmp"));
                float volumeLeft = c.getFloat(c.getColumnIndex("volumeLeft"));
                float volumeRight = c.getFloat(c.getColumnIndex("volumeRight"));
                short equalizerPreset = c.getShort(c.getColumnIndex("equalizerPreset"));
                short reverbPreset = c.getShort(c.getColumnIndex("environmentPreset"));
                short eBand1 = c.getShort(c.getColumnIndex("eBand1"));
                short eBand2 = c.getShort(c.getColumnIndex("eBand2"));
                short eBand3 = c.getShort(c.getColumnIndex("eBand3"));
                short eBand4 = c.getShort(c.getColumnIndex("eBand4"));
                short eBand5 = c.getShort(c.getColumnIndex("eBand5"));
                short eBand6 = c.getShort(c.getColumnIndex("eBand6"));
                short eBand7 = c.getShort(c.getColumnIndex("eBand7"));
                short eBand8 = c.getShort(c.getColumnIndex("eBand8"));
                short eBand9 = c.getShort(c.getColumnIndex("eBand9"));
                short eBand10 = c.getShort(c.getColumnIndex("eBand10"));
                short decayHFRatio = c.getShort(c.getColumnIndex("decayHFRatio"));
                int decayTime = c.getInt(c.getColumnIndex("decayTime"));
                short density = c.getShort(c.getColumnIndex("density"));
                short diffusion = c.getShort(c.getColumnIndex("diffusion"));
                short reverbLevel = c.getShort(c.getColumnIndex("reverbLevel"));
                short roomHFLevel = c.getShort(c.getColumnIndex("roomHFLevel"));
                short roomLevel = c.getShort(c.getColumnIndex("roomLevel"));
                // Each row gets its own Settings instance rather than one reused across
                // iterations.
                MyAudioPreset.Settings settings = new MyAudioPreset.Settings();
                settings.is3DEnable = is3DEnable;
                settings.isVirtualizerEnable = isVirtualizerEnable;
                settings.isBassboostEnable = isBassboostEnable;
                settings.isEqualizerEnable = isEqualizerEnable;
                settings.isLoudnessEnhancerEnable = isLoudnessEnhancerEnable;
                settings.bassboost = bassboost;
                settings.virtualizer = virtualizer;
                settings.loudnessEnhancer = loudnessEnhancer;
                settings.preAmp = preAmp;
                settings.volumeLeft = volumeLeft;
                settings.volumeRight = volumeRight;
                settings.equalizerPreset = equalizerPreset;
                settings.environmentPreset = reverbPreset;
                settings.equalizerBandlevel[0] = eBand1;
                settings.equalizerBandlevel[1] = eBand2;
                settings.equalizerBandlevel[2] = eBand3;
                settings.equalizerBandlevel[3] = eBand4;
                settings.equalizerBandlevel[4] = eBand5;
                settings.equalizerBandlevel[5] = eBand6;
                settings.equalizerBandlevel[6] = eBand7;
                settings.equalizerBandlevel[7] = eBand8;
                settings.equalizerBandlevel[8] = eBand9;
                settings.equalizerBandlevel[9] = eBand10;
                settings.decayHFRatio = decayHFRatio;
                settings.decayTime = decayTime;
                settings.density = density;
                settings.diffusion = diffusion;
                settings.reverbLevel = reverbLevel;
                settings.roomHFLevel = roomHFLevel;
                settings.roomLevel = roomLevel;
                l.add(new MyPreset(id, aName, settings, false));
            }
            while (c.moveToNext());
        }
        c.close();
        database.close();
        return l;
    }

    /**
     * Checks whether any row has exactly this name. The name is passed as a bound argument, so it
     * is treated as a value and not spliced into the SQL. The comparison follows the column's
     * SQLite collation, which is case-sensitive by default.
     */
    public boolean isContainsAudioName(String aName) {
        String sql = "SELECT * FROM " + tableName + " WHERE name = ?";
        database = getReadableDatabase();
        Cursor cursor = database.rawQuery(sql, new String[]{aName});
        // getCount walks all matching rows, but only whether the count is above zero matters; for
        // example, two presets with the same name still give true.
        int count = cursor.getCount();
        cursor.close();
        database.close();
        return count > 0;
    }
}
