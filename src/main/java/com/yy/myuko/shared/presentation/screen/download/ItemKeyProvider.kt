/*
 * Maps a list index to that item's key by applying the key factory.
 */
package com.yy.myuko.shared.presentation.screen.download

internal class ItemKeyProvider(
    private val keyFactory: (Any) -> Any,
    private val items: List<Any>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = keyFactory(items[index])
}
