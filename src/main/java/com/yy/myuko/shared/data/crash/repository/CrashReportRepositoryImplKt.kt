/*
 * Converts a domain CrashReport into a CrashReportRequest whose encoded JSON stays within
 * MAX_PAYLOAD_BYTES. toRequest first caps every field. It then fits the stack trace into the
 * remaining byte room, and only afterwards adds either native frames or the base64 raw trace. Each
 * fit step measures the request as it stands, so the stack trace is sized before the frames or raw
 * trace. When native frames are present, the stack keeps only its header lines and the raw trace
 * is not used.
 */
@file:JvmName("CrashReportRepositoryImplKt")

package com.yy.myuko.shared.data.crash.repository

import com.yy.myuko.shared.data.crash.api.crashReportJson
import com.yy.myuko.shared.data.crash.model.CrashReportRequest
import com.yy.myuko.shared.data.crash.model.NativeFrameData
import com.yy.myuko.shared.data.crash.model.toData
import com.yy.myuko.shared.data.diagnostic.limited
import com.yy.myuko.shared.data.diagnostic.sanitizeDiagnosticText
import com.yy.myuko.shared.data.diagnostic.takeCodePoints
import com.yy.myuko.shared.data.diagnostic.truncateKeepingEnds
import com.yy.myuko.shared.domain.crash.model.CrashReport
import com.yy.myuko.shared.domain.crash.model.NativeFrame

private const val MAX_PAYLOAD_BYTES = 7_680
/**
 * This is a fixed per-frame allowance added to the field lengths in limitNativeFrames' character
 * estimate.
 */
private const val FRAME_OVERHEAD = 48

// 取 native 帧（以 # 开头的行）之前的头部
private fun nativeHeaderOf(stackTrace: String): String =
    stackTrace.lineSequence().takeWhile { !it.startsWith("#") }.joinToString("\n")

/**
 * This counts UTF-8 bytes of the serialized JSON, so non-ASCII text and escaped characters count
 * at their encoded size, not their character count.
 */
internal fun CrashReportRequest.encodedBytes(): Int =
    crashReportJson.encodeToString(
        CrashReportRequest.serializer(),
        this,
    ).encodeToByteArray().size

/**
 * 按 request 编码后的真实 UTF-8 字节数裁剪 stackTrace：以当前 request 的编码长度为基线，
 * 最多尝试 8 次，每次按实际编码膨胀比例收缩预算。
 */
private fun fitStackTrace(request: CrashReportRequest, stackTrace: String, tailBudget: Int): String {
    // base is measured with the current stackTrace, which is empty when called from toRequest. For
    // example, a base of 1,680 bytes leaves 6,000 available.
    val base = request.encodedBytes()
    val available = (MAX_PAYLOAD_BYTES - base).coerceAtLeast(0)
    var budget = minOf(tailBudget, available)
    repeat(8) {
        val candidate = when {
            stackTrace.length <= budget -> stackTrace
            // Below 64 characters, a plain prefix is kept instead of head and tail.
            budget < 64 -> stackTrace.take(budget)
            else -> truncateKeepingEnds(stackTrace, budget)
        }
        val encodedDelta = request.copy(stackTrace = candidate).encodedBytes() - base
        if (encodedDelta <= available) return candidate
        // The budget is scaled by the observed byte growth. For example, with budget 6,000 and
        // available 6,000, a delta of 7,500 gives 6000*6000/7500-16 = 4,784 for the next try.
        budget = ((budget.toLong() * available) / encodedDelta).toInt() - 16
        if (budget <= 0) return ""
    }
    // If eight tries never fit, the stack trace is dropped entirely.
    return ""
}

/** 按每帧编码后的字节数依次加入 native frame，直到超出 payload 上限。 */
private fun fitFrames(request: CrashReportRequest, frames: List<NativeFrameData>): CrashReportRequest {
    val emptyBase = request.copy(nativeFrames = emptyList()).encodedBytes()
    var used = emptyBase
    val count = frames.takeWhile { frame ->
        val frameJson = crashReportJson.encodeToString(NativeFrameData.serializer(), frame)
        // The extra byte pays for the comma between array elements. Frames are taken in order
        // until the first one that would exceed the cap.
        val round = used + frameJson.encodeToByteArray().size + 1
        (round <= MAX_PAYLOAD_BYTES).also { if (it) used = round }
    }.size
    // If no frame fits, the request is returned unchanged.
    return if (count == 0) request else request.copy(nativeFrames = frames.take(count))
}

private fun fitRawTrace(request: CrashReportRequest, raw: String): CrashReportRequest {
    // The remaining room is measured with the raw field empty.
    val fieldBudget = MAX_PAYLOAD_BYTES - request.copy(rawTraceB64 = "").encodedBytes()
    // Base64 characters are ASCII, so length equals bytes. Rounding down to a multiple of 4 turns,
    // for example, 1,023 into 1,020.
    val size = minOf(raw.length, fieldBudget) / 4 * 4   // Base64 保持四字符边界
    return if (size <= 0) request else request.copy(rawTraceB64 = raw.take(size))
}

internal fun limitNativeFrames(frames: List<NativeFrame>): List<NativeFrameData> {
    // This is a character-count estimate, not an encoded size, capped at 16,384. It stops at the
    // first frame that would exceed the cap, even if later frames are smaller. For example, 148
    // per frame allows 110 frames.
    var encodedBudget = 2
    return buildList(frames.size) {
        for (frame in frames) {
            val data = NativeFrameData(
                so = frame.so.takeCodePoints(128),
                buildId = frame.buildId.limited(80),
                relPc = frame.relPc.takeCodePoints(24),
                function = frame.function?.sanitizeDiagnosticText().limited(256),
            )
            val delta = data.so.length + data.relPc.length +
                (data.buildId?.length ?: 0) + (data.function?.length ?: 0) + FRAME_OVERHEAD
            if (encodedBudget + delta > 16_384) break
            encodedBudget += delta
            add(data)
        }
    }
}

internal fun CrashReport.toRequest(): CrashReportRequest {
    // An empty frame list becomes null, so the raw trace path is taken instead.
    val limitedNativeFrames = nativeFrames?.let(::limitNativeFrames)?.takeIf { it.isNotEmpty() }
    val stack = stackTrace.sanitizeDiagnosticText().let {
        if (limitedNativeFrames != null) nativeHeaderOf(it) else it
    }
    // ANR traces get an 8,192-character tail budget, and other events 6,000.
    val tailBudget = if (eventType == "anr") 8_192 else 6_000
    // stackTrace starts empty so that fitStackTrace measures every other field as its base.
    var request = CrashReportRequest(
        crashId = crashId.takeCodePoints(64),
        reportedAt = occurredAt,
        exceptionClass = exceptionClass.limited(256) ?: "Throwable",
        stackTrace = "",
        threadName = threadName.limited(64),
        message = message?.sanitizeDiagnosticText().limited(512),
        appVersion = appVersion.limited(50),
        osVersion = osVersion.limited(32),
        deviceModel = deviceModel.limited(64),
        hotplugVersion = hotplugVersion.limited(32),
        uptimeMs = uptimeMs.takeIf { it >= 0L },
        schemaVersion = schemaVersion,
        eventType = eventType.limited(32),
        source = source.limited(32),
        processName = processName.limited(128),
        pid = pid?.takeIf { it > 0 },
        startPhase = startPhase.limited(32),
        processUptimeMs = processUptimeMs?.takeIf { it >= 0L },
        abi = abi.limited(32),
        is64Bit = is64Bit,
        pageSize = pageSize?.takeIf { it > 0L },
        baseVersionName = baseVersionName.limited(50),
        baseVersionCode = baseVersionCode?.takeIf { it > 0L },
        patchLoadedVersion = patchLoadedVersion.limited(32),
        foreground = foreground,
        memory = memory?.toData(),
        exitReason = exitReason,
        exitStatus = exitStatus,
        exitDescription = exitDescription?.sanitizeDiagnosticText().limited(512),
        exitTimestamp = exitTimestamp,
        exitImportance = exitImportance,
        exitPss = exitPss,
        exitRss = exitRss,
        nativeSignal = nativeSignal,
        nativeCode = nativeCode,
        nativeFaultAddr = nativeFaultAddr.limited(32),
        nativeAbortMsg = nativeAbortMsg?.sanitizeDiagnosticText().limited(512),
        swallowedBy = swallowedBy.limited(64),
        tinkerLoadCode = tinkerLoadCode,
        patchExpectedVersion = patchExpectedVersion.limited(32),
        patchClearedBySafeCrash = patchClearedBySafeCrash,
    )
    request = request.copy(stackTrace = fitStackTrace(request, stack, tailBudget))
    // With native frames, the raw trace is never attached.
    if (limitedNativeFrames != null) return fitFrames(request, limitedNativeFrames)
    // The raw trace is capped at 6,000 before fitting. A null raw trace leaves the request as it
    // is.
    return rawTraceB64.limited(6_000)?.let { fitRawTrace(request, it) } ?: request
}
