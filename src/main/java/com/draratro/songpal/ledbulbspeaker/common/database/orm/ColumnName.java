/*
 * Marks an entity field with the database column name that EntityMapper matches by reflection at
 * runtime.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * カラム名を指定するアノテーション。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ColumnName {
    String value();
}
