package com.yy.myuko.shared.presentation.toast

/** Toast text after a favourite toggle succeeded. */
object FavoriteToastCopy {
    const val FAVORITED = "已收藏"
    const val UNFAVORITED = "已取消收藏"

    fun of(isFavorited: Boolean): String = if (isFavorited) FAVORITED else UNFAVORITED
}
