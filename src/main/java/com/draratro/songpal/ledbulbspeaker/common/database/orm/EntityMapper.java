/*
 * Moves data between entity objects and an Android Cursor or ContentValues by reflection over
 * fields carrying ColumnName. Each method scans only the fields declared on the entity's class,
 * matches them by column name and converts each value by the field's exact type. The column named
 * _id links rows and objects: getId reads it, fromCursor fills it, and toContentValues leaves it
 * out. getContentUri reads the class-level ContentUri instead of fields. No state is kept between
 * calls.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.orm;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.lang.reflect.Field;
import java.util.Date;

/**
 * CursorのデータをEntityの各フィールドに設定し、項目に対応するカラムを抜き出す処理をアノテーションを使って処理する。
 */
public class EntityMapper {

    /**
     * EntityのIDを取得する。
     *
     * @param object Entity
     * @param <ENTITY> 特定のオブジェクトを想定しない
     * @return ENTITYオブジェクトのID
     */
    public static <ENTITY> long getId(ENTITY object) {

        Class<?> entity = object.getClass();
        // getDeclaredFields covers only this exact class, so an _id field inherited from a
        // superclass is not found and the method throws below.
        final Field[] fields = entity.getDeclaredFields();
        try {
            for (Field field : fields) {
                ColumnName annotation = field.getAnnotation(ColumnName.class);
                if (annotation != null) {
                    String columnName = annotation.value();
                    if ("_id".equals(columnName)) {
                        // The first field mapped to _id wins and is read as a primitive long; a
                        // field reflection may not access ends in the RuntimeException below.
                        return field.getLong(object);
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Reached only when no declared field maps to _id, so callers get an exception rather than
        // a default id.
        throw new IllegalArgumentException("_id is not found. class:" + entity);
    }

    /**
     * アノテーションから取得用URIを抜き出す。
     *
     * @return 取得用URI
     */
    public static Uri getContentUri(Class<?> clazz) {
        ContentUri annotation = clazz.getAnnotation(ContentUri.class);
        if (annotation == null) {
            throw new IllegalArgumentException("ContentUri annotation is not found");
        } else {
            // The annotation text is parsed on each call; nothing is cached.
            return Uri.parse(annotation.value());
        }
    }

    /**
     * カーソル（データ）からEntityに値をセットする。
     *
     * @param cursor 対象カーソル
     * @param clazz Entityクラス
     * @param <ENTITY> Entityクラス
     * @return 値をセットしたエンティティ
     */
    public static <ENTITY> ENTITY fromCursor(final Cursor cursor, Class<ENTITY> clazz) {

        final Field[] fields = clazz.getDeclaredFields();

        ENTITY baseEntity;
        try {
            // newInstance needs an accessible no-argument constructor; otherwise the reflective
            // exception is rethrown wrapped in RuntimeException.
            baseEntity = clazz.newInstance();

            // Only the cursor's current row is read, so the caller must position the cursor before
            // calling.
            for (Field field : fields) {
                ColumnName annotation = field.getAnnotation(ColumnName.class);

                if(annotation != null) {
                    String columnName = annotation.value();

                    // Types are compared exactly, so a boxed Integer or Long field does not take
                    // the int or long branch.
                    if (field.getType() == String.class) {
                        field.set(baseEntity, cursor.getString(cursor.getColumnIndex(columnName)));
                    } else if (field.getType() == int.class) {
                        field.setInt(baseEntity, cursor.getInt(cursor.getColumnIndex(columnName)));
                    } else if (field.getType() == boolean.class) {
                        // Booleans are stored as integers: only 1 reads as true, while 0, 2 or -1
                        // all give false.
                        boolean result = cursor.getInt(cursor.getColumnIndex(columnName)) == 1;
                        field.setBoolean(baseEntity, result);
                    } else if (field.getType() == long.class) {
                        field.setLong(baseEntity, cursor.getLong(cursor.getColumnIndex(columnName)));
                    } else if (field.getType() == Date.class) {
                        field.set(baseEntity, new Date());
                    } else {
                        if ("_id".equals(columnName)) {
                            field.setLong(baseEntity, cursor.getLong(cursor.getColumnIndex(columnName)));
                        }
                    }
                }
            }

        } catch (InstantiationException e) {
            throw new RuntimeException(e);

        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

        return  baseEntity;
    }

    /**
     * EntityのフィールドからContentValuesに値をセットする。
     *
     * @param object ENTITYオブジェクト
     * @param <ENTITY> ENTITYオブジェクト
     * @return コンテントバリュー
     */
    public static <ENTITY> ContentValues toContentValues(ENTITY object) {
        ContentValues contentValues = new ContentValues();
        // Uses the runtime class, so for a subclass instance the subclass's own declared fields
        // are the ones scanned.
        Class<?> entity = object.getClass();

        try {
            Field[] fields = entity.getDeclaredFields();
            for (Field field : fields) {
                ColumnName annotation = field.getAnnotation(ColumnName.class);
                if (annotation != null) {
                    String columnName = annotation.value();
                    // The id is skipped, so the returned values never carry the row's id.
                    if (columnName.equals("_id")) {
                        continue;
                    }
                    // A null String is put as an explicit null value, so the column is set to null
                    // rather than left out.
                    if (field.getType() == String.class) {
                        String value = null;
                        if (field.get(object) != null) {
                            value = field.get(object).toString();
                        }
                        contentValues.put(columnName, value);
                    } else if (field.getType() == int.class) {
                        contentValues.put(columnName, field.getInt(object));
                    } else if (field.getType() == long.class) {
                        contentValues.put(columnName, field.getLong(object));
                    } else if (field.getType() == boolean.class) {
                        boolean result = field.getBoolean(object);

                        // true is written as 1 and false as 0, matching the == 1 test used when
                        // reading back in fromCursor.
                        if (result) {
                            // trueの場合
                            contentValues.put(columnName, 1);
                        } else {
                            contentValues.put(columnName, 0);
                        }
                    }
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }


        // Fields of any type other than String, int, long and boolean, Date among them, add
        // nothing to the result.
        return contentValues;
    }

}
