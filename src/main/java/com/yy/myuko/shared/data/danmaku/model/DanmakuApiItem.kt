package com.yy.myuko.shared.data.danmaku.model

import kotlinx.serialization.Serializable

/** API 弹幕项 */
@Serializable
data class DanmakuApiItem(
    val id: String = "",
    val text: String = "",
    val time: Long = 0L,
    val type: Int = 0,
    val color: String = "",
    val author: String = "",
    val likes: Int = 0,
    val fontSize: Int = 0,
    val skinId: String? = null,
    /** 作者显示标记，默认 user */
    val authorType: String = "user",
    /** 是否由当前用户发送 */
    val isSelf: Boolean = false,
    val canReport: Boolean = false,
    val canBlock: Boolean = false,
    val reportableTarget: Boolean = false,
)
