/*
 * Holds the message text and up to three optional buttons shown by an error panel.
 */
package com.yy.myuko.shared.presentation.screen.episode.component

internal data class ErrorPanelContent(
    val message: String,
    val primary: OverlayButton?,
    val secondary: OverlayButton?,
    val footerLink: OverlayButton?,
    val essentialIsSecondary: Boolean = false,
)
