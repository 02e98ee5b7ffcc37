@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package com.yy.myuko.core.ui.foundation.state

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.layout.LazyLayoutCacheWindow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.Stable
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Keeps states by key beyond the composition of their users, so that a page that leaves and comes
 * back (a tab switch) finds its scroll position again. List positions also survive a saved
 * instance state through [rememberSaverStateManager].
 */
@Stable
class SaverStateManager(private val restored: Map<String, List<Int>> = emptyMap()) {
    private val states = LinkedHashMap<String, Any>()

    /** The state under [key], created by [create] the first time. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> getOrPut(key: String, create: () -> T): T = states.getOrPut(key, create) as T

    internal fun restoredPosition(key: String): List<Int>? = restored[key]

    /** First visible item index and scroll offset of every list state, by key. */
    internal fun positions(): Map<String, List<Int>> = buildMap {
        putAll(restored)
        states.forEach { (key, state) ->
            if (state is LazyListState) put(key, listOf(state.firstVisibleItemIndex, state.firstVisibleItemScrollOffset))
        }
    }

    companion object {
        val Saver: Saver<SaverStateManager, Any> = Saver(
            save = { manager -> HashMap(manager.positions()) },
            restore = { saved ->
                @Suppress("UNCHECKED_CAST")
                SaverStateManager(saved as Map<String, List<Int>>)
            },
        )
    }
}

val LocalSaverStateManager: ProvidableCompositionLocal<SaverStateManager> =
    staticCompositionLocalOf { SaverStateManager() }

@Composable
fun rememberSaverStateManager(): SaverStateManager =
    rememberSaveable(saver = SaverStateManager.Saver) { SaverStateManager() }

/** The list state kept under [key]. */
@Composable
fun SaverStateManager.rememberLazyListState(key: String): LazyListState = remember(this, key) {
    getOrPut(key) {
        val position = restoredPosition(key)
        LazyListState(position?.getOrNull(0) ?: 0, position?.getOrNull(1) ?: 0)
    }
}

@JvmName("rememberLazyListStateOf")
@Composable
fun rememberLazyListState(manager: SaverStateManager, key: String): LazyListState =
    manager.rememberLazyListState(key)

/** The list state kept under [key], prefetching with [cacheWindow]; created with it only once. */
@Composable
fun rememberLazyListStateWithCacheWindow(
    manager: SaverStateManager,
    key: String,
    cacheWindow: LazyLayoutCacheWindow,
): LazyListState = remember(manager, key) {
    manager.getOrPut(key) {
        val position = manager.restoredPosition(key)
        LazyListState(cacheWindow, position?.getOrNull(0) ?: 0, position?.getOrNull(1) ?: 0)
    }
}
