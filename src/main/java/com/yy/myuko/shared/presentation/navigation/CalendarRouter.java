/*
 * Describes a navigation destination with no parameters, kept as the single INSTANCE. It can be
 * serialized through the lazily cached serializer. It compares through equals, which depends only
 * on the class, not on identity.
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
public final class CalendarRouter implements NavRouter {

    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            // Passing INSTANCE makes decoding return this existing object rather than constructing
            // a new one.
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.CalendarRouter", CalendarRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final CalendarRouter INSTANCE = new CalendarRouter();

    private CalendarRouter() {
    }

    public final KSerializer<CalendarRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CalendarRouter;
    }

    @Override
    public int hashCode() {
        // The value is constant because every instance is equal, and equal objects must share a
        // hash code for map and set lookups.
        return -1100225100;
    }

    @Override
    public String toString() {
        return "CalendarRouter";
    }

}
