/*
 * Marks an entity class with the URI text that EntityMapper.getContentUri parses into a Uri at
 * runtime.
 */
package com.draratro.songpal.ledbulbspeaker.common.database.orm;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 取得用URIを指定するアノテーション。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentUri {
    String value();
}
