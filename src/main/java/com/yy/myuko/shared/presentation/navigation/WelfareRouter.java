/*
 * Declares a second payload-free NavRouter destination that works the same way: a private
 * constructor, a shared INSTANCE, equality by type, and one ObjectSerializer built on first use
 * and then reused. Encoding writes no fields, and decoding returns INSTANCE.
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
public final class WelfareRouter implements NavRouter {
    public static final WelfareRouter INSTANCE = new WelfareRouter();
    /**
     * The lazy delegate defers building the serializer until serializer() is first called, and
     * PUBLICATION keeps only the first value if threads race.
     */
    private static final Lazy $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, (kotlin.jvm.functions.Function0) WelfareRouter::createSerializer);

    private WelfareRouter() {
    }

    public boolean equals(Object other) {
        // Any WelfareRouter compares equal to INSTANCE because the check is on the type.
        return this == other || other instanceof WelfareRouter;
    }

    public int hashCode() {
        // A constant hash matches equals, because all instances compare equal.
        return -193070136;
    }

    public String toString() {
        return "WelfareRouter";
    }

    private final KSerializer get$cachedSerializer() {
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }

    public final KSerializer<WelfareRouter> serializer() {
        return get$cachedSerializer();
    }

    private static final KSerializer $cachedSerializer$lambda$0() {
        // The descriptor is named with the full class name, and INSTANCE is what decoding hands
        // back.
        return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.WelfareRouter", INSTANCE, new Annotation[0]);
    }

    public static KSerializer createSerializer() {
        return $cachedSerializer$lambda$0();
    }
}
