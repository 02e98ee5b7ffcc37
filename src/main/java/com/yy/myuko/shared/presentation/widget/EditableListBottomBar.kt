/*
 * Renders the bottom bar of a list in edit mode, with a select-all toggle on the left and a delete
 * action on the right. It holds no state of its own: selection, count and loading come in as
 * parameters. Taps go out through onToggleSelectAll and onAction, so the caller updates its state
 * and the bar recomposes with the new values.
 */
package com.yy.myuko.shared.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp

import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.shared.presentation.res.icon.AppIcons
import com.yy.myuko.shared.presentation.res.icon.Check1
import com.yy.myuko.shared.presentation.res.icon.Circle

/**
 * 可编辑列表底部栏
 *
 * @param allSelected 是否全选
 * @param hasError 是否有错误（按钮是否可点击）
 * @param count 选中数量
 * @param onToggleSelectAll 切换全选
 * @param onAction 点击操作按钮
 * @param deleteText 删除按钮文案
 * @param deleteAllText 全选状态下的删除按钮文案
 * @param showCount 是否显示选中数量（默认显示）
 * @param isLoading 是否正在执行操作
 */
@Composable
fun EditableListBottomBar(
    allSelected: Boolean,
    hasError: Boolean,
    count: Int,
    onToggleSelectAll: () -> Unit,
    onAction: () -> Unit,
    modifier: Modifier = Modifier,
    deleteText: String = "删除",
    deleteAllText: String = "全部删除",
    showCount: Boolean = true,
    isLoading: Boolean = false
) {
    // The color is read here in composable scope and captured, so the drawBehind lambda only uses
    // a plain value.
    val separatorColor = MyukoTheme.colorScheme.componentBorder

    // navigationBarsPadding comes before the inner padding, so the background extends under the
    // navigation bar while the controls sit above it with the theme padding added.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .drawBehind {
                // Draws a 1dp line across the full width at y = 0 as the top separator. The dp
                // value is converted to pixels inside the draw scope.
                drawLine(
                    color = separatorColor,
                    start = Offset(0f, 0f),
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
            }
            .background(MyukoTheme.colorScheme.bgColorPage)
            .navigationBarsPadding()
            .padding(horizontal = MyukoTheme.paddings.huge, vertical = MyukoTheme.paddings.large),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 左侧：全选区域
        Row(
            modifier = Modifier
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onToggleSelectAll
                ),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // tint is Color.Unspecified so the colors baked into each vector through SolidColor
            // are kept. Otherwise Icon would apply its default tint over them.
            Icon(
                imageVector = if (allSelected) {
                    AppIcons.Check1(SolidColor(MyukoTheme.colorScheme.brandColor))
                } else {
                    AppIcons.Circle(SolidColor(MyukoTheme.colorScheme.textAndIconColorDisabled))
                },
                contentDescription = if (allSelected) "取消全选" else "全选",
                modifier = Modifier.size(16.dp),
                tint = Color.Unspecified
            )

            // The label uses the same text as the icon's contentDescription, so both name the
            // action a tap will perform.
            Text(
                text = if (allSelected) "取消全选" else "全选",
                style = MyukoTheme.typography.bodyMedium
            )
        }

        // 右侧：操作按钮
        val deleteEnabled = hasError && !isLoading
        // showCount only matters in the all-selected case. With allSelected and showCount false
        // the text is "全部删除". With allSelected false and count 3 it is "删除（3）", because the count
        // is always shown there. Full-width parentheses are used.
        val actionText = if (allSelected) {
            if (showCount) "$deleteAllText（$count）" else deleteAllText
        } else {
            "$deleteText（$count）"
        }
        // The color depends only on hasError, not on isLoading. While loading, the text keeps the
        // error color even though the click is disabled.
        val deleteTextColor = if (hasError) {
            MyukoTheme.colorScheme.errorColor
        } else {
            MyukoTheme.colorScheme.textAndIconColorDisabled
        }

        // 操作按钮
        Row(
            modifier = Modifier.clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = deleteEnabled,
                onClick = onAction
            ),
            horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.extraSmall),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spinner appears only while loading, and uses the text color. At that time
            // deleteEnabled is false, so repeated taps do not call onAction again.
            if (isLoading) {
                InButtonSpinner(color = deleteTextColor)
            }
            Text(
                text = actionText,
                color = deleteTextColor,
                style = MyukoTheme.typography.bodyMedium
            )
        }
    }
}

/** The favourite list's call form: [onBatchDelete] acts on the selection, labelled [batchActionLabel] or, all selected, [selectAllLabel]. */
@Composable
fun EditableListBottomBar(
    isAllSelected: Boolean,
    hasSelection: Boolean,
    selectedCount: Int,
    onToggleSelectAll: () -> Unit,
    onBatchDelete: () -> Unit,
    batchActionLabel: String,
    selectAllLabel: String,
    modifier: Modifier = Modifier,
) = EditableListBottomBar(
    allSelected = isAllSelected,
    hasError = hasSelection,
    count = selectedCount,
    onToggleSelectAll = onToggleSelectAll,
    onAction = onBatchDelete,
    modifier = modifier,
    deleteText = batchActionLabel,
    deleteAllText = selectAllLabel,
)

/**
 * The history list's call form: [actionText] labels the action once all is selected (clear all or
 * delete all); the count shows only while [actionEnabled]; [isDeleting] holds the button.
 */
@Composable
fun EditableListBottomBar(
    isAllSelected: Boolean,
    onSelectAll: () -> Unit,
    hasSelection: Boolean,
    selectedCount: Int,
    actionText: String,
    onAction: () -> Unit,
    actionEnabled: Boolean,
    isDeleting: Boolean,
    modifier: Modifier = Modifier,
) = EditableListBottomBar(
    allSelected = isAllSelected,
    hasError = hasSelection,
    count = selectedCount,
    onToggleSelectAll = onSelectAll,
    onAction = onAction,
    modifier = modifier,
    deleteAllText = actionText,
    showCount = actionEnabled,
    isLoading = isDeleting,
)
