/*
 * Single-method hook that renegotiates a session and reports success as a Boolean.
 */
package com.yy.myuko.shared.data.resolve

/**
 * 换票遇到安全会话过期（4020）时重新协商会话；成功返回 true，之后可重试一次换票。
 */
interface ResolveSessionRenegotiator {
    suspend fun renegotiate(): Boolean
}
