package com.yy.myuko.shared.presentation.screen.skinstore.detail

/** 详情页轮播页。 */
sealed interface GalleryPage {
    /** 内置 mock 插图页；kind 决定绘制哪张。 */
    data class Mockup(val kind: MockupKind) : GalleryPage

    /** 远端图 URL 页。 */
    data class Remote(val url: String) : GalleryPage
}
