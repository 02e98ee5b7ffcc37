/*
 * Shows a horizontal, lazily built row of ranked films for one category, and reports taps back to
 * the caller as events. Its scroll position is kept in the shared saver state manager under a key
 * built from the category and the component node. Each entry is drawn by the caller's item slot,
 * which is given a 1-based rank, the film and a callback; that callback turns into a
 * RankListEvent.ItemClicked.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.ranking

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import com.yy.myuko.core.ui.foundation.state.LocalSaverStateManager
import com.yy.myuko.core.ui.foundation.state.rememberLazyListState
import com.yy.myuko.core.ui.foundation.theme.MyukoTheme
import com.yy.myuko.feature.dynamiclayout.composition.LocalComponentNode
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel
import com.yy.myuko.shared.presentation.widget.film.FilmItemEvent
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel

@Composable
fun RankList(
    currentCategoryId: String,
    model: CategoryContentUiModel? = null,
    items: List<FilmUiModel>,
    item: @Composable (Int, FilmUiModel, (FilmItemEvent) -> Unit) -> Unit,
    onEvent: (RankListEvent) -> Unit
) {
    val componentNode = LocalComponentNode.current
    val id = componentNode.id
    // Scroll state is saved per category and component node
    val stateKey = "RankList-${model?.categoryId ?: currentCategoryId}-$id"
    // The key prefers the model's categoryId and falls back to currentCategoryId. For example, a
    // null model, category "c1" and node id "n" give "RankList-c1-n", so each category keeps its
    // own scroll position.
    val rankPagerState = LocalSaverStateManager.current.rememberLazyListState(stateKey)
    LazyRow(
        state = rankPagerState,
        contentPadding = PaddingValues(horizontal = MyukoTheme.paddings.huge),
        horizontalArrangement = Arrangement.spacedBy(MyukoTheme.paddings.default),
    ) {
        itemsIndexed(
            items = items,
            contentType = { _, _ -> "rank-list-film" },
        ) { index, entry ->
            val itemIndex = index + 1
            // The slot receives a rank that counts from 1, so index 0 is shown as rank 1.
            item(
                itemIndex,
                entry,
            ) {
                // Whatever FilmItemEvent the slot passes is ignored. The event sent up carries the
                // 0-based index, not the rank shown on screen.
                onEvent.invoke(RankListEvent.ItemClicked(index, entry))
            }
        }
    }
}
