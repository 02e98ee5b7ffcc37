/*
 * Turns a content-type lambda for one item into a lookup by index over a fixed list.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

private class ItemsContentTypeFunction<T>(
    private val contentType: (T) -> Any?,
    private val items: List<T>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
