package com.yy.myuko.shared.domain.search.model

import com.yy.myuko.business.base.domain.PageInfo

/** 一页影片结果；[pageInfo] 为 null 表示服务端未给分页信息（视为没有更多）。 */
data class AllVideosResult(
    val videos: List<Video>,
    val pageInfo: PageInfo? = null,
)
