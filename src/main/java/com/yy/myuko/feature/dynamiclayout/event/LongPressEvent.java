/*
 * Data-less serializable singleton event; the first request for its serializer lazily creates an
 * ObjectSerializer bound to INSTANCE, and later requests reuse it.
 */
package com.yy.myuko.feature.dynamiclayout.event;

import androidx.compose.runtime.internal.StabilityInferred;


import java.lang.annotation.Annotation;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.Serializable;
import kotlinx.serialization.internal.ObjectSerializer;

@Serializable
@StabilityInferred(parameters = 1)
public final class LongPressEvent implements ComponentEvent {
    public static final LongPressEvent INSTANCE = new LongPressEvent();
    /**
     * With PUBLICATION, concurrent first calls may each build a serializer, but only the first
     * stored value is kept, and all builds are interchangeable.
     */
    private static final Lazy<KSerializer<Object>> $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION,
            LongPressEvent::access$_init_$_anonymous_);

    private LongPressEvent() {}

    private static final KSerializer _init_$_anonymous_() {
        // The full class name serves as the serial name, and no annotations are supplied.
        return new ObjectSerializer<>("com.yy.myuko.feature.dynamiclayout.event.LongPressEvent", INSTANCE,
                new Annotation[0]);
    }

    public static KSerializer access$_init_$_anonymous_() {
        return _init_$_anonymous_();
    }

    private final KSerializer get$cachedSerializer() {
        return $cachedSerializer$delegate.getValue();
    }

    public final KSerializer<LongPressEvent> serializer() {
        return get$cachedSerializer();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Equality depends only on type, and since the constructor is private, INSTANCE is
        // normally the sole instance.
        if (!(o instanceof LongPressEvent)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // A constant hash matches the type-only equality.
        return 1367832198;
    }

    @Override
    public String toString() {
        return "LongPressEvent";
    }
}
