/*
 * A composable remembers a media player tied to the current Android context. rememberMediampPlayer
 * first resolves the coroutine context supplier, using a remembered default when bit 0 of the
 * default mask is set. It then builds a player from the context and the supplier's result, caching
 * it in composition inside a wrapper. The player is rebuilt only when the context changes or
 * nothing has been remembered yet.
 */
package org.tallator.mediamp.compose;

import android.content.Context;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

import org.tallator.mediamp.MediampPlayer;
import org.tallator.mediamp.MediampPlayerFactory_jvmKt;

import app.dispatch.ScreenValueSupplier;

public final class MediampPlayerSurface_androidKt {
    /**
     * Public entry to the default context; it returns EmptyCoroutineContext.INSTANCE through the
     * private helper.
     */
    public static EmptyCoroutineContext emptyContext() {
        return defaultCoroutineContext();
    }

    @Composable
    public static final MediampPlayer rememberMediampPlayer(Function0<? extends CoroutineContext> function0, Composer composer, int changedMask, int defaultMask) {
        composer.startReplaceGroup(-721330466);

        // Bit 0 set means the caller omitted the supplier, so a remembered default replaces it;
        // with defaultMask 1 the argument is ignored, with 0 it is used as given.
        if ((defaultMask & 1) != 0) {
            composer.startReplaceGroup(1849434622);

            // Remembering the default keeps the same supplier object across recompositions instead
            // of allocating a new one each time.
            Object supplier = composer.rememberedValue();
            if (supplier == Composer.Companion.getEmpty()) {
                supplier = new ScreenValueSupplier(19);
                composer.updateRememberedValue(supplier);
            }

            function0 = (Function0<? extends CoroutineContext>) supplier;
            composer.endReplaceGroup();
        }

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-721330466, changedMask, -1, "org.tallator.mediamp.compose.rememberMediampPlayer (MediampPlayerSurface.android.kt:16)");
        }

        Context context = composer.consume(AndroidCompositionLocals_androidKt.getLocalContext());
        composer.startReplaceGroup(5004770);

        // A changed context forces a fresh player even when a wrapper is already remembered;
        // otherwise the cached wrapper is reused.
        boolean changed = composer.changed(context);
        Object bean = composer.rememberedValue();

        RememberedMediampPlayer bean1;

        if (changed || bean == Composer.Companion.getEmpty()) {
            // The supplier is invoked only here, so it runs once per created player, not on every
            // recomposition.
            bean1 = new RememberedMediampPlayer(MediampPlayerFactory_jvmKt.MediampPlayer(context, function0.invoke()));

            composer.updateRememberedValue(bean1);
        } else {
            bean1 = (RememberedMediampPlayer) bean;
        }
        composer.endReplaceGroup();

        MediampPlayer mediampPlayer = bean1.getPlayer();

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // Closes the outer group opened at entry; the method has no early return, so every path
        // pairs both start and end calls.
        composer.endReplaceGroup();

        return mediampPlayer;
    }

    private static final EmptyCoroutineContext defaultCoroutineContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
