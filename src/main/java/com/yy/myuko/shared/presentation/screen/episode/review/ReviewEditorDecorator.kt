/*
 * Shows a hint line over a review text field while the field holds no text, then draws the field
 * itself, both anchored top-left in one box.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

// 占位符效果
internal class ReviewEditorDecorator(
    private val textFieldState: TextFieldState,
) : TextFieldDecorator {
    @Composable
    override fun Decoration(innerTextField: @Composable () -> Unit) {
        Box(contentAlignment = Alignment.TopStart) {
            // Reads the state's text, so the hint appears or disappears as the user types or
            // clears the field.
            if (textFieldState.text.isEmpty()) {
                Text(
                    text = "发表你的看法，给这部剧打个分吧～",
                    color = MyukoTheme.colorScheme.textAndIconColorDisabled,
                    style = MyukoTheme.typography.bodyMedium,
                )
            }
            // Drawn after the hint so the editable text sits on top of it in the Box.
            innerTextField()
        }
    }
}
