/*
 * Holds the shared JSON settings for RDIC frames and builds semantic request frames, taking the
 * replay-safe flag from RdicReplaySafeOps for the op.
 */
package com.yy.myuko.component.ktor.addressing.rdic

import kotlinx.serialization.json.Json

/**
 * RDIC 帧的 JSON 编解码配置。
 */
internal val rdicFrameJson = Json {
    encodeDefaults = false // 默认值不编码
    ignoreUnknownKeys = true // 解码时忽略未知字段
}

/** 组装语义请求帧，并按 op 标注是否可安全重放。 */
internal fun semanticRequestFrame(
    token: String, op: String, params: String, lastKnownEventId: String?, sessionId: String?,
) = FrameSemanticRequest(
    token, op, params,
    lastKnownEventId, sessionId,
    RdicReplaySafeOps.isReplaySafe(op),
)
