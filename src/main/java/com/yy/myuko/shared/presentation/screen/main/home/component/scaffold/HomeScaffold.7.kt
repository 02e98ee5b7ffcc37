package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.yy.myuko.feature.dynamiclayout.support.BindsValue
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentState
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryUiModel
import com.yy.myuko.shared.presentation.screen.main.home.model.GuideUiModel

@Composable
private fun SkeletonVideoModule(
    variant: Int,
    lateralPaddingDp: Dp,
    itemSpacingDp: Dp,
    moduleSpacingDp: Dp
) {
    // Three fixed width patterns, picked by variant so neighbouring modules look different
    val normalizedVariant = variant.rem(3)
    // Each list here has exactly three entries to match the 0..2 range of normalizedVariant.
    val titleFractions = listOf(0.30f, 0.24f, 0.34f)

    // Inner lists also hold three entries, one per poster column from repeat(3) below.
    val liveTitleFractions = listOf(
        listOf(0.82f, 0.70f, 0.90f),
        listOf(0.90f, 0.82f, 0.68f),
        listOf(0.75f, 0.88f, 0.80f)
    )
    val liveWidthFractions = listOf(
        listOf(0.50f, 0.42f, 0.60f),
        listOf(0.60f, 0.50f, 0.42f),
        listOf(0.44f, 0.58f, 0.50f)
    )

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = lateralPaddingDp),
        verticalArrangement = Arrangement.spacedBy(moduleSpacingDp)
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween
        ) {
            SkeletonBlock(
                modifier = Modifier
                    .fillMaxWidth(titleFractions[normalizedVariant])
                    .height(18.dp),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(
                    HomeSkeletonRadius.title
                )
            )
            SkeletonBlock(
                modifier = Modifier
                    .width(40.dp)
                    .height(14.dp),
                shape = androidx.compose.foundation.shape.RoundedCornerShape(
                    HomeSkeletonRadius.title
                )
            )
        }

        Row(
            horizontalArrangement = Arrangement.spacedBy(itemSpacingDp),
            verticalAlignment = Alignment.Top
        ) {
            // Equal weights split the row into three columns of the same width after itemSpacingDp
            // gaps.
            repeat(3) { index ->
                Column(
                    modifier = Modifier.weight(1f),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    SkeletonBlock(
                        modifier = Modifier
                            .fillMaxWidth()
                            .aspectRatio(0.76086956f),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(
                            HomeSkeletonRadius.poster
                        )
                    )
                    SkeletonBlock(
                        modifier = Modifier
                            .fillMaxWidth(liveTitleFractions[normalizedVariant][index])
                            .height(13.dp),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(
                            HomeSkeletonRadius.nameLine
                        )
                    )
                    SkeletonBlock(
                        modifier = Modifier
                            .fillMaxWidth(liveWidthFractions[normalizedVariant][index])
                            .height(11.dp),
                        shape = androidx.compose.foundation.shape.RoundedCornerShape(
                            HomeSkeletonRadius.nameLine
                        )
                    )
                }
            }
        }
    }
}


@Composable
private fun UpdateHomeHeaderBinds(
    binds: BindsValue,
    active: Boolean,
    pagerState: PagerState,
    categories: List<CategoryUiModel>
) {
    // When inactive, page 0 is published and the category id is null, whatever the pager holds.
    val currentPage = if (active) pagerState.currentPage else 0
    binds.set("currentPage", currentPage)
    binds.set(
        "currentCategoryId",
        if (active) categories.getOrNull(currentPage)?.id else null
    )
}


@Composable
private fun UpdateHomeScaffoldBinds(
    binds: BindsValue,
    maxHeight: Dp,
    maxWidth: Dp,
    categories: List<CategoryUiModel>,
    contentByCategoryId: Map<String, CategoryContentState>,
    guide: GuideUiModel?,
    currentPage: Int
) {
    binds.set("maxHeightDp", maxHeight)
    binds.set("maxWidthDp", maxWidth)
    binds.set("guide", guide)
    // getOrNull yields null for an empty list or an out-of-range page, which then leaves content
    // null.
    val categoryId = categories.getOrNull(currentPage)?.id
    val state = if (categoryId != null) contentByCategoryId[categoryId] else null
    val content = state as? CategoryContentState.Content
    // Any state other than Content publishes generation 0.
    binds.set("guessPaginationGeneration", content?.automaticLoadGeneration ?: 0)
    // True only when the current category has loaded content with a guess module and more to
    // fetch.
    binds.set(
        "guessPaginationAvailable",
        content != null && content.hasGuessModule && content.hasMore
    )
}


private fun contentOrNull(
    state: CategoryContentState
): CategoryContentUiModel? = when (state) {
    // Only Content yields a model; every other state maps to null.
    CategoryContentState.Idle,
    is CategoryContentState.Loading,
    is CategoryContentState.Error -> null

    is CategoryContentState.Content -> state.content
}


/**
 * Idle and Loading share the "loading" key, so moving from one to the other leaves the key
 * unchanged.
 */
private fun getContentKey(contentState: CategoryContentState): String = when (contentState) {
    is CategoryContentState.Idle,
    is CategoryContentState.Loading -> "loading"

    is CategoryContentState.Error -> "error"
    is CategoryContentState.Content -> "content"
}
