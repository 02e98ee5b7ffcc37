package com.yy.myuko.shared.domain.playback.model

/** 卡顿发生时的场景；换源一经确定保持不变。 */
enum class PlaybackDiagnosticStallScene { Normal, Seek, SourceSwitch }

/** 加载失败的资源种类。 */
enum class PlaybackDiagnosticFailedResourceKind { Manifest, Key, Segment, Other }

/** 播放器的解码方式。 */
enum class PlaybackDecodeMode { Hardware, Software }

/**
 * 最近一次传输的耗时：[elapsedMs] 为已用时，[responseMs]/[firstByteMs] 为收到响应头/首字节的用时，
 * 未收到时为 null；[ongoing] 表示传输还在进行。
 */
data class PlaybackDiagnosticTransferTiming(
    val elapsedMs: Long,
    val responseMs: Long?,
    val firstByteMs: Long?,
    val ongoing: Boolean,
)

/** 起播等待所处阶段。 */
enum class PlaybackStartupStage { PageGate, Access, PreRoll, Exchange, Player }
