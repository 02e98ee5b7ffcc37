/*
 * Adapts a per-option content-type lambda into an index-based one by looking up the option at that
 * index.
 */
package com.yy.myuko.shared.presentation.screen.skinstore

import com.yy.myuko.business.skins.font.AppFontOption

private class FontItemContentTypeFunction(private val contentType: (AppFontOption) -> Any?, private val items: List<AppFontOption>) : (Int) -> Any? {
    override fun invoke(i: Int): Any? {
        // The index must lie within the items' bounds.
        return contentType(items[i])
    }
}
