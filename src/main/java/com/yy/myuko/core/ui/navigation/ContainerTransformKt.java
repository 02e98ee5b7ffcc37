package com.yy.myuko.core.ui.navigation;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.runtime.saveable.RememberSaveableKt;

import com.yy.myuko.core.ui.foundation.animate.SharedElementsKt;

import kotlin.jvm.functions.Function0;

import app.dispatch.ResourceThunk;

public final class ContainerTransformKt {
    /**
     * Takes the position key first and the seed second, the reverse of containerTransformToken.
     */
    public static String createToken(long positionKey, Object seed) {
        return rememberContainerTransformToken$lambda$0$0(seed, positionKey);
    }

    public static final String containerTransformToken(Object seed, Object positionKey) {
        // Token format is "ct-<seed>-<positionKey>". Seed 42 at key 123 gives "ct-42-123", and a
        // null seed prints as "null".
        return "ct-" + seed + "-" + positionKey;
    }

    @Composable
    @FunctionKeyMeta(endOffset = 2004, key = 1351910998, startOffset = 1749)
    public static final String rememberContainerTransformToken(final Object seed, Composer composer, int $changed) {
        // The replace group has to be ended on every return path, including the early null return.
        composer.startReplaceGroup(1351910998);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1351910998, $changed, -1, "com.yy.myuko.core.ui.navigation.rememberContainerTransformToken (ContainerTransform.kt:43)");
        }
        if (composer.consume(SharedElementsKt.getLocalSharedTransitionScope()) == null) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer.endReplaceGroup();
            return null;
        }
        final long positionKey = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0);
        Object[] inputs = new Object[]{seed};
        // The factory is rebuilt when the seed instance or the position changes.
        boolean changed = composer.changedInstance(seed) | composer.changed(positionKey);
        Object value = composer.rememberedValue();
        if (changed || value == Composer.Companion.getEmpty()) {
            value = new ResourceThunk(seed, positionKey, 1);
            composer.updateRememberedValue(value);
        }
        // rememberSaveable keeps the token across recreation and state restore, and recomputes it
        // only when its inputs (the seed alone) change.
        String str = (String) RememberSaveableKt.rememberSaveable(inputs, (Function0) value, composer, 0);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return str;
    }

    private static final String rememberContainerTransformToken$lambda$0$0(Object seed, long positionKey) {
        return containerTransformToken(seed, Long.valueOf(positionKey));
    }

    @Composable
    @FunctionKeyMeta(endOffset = 3532, key = -950951313, startOffset = 3246)
    public static final OnDemandContainerTransform rememberOnDemandContainerTransform(final Object seed, Composer composer, int $changed) {
        composer.startReplaceGroup(-950951313);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-950951313, $changed, -1, "com.yy.myuko.core.ui.navigation.rememberOnDemandContainerTransform (ContainerTransform.kt:88)");
        }
        if (composer.consume(SharedElementsKt.getLocalSharedTransitionScope()) == null) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer.endReplaceGroup();
            return null;
        }
        long positionKey = ComposablesKt.getCurrentCompositeKeyHashCode(composer, 0);
        // Here the seed is compared by equality, not by instance as in
        // rememberContainerTransformToken.
        boolean changed = composer.changed(seed) | composer.changed(positionKey);
        Object value = composer.rememberedValue();
        if (changed || value == Composer.Companion.getEmpty()) {
            value = new OnDemandContainerTransform(seed, Long.valueOf(positionKey));
            composer.updateRememberedValue(value);
        }
        OnDemandContainerTransform onDemandContainerTransform = (OnDemandContainerTransform) value;
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return onDemandContainerTransform;
    }
}
