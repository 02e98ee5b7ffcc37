/*
 * Gives a parameterless navigation destination in singleton form. The lazily created serializer
 * decodes to INSTANCE. Routes can be compared with equals and used as hash keys, and both of these
 * depend only on the class.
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
public final class GoldCoinDetailRouter implements NavRouter {

    /**
     * The initializer refers to INSTANCE, which is assigned by the time the first serializer()
     * call triggers it.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.GoldCoinDetailRouter", GoldCoinDetailRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final GoldCoinDetailRouter INSTANCE = new GoldCoinDetailRouter();

    private GoldCoinDetailRouter() {
    }

    public final KSerializer<GoldCoinDetailRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        // The identity check answers the usual case quickly before the type test.
        return this == other || other instanceof GoldCoinDetailRouter;
    }

    @Override
    public int hashCode() {
        return -999800712;
    }

    @Override
    public String toString() {
        return "GoldCoinDetailRouter";
    }

}
