/*
 * Feeds lazy lists and grids only items with unique keys. distinctByKey filters the list once,
 * keeping the first item for each key. Both distinctItems overloads then index into that filtered
 * copy for keys, content types, spans and content, so every lambda sees the same positions.
 */
package com.yy.myuko.core.ui.foundation.lazy

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable

/** [items] less those whose key was already seen: lazy layouts reject repeated keys. */
fun <T> distinctByKey(items: List<T>, key: (T) -> Any): List<T> {
    val seen = HashSet<Any>(items.size)
    // HashSet.add returns false for a key already present, so the first occurrence wins. Keys a,
    // b, a keep items 0 and 1. Keys need consistent equals and hashCode.
    return items.filter { seen.add(key(it)) }
}

/** Like `items`, but an item whose key already appeared earlier is left out. */
fun <T> LazyListScope.distinctItems(
    items: List<T>,
    key: (T) -> Any,
    contentType: (T) -> Any? = { null },
    itemContent: @Composable LazyItemScope.(T) -> Unit,
) {
    val distinct = distinctByKey(items, key)
    items(
        count = distinct.size,
        key = { key(distinct[it]) },
        contentType = { contentType(distinct[it]) },
    ) { itemContent(distinct[it]) }
}

/** Grid form of [distinctItems]. */
fun <T> LazyGridScope.distinctItems(
    items: List<T>,
    key: (T) -> Any,
    span: (LazyGridItemSpanScope.(T) -> GridItemSpan)? = null,
    contentType: (T) -> Any? = { null },
    itemContent: @Composable LazyGridItemScope.(T) -> Unit,
) {
    val distinct = distinctByKey(items, key)
    // A null span is passed on as null, so the grid keeps its default span for each item.
    items(
        count = distinct.size,
        key = { key(distinct[it]) },
        span = span?.let { s -> { index: Int -> s(distinct[index]) } },
        contentType = { contentType(distinct[it]) },
    ) { itemContent(distinct[it]) }
}
