package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.textbubble.TextBubbleTextCenterLine
import com.yy.myuko.shared.domain.user.model.UserTitle

/**
 * A row of small text bubbles, one per title, in the given order. The row reports
 * [TextBubbleTextCenterLine] at the middle of its height, so a caller can line it up with other
 * items by that line. [useSameLevelForDuanwei] is taken for the callers' form; every bubble here is
 * drawn in the same style.
 */
@Composable
fun UserTitleBadges(
    titles: List<UserTitle>,
    modifier: Modifier = Modifier,
    useSameLevelForDuanwei: Boolean = false,
) {
    if (titles.isEmpty()) return
    Layout(
        modifier = modifier,
        content = {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                titles.forEach { title ->
                    SingleText(
                        text = title.text,
                        modifier = Modifier
                            .background(MyukoTheme.colorScheme.brandColorContainer, MyukoTheme.shapes.smallMedium)
                            .padding(horizontal = 6.dp, vertical = 2.dp),
                        color = MyukoTheme.colorScheme.textAndIconColorBrand,
                        fontSize = 10.sp,
                    )
                }
            }
        },
    ) { measurables, constraints ->
        val placeable = measurables.first().measure(constraints)
        layout(placeable.width, placeable.height, mapOf(TextBubbleTextCenterLine to placeable.height / 2)) {
            placeable.place(0, 0)
        }
    }
}
