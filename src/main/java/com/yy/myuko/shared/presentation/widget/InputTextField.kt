/*
 * Four composable overloads of a themed input field built on BasicTextField. Two take a
 * TextFieldState and draw the field. The other two take a String value and a callback, keep a
 * TextFieldState of their own in step with that value, and hand it to the matching state overload.
 * The first pair draws a fixed single-line row with a placeholder or label, a clear icon and error
 * colouring. The second pair exposes shape, border, paddings, minimum height, line limits and a
 * decorator slot. Each state overload keeps a saved focus flag, set from onFocusChanged, that
 * decides what the row shows.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.KeyboardActionHandler
import androidx.compose.foundation.text.input.OutputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.foundation.text.input.rememberTextFieldState
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.Color

import com.yy.myuko.core.ui.foundation.extension.TextFieldSyncEffect
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.CloseCircle1

/**
 * Compact field. It draws a padded row holding the optional leading icon, the text field with its
 * placeholder or label over it, the clear icon and the trailing icon. The field is always single
 * line. A non-null keyboardOptions wins over options, and isError recolours only the typed text.
 */
@Composable
fun InputTextField(
    state: TextFieldState,
    placeholder: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    options: KeyboardOptions = KeyboardOptions.Default,
    inputTransformation: InputTransformation? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    outputTransformation: OutputTransformation? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    label: String? = null,
    alwaysShowClear: Boolean = false,
    focusRequester: FocusRequester? = null,
    onFocusChange: (FocusState) -> Unit = {},
    onClear: (() -> Unit)? = null,
    keyboardOptions: KeyboardOptions? = null,
    isError: Boolean = false,
    onImeAction: (() -> Unit)? = null,
) {
    // Set only from onFocusChanged below. rememberSaveable keeps the flag across recreation, and
    // it gates the clear icon.
    var focused by rememberSaveable { mutableStateOf(false) }
    // The label reuses this colour as well, so a disabled field greys its label, while isError
    // changes only the text field's copy.
    val textStyle = if (enabled) {
        MyukoTheme.typography.bodyMedium.copy(color = MyukoTheme.colorScheme.textAndIconColorPrimary)
    } else {
        MyukoTheme.typography.bodyMedium.copy(color = MyukoTheme.colorScheme.textAndIconColorDisabled)
    }
    // The row is at least 44 dp tall. Padding comes after background in the chain, so the
    // background also fills the padded area.
    Row(
        modifier = modifier.fillMaxWidth()
            .heightIn(min = 44.dp)
            .background(
                color = MyukoTheme.colorScheme.bgColorSecondaryPage,
                shape = MyukoTheme.shapes.smallMedium
            )
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.medium),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.medium),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (leadingIcon != null) {
            leadingIcon.invoke()
        }

        // weight(1f) gives the text area all the width the icons leave. Later children of a Box
        // draw on top, so the placeholder or label sits over the field's top-left corner.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.TopStart
        ) {
            // The focusRequester is attached only when one is given, otherwise the modifier passes
            // through unchanged. hasFocus is also true when a child of this node holds focus.
            BasicTextField(
                state = state,
                modifier = Modifier.fillMaxWidth()
                    .let { mod ->
                        focusRequester?.let {
                            mod.focusRequester(it)
                        } ?: mod
                    }
                    .onFocusChanged {
                        focused = it.hasFocus
                        onFocusChange(it)
                    },
                inputTransformation = inputTransformation,
                enabled = enabled,
                textStyle = if (isError) textStyle.copy(color = MyukoTheme.colorScheme.errorColor) else textStyle,
                keyboardOptions = keyboardOptions ?: options,
                onKeyboardAction = onImeAction?.let { action -> KeyboardActionHandler { action() } },
                lineLimits = TextFieldLineLimits.SingleLine,
                cursorBrush = SolidColor(MyukoTheme.colorScheme.brandColor),
                outputTransformation = outputTransformation,
            )
            // A label suppresses the placeholder. The label itself is drawn whenever it is
            // non-null, whatever the field contains.
            if (state.text.isEmpty() && label == null) {
                Text(
                    text = placeholder,
                    color = MyukoTheme.colorScheme.textAndIconColorDisabled,
                    style = MyukoTheme.typography.bodyMedium
                )
            }
            label?.let {
                Text(
                    text = it,
                    style = textStyle
                )
            }
        }

        // The icon needs content, meaning text or a label, and either focus or alwaysShowClear.
        // For example, empty text with no label shows nothing even when focused, and text "a"
        // while unfocused shows nothing unless alwaysShowClear is true.
        if ((state.text.isNotEmpty() || label != null) && (focused || alwaysShowClear)) {
            // The interaction source is remembered so the clickable keeps one source across
            // recompositions, and indication = null draws no press ripple.
            val interactionSource = remember { MutableInteractionSource() }
            Icon(
                modifier = Modifier.clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    onClick = {
                        // Without a clear handler the field is emptied directly
                        if (onClear != null) {
                            // When onClear is supplied, the field is not touched here, so the
                            // caller must empty the state itself if that is wanted.
                            onClear()
                        } else {
                            state.clearText()
                        }
                    }
                ),
                imageVector = AppIcons.CloseCircle1,
                contentDescription = "Clean",
                tint = MyukoTheme.colorScheme.textAndIconColorAverage
            )
        }
        // The trailing icon comes after the clear icon, so the clear icon sits between the text
        // and the trailing icon.
        trailingIcon?.invoke()
    }
}

/**
 * String-driven compact field. It owns a TextFieldState and passes it with the latest value to
 * TextFieldSyncEffect, whose callback forwards its second argument to onValueChange. label,
 * onFocusChange, keyboardOptions, isError and onImeAction cannot be set here and keep their
 * defaults.
 */
@Composable
fun InputTextField(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    options: KeyboardOptions = KeyboardOptions.Default,
    inputTransformation: InputTransformation? = null,
    leadingIcon: @Composable (() -> Unit)? = null,
    outputTransformation: OutputTransformation? = null,
    trailingIcon: @Composable (() -> Unit)? = null,
    alwaysShowClear: Boolean = false,
    focusRequester: FocusRequester? = null,
    onClear: (() -> Unit)? = null,
) {
    // value is used only as the text when the state is first created, and a later value does not
    // create a new state.
    val state = rememberTextFieldState(
        initialText = value,
    )
    // Reads the value passed in on the most recent composition.
    val currentValue by rememberUpdatedState(value)
    TextFieldSyncEffect(state, currentValue) { _, it ->
        onValueChange(it)
    }
    // Parameters not named here keep the defaults of the state overload.
    InputTextField(
        state = state,
        placeholder = placeholder,
        modifier = modifier,
        enabled = enabled,
        options = options,
        inputTransformation = inputTransformation,
        leadingIcon = leadingIcon,
        outputTransformation = outputTransformation,
        trailingIcon = trailingIcon,
        alwaysShowClear = alwaysShowClear,
        focusRequester = focusRequester,
        onClear = onClear,
    )
}

/**
 * Configurable field. An outer row carries the optional border, background, clip and content
 * padding. An inner row holds the leading icon and the decorated field, and the trailing icon sits
 * at the row's end. The decorator receives the inner text field and must call it for the field to
 * appear; the default only calls it.
 */
@Composable
fun InputTextField(
    state: TextFieldState,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    backgroundColor: Color = MyukoTheme.colorScheme.bgColorSecondaryContainer,
    shape: Shape = CircleShape,
    minHeight: Dp = MyukoTheme.paddings.extraColossal,
    strokeWidth: Dp? = null,
    cursorBrush: Brush = SolidColor(MyukoTheme.colorScheme.brandColor),
    lineLimits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
    alignment: Alignment = Alignment.CenterStart,
    textStyle: TextStyle = MyukoTheme.typography.bodySmall,
    placeholderStyle: TextStyle = MyukoTheme.typography.bodySmall.copy(
        color = MyukoTheme.colorScheme.textAndIconColorAverage
    ),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = MyukoTheme.paddings.large,
        vertical = MyukoTheme.paddings.medium
    ),
    decorationPadding: PaddingValues = PaddingValues(horizontal = MyukoTheme.paddings.mediumLarge),
    enabled: Boolean = true,
    readOnly: Boolean = false,
    inputTransformation: InputTransformation? = null,
    options: KeyboardOptions = KeyboardOptions.Default,
    handler: KeyboardActionHandler? = null,
    onTextLayout: (Density.(getResult: () -> TextLayoutResult?) -> Unit)? = null,
    interactionSource: MutableInteractionSource? = null,
    outputTransformation: OutputTransformation? = null,
    scrollState: ScrollState = rememberScrollState(),
    focusRequester: FocusRequester? = null,
    leadingIcon: (@Composable RowScope.() -> Unit)? = null,
    trailingIcon: (@Composable RowScope.() -> Unit)? = null,
    decorator: @Composable BoxScope.(innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    // isFocused counts only this field's own focus. The flag hides the placeholder and picks the
    // border colour.
    var focused by rememberSaveable { mutableStateOf(false) }
    // The minimum height follows the user's font scale
    val minHeightDp = with(LocalDensity.current) { minHeight.value.sp.toDp() }
    // Example for the height: minHeight 40.dp becomes 40.sp, which is 40 dp at font scale 1 and 60
    // dp at font scale 1.5. clip comes after background, so the text and icons are also cut to the
    // shape, and the padding applies inside it.
    Row(
        modifier = modifier
            .heightIn(min = minHeightDp)
            .let {
                // A border is drawn only when strokeWidth is given. It uses the brand colour while
                // focused and the component border colour otherwise, with the same shape as the
                // background.
                if (strokeWidth != null) {
                    it.then(
                        Modifier.border(
                            border = BorderStroke(
                                strokeWidth,
                                if (focused) {
                                    MyukoTheme.colorScheme.brandColor
                                } else {
                                    MyukoTheme.colorScheme.componentBorder
                                }
                            ),
                            shape = shape
                        )
                    )
                } else {
                    it
                }
            }
            .background(
                color = backgroundColor,
                shape = shape
            )
            .clip(shape)
            .padding(contentPadding),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // fill = false lets this row shrink to its content instead of taking all the leftover
        // width, and SpaceBetween then pushes the trailing icon to the far end.
        Row(
            modifier = Modifier.weight(1f, fill = false),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (leadingIcon != null) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    leadingIcon(this)
                }
            }
            // decorationPadding separates the field from the icons, and alignment places both the
            // placeholder and the field inside the box.
            Box(
                modifier = Modifier.padding(decorationPadding),
                contentAlignment = alignment
            ) {
                // Here the placeholder disappears as soon as the field gains focus, even while the
                // field is still empty. A single-line field limits it to one line, and any other
                // line limits give it no line cap.
                if (state.text.isEmpty() && !focused) {
                    Text(
                        text = placeholder,
                        maxLines = if (lineLimits is TextFieldLineLimits.SingleLine) 1 else Int.MAX_VALUE,
                        style = placeholderStyle
                    )
                }
                // The placeholder sits outside the decorator, so a decorator wraps only the text
                // field. The field draws after the placeholder and so lies on top of it.
                decorator {
                    BasicTextField(
                        state = state,
                        modifier = Modifier.fillMaxWidth()
                            .let { mod ->
                                focusRequester?.let {
                                    mod.focusRequester(it)
                                } ?: mod
                            }
                            .onFocusChanged { focused = it.isFocused },
                        inputTransformation = inputTransformation,
                        enabled = enabled,
                        textStyle = textStyle,
                        keyboardOptions = options,
                        onKeyboardAction = handler,
                        lineLimits = lineLimits,
                        onTextLayout = onTextLayout,
                        interactionSource = interactionSource,
                        cursorBrush = cursorBrush,
                        outputTransformation = outputTransformation,
                        scrollState = scrollState,
                        readOnly = readOnly,
                    )
                }
            }
        }
        // The outer row aligns to Top, so in a multi-line field the trailing icon stays level with
        // the first line rather than centred.
        if (trailingIcon != null) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                trailingIcon(this)
            }
        }
    }
}

/**
 * String-driven configurable field with its own two-way sync, made of two effects.
 * decorationPadding is not a parameter here, so the state overload's default always applies.
 */
@Composable
fun InputTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    placeholder: String = "",
    backgroundColor: Color = MyukoTheme.colorScheme.bgColorSecondaryContainer,
    shape: Shape = CircleShape,
    minHeight: Dp = MyukoTheme.paddings.extraColossal,
    strokeWidth: Dp? = null,
    cursorBrush: Brush = SolidColor(MyukoTheme.colorScheme.brandColor),
    lineLimits: TextFieldLineLimits = TextFieldLineLimits.SingleLine,
    alignment: Alignment = Alignment.CenterStart,
    textStyle: TextStyle = MyukoTheme.typography.bodySmall,
    placeholderStyle: TextStyle = MyukoTheme.typography.bodySmall.copy(
        color = MyukoTheme.colorScheme.textAndIconColorAverage
    ),
    contentPadding: PaddingValues = PaddingValues(
        horizontal = MyukoTheme.paddings.large,
        vertical = MyukoTheme.paddings.medium
    ),
    enabled: Boolean = true,
    readOnly: Boolean = false,
    inputTransformation: InputTransformation? = null,
    options: KeyboardOptions = KeyboardOptions.Default,
    handler: KeyboardActionHandler? = null,
    onTextLayout: (Density.(getResult: () -> TextLayoutResult?) -> Unit)? = null,
    interactionSource: MutableInteractionSource? = null,
    outputTransformation: OutputTransformation? = null,
    scrollState: ScrollState = rememberScrollState(),
    focusRequester: FocusRequester? = null,
    leadingIcon: @Composable (RowScope.() -> Unit)? = null,
    trailingIcon: @Composable (RowScope.() -> Unit)? = null,
    decorator: @Composable BoxScope.(innerTextField: @Composable () -> Unit) -> Unit = { it() },
) {
    // value seeds the state only once, and the first effect below applies every later value.
    val state = rememberTextFieldState(
        initialText = value,
    )
    // Both delegates are read inside the collector, which starts once under the key Unit. Without
    // them, the collector would compare against the first value and call the first callback
    // forever.
    val currentValue by rememberUpdatedState(value)
    val currentOnValueChange by rememberUpdatedState(onValueChange)
    // Push external value changes into the field
    LaunchedEffect(value) {
        // The equality check skips the echo of the user's own typing. Example: the user types
        // "ab", the parent receives "ab" and passes it back, the strings match, and the edit is
        // skipped. Replacing the range 0 to length swaps out the whole text.
        if (state.text.toString() != value) {
            state.edit {
                replace(0, length, value)
            }
        }
    }
    // Report edits made in the field
    LaunchedEffect(Unit) {
        // snapshotFlow first emits the current text, then each new string. At start the text
        // equals value, so nothing is reported. When the parent pushes "x", currentValue is
        // already "x" from recomposition by the time the edit lands, so "x" is not sent back.
        snapshotFlow { state.text.toString() }.collect { text ->
            if (text != currentValue) {
                currentOnValueChange(text)
            }
        }
    }
    // Forwards every parameter this overload has, in the state overload's own order.
    InputTextField(
        state = state,
        modifier = modifier,
        placeholder = placeholder,
        backgroundColor = backgroundColor,
        shape = shape,
        minHeight = minHeight,
        strokeWidth = strokeWidth,
        cursorBrush = cursorBrush,
        lineLimits = lineLimits,
        alignment = alignment,
        textStyle = textStyle,
        placeholderStyle = placeholderStyle,
        contentPadding = contentPadding,
        enabled = enabled,
        readOnly = readOnly,
        inputTransformation = inputTransformation,
        options = options,
        handler = handler,
        onTextLayout = onTextLayout,
        interactionSource = interactionSource,
        outputTransformation = outputTransformation,
        scrollState = scrollState,
        focusRequester = focusRequester,
        leadingIcon = leadingIcon,
        trailingIcon = trailingIcon,
        decorator = decorator,
    )
}
