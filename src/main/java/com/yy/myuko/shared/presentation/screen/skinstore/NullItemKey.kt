/*
 * One shared function that ignores its argument and always returns null.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

internal object NullItemKey : (Any?) -> Any? {
    override fun invoke(o: Any?): Any? {
        return null
    }
}
