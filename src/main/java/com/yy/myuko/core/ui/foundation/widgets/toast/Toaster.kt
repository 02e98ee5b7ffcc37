/*
 * Exposes a Toaster to the composition and adds shorthand extensions that wrap a text in an error,
 * success or warning toast from DefaultToasts and hand it to show.
 */
package com.yy.myuko.core.ui.foundation.widgets.toast

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * With no provider above, readers get the Toaster object itself; being static, replacing a
 * provided value recomposes the whole subtree rather than only readers.
 */
val LocalToaster: ProvidableCompositionLocal<Toaster> =
    staticCompositionLocalOf<Toaster> { Toaster }

/**
 * Each shorthand forwards config unchanged, using ToastConfig.default when the caller omits it.
 */
fun Toaster.failed(text: String, config: ToastConfig = ToastConfig.default) {
    show(DefaultToasts.error(text, config = config))
}

fun Toaster.succeed(text: String, config: ToastConfig = ToastConfig.default) {
    show(DefaultToasts.success(text, config = config))
}

fun Toaster.warning(text: String, config: ToastConfig = ToastConfig.default) {
    show(DefaultToasts.warning(text, config = config))
}

/** Shows a success toast when [condition] is true, otherwise an error toast with the same text. */
fun Toaster.showSucceedIfTrue(text: String, condition: Boolean, config: ToastConfig = ToastConfig.default) {
    // The early return keeps the branches exclusive, so exactly one toast is shown per call.
    if (condition) {
        succeed(text, config)
        return
    }
    failed(text, config)
}
