/*
 * Maps each GenericError to user-facing text for load failures. The when has no else branch, so a
 * new GenericError variant must be added here before this compiles.
 */
package com.yy.myuko.business.base.error

/** 连接失败的默认文案（离线感知的界面会把它换成"网络异常"文案）。 */
private const val CONNECTION_FAILED_MESSAGE = "无法连接至异次元世界~"

/**
 * 加载失败时给用户看的文案：连接类错误统一为连接失败文案，HTTP 错误优先用服务端描述。
 */
fun friendlyLoadErrorMessage(error: GenericError): String = when (error) {
    // All four connection-level kinds share one message.
    GenericError.Network.NoConnection,
    GenericError.Network.DNS,
    GenericError.Network.SSL,
    GenericError.Network.Timeout,
    -> CONNECTION_FAILED_MESSAGE
    GenericError.Network.Unauthorized -> "登录已失效，请重新登录"
    is GenericError.Network.Http -> error.description.ifBlank { "服务异常（${error.code}），请稍后重试" }
    is GenericError.Security -> "安全校验失败，请稍后重试"
    GenericError.Persistence -> "本地数据读写失败，请稍后重试"
    GenericError.Serialization -> "数据解析失败"
    GenericError.Unknown -> "内容加载失败，请点击重试"
}

/** [friendlyLoadErrorMessage] 的扩展写法。 */
@JvmName("friendlyLoadErrorMessageOf")
fun GenericError.friendlyLoadErrorMessage(): String = friendlyLoadErrorMessage(this)
