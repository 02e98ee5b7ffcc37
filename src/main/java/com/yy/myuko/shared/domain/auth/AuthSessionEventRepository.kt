package com.yy.myuko.shared.domain.auth

import com.yy.myuko.shared.domain.auth.model.SessionInvalidation
import kotlinx.coroutines.flow.StateFlow

/** 会话事件：尚未被界面确认的会话失效。 */
interface AuthSessionEventRepository {
    /** 最近一次未确认的会话失效；已确认或没有时为 null。 */
    val pendingSessionInvalidation: StateFlow<SessionInvalidation?>

    /** 确认 [id] 对应的失效事件；不是当前事件时不做任何事。 */
    fun acknowledgeSessionInvalidation(id: Long)
}
