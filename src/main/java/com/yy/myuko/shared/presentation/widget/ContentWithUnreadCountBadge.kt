/*
 * Overlays a small circular count badge on any content inside a Box, so the badge is placed
 * relative to the content's bounds. The badge is composed only for positive counts. The cap at 99
 * keeps its text to at most three characters.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme

/**
 * Draws [content] with a red count badge at its top end while [unreadCount] is above zero; counts
 * above 99 show as "99+".
 */
@Composable
fun ContentWithUnreadCountBadge(
    unreadCount: Int,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The modifier goes on the Box, so the caller sizes the whole unit. The badge offset does not
    // change layout, so the badge can draw outside those bounds.
    Box(modifier = modifier) {
        // Content is composed first, so the badge that follows it is drawn on top.
        content()
        // Zero and negative counts show no badge at all.
        if (unreadCount > 0) {
            // For example, 5 shows "5" and 100 shows "99+". The background comes before the min
            // width and padding, so the red shape covers the padded text and is at least 14 dp
            // wide. Offset moves it 8 dp right and 6 dp up past the corner.
            SingleText(
                text = if (unreadCount > 99) "99+" else unreadCount.toString(),
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .offset(x = 8.dp, y = (-6).dp)
                    .testTag("unread-count-badge")
                    .background(MyukoTheme.colorScheme.errorColor, CircleShape)
                    .defaultMinSize(minWidth = 14.dp)
                    .padding(horizontal = 3.dp),
                color = MyukoTheme.colorScheme.textAndIconColorWhite,
                fontSize = 9.sp,
                textAlign = TextAlign.Center,
            )
        }
    }
}
