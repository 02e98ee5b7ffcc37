/*
 * Represents a navigation destination with no parameters as a serializable object. Serialization
 * goes through an ObjectSerializer created on the first serializer() call. The object methods
 * treat every instance of the class as the same route.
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
public final class FeedbackListRouter implements NavRouter {

    /**
     * Lazy creation avoids building the serializer during class initialization and lets later
     * calls reuse the cached instance.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.FeedbackListRouter", FeedbackListRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final FeedbackListRouter INSTANCE = new FeedbackListRouter();

    private FeedbackListRouter() {
    }

    public final KSerializer<FeedbackListRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof FeedbackListRouter;
    }

    @Override
    public int hashCode() {
        return -1189254663;
    }

    @Override
    public String toString() {
        // Returns the bare class name, since there are no fields to include.
        return "FeedbackListRouter";
    }

}
