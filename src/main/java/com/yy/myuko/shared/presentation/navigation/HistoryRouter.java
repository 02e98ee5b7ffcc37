/*
 * Describes a navigation route with no arguments, represented by one shared INSTANCE. Its
 * serializer is built on first demand and kept for reuse. Equality, hashing and printing are
 * defined by the type rather than by fields.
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
public final class HistoryRouter implements NavRouter {

    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.HistoryRouter", HistoryRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final HistoryRouter INSTANCE = new HistoryRouter();

    private HistoryRouter() {
    }

    /**
     * The cast only restores the generic type that the raw Lazy field lacks; the object returned
     * is the one cached in that field.
     */
    public final KSerializer<HistoryRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof HistoryRouter;
    }

    @Override
    public int hashCode() {
        // A constant hash makes equal instances always land in the same bucket.
        return -979962416;
    }

    @Override
    public String toString() {
        return "HistoryRouter";
    }

}
