/*
 * The two origins of a style tag, which decide whether tap navigation gets checked.
 */
package com.yy.myuko.shared.domain.video.model

/** 风格标签的来源：影片自带的普通标签，或从播放源收集、待按配置筛选的候选标签。 */
enum class VideoStyleTagSource {
    Ordinary,
    CollectedCandidate,
}
