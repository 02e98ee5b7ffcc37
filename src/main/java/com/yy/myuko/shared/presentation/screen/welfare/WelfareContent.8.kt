package com.yy.myuko.shared.presentation.screen.welfare

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

@Composable
private fun TaskTextColumnLayout(
    gap: Dp,
    tag: (@Composable () -> Unit)?,
    title: @Composable () -> Unit,
    rewardWidths: List<Int>,
    check: (@Composable () -> Unit)?,
    titleLinesForWidth: (Int) -> Int,
    description: @Composable () -> Unit,
    reward: @Composable (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    SubcomposeLayout(modifier) { constraints ->
        val hasBoundedWidth = constraints.hasBoundedWidth
        val gapPx = gap.roundToPx()
        // These constraints keep the parent's maximums but drop its minimums, so the tag is
        // measured at its natural size.
        val looseConstraints = Constraints(maxWidth = constraints.maxWidth, maxHeight = constraints.maxHeight)
        val tagPlaceable = if (tag != null) {
            subcompose(TaskTextSlot.Tag, tag).first().measure(looseConstraints)
        } else {
            null
        }
        val tagSpace = if (tagPlaceable != null) tagPlaceable.width + gapPx else 0
        val titleMeasurable = subcompose(TaskTextSlot.Title, title).first()
        val titleIntrinsicWidth = titleMeasurable.maxIntrinsicWidth(constraints.maxHeight)
        // 标题在标签旁放不下、且换行后行数不多时，把标签挪到描述行
        val moveTagDown = if (tagPlaceable != null && hasBoundedWidth) {
            val widthBesideTag = (constraints.maxWidth - tagSpace).coerceAtLeast(0)
            // The tag moves to the description row only if the title would not fit on one line
            // beside it, and would wrap to fewer than four lines across that width. With maxWidth
            // 300 and tagSpace 60, the title is judged against 240.
            titleIntrinsicWidth > widthBesideTag && titleLinesForWidth(widthBesideTag) < 4
        } else {
            false
        }
        val titleStart = if (moveTagDown) 0 else tagSpace
        val titleAvailableWidth = if (hasBoundedWidth) {
            (constraints.maxWidth - titleStart).coerceAtLeast(0)
        } else {
            Int.MAX_VALUE
        }
        val noReward = rewardWidths.isEmpty()
        // 勾选框依次尝试：常规尺寸、紧凑尺寸、不显示
        val checkSizes = listOf(TaskCheckSize.roundToPx(), TaskCheckTightSize.roundToPx(), 0)
        // Each entry is the horizontal room for the matching checkSizes entry. The regular size
        // takes a full gap, the tight size takes half a gap, and the last entry means no check.
        val checkSpaces = listOf(
            checkSizes[0] + gapPx,
            (gap / 2).roundToPx() + checkSizes[1],
            0,
        )
        val lastCheckIndex = checkSpaces.lastIndex

        fun checkIndexWithoutReward(): Int {
            if (check == null) {
                return lastCheckIndex
            }
            if (!hasBoundedWidth) {
                return 0
            }
            return taskCheckSpaceIndex(
                titleAvailableWidth,
                0,
                titleIntrinsicWidth,
                0,
                0,
                0,
                TaskRewardMinCellWidth.roundToPx(),
                titleLinesForWidth,
                checkSpaces,
            )
        }

        // The last index has zero space, so a null check never reserves room in the title row.
        var checkIndex = lastCheckIndex
        val inlineRewardIndex: Int
        if (noReward) {
            checkIndex = checkIndexWithoutReward()
            inlineRewardIndex = -1
        } else if (!hasBoundedWidth) {
            if (check != null) {
                checkIndex = 0
            }
            inlineRewardIndex = 0
        } else {
            val decision = resolveTaskTitleRow(
                titleAvailableWidth,
                gapPx,
                titleIntrinsicWidth,
                rewardWidths,
                if (check == null) listOf(0) else checkSpaces,
                titleLinesForWidth,
            )
            inlineRewardIndex = decision.rewardIndex
            // A negative index means no reward fits beside the title. The check is then sized as
            // if there were no reward, and the reward goes to the description row.
            if (inlineRewardIndex < 0) {
                checkIndex = checkIndexWithoutReward()
            } else if (check != null) {
                checkIndex = decision.checkIndex
            }
        }
        var tagBelowTitle = moveTagDown
        val belowTitleRewardIndex = if (!noReward && inlineRewardIndex < 0) {
            var index = taskRewardBelowTitleIndex(
                constraints.maxWidth - (if (tagBelowTitle) tagSpace else 0),
                rewardWidths,
            )
            // 标签与奖励在描述行放不下时，奖励独占描述行
            if (tagBelowTitle && rewardWidths[index] + tagSpace > constraints.maxWidth) {
                // Turning this off hides the tag entirely, because moveTagDown keeps it out of the
                // title row.
                tagBelowTitle = false
                index = taskRewardBelowTitleIndex(constraints.maxWidth, rewardWidths)
            }
            index
        } else {
            -1
        }
        // If the tag was moved down but a reward then took over the description row, the tag is
        // not shown in either row.
        val showTag = tagPlaceable != null && (!moveTagDown || tagBelowTitle)
        val checkSpace = checkSpaces[checkIndex]
        // Size index 2 is zero, and in that case the check slot is never composed.
        val checkPlaceable = if (check != null && checkSizes[checkIndex] > 0) {
            subcompose(TaskTextSlot.Check, check).first()
                .measure(Constraints.fixed(checkSizes[checkIndex], checkSizes[checkIndex]))
        } else {
            null
        }
        val rewardIndex = if (inlineRewardIndex >= 0) inlineRewardIndex else belowTitleRewardIndex
        val rewardPlaceable = if (rewardIndex >= 0) {
            subcompose(TaskTextSlot.Reward) { reward(rewardIndex) }.first()
                .measure(Constraints(maxHeight = constraints.maxHeight))
        } else {
            null
        }
        val inlineReward = if (inlineRewardIndex >= 0) rewardPlaceable else null
        val belowReward = if (inlineRewardIndex >= 0) null else rewardPlaceable
        val inlineRewardGap = if (inlineReward != null) gapPx else 0
        val inlineRewardWidth = inlineReward?.width ?: 0
        val titlePlaceable = titleMeasurable.measure(
            Constraints(
                maxWidth = if (hasBoundedWidth) {
                    (titleAvailableWidth - checkSpace - inlineRewardGap - inlineRewardWidth).coerceAtLeast(0)
                } else {
                    Int.MAX_VALUE
                },
                maxHeight = constraints.maxHeight,
            ),
        )
        val titleContentWidth = titlePlaceable.width + inlineRewardGap + inlineRewardWidth
        var titleRowWidth = titleContentWidth + checkSpace
        if (hasBoundedWidth) {
            // When the reserved parts alone exceed the available width, the title is measured at
            // 0, and this keeps the row within bounds.
            titleRowWidth = titleRowWidth.coerceAtMost(titleAvailableWidth)
        }
        // The tag adds to the title row height only when it stays beside the title.
        val titleTagHeight = tagPlaceable?.takeIf { !moveTagDown }?.height ?: 0
        val titleRowHeight = maxOf(
            titleTagHeight,
            titlePlaceable.height,
            inlineReward?.height ?: 0,
            checkPlaceable?.height ?: 0,
        )
        val descriptionTagSpace = if (tagBelowTitle) tagSpace else 0
        val descriptionStart = descriptionTagSpace + (if (belowReward != null) belowReward.width + gapPx else 0)
        val descriptionMaxWidth = if (hasBoundedWidth) {
            (constraints.maxWidth - descriptionStart).coerceAtLeast(0)
        } else {
            Int.MAX_VALUE
        }
        val descriptionPlaceable = subcompose(TaskTextSlot.Description, description).first()
            .measure(Constraints(maxWidth = descriptionMaxWidth, maxHeight = constraints.maxHeight))
        val descriptionRowHeight = maxOf(
            descriptionPlaceable.height,
            maxOf(belowReward?.height ?: 0, tagPlaceable?.takeIf { tagBelowTitle }?.height ?: 0),
        )
        // Both rows start at their own offsets, and the wider row decides the width, clamped to
        // the parent constraints.
        layout(
            maxOf(titleStart + titleRowWidth, descriptionPlaceable.width + descriptionStart)
                .coerceIn(constraints.minWidth, constraints.maxWidth),
            (titleRowHeight + gapPx + descriptionRowHeight)
                .coerceIn(constraints.minHeight, constraints.maxHeight),
        ) {
            val descriptionTop = titleRowHeight + gapPx
            if (showTag && tagBelowTitle) {
                if (tagPlaceable != null) {
                    tagPlaceable.placeRelative(
                        0,
                        (descriptionRowHeight - tagPlaceable.height) / 2 + descriptionTop,
                    )
                }
            } else if (showTag && tagPlaceable != null) {
                tagPlaceable.placeRelative(0, (titleRowHeight - tagPlaceable.height) / 2)
            }
            titlePlaceable.placeRelative(titleStart, (titleRowHeight - titlePlaceable.height) / 2)
            if (inlineReward != null) {
                inlineReward.placeRelative(
                    titlePlaceable.width + titleStart + inlineRewardGap,
                    (titleRowHeight - inlineReward.height) / 2,
                )
            }
            if (checkPlaceable != null) {
                checkPlaceable.placeRelative(
                    titleStart + titleContentWidth + checkSpace - checkPlaceable.width,
                    (titleRowHeight - checkPlaceable.height) / 2,
                )
            }
            if (belowReward != null) {
                belowReward.placeRelative(
                    descriptionTagSpace,
                    (descriptionRowHeight - belowReward.height) / 2 + descriptionTop,
                )
            }
            descriptionPlaceable.placeRelative(
                descriptionStart,
                (descriptionRowHeight - descriptionPlaceable.height) / 2 + descriptionTop,
            )
        }
    }
}

@Composable
private fun WatchCardGlowLayer(modifier: Modifier = Modifier) {
    BoxWithConstraints(modifier = modifier) {
    }
}
