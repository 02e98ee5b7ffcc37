/*
 * Turns an item-to-content-type function into an index lookup over the given list.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

internal class ItemContentTypeAt(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType(items[index])
}
