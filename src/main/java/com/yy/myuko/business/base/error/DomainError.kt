/*
 * A sealed error tree, so a when over DomainError must handle every variant. NoConnection and
 * Timeout are open classes: ResultUncertain also matches `is NoConnection`. NoConnection, having
 * no equals of its own, compares by identity.
 */
package com.yy.myuko.business.base.error

import kotlinx.serialization.json.JsonElement

/**
 * 领域层错误：数据层把网络、安全、持久化、解析失败归入这些变体，保留原始 cause 供诊断；
 * [toGenericError] 把它投影为不带技术细节的 [GenericError]。
 */
sealed interface DomainError {
    /** 网络类错误 */
    sealed interface Network : DomainError {
        /** 无网络 */
        open class NoConnection(val cause: Throwable? = null) : Network {
            /** 请求可能已送达、结果未知（如连接在响应前断开） */
            class ResultUncertain(cause: Throwable? = null) : NoConnection(cause)
        }

        /** DNS 解析失败 */
        data class DNS(val cause: Throwable? = null) : Network

        /** TLS / SSL 错误 */
        data class SSL(val cause: Throwable? = null) : Network

        /** 超时；不带 cause 时可直接写 `Timeout`（伴生对象本身即一个超时错误） */
        open class Timeout(val cause: Throwable? = null) : Network {
            /**
             * The companion is itself a Timeout with a null cause, so `Timeout` can be used as a
             * value.
             */
            companion object : Timeout()

            /**
             * Equality looks at the cause only, so the companion and Timeout() are equal because
             * both causes are null.
             */
            override fun equals(other: Any?): Boolean =
                other is Timeout && cause == other.cause

            /**
             * A null cause hashes to 0, which keeps hashCode consistent with equals.
             */
            override fun hashCode(): Int = cause.hashCode()

            /**
             * Gives data-class style text, e.g. "Timeout(cause=null)" for the companion.
             */
            override fun toString(): String = "Timeout(cause=$cause)"
        }

        /** 未授权 */
        data object Unauthorized : Network

        /**
         * 其他 HTTP 错误或服务端业务码：[fromServer] 为 true 表示 [code] 是服务端应答信封里的业务码
         * （而非传输层状态码），[data] 是该应答信封携带的 data。
         */
        data class Http(
            val code: Int,
            val description: String = "",
            val cause: Throwable? = null,
            val fromServer: Boolean = false,
            val data: JsonElement? = null,
        ) : Network {
            /** 以 `message` 命名描述文本的写法。 */
            constructor(code: Int, message: String) : this(code, description = message)
        }
    }

    /** 安全子系统错误 */
    sealed interface Security : DomainError {
        /** 安全组件初始化失败 */
        data class Initialization(val cause: Throwable? = null) : Security

        /** 校验失败 */
        data class Validation(val cause: Throwable? = null) : Security

        /** 加密 / 解密失败 */
        data class Encryption(val cause: Throwable? = null) : Security
    }

    /** 持久化失败 */
    data class Persistence(val cause: Throwable? = null) : DomainError

    /** 序列化 / 反序列化失败 */
    data object Serialization : DomainError

    /** 未知错误（兜底） */
    data class Unknown(
        val cause: Throwable? = null,
        val message: String? = cause?.message,
    ) : DomainError
}
