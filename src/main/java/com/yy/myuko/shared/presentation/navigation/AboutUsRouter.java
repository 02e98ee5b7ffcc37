/*
 * Defines a single, argument-free navigation destination that kotlinx.serialization can encode and
 * decode. The serializer is built from the shared INSTANCE on first request and then reused.
 * Equality, hashing and the string form all treat every instance of the type as the same
 * destination.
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
public final class AboutUsRouter implements NavRouter {

    /**
     * Building lazily means the ObjectSerializer sees INSTANCE already assigned. In PUBLICATION
     * mode, concurrent first calls may each build a serializer, but only the first stored value is
     * returned.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return AboutUsRouter.createSerializer();
        }
    });

    public static final AboutUsRouter INSTANCE = new AboutUsRouter();

    private AboutUsRouter() {
    }

    private static final KSerializer createSerializer() {
        return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.AboutUsRouter", INSTANCE, new Annotation[0]);
    }

    public final KSerializer<AboutUsRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof AboutUsRouter;
    }

    @Override
    public int hashCode() {
        return -1907647737;
    }

    @Override
    public String toString() {
        return "AboutUsRouter";
    }

}
