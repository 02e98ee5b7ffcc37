/*
 * Provides a serializable singleton navigation route without arguments. The private constructor
 * limits the class to INSTANCE, and the ObjectSerializer decodes to that same object. Equals,
 * hashCode and toString rely on the type alone.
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
public final class DeviceManageRouter implements NavRouter {

    /**
     * PUBLICATION mode lets racing threads each run the initializer, but every caller receives the
     * first value stored.
     */
    private static final Lazy<KSerializer> cachedSerializerDelegate$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new Function0() {
        @Override
        public final Object invoke() {
            return new ObjectSerializer("com.yy.myuko.shared.presentation.navigation.DeviceManageRouter", DeviceManageRouter.INSTANCE, new Annotation[0]);
        }
    });

    public static final DeviceManageRouter INSTANCE = new DeviceManageRouter();

    private DeviceManageRouter() {
    }

    public final KSerializer<DeviceManageRouter> serializer() {
        return (KSerializer) cachedSerializerDelegate$delegate.getValue();
    }

    @Override
    public boolean equals(Object other) {
        // Null and objects of other classes fail the instanceof test and return false.
        return this == other || other instanceof DeviceManageRouter;
    }

    @Override
    public int hashCode() {
        // This unchanging value matches equals, which never distinguishes instances.
        return -449109615;
    }

    @Override
    public String toString() {
        return "DeviceManageRouter";
    }

}
