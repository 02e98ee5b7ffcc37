/*
 * Lays out a single-line editable text in a clipped, filled row with an optional trailing slot.
 * The caller's TextFieldState owns the text; this composable only draws it and never reads or
 * writes it. Width flows from the row to the text box, which takes whatever the trailing slot
 * leaves over.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.InputTransformation
import androidx.compose.foundation.text.input.TextFieldLineLimits
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.text.TextStyle
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * A single-line field in a filled box of [backgroundColor0] clipped to [cornerRadius], with
 * [after] drawn at its end (e.g. a length counter). [innerPadding] pads the text itself.
 */
@Composable
fun InputTextField(
    state: TextFieldState,
    innerPadding: PaddingValues,
    backgroundColor0: Color,
    cornerRadius: Shape,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    textStyle: TextStyle = MyukoTheme.typography.bodyMedium,
    inputTransformation: InputTransformation? = null,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    after: (@Composable () -> Unit)? = null,
) {
    // The modifier order matters: clip comes before background so the fill follows the shape, and
    // contentPadding comes after it so the padding sits inside the filled area. The caller's
    // modifier goes first, so sizes or margins it sets apply outside the clip.
    Row(
        modifier.clip(cornerRadius).background(backgroundColor0).padding(contentPadding),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the text box the width left after the trailing slot is measured, so
        // long text scrolls instead of pushing the slot out. innerPadding pads only the text, not
        // the slot.
        Box(Modifier.weight(1f).padding(innerPadding)) {
            // There is no onValueChange here: edits are written straight into state, after
            // inputTransformation has been applied to them.
            BasicTextField(
                state = state,
                textStyle = textStyle,
                inputTransformation = inputTransformation,
                keyboardOptions = keyboardOptions,
                lineLimits = TextFieldLineLimits.SingleLine,
                cursorBrush = SolidColor(MyukoTheme.colorScheme.brandColor),
            )
        }
        // With a null slot nothing is added, and the text box takes the whole row.
        after?.invoke()
    }
}
