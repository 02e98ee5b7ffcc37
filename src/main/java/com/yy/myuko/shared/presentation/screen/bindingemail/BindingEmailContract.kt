/*
 * Declares the bind-email contract: the form state the view model publishes, the actions the
 * dialog and page send, and the one-shot effects that come back.
 */
package com.yy.myuko.shared.presentation.screen.bindingemail

import androidx.compose.runtime.Stable
import com.yy.myuko.shared.presentation.screen.auth.SendCodeUiState

/** Form state of the bind-email screen: the address is [emailLocal] + [selectedSuffix]. */
@Stable
data class BindingEmailUiState(
    val emailLocal: String = "",
    val selectedSuffix: String = "@gmail.com",
    val emailSuffixes: List<String> = listOf("@gmail.com", "@yahoo.com", "@outlook.com", "@qq.com"),
    val captcha: String = "",
    val sendCodeUiState: SendCodeUiState = SendCodeUiState.Ready.Idle.INSTANCE,
    val isSubmitting: Boolean = false,
) {
    val fullEmail: String get() = emailLocal + selectedSuffix
}

sealed interface BindingEmailAction {
    data class EmailPrefixChanged(val value: String) : BindingEmailAction
    data class SuffixSelected(val value: String) : BindingEmailAction
    data class CaptchaChanged(val value: String) : BindingEmailAction
    data object CloseCaptcha : BindingEmailAction
    data object Reset : BindingEmailAction
    data object SendCaptcha : BindingEmailAction
    data object Submit : BindingEmailAction
    data object DismissPermanently : BindingEmailAction
    data object Back : BindingEmailAction
}

/**
 * One-shot effects, which the dialog and the page map to their own close and success callbacks.
 */
sealed interface BindingEmailEffect {
    data class ShowToast(val message: String) : BindingEmailEffect
    data object NavigateBack : BindingEmailEffect
    data object BindSuccess : BindingEmailEffect
}
