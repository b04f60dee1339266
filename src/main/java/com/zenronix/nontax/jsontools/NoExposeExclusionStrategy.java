/*
 * Gson exclusion hook that drops any field annotated NoExpose and never excludes whole classes, so
 * only individual fields are affected.
 */
package com.zenronix.nontax.jsontools;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;

/**
 * 跳过带 @NoExpose 注解的字段
 */
public class NoExposeExclusionStrategy implements ExclusionStrategy {
    @Override
    public boolean shouldSkipField(FieldAttributes f) {
        return f.getAnnotation(NoExpose.class) != null;
    }

    @Override
    public boolean shouldSkipClass(Class<?> clazz) {
        return false;
    }
}
