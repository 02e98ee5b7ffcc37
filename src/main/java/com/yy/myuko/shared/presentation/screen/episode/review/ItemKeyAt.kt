/*
 * Maps an index to the key computed for the item at that position.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

internal class ItemKeyAt(
    private val key: (Any?) -> Any,
    private val items: List<Any?>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(items[index])
}
