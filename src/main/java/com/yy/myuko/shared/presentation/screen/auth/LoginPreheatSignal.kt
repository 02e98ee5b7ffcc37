package com.yy.myuko.shared.presentation.screen.auth

/**
 * The home screen has settled for [LoginPagePreheater]: its first screen shows something final and
 * the splash overlay is over.
 */
fun isHomeSettledForLoginPreheat(isFirstScreenSettled: Boolean, overlayCompleted: Boolean): Boolean =
    isFirstScreenSettled && overlayCompleted
