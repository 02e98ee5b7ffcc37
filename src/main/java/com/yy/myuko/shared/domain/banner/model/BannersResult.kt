package com.yy.myuko.shared.domain.banner.model

/** 一个分类下的轮播图列表。 */
data class BannersResult(val banners: List<Banner>)
