/*
 * A key function that returns null for every item it is given.
 */
package com.yy.myuko.shared.presentation.screen.favoritelist

private object ItemsNullKey : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
