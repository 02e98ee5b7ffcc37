/*
 * Defines a no-argument navigation route that implements RequiresLogin. It exposes a lazily built,
 * cached serializer bound to INSTANCE. Its login message comes from the interface default.
 * Type-based equality makes every reference to this route interchangeable.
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
public final class FavoriteListRouter implements NavRouter, RequiresLogin {

    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.FavoriteListRouter", FavoriteListRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final FavoriteListRouter INSTANCE = new FavoriteListRouter();

    private FavoriteListRouter() {
    }

    /**
     * This explicit override only delegates to the default implementation in RequiresLogin; the
     * route adds no message of its own.
     */
    @Override
    public String getLoginMessage() {
        return RequiresLogin.super.getLoginMessage();
    }

    public final KSerializer<FavoriteListRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        // Comparison depends only on the class, which keeps equals consistent with the constant
        // hashCode below.
        return this == other || other instanceof FavoriteListRouter;
    }

    @Override
    public int hashCode() {
        return -453519536;
    }

    @Override
    public String toString() {
        return "FavoriteListRouter";
    }

}
