package com.yy.myuko.shared.data.core.model

import kotlinx.serialization.Serializable

/** Paging of a list reply: the total count and the number of pages. */
@Serializable
data class PageInfoApiData(
    val total: Int = 0,
    val pages: Int = 0,
)
