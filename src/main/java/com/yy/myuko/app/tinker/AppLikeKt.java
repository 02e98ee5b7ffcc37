/*
 * Reads an Android system property by reflection, returning null instead of throwing.
 */
package com.yy.myuko.app.tinker;

import kotlin.Result;
import kotlin.ResultKt;

public final class AppLikeKt {
    static final String readSystemProperty(String key) {
        Object result;
        try {
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            Object value = clazz.getMethod("get", String.class, String.class).invoke(null, key, "");
            result = Result.constructor_impl(value instanceof String ? (String) value : null);
        } catch (Throwable error) {
            result = Result.constructor_impl(ResultKt.createFailure(error));
        }
        // Any failure, such as a missing class or method or an exception from invoke, becomes
        // null; a value that is not a String also gives null.
        if (!(!Result.isFailure_impl(result))) result = null;
        return (String) result;
    }
}
