/*
 * Renders a password input on top of InputTextField and hides characters only through an output
 * transformation, so the TextFieldState keeps the real text. A local focus flag decides whether
 * the last character stays readable while typing. A saveable flag, flipped by the trailing eye
 * icon from PasswordTail, turns the mask off entirely. maskPassword rewrites only the displayed
 * buffer.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldBuffer
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.text.input.KeyboardType
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.PasswordHind
import com.yy.myuko.shared.presentation.res.icon.PasswordShow

/** 密码输入框：失焦时遮蔽明文，聚焦时显示末位 */
@Composable
fun PasswordTextField(
    state: TextFieldState,
    placeholder: String,
    modifier: Modifier = Modifier,
    showVisibilityToggle: Boolean = true,
    label: String? = null,
    isError: Boolean = false,
    focusRequester: FocusRequester? = null,
    onFocusChange: (Boolean) -> Unit = {},
    onImeAction: (() -> Unit)? = null,
) {
    // Not saved across recreation; onFocusChanged sets it again from the real focus state.
    var focused by remember { mutableStateOf(false) }
    // Saved across configuration changes, so a revealed password stays revealed.
    var passwordVisible by rememberSaveable { mutableStateOf(false) }
    // When passwordVisible is true, no transformation is passed and the raw text shows; otherwise
    // the mask uses the current focused value.
    InputTextField(
        state = state,
        placeholder = placeholder,
        modifier =
            modifier.onFocusChanged { focusState ->
                focused = focusState.isFocused
                // The local flag is updated before the caller is told of the change.
                onFocusChange(focusState.isFocused)
            },
        keyboardOptions =
            KeyboardOptions(
                keyboardType = KeyboardType.Password,
                autoCorrectEnabled = false,
            ),
        outputTransformation = if (passwordVisible) null else OutputTransformation { maskPassword(focused) },
        trailingIcon = if (showVisibilityToggle) {
            {
                // The click flips passwordVisible, which swaps both the icon and whether the mask
                // applies.
                PasswordTail(
                    visible = passwordVisible,
                    onClick = { passwordVisible = !passwordVisible },
                )
            }
        } else {
            // Without the toggle nothing changes passwordVisible, so the text stays masked.
            null
        },
        label = label,
        isError = isError,
        focusRequester = focusRequester,
        onImeAction = onImeAction,
    )
}

@Composable
private fun PasswordTail(
    visible: Boolean = false,
    onClick: () -> Unit,
) {
    // The ripple is turned off, and the remembered interaction source keeps one instance across
    // recompositions.
    Icon(
        imageVector = if (visible) AppIcons.PasswordShow else AppIcons.PasswordHind,
        contentDescription = "password-visibility",
        modifier =
            Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick,
            ),
        tint = MyukoTheme.colorScheme.textAndIconColorAverage,
    )
}

private fun TextFieldBuffer.maskPassword(focused: Boolean) {
    // Empty input returns early, which also keeps maskEnd from becoming -1 when focused.
    if (length == 0) return
    // For example, "abcd" while focused masks offsets 0 to 3 and shows "•••d"; unfocused, all four
    // become dots.
    val maskEnd = if (focused) length - 1 else length
    val mask = "•".repeat(maskEnd)
    // The replacement has the same length, so display offsets stay aligned with the real text.
    replace(0, maskEnd, mask)
}
