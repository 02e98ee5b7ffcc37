/*
 * Reply of the RDIC guide.list op (home guide entries).
 */
package com.yy.myuko.shared.data.guide.model

import kotlinx.serialization.Serializable

/** One guide entry: [url] is where tapping it leads, [type] what kind of guide it is. */
@Serializable
data class GuideApiData(
    val id: Int,
    val title: String = "",
    val content: String = "",
    val url: String = "",
    val type: Int = 0,
)

/** Reply of `guide.list`. */
@Serializable
data class GuidesApiData(
    val list: List<GuideApiData> = emptyList(),
)
