/*
 * Builds a full-width, rounded, tinted notice whose text starts with an inline attention icon
 * followed by the given message. The annotated string reserves an inline slot by id. The inline
 * content map supplies a composable for that same id. Text then renders the slot with that
 * composable.
 */
package com.yy.myuko.shared.presentation.screen.auth.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenWidgets

@Composable
fun AuthScreenWidgets.AttentionIconText(
    modifier: Modifier = Modifier,
    text: String
) {
    // Content is the icon slot, then a space, then the text; for "Try again" the string reads
    // icon, space, "Try again".
    val annotatedString = buildAnnotatedString {
        // The id must equal the key in inlineContentMap or the icon is not drawn; the second
        // argument is alternate text used in place of the icon.
        appendInlineContent("attentionIcon", "[图标]")
        append(' ')
        append(text)
    }

    // The 14.sp placeholder reserves the icon's box in the line, centred vertically against the
    // text.
    val inlineContentMap = mapOf(
        "attentionIcon" to InlineTextContent(
            placeholder = Placeholder(
                width = 14.sp,
                height = 14.sp,
                placeholderVerticalAlign = PlaceholderVerticalAlign.Center
            )
        ) {
            Icon(
                hineIcon = UiIcon.AttentionIcon,
                size = 14.dp,
                tint = MyukoTheme.colorScheme.textAndIconColorSecondary
            )
        }
    )

    // Background comes before largePadding in the chain, so the fill and shape cover the padded
    // area around the text.
    Text(
        modifier = modifier
            .fillMaxWidth()
            .background(
                color = MyukoTheme.colorScheme.bgColorSecondaryPage,
                shape = MyukoTheme.shapes.mediumSmall
            )
            .largePadding(),
        text = annotatedString,
        inlineContent = inlineContentMap,
        style = MyukoTheme.typography.bodySmall,
        color = MyukoTheme.colorScheme.textAndIconColorSecondary
    )
}
