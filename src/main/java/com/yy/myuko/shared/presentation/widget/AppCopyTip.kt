/*
 * Whether the app shows its own "copied" tip: Android 13 (API 33) and later show a system
 * confirmation after a clipboard write, so the app's tip is only for older systems.
 */
package com.yy.myuko.shared.presentation.widget

import android.os.Build

/** The running Android API level. */
fun platformAndroidSdkInt(): Int? = Build.VERSION.SDK_INT

/** True below API 33, and when the level is unknown. */
fun shouldShowAppCopyTip(sdkInt: Int?): Boolean = sdkInt == null || sdkInt < Build.VERSION_CODES.TIRAMISU

/** The same check for the running system's API level. */
fun shouldShowAppCopyTip(): Boolean = shouldShowAppCopyTip(platformAndroidSdkInt())
