package com.yy.myuko.core.system

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal

/**
 * The Android context of the composition (Compose UI's own local).
 */
val LocalContext: ProvidableCompositionLocal<Context>
    get() = androidx.compose.ui.platform.LocalContext
