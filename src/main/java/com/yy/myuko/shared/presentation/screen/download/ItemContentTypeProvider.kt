/*
 * Adapts a per-item content type factory into an index lookup over a fixed list.
 */
package com.yy.myuko.shared.presentation.screen.download

internal class ItemContentTypeProvider(
    private val typeFactory: (Any) -> Any?,
    private val items: List<Any>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = typeFactory(items[index])
}
