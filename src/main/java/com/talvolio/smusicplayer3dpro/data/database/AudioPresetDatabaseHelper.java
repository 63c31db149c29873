/*
 * Opens the SQLite database named by DATABASE_NAME and, on first creation, builds its single
 * tbAudio table of audio-effect preset settings. Its column names match
 * DatabaseConstants.AudioPresetColumns.
 */
package com.talvolio.smusicplayer3dpro.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

public class AudioPresetDatabaseHelper extends SQLiteOpenHelper implements DatabaseConstants {
    protected static final String DATABASE_NAME = "SMusicProAudioPresetDatabase";
    /**
     * When the stored version is lower than this value, SQLiteOpenHelper calls onUpgrade.
     */
    private static final int DATABASE_VERSION = 1;

    public AudioPresetDatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        Log.d("playerdatabase", "oncreate");
        // Flags are stored as TEXT, and id has no AUTOINCREMENT; the column names here must stay
        // identical to AudioPresetColumns, because this statement does not use those constants.
        db.execSQL("CREATE TABLE tbAudio ( id INTEGER PRIMARY KEY, name TEXT,is3DEnable TEXT,isBassboostEnable TEXT,isEqualizerEnable TEXT,isVirtualizerEnable TEXT,isLoudnessEnhancerEnable TEXT,equalizerPreset INTEGER,environmentPreset INTEGER,bassboost INTEGER,virtualizer INTEGER,loudnessEnhancer INTEGER,preAmp REAL,volumeLeft REAL,volumeRight REAL,eBand1 INTEGER,eBand2 INTEGER,eBand3 INTEGER,eBand4 INTEGER,eBand5 INTEGER,eBand6 INTEGER,eBand7 INTEGER,eBand8 INTEGER,eBand9 INTEGER,eBand10 INTEGER,decayHFRatio INTEGER,decayTime INTEGER,diffusion INTEGER,density INTEGER,reverbLevel INTEGER,roomHFLevel INTEGER,roomLevel INTEGER); ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only logs, so raising DATABASE_VERSION leaves the existing table and its rows untouched.
        Log.d("playerdatabase", "onUpgrade" + oldVersion + " " + newVersion);
    }
}
