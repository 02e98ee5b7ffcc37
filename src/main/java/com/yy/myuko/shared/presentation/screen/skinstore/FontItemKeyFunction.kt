/*
 * Turns a per-option key lambda into an index-based one; the index must lie within the items'
 * bounds.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import com.yy.myuko.business.skins.font.AppFontOption

private class FontItemKeyFunction(private val key: (AppFontOption) -> Any, private val items: List<AppFontOption>) : (Int) -> Any {
    override fun invoke(i: Int): Any {
        return key(items[i])
    }
}
