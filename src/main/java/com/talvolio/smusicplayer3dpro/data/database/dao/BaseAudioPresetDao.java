package com.talvolio.smusicplayer3dpro.data.database.dao;

import android.content.Context;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.talvolio.smusicplayer3dpro.data.database.AudioPresetDatabaseHelper;

/**
 * Base of the DAOs over one table of AudioPresetDatabaseHelper's database. Each call opens the database
 * into database and closes it before returning.
 */
public abstract class BaseAudioPresetDao<T, ID> extends AudioPresetDatabaseHelper {
    protected SQLiteDatabase database;
    protected String tableName;

    public BaseAudioPresetDao(Context context, String tableName) {
        super(context);
        this.tableName = tableName;
    }

    public abstract boolean create(T instance);

    public abstract boolean update(T instance);

    public abstract T findById(ID id);

    /**
     * For ids held as short or int (AudioEffect.currentAudioPreset); the DAO's ID is Integer.
     */
    @SuppressWarnings("unchecked")
    public T findById(int id) {
        return findById((ID) Integer.valueOf(id));
    }

    public long count() {
        database = getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(database, tableName);
        database.close();
        return count;
    }

    /**
     * True when the row with this id was removed.
     */
    public boolean delete(ID id) {
        database = getWritableDatabase();
        boolean deleted = database.delete(tableName, "id = ?", new String[]{String.valueOf(id)}) > 0;
        database.close();
        return deleted;
    }
}
