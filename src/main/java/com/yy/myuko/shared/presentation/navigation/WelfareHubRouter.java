/*
 * Defines one stateless navigation destination that implements NavRouter and can be serialized
 * with kotlinx.serialization. All callers use INSTANCE, equality is by type, and serializer()
 * returns one lazily built ObjectSerializer whose decoding yields that same instance.
 */
package com.yy.myuko.shared.presentation.navigation;

import androidx.compose.runtime.internal.StabilityInferred;

import com.yy.myuko.core.ui.navigation.NavRouter;

import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;


@Serializable
@StabilityInferred(parameters = 1)
public final class WelfareHubRouter implements NavRouter {
    public static final WelfareHubRouter INSTANCE = new WelfareHubRouter();
    /**
     * PUBLICATION mode lets racing first callers each run createSerializer, but only the first
     * result is stored and returned from then on.
     */
    private static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) WelfareHubRouter::createSerializer);

    private WelfareHubRouter() {
    }

    public boolean equals(Object other) {
        // This checks the type, not only identity, so any WelfareHubRouter equals INSTANCE.
        return this == other || other instanceof WelfareHubRouter;
    }

    public int hashCode() {
        // A fixed value keeps hashCode consistent with the type-based equals, since every instance
        // is equal.
        return 1323738047;
    }

    public String toString() {
        return "WelfareHubRouter";
    }

    private final KSerializer get$cachedSerializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }

    public final KSerializer<WelfareHubRouter> serializer() {
        return get$cachedSerializer();
    }

    private static final KSerializer $cachedSerializer$lambda$0() {
        // The serial name is the fully qualified class name, and the empty annotation array adds
        // no class annotations to the descriptor.
        return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.WelfareHubRouter", INSTANCE, new Annotation[0]);
    }

    public static KSerializer createSerializer() {
        return $cachedSerializer$lambda$0();
    }
}
