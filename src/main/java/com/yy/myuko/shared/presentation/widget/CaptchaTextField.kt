/*
 * A verification-code field: the code input with a send button at its end. The button shows the
 * send state's text and is tappable only while sending is allowed.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Builds on InputTextField with a number keyboard. The keyboard type is only a hint, so the text
 * state is not filtered to digits here. The send label is a plain clickable text with no ripple.
 * buttonEnabled drives both whether it can be clicked and its colour, so the two always agree.
 */
@Composable
fun CaptchaTextField(
    state: TextFieldState,
    buttonText: String,
    buttonEnabled: Boolean,
    onSendCodeClick: () -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "请输入验证码",
) {
    // The caller owns state, so reading or clearing the typed code goes through that same
    // TextFieldState.
    InputTextField(
        state = state,
        placeholder = placeholder,
        modifier = modifier,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
        trailingIcon = {
            SingleText(
                text = buttonText,
                modifier = Modifier.clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    enabled = buttonEnabled,
                    onClick = onSendCodeClick,
                ),
                style = MyukoTheme.typography.bodyMedium,
                color = if (buttonEnabled) {
                    // The brand colour marks the label as tappable.
                    MyukoTheme.colorScheme.brandColor
                } else {
                    // The disabled colour is shown whenever buttonEnabled is false; taps are
                    // ignored then as well.
                    MyukoTheme.colorScheme.textAndIconColorDisabled
                },
            )
        },
    )
}

/** The same field with the names the forgot-password page passes. */
@Composable
fun CaptchaTextField(
    textInputState: TextFieldState,
    captchaButtonText: String,
    canSend: Boolean,
    onClickCaptcha: () -> Unit,
) = CaptchaTextField(
    state = textInputState,
    buttonText = captchaButtonText,
    buttonEnabled = canSend,
    onSendCodeClick = onClickCaptcha,
)
