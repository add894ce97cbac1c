/*
 * Gives create, read, update and delete access for one entity type through the app's
 * ContentResolver rather than through a database handle. Each call builds its URI from the entity
 * class, which is found by reflection on the subclass's type argument, and converts entities to
 * and from rows through EntityMapper. Subclasses add filtered queries while reusing readEntity,
 * getContentUri and getContext. The only state held is the Context passed in.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.dao;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.provider.BaseColumns;

import com.draratro.songpal.ledbulbspeaker.common.database.orm.EntityMapper;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseEntityDao<ENTITY> {
    private final Context context;

    public BaseEntityDao(final Context context) {
        this.context = context;
    }

    public long insert(final ENTITY entity) {
        final ContentResolver resolver = getContext().getContentResolver();
        final ContentValues cv = toContentValues(entity);
        final Uri newUri = resolver.insert(getContentUri(), cv);
        // A null URI from the provider, as when its insert fails, becomes -1. Otherwise the id is
        // the last path segment, so ".../SystemSettings/7" yields 7; a non-numeric segment would
        // throw NumberFormatException.
        if (newUri != null) {
            return Long.parseLong(newUri.getLastPathSegment());
        } else {
            return -1;
        }
    }

    public ENTITY findById(final long id) {
        final ContentResolver resolver = getContext().getContentResolver();
        // The _id condition is sent against the collection URI rather than an item URI, and only
        // the first matching row is read.
        final Cursor c = resolver.query(getContentUri(), null,
                BaseColumns._ID + "=?", new String[] { String.valueOf(id) }, null);
        try {
            if (c != null && c.moveToFirst()) {
                return readEntity(c);
            } else {
                return null;
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    protected ENTITY readEntity(Cursor c) {
        return EntityMapper.fromCursor(c, getEntityClass());
    }

    public List<ENTITY> findAll() {
        final ContentResolver resolver = getContext().getContentResolver();
        final Cursor c = resolver.query(getContentUri(), null, null, null, null);
        // Stays null when the resolver returns no cursor; a table with no rows gives an empty list
        // instead.
        List<ENTITY> result = null;
        try {
            if (c != null) {
                result = new ArrayList<ENTITY>();
                while (c.moveToNext()) {
                    result.add(readEntity(c));
                }
            }
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return result;
    }

    public int deleteById(final long id) {
        final ContentResolver resolver = getContext().getContentResolver();
        final Uri uri = ContentUris.withAppendedId(getContentUri(), id);
        // Stays -1 when the provider throws SQLiteException, so callers can tell that case apart
        // from 0 rows deleted.
        int result = -1;
        try {
            result = resolver.delete(uri, null, null);
        } catch (SQLiteException e) {
            // ignore.
        }
        return result;
    }

    public int update(final ENTITY entity) {
        final ContentResolver resolver = getContext().getContentResolver();
        final ContentValues cv = toContentValues(entity);

        // The target row is chosen by the entity's own id through an item URI; the provider adds
        // the matching _id condition.
        final Uri uri = ContentUris.withAppendedId(getContentUri(), getId(entity));
        int result = -1;
        try {
            result = resolver.update(uri, cv, null, null);
        } catch (SQLiteException e) {
            // ignore.
        }

        return result;
    }

    protected Context getContext() {
        return context;
    }

    protected long getId(final ENTITY entity) {
        return EntityMapper.getId(entity);
    }

    protected Class<ENTITY> getEntityClass() {
        // Works only when the runtime class directly extends BaseEntityDao with a concrete class
        // as its argument, as SettingDao does with SystemSetting. A deeper subclass or a type
        // variable there makes one of the casts fail.
        final Type[] typeArgs = ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments();
        return (Class<ENTITY>) typeArgs[0];
    }

    protected ContentValues toContentValues(final ENTITY entity) {
        return EntityMapper.toContentValues(entity);
    }

    protected Uri getContentUri() {
        return EntityMapper.getContentUri(getEntityClass());
    }
}
