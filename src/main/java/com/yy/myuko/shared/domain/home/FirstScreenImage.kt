package com.yy.myuko.shared.domain.home

/** 首屏需要预热的一张图片及其所在位置（决定解码尺寸）。 */
data class FirstScreenImage(
    val url: String,
    val slot: FirstScreenImageSlot,
)

/** 首屏图片的位置。 */
enum class FirstScreenImageSlot { Banner, HorizontalCover, VerticalCover }
