/*
 * Sets the status bar icon shade on the hosting Activity's window, reapplying it whenever the
 * context or requested shade changes.
 */
package com.yy.myuko.core.ui.foundation.effect

import android.app.Activity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.core.view.WindowCompat
import com.yy.myuko.core.system.LocalContext

@Suppress("DEPRECATION")
@Composable
fun StatusBarAppearanceEffect(darkIcons: Boolean) {
    val context = LocalContext.current
    DisposableEffect(context, darkIcons) {
        val activity = context as? Activity
        // A context that is not an Activity applies nothing and gets an empty disposal.
        val window = activity?.window ?: return@DisposableEffect onDispose {}
        val insetsController = WindowCompat.getInsetsController(window, window.decorView)
        // A light status bar means dark icons, so the flag follows the request directly.
        insetsController.isAppearanceLightStatusBars = darkIcons
        // Disposal leaves the last appearance in place rather than restoring the earlier one.
        onDispose {
        }
    }
}
