/*
 * Adapts a plain String value with a change callback to the state-based InputTextField overload
 * that takes leading and trailing icons, a keyboard handler and a decorator. The value seeds a
 * remembered field state. The sync effect receives both the state and the value and reports typed
 * text back through onValueChange. The remaining parameters are passed on under that overload's
 * names.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import com.yy.myuko.core.ui.foundation.extension.TextFieldSyncEffect

/**
 * The text-valued field with start/end slots, a keyboard action and a decorator around the inner
 * field: [value] is kept in a field state both ways, as in the plain value variant.
 */
@Composable
fun InputTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    enabled: Boolean = true,
    inputTransformation: InputTransformation? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    onKeyboardAction: KeyboardActionHandler? = null,
    requester: FocusRequester? = null,
    start: (@Composable RowScope.() -> Unit)? = null,
    end: (@Composable RowScope.() -> Unit)? = null,
    contentDecorator: @Composable BoxScope.(innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    // initialText is used only when the state is first created, so later changes to value reach
    // the field only through the sync effect below.
    val state = rememberTextFieldState(initialText = value)
    // The callback's first argument is ignored; only the text string is forwarded to
    // onValueChange.
    TextFieldSyncEffect(state, value) { _, text -> onValueChange(text) }
    // The named arguments (options, handler, focusRequester, leadingIcon, trailingIcon, decorator)
    // select the overload with slots, not the boxed one. The default decorator calls the inner
    // field exactly once.
    InputTextField(
        state = state,
        modifier = modifier,
        placeholder = placeholder,
        enabled = enabled,
        inputTransformation = inputTransformation,
        options = keyboardOptions,
        handler = onKeyboardAction,
        focusRequester = requester,
        leadingIcon = start,
        trailingIcon = end,
        decorator = contentDecorator,
    )
}
