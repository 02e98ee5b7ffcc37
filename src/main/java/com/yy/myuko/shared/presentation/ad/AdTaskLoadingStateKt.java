/*
 * Composable lookup that turns the ad-task runner's loading code into a plain string for the UI.
 * It resolves AdTaskRewardRunner from the Koin root scope and caches the result, which may be
 * null, in the composition. When a runner exists, it collects runner.getLoadingTaskCode() as State
 * and unwraps the AdTaskCode to its string. A missing Koin instance or an unregistered runner
 * gives null, the same result as an idle runner.
 */
package com.yy.myuko.shared.presentation.ad;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SnapshotStateKt;
import androidx.compose.runtime.State;
import androidx.compose.runtime.internal.FunctionKeyMeta;

import com.yy.myuko.shared.domain.welfare.model.AdTaskCode;

import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.mp.KoinPlatform;

public final class AdTaskLoadingStateKt {

    /**
     * Returns the currently running ad task code, or null when idle.
     *
     * All consumers observe the SAME source [AdTaskRewardRunner.loadingTaskCode].
     * Returns null as well when no [AdTaskRewardRunner] is available from Koin.
     */
    @Composable
    @FunctionKeyMeta(endOffset = 791, key = -655021716, startOffset = 564)
    public static final String rememberLoadingAdTaskCode(Composer composer, int changed) {
        composer.startReplaceGroup(-655021716);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-655021716, changed, -1,
                    "com.yy.myuko.shared.presentation.ad.rememberLoadingAdTaskCode (AdTaskLoadingState.kt:17)");
        }
        // The lookup runs only on the first composition at this call site. A stored null is not
        // Empty, so a runner registered in Koin afterwards is never picked up by this call site.
        Object remembered = composer.rememberedValue();
        if (remembered == Composer.Companion.getEmpty()) {
            Koin koinOrNull = KoinPlatform.INSTANCE.getKoinOrNull();
            if (koinOrNull != null) {
                remembered = (AdTaskRewardRunner) koinOrNull.getScopeRegistry().getRootScope()
                        .getOrNull(Reflection.getOrCreateKotlinClass(AdTaskRewardRunner.class), null, null);
            } else {
                remembered = null;
            }
            composer.updateRememberedValue(remembered);
        }
        AdTaskRewardRunner runner = (AdTaskRewardRunner) remembered;
        // The early return must still end the trace event and the replace group opened above, or
        // the composer's group stack would be unbalanced.
        if (runner == null) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
            composer.endReplaceGroup();
            return null;
        }
        String code = rememberLoadingAdTaskCode$lambda$1(SnapshotStateKt.collectAsState(runner.getLoadingTaskCode(), null,
                composer, 0, 1));
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        composer.endReplaceGroup();
        return code;
    }

    /**
     * A null state value means no task is loading and maps to null. Otherwise the string wrapped
     * by AdTaskCode is unboxed.
     */
    private static final String rememberLoadingAdTaskCode$lambda$1(final State<AdTaskCode> state) {
        AdTaskCode value = state.getValue();
        if (value != null) {
            return value.unbox_impl();
        }
        return null;
    }
}
