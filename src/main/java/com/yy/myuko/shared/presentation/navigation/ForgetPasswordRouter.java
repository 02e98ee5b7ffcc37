/*
 * Holds a stateless navigation route that kotlinx.serialization can encode and decode. The private
 * constructor means only INSTANCE exists, and serializer() returns one cached ObjectSerializer.
 * Equals, hashCode and toString identify the route by type alone.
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
public final class ForgetPasswordRouter implements NavRouter {

    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            // The ObjectSerializer encodes no fields, and decoding yields the INSTANCE given here.
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.ForgetPasswordRouter", ForgetPasswordRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final ForgetPasswordRouter INSTANCE = new ForgetPasswordRouter();

    private ForgetPasswordRouter() {
    }

    /**
     * Each call returns the same serializer object. getValue() runs the initializer only if no
     * value has been stored yet.
     */
    public final KSerializer<ForgetPasswordRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof ForgetPasswordRouter;
    }

    @Override
    public int hashCode() {
        // A fixed value, matching equals, which treats all instances as one.
        return 2079987934;
    }

    @Override
    public String toString() {
        return "ForgetPasswordRouter";
    }

}
