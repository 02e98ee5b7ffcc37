/*
 * Content type factory that gives every item the same null type.
 */
package com.yy.myuko.shared.presentation.screen.download

internal object NullContentType : (Any?) -> Any? {
    override fun invoke(item: Any?): Any? = null
}
