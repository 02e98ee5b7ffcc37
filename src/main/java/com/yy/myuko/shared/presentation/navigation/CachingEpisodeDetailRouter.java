/*
 * Supplies a serializable, stateless navigation route as a singleton. Its serializer is a lazily
 * created ObjectSerializer tied to INSTANCE. Equals, hashCode and toString describe the route
 * purely by its type, so any two references compare equal and print the same name.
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
public final class CachingEpisodeDetailRouter implements NavRouter {

    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.CachingEpisodeDetailRouter", CachingEpisodeDetailRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final CachingEpisodeDetailRouter INSTANCE = new CachingEpisodeDetailRouter();

    private CachingEpisodeDetailRouter() {
    }

    /**
     * Returns the same cached serializer on every call. The cast only restores the generic type
     * that the raw Lazy field does not carry.
     */
    public final KSerializer<CachingEpisodeDetailRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CachingEpisodeDetailRouter;
    }

    @Override
    public int hashCode() {
        return 1327535203;
    }

    @Override
    public String toString() {
        // The printed form is just the type name, because the route holds no data to show.
        return "CachingEpisodeDetailRouter";
    }

}
