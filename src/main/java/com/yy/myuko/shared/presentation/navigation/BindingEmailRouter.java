/*
 * Represents a parameterless navigation target as a serializable singleton. Its serializer is
 * created on first use and cached. Routes are compared through equals, which accepts any instance
 * of this class.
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
public final class BindingEmailRouter implements NavRouter {

    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            // The ObjectSerializer writes no fields and decodes back to INSTANCE, so a restored
            // route is the same object as one already in use.
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.BindingEmailRouter", BindingEmailRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final BindingEmailRouter INSTANCE = new BindingEmailRouter();

    private BindingEmailRouter() {
    }

    public final KSerializer<BindingEmailRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof BindingEmailRouter;
    }

    @Override
    public int hashCode() {
        // A fixed value keeps hashCode consistent with equals, which treats all instances as
        // equal.
        return 1266715981;
    }

    @Override
    public String toString() {
        return "BindingEmailRouter";
    }

}
