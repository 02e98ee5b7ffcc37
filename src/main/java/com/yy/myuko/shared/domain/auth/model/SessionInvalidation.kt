package com.yy.myuko.shared.domain.auth.model

/** 会话失效的原因。 */
enum class SessionInvalidationReason {
    /** 服务端拒绝了令牌（业务码或 401）。 */
    ServerRejected,

    /** 刷新令牌被拒绝，会话无法续期。 */
    RefreshRejected,
}

/**
 * 一次会话失效事件：[id] 用来确认（acknowledge）这一次事件，[code] 为服务端业务码（可能没有），
 * [message] 为服务端给出的说明。
 */
data class SessionInvalidation(
    val id: Long,
    val reason: SessionInvalidationReason,
    val code: Int? = null,
    val message: String = "",
)
