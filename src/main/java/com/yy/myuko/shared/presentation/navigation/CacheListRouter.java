/*
 * Models a navigation destination that carries no arguments, held as one shared INSTANCE behind a
 * private constructor. Its kotlinx.serialization serializer is built once on demand and reused on
 * each later call to serializer().
 */
package com.yy.myuko.shared.presentation.navigation;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.core.ui.navigation.NavRouter;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
@StabilityInferred(parameters = 1)
public final class CacheListRouter implements NavRouter {

    /**
     * Construction waits until getValue(), so this field can be declared before INSTANCE without
     * capturing a null object.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.CacheListRouter", CacheListRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final CacheListRouter INSTANCE = new CacheListRouter();

    private CacheListRouter() {
    }

    public final KSerializer<CacheListRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        // The identity check handles the common case first. The instanceof test covers any other
        // instance of the class, and gives false for null.
        return this == other || other instanceof CacheListRouter;
    }

    @Override
    public int hashCode() {
        return 2137373372;
    }

    @Override
    public String toString() {
        return "CacheListRouter";
    }

}
