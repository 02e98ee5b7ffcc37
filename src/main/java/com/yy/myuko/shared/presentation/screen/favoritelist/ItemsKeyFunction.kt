/*
 * Turns a key lambda for one item into a key lookup by index; an index outside items throws.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

private class ItemsKeyFunction<T>(
    private val key: (T) -> Any,
    private val items: List<T>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
