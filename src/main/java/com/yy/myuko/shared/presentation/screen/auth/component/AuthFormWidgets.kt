/*
 * The field, text, icon and spacing forms the auth pages call: fields with a label as their
 * placeholder, the helper text by message, the inline attention icon and the spacing of the form.
 */
package com.yy.myuko.shared.presentation.screen.auth.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoShapes
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Attention
import com.yy.myuko.shared.presentation.widget.InlineHelperText as WidgetHelperText
import com.yy.myuko.shared.presentation.widget.InputTextField as WidgetInputTextField
import com.yy.myuko.shared.presentation.widget.PasswordTextField as WidgetPasswordTextField

@Composable
internal fun PasswordTextField(state: TextFieldState, labelText: String) =
    WidgetPasswordTextField(state = state, placeholder = labelText)

@Composable
internal fun InputTextField(state: TextFieldState, labelText: String) =
    WidgetInputTextField(state = state, placeholder = labelText)

@Composable
internal fun InlineHelperText(message: String, isError: Boolean, modifier: Modifier = Modifier) =
    WidgetHelperText(text = message, modifier = modifier, isError = isError)

/** Icons of the auth pages. */
internal object UiIcon {
    val AttentionIcon: ImageVector get() = AppIcons.Attention
}

@Composable
internal fun Icon(hineIcon: ImageVector, size: Dp, tint: Color) =
    androidx.compose.material3.Icon(imageVector = hineIcon, contentDescription = null, modifier = Modifier.size(size), tint = tint)

internal fun Modifier.largePadding(): Modifier = padding(16.dp)

/** Gap between the form's fields. */
internal val MyukoShapes.extraSpacedBy: Arrangement.HorizontalOrVertical get() = Arrangement.spacedBy(16.dp)

/** Gap between the agreement checkbox and its text. */
internal val MyukoShapes.extraSmallSpacedBy: Arrangement.HorizontalOrVertical get() = Arrangement.spacedBy(4.dp)
