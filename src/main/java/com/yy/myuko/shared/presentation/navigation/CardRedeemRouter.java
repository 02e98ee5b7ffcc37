/*
 * Declares a parameterless navigation route that also implements RequiresLogin, so it carries a
 * login message alongside its serializer. The serializer is created lazily once and reused.
 * Equality, hashing and toString depend only on the type.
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
public final class CardRedeemRouter implements NavRouter, RequiresLogin {

    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            // This runs on the first serializer() call, when INSTANCE is already set.
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.CardRedeemRouter", CardRedeemRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final CardRedeemRouter INSTANCE = new CardRedeemRouter();

    private CardRedeemRouter() {
    }

    /**
     * Adds no text of its own: it forwards to the default getLoginMessage declared on
     * RequiresLogin, so changing that default changes this route's message.
     */
    @Override
    public String getLoginMessage() {
        return RequiresLogin.super.getLoginMessage();
    }

    public final KSerializer<CardRedeemRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof CardRedeemRouter;
    }

    @Override
    public int hashCode() {
        return 1384344962;
    }

    @Override
    public String toString() {
        return "CardRedeemRouter";
    }

}
