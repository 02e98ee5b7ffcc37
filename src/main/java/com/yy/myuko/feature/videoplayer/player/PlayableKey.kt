/*
 * Keys playable media by source variant; two keys are equal only when both variant and every field
 * match.
 */
package com.yy.myuko.feature.videoplayer.player

/**
 * 一个可播媒体的**身份键**：按变体区分本地、本地 HLS 与远端直链。
 * 不同变体的实例互不相等（各自只与同类型比较）。
 */
sealed interface PlayableKey {
    data class Local(val partId: Long) : PlayableKey
    data class LocalHls(val partId: Long) : PlayableKey
    /**
     * The same url with different headers gives a distinct key.
     */
    data class Remote(val url: String, val headers: Map<String, String>) : PlayableKey
}
