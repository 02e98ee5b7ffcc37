/*
 * Item function that returns null for every item, whatever it is.
 */
package com.yy.myuko.shared.presentation.screen.episode.review

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Nothing? = null
}
