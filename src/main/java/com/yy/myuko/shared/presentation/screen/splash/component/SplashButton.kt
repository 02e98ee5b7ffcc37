/*
 * Turns the button's plain click into SplashButtonEvent.Clicked, so callers receive a typed event.
 */
package com.yy.myuko.shared.presentation.screen.splash.component

import androidx.compose.runtime.Composable
import com.yy.myuko.shared.presentation.widget.UniversalButton

@Composable
fun SplashButton(text: String, onClick: (SplashButtonEvent) -> Unit) {
    UniversalButton(
        text = text,
        onClick = { onClick(SplashButtonEvent.Clicked) },
    )
}
