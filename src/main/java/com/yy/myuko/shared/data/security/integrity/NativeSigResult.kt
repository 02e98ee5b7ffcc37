/*
 * Holds the native probe outcome as a normalized signature list plus a status string. The two
 * companion constants both have an empty signature and differ only in status.
 */
package com.yy.myuko.shared.data.security.integrity

/** native 已校验签名的探测结果 */
data class NativeSigResult(
    /** 规范化后的 native 侧签名 hash（逗号分隔 SHA-256 小写hex 列表）；不可用时为空串 */
    val signature: String,
    /** 探测状态："ok" / "unavailable" / "unread" */
    val status: String,
) {
    companion object {
        /** 无调用、超时、调用失败或无法解析 */
        val Unavailable = NativeSigResult(signature = "", status = "unavailable")
        /** native 侧未校验或无合法签名 */
        val Unread = NativeSigResult(signature = "", status = "unread")
    }
}
