package com.yy.myuko.business.base.domain

/**
 * 分页信息：总条数与总页数。
 */
data class PageInfo(
    val total: Int,
    val pages: Int,
)
