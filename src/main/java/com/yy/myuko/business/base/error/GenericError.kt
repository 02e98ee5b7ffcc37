package com.yy.myuko.business.base.error

import arrow.core.Either

/**
 * 通用错误语义层：由 [DomainError] 映射而来，不携带除 Http(code, description) 以外的技术细节。
 */
sealed interface GenericError {
    /** 给用户看的文案：Http 为服务端描述，其余为 [friendlyLoadErrorMessage] 的文案。 */
    val message: String get() = if (this is Network.Http) description else friendlyLoadErrorMessage(this)

    /** 网络类错误 */
    sealed interface Network : GenericError {
        /** 无网络 */
        data object NoConnection : Network

        /** DNS 解析失败 */
        data object DNS : Network

        /** TLS / SSL 错误 */
        data object SSL : Network

        /** 超时 */
        data object Timeout : Network

        /** 未授权 */
        data object Unauthorized : Network

        /** 其他 HTTP 错误 */
        data class Http(val code: Int, val description: String) : Network
    }

    /** 安全子系统错误 */
    sealed interface Security : GenericError {
        /** 安全组件初始化失败 */
        data object Initialization : Security

        /** 校验失败 */
        data object Validation : Security

        /** 加密 / 解密失败 */
        data object Encryption : Security
    }

    /** 未知错误（兜底） */
    data object Unknown : GenericError

    /** 持久化失败 */
    data object Persistence : GenericError

    /** 序列化 / 反序列化失败 */
    data object Serialization : GenericError
}

/**
 * 把 [DomainError] 映射到 [GenericError]：每个 DomainError 变体对应一个 GenericError 变体。
 */
fun DomainError.toGenericError(): GenericError = when (this) {
    is DomainError.Network.NoConnection -> GenericError.Network.NoConnection
    is DomainError.Network.DNS -> GenericError.Network.DNS
    is DomainError.Network.SSL -> GenericError.Network.SSL
    is DomainError.Network.Timeout -> GenericError.Network.Timeout
    is DomainError.Network.Unauthorized -> GenericError.Network.Unauthorized
    is DomainError.Network.Http -> GenericError.Network.Http(code, description)
    is DomainError.Persistence -> GenericError.Persistence
    // This branch compares against the DomainError.Serialization object by equality; the others
    // test the type with is. The when is an expression with no else branch, so adding a
    // DomainError subtype stops compilation until it is mapped here. Http is the only case that
    // carries values across; every other variant maps to a GenericError object with no payload.
    DomainError.Serialization -> GenericError.Serialization
    is DomainError.Security.Initialization -> GenericError.Security.Initialization
    is DomainError.Security.Validation -> GenericError.Security.Validation
    is DomainError.Security.Encryption -> GenericError.Security.Encryption
    is DomainError.Unknown -> GenericError.Unknown
}

/**
 * 把 `Either<DomainError, T>` 提升到 `Either<GenericError, T>`。
 *
 * 成功分支原样透传；失败分支通过 [toGenericError] 投影。
 */
fun <T> Either<DomainError, T>.mapLeftGenericError(): Either<GenericError, T> = mapLeft { it.toGenericError() }
