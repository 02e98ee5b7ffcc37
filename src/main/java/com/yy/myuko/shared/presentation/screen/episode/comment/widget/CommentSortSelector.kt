/*
 * Shows a row of pill-shaped chips for choosing how comments are sorted. The caller owns the
 * current sort and passes it in; a tap only reports the chosen type through onSortByChange, and
 * the highlight changes when the caller passes a new sortBy. Each chip compares its own type with
 * sortBy to pick its background, text colour and font weight.
 */
package com.yy.myuko.shared.presentation.screen.episode.comment.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.domain.comment.repository.CommentSortType

/**
 * 评论排序选择器组件
 *
 * 本组件特点：
 * 1.用于控制评论列表的排序方式（最新 / 最热）
 * 2.选中状态使用品牌色背景高亮，未选中使用次要背景色
 * 3.使用胶囊形状设计
 *
 * @param sortBy 当前排序方式
 * @param onSortByChange 排序方式变化回调
 * @param modifier UI 修改器
 */
@Composable
fun CommentSortSelector(
    sortBy: CommentSortType,
    onSortByChange: (CommentSortType) -> Unit,
    modifier: Modifier = Modifier
) {
    // selectableGroup marks the row as one single-choice group for accessibility, matching the
    // RadioButton role given to each chip.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .selectableGroup()
            .padding(
                start = MyukoTheme.paddings.huge,
                top = MyukoTheme.paddings.extraSmall,
                end = MyukoTheme.paddings.huge,
                bottom = MyukoTheme.paddings.medium
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The order of this list sets the order on screen, and each label is the literal text
        // shown on its chip.
        val options = listOf(
            CommentSortType.NEW to "最新",
            CommentSortType.HOT to "最热"
        )

        // At most one chip is highlighted, and none if sortBy is neither NEW nor HOT. Tapping the
        // chip that is already selected still calls onSortByChange.
        options.forEachIndexed { index, (optionSort, label) ->
            val isSelected = sortBy == optionSort
            // Keyed on optionSort, so each chip keeps its own interaction source across
            // recompositions. Because indication is null, the source only feeds selectable and no
            // ripple is drawn.
            val interactionSource = remember(optionSort) { MutableInteractionSource() }

            // Modifier order matters here. The outer vertical padding sits outside the background,
            // so the tap area is taller than the visible pill. The inner padding sits inside the
            // CircleShape and gives the text room.
            Text(
                text = label,
                modifier = Modifier
                    .selectable(
                        selected = isSelected,
                        interactionSource = interactionSource,
                        indication = null,
                        role = Role.RadioButton,
                        onClick = { onSortByChange(optionSort) }
                    )
                    .padding(vertical = MyukoTheme.paddings.medium) //触控放大
                    .background(
                        color = if (isSelected) {
                            MyukoTheme.colorScheme.brandColorContainer
                        } else {
                            MyukoTheme.colorScheme.bgColorSecondaryContainer
                        },
                        shape = CircleShape
                    )
                    .padding(
                        horizontal = MyukoTheme.paddings.large,
                        vertical = MyukoTheme.paddings.extraSmall
                    ),
                color = if (isSelected) {
                    // Text colour and weight switch on the same isSelected flag as the background,
                    // so a selected chip uses the on-brand colour drawn over the brand container.
                    MyukoTheme.colorScheme.colorOnBrandColorContainer
                } else {
                    MyukoTheme.colorScheme.textAndIconColorAverage
                },
                fontWeight = if (isSelected) FontWeight.Medium else FontWeight.Normal,
                style = MyukoTheme.typography.bodySmall
            )

            // A gap is added only between chips. With two options, index 0 is below lastIndex 1,
            // so one spacer follows the first chip and none follows the last.
            if (index < options.lastIndex) {
                Spacer(modifier = Modifier.width(MyukoTheme.paddings.large))
            }
        }
    }
}
