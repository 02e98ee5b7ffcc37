package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.shared.domain.episode.model.EpisodeKey
import kotlin.time.TimeMark

/** 最近一次前置广告闸请求的时间标记。 */
typealias PlaybackAdGateMark = TimeMark

/** 恢复检查点：(位置毫秒, 记录时的时钟毫秒)。 */
typealias RecoveryCheckpointStamp = Pair<Long, Long>

/** 最近一次上报为试看的剧集。 */
typealias PlaybackTrialEpisodeKey = EpisodeKey

/** 解析重试所针对的访问，形如 "key@visit"（见 noteResolveVisit）。 */
typealias ResolveVisitKey = String

/** 解析阶段换线被拒后待处理的失败判定。 */
typealias PendingResolveLineSwitchFailure = RecoveryDecision.Fail

/** 解码重试后待生效的清晰度偏好（清晰度 code）。 */
typealias DecodeRetryPendingPreference = String
