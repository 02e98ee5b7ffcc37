package com.yy.myuko.business.hotplug.core.usecase

import co.touchlab.kermit.Logger
import com.yy.myuko.business.hotplug.core.HotplugClient
import com.yy.myuko.business.hotplug.error.ErrorCode
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchReportEventType
import com.yy.myuko.business.hotplug.model.PatchReportRequest
import com.yy.myuko.business.hotplug.store.HotplugStore
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.core.platform.logger
import java.util.concurrent.CancellationException
import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/**
 * Reports hotplug progress to both the network and local store.
 */
class HotplugReportUseCase(
    private val client: HotplugClient,
    private val store: HotplugStore,
) {
    private val logger: Logger = logger("Hotplug.HotplugReport")

    /**
     * Sends a hotplug progress report.
     *
     * The report is sent to the network first, then the local progress is saved. Any failure is
     * logged and swallowed so it never breaks the caller; only cancellation is rethrown.
     *
     * @param request Patch check request context.
     * @param taskId Hotplug task id.
     * @param bizType Business type.
     * @param eventType Report event type.
     * @param progressValue Progress percentage.
     * @param errorCode Error event detail.
     * @param errorMessage Error event detail.
     * @param extras Extension payload.
     * @param progressInfo Local-only extended progress information.
     */
    suspend operator fun invoke(
        request: PatchCheckRequest,
        taskId: String,
        bizType: String,
        eventType: PatchReportEventType,
        progressValue: Int?,
        errorCode: ErrorCode? = null,
        errorMessage: String? = null,
        extras: Map<String, String>? = null,
        progressInfo: String? = null,
    ) {
        try {
            // One timestamp is shared by the network report and the stored progress, so both
            // record the same time.
            val now = currentTimeMillis()
            // 上报前先截断错误 message。
            val truncatedErrorMessage = errorMessage?.take(maxReportErrorMsgChars)
            // Each call gets a fresh reportId, so repeated reports of the same event stay
            // distinct.
            val report = PatchReportRequest(
                taskId = taskId,
                eventType = eventType,
                deviceId = request.deviceId,
                appVersion = request.baseVersion,
                bundleVersion = request.patchVersion,
                errorCode = errorCode,
                errorMessage = truncatedErrorMessage,
                progress = progressValue,
                extras = extras,
                reportId = generateTraceId(),
                timestamp = now,
            )
            logger.d { "开始网络上报：request=$report" }
            // A Left result is only logged, and the local progress below is saved whether the
            // network report succeeded or not.
            client.report(report)
                .onLeft { error ->
                    logger.w { "网络上报失败：eventType=${report.eventType}, taskId=${report.taskId}, error=$error" }
                }
                .onRight {
                    logger.d { "网络上报成功：eventType=${report.eventType}, taskId=${report.taskId}" }
                }

            // The stored error code is the code's string form, and the message is the same
            // truncated text that was sent.
            val progress = HotplugStore.Progress(
                taskId = taskId,
                bizType = bizType,
                eventType = eventType,
                progress = progressValue,
                progressInfo = progressInfo,
                errorCode = errorCode?.code?.toString(),
                errorMessage = truncatedErrorMessage,
                updateTimestamp = now,
            )
            store.recordPatchProgress(progress)
            logger.d { "保存当前进度：${report.eventType}, taskId=${report.taskId}" }
        } catch (throwable: Throwable) {
            // Cancellation is rethrown so the calling coroutine still stops; every other failure,
            // from building the report to saving it, is only logged.
            if (throwable is CancellationException) throw throwable
            logger.w(throwable) {
                "热更进度上报失败已吞掉：eventType=$eventType, taskId=$taskId"
            }
        }
    }

    /**
     * Reports an event of one update package: [updatePackageId] and [fallbackDepth] go into the
     * local-only progress info, so a later start can report how the package loaded.
     */
    suspend operator fun invoke(
        request: PatchCheckRequest,
        taskId: String,
        updatePackageId: String,
        eventType: PatchReportEventType,
        fallbackDepth: Int,
        errorCode: ErrorCode? = null,
        errorMessage: String? = null,
    ) = invoke(
        request = request,
        taskId = taskId,
        bizType = "patch",
        eventType = eventType,
        progressValue = null,
        errorCode = errorCode,
        errorMessage = errorMessage,
        extras = mapOf(
            HotplugStore.Progress.KEY_UPDATE_PACKAGE_ID to updatePackageId,
            HotplugStore.Progress.KEY_FALLBACK_DEPTH to fallbackDepth.toString(),
        ),
        progressInfo = kotlinx.serialization.json.buildJsonObject {
            put(HotplugStore.Progress.KEY_UPDATE_PACKAGE_ID, kotlinx.serialization.json.JsonPrimitive(updatePackageId))
            put(HotplugStore.Progress.KEY_FALLBACK_DEPTH, kotlinx.serialization.json.JsonPrimitive(fallbackDepth))
        }.toString(),
    )

    /**
     * Generates an upper-case hex trace id for a single report.
     *
     * Combines the random UUID bits into 32 zero-padded hex characters, then converts them to
     * upper-case.
     */
    @OptIn(ExperimentalUuidApi::class)
    private fun generateTraceId(): String {
        val uuid = Uuid.random()
        // toULong prints the bits as unsigned hex, so -1 gives "ffffffffffffffff" rather than
        // "-1". padStart keeps each half at 16 characters, so 0xFF gives "00000000000000ff".
        val high = uuid.mostSignificantBits.toULong().toString(16).padStart(16, '0')
        val low = uuid.leastSignificantBits.toULong().toString(16).padStart(16, '0')
        // The result is always 32 upper-case hex characters.
        return "$high$low".uppercase()
    }

    /**
     * 错误上报 message 截断上限(字符数)。
     */
    private val maxReportErrorMsgChars = 3072
}
