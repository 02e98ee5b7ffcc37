/*
 * Builds one batch of behaviour events from channel anomaly events and sends it through the
 * injected report function, turning its outcome into a ChannelAnomalyUploadResult. Each upload
 * call reads the clock, network type, device id and platform fields once and stamps the same
 * values on every event.
 */
package com.yy.myuko.shared.data.network.report

import arrow.core.Either
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.core.platform.MyukoBuildConfig
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.shared.data.behavior.model.BehaviorEventDto
import com.yy.myuko.shared.data.playback.repository.isWorthResending
import kotlinx.datetime.Clock

/**
 * 频道异常自动反馈上报器（全平台）。
 *
 * 每个 [ChannelAnomalyEvent] 通过扩展 [toBehaviorEvent] 映射成 [BehaviorEventDto]，
 * 再经 [report] 批量发送。
 *
 * 失败语义：
 *  - 抛异常 → [ChannelAnomalyUploadResult.RETRY_LATER]；
 *  - [DomainError] 是「值得重发」→ [ChannelAnomalyUploadResult.RETRY_LATER]；
 *  - [DomainError] 是「重发也救不回」→ [ChannelAnomalyUploadResult.REJECTED]；
 *  - 上报成功（或事件列表为空）→ [ChannelAnomalyUploadResult.SENT]。
 */
class ChannelAnomalyBehaviorUploader(
  private val report: suspend (List<BehaviorEventDto>) -> Either<DomainError, Unit>,
  private val reportNet: () -> String?,
  private val deviceIdProvider: suspend () -> String? = { BehaviorDeviceIdHolder.getOrNull() },
  private val nowMs: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) {
  /**
   * The form the behaviour module builds it in: [publish] sends the batch, [enrich] gives the
   * network kind.
   */
  constructor(
    publish: suspend (List<BehaviorEventDto>) -> Either<DomainError, Unit>,
    enrich: () -> String?,
    deviceIdProvider: suspend () -> String?,
  ) : this(report = publish, reportNet = enrich, deviceIdProvider = deviceIdProvider)

  // Read once per instance; each upload reads its name, model and OS version from here.
  private val platform = currentPlatform()

  /**
   * 单次批量上报事件：把事件转成 [BehaviorEventDto] 并请求发送。
   *
   * 失败处理表见类级 KDoc。
   */
  suspend fun upload(events: List<ChannelAnomalyEvent>): ChannelAnomalyUploadResult {
    // Returns before any provider or report is called, so nothing is sent.
    if (events.isEmpty()) return ChannelAnomalyUploadResult.SENT
    // One timestamp for the whole batch, so every event in it gets an equal ts.
    val ts = nowMs()
    val networkType = runCatching { reportNet() }.getOrNull()
    // A throwing provider, a null and a blank id all end up as null here.
    val deviceId = runCatching { deviceIdProvider() }.getOrNull()?.takeIf { it.isNotBlank() }
    val deviceOs = platform.name.lowercase()
    val appVersion = MyukoBuildConfig.versionName
    val deviceModel = platform.deviceModel.takeIf { it.isNotBlank() }
    val osVersion = platform.osVersion.takeIf { it.isNotBlank() }
    val dtos = events.map {
      it.toBehaviorEvent(
        networkType = networkType, ts = ts, deviceId = deviceId,
        deviceOs = deviceOs, appVersion = appVersion,
        deviceModel = deviceModel, osVersion = osVersion,
      )
    }
    // The non-local return leaves upload at once if report throws.
    val either = runCatching { report(dtos) }
      .getOrElse { return ChannelAnomalyUploadResult.RETRY_LATER }
    // Both branches return from upload, so the value of fold itself is never used.
    either.fold(
      ifLeft = { err ->
        return if (err.isWorthResending()) ChannelAnomalyUploadResult.RETRY_LATER
        else ChannelAnomalyUploadResult.REJECTED
      },
      ifRight = { return ChannelAnomalyUploadResult.SENT },
    )
  }
}
