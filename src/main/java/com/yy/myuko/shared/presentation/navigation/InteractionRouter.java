/*
 * Supplies a serializable navigation target without parameters as a singleton. Serialization uses
 * a cached ObjectSerializer bound to INSTANCE. Equals, hashCode and toString all depend only on
 * the class, so any reference stands for the same destination.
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
public final class InteractionRouter implements NavRouter {

    /**
     * LazyThreadSafetyMode.PUBLICATION may run this initializer more than once under contention,
     * but only the first result is kept and returned.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.InteractionRouter", InteractionRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final InteractionRouter INSTANCE = new InteractionRouter();

    private InteractionRouter() {
    }

    public final KSerializer<InteractionRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof InteractionRouter;
    }

    @Override
    public int hashCode() {
        return 286762830;
    }

    @Override
    public String toString() {
        // Returns the class name, because the route has no state to print.
        return "InteractionRouter";
    }

}
