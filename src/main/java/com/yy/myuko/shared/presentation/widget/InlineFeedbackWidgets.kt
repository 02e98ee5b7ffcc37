/*
 * Provides two small feedback composables: a spinner sized by default to fit inside a button, and
 * a helper line shown under a field that switches to the error color. Each carries a fixed test
 * tag so UI tests can find it.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Every instance shares the same tag, so a test finds several matches when more than one is on
 * screen.
 */
private const val SPINNER_TEST_TAG = "inline_feedback_spinner"
private const val HELPER_TEST_TAG = "inline_feedback_helper"

@Composable
fun InButtonSpinner(
    color: Color,
    modifier: Modifier = Modifier,
    size: Dp = 14.dp
) {
    // The stroke stays 2.dp whatever size is passed, so a larger spinner looks relatively thinner.
    CircularProgressIndicator(
        modifier = modifier
            .size(size)
            .testTag(SPINNER_TEST_TAG),
        color = color,
        strokeWidth = 2.dp
    )
}

@Composable
fun InlineHelperText(
    text: String,
    modifier: Modifier = Modifier,
    isError: Boolean = false
) {
    // 4.dp of top padding separates the text from what sits above it. Text longer than two lines
    // is cut with an ellipsis.
    SingleText(
        text = text,
        modifier = modifier
            .padding(top = 4.dp)
            .testTag(HELPER_TEST_TAG),
        style = MyukoTheme.typography.bodySmall,
        color = if (isError) {
            // isError selects the theme error color; otherwise the text uses the average text
            // color.
            MyukoTheme.colorScheme.errorColor
        } else {
            MyukoTheme.colorScheme.textAndIconColorAverage
        },
        overflow = TextOverflow.Ellipsis,
        maxLines = 2
    )
}
