package com.yy.myuko.shared

/**
 * The shared module's Compose resources. The files live under the app's assets at
 * `composeResources/com.yy.myuko.shared/`; `Drawable0_commonMain.kt` and `Font0_commonMain.kt`
 * add one accessor per file to [drawable] and [font].
 */
object Res {
    object drawable

    object font
}
