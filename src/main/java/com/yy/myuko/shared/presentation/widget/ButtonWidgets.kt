/*
 * Wraps a Material 3 Button in the brand colours with one set of defaults, so screens get the same
 * look whatever parameter names they pass. The padding names are folded into one padding value and
 * the flags into one busy flag and one enabled flag before the Button is built. Inside the button,
 * the busy flag is checked first, then content, then text.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * The app's filled brand-colour button. Shows [text] (or [content]); while loading it shows a
 * small spinner and ignores clicks. Callers name the padding paddingValues/paddingValue/paddings/
 * contentPadding and the flags isEnabled/isLoading/isReady; each is accepted.
 */
@Composable
fun UniversalButton(
    text: String? = null,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    shape: Shape = MyukoTheme.shapes.smallMedium,
    contentPadding: PaddingValues? = null,
    paddingValues: PaddingValues? = null,
    paddingValue: PaddingValues? = null,
    paddings: PaddingValues? = null,
    isEnabled: Boolean = true,
    isLoading: Boolean = false,
    isReady: Boolean = true,
    onClick: () -> Unit,
    content: (@Composable RowScope.() -> Unit)? = null,
) {
    // Either loading name makes the button busy. Busy is not part of enabled, so the button keeps
    // its normal colour, and the click lambda below drops the tap instead.
    val busy = loading || isLoading
    // The first non-null padding wins, in this order: contentPadding, paddingValues, paddingValue,
    // paddings. With none of them set, the button uses the large horizontal and medium vertical
    // theme paddings.
    val padding = contentPadding ?: paddingValues ?: paddingValue ?: paddings
        ?: PaddingValues(horizontal = MyukoTheme.paddings.large, vertical = MyukoTheme.paddings.medium)
    // All three enable flags must be true, so isReady set to false disables the button just as
    // enabled set to false does. A disabled button keeps white content on the disabled brand
    // colour.
    Button(
        onClick = { if (!busy) onClick() },
        modifier = modifier,
        enabled = enabled && isEnabled && isReady,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = MyukoTheme.colorScheme.brandColor,
            contentColor = Color.White,
            disabledContainerColor = MyukoTheme.colorScheme.brandColorDisabled,
            disabledContentColor = Color.White
        ),
        contentPadding = padding
    ) {
        // Busy outranks both content and text, so a caller's content is hidden while loading.
        if (busy) {
            CircularProgressIndicator(
                modifier = Modifier.size(UniversalButtonSpinnerSize),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else if (content != null) {
            // When both are given, content is shown and text is ignored.
            content()
        } else if (text != null) {
            // This line is reached only when content is null; if text is null too, the button
            // draws nothing inside.
            Text(text = text, style = MyukoTheme.typography.bodyLarge)
        }
    }
}

/**
 * The busy spinner has a fixed size, whatever padding or shape the button has.
 */
private val UniversalButtonSpinnerSize = 18.dp
