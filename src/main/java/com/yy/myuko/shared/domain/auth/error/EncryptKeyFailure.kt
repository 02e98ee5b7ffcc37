/*
 * Converts an error from fetching the encryption public key into an EncryptKeyFailure.
 * toEncryptKeyFailure first classifies the DomainError with toEncryptKeyFailureKind, then logs the
 * step name, the kind code and a diagnostic string that carries no message text, and finally wraps
 * the kind together with the generic error. Both when expressions have no else branch, so every
 * DomainError subtype must be listed in each.
 */
package com.yy.myuko.shared.domain.auth.error

import co.touchlab.kermit.Logger
import co.touchlab.kermit.Severity
import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

private val encryptKeyLogger = Logger.withTag("EncryptKey")

/**
 * Gives only the runtime class's simple name; a null cause, or a null simpleName, yields
 * "no-cause".
 */
private fun diagnosticTypeName(cause: Throwable?): String = cause?.let { it::class.simpleName } ?: "no-cause"

/**
 * 不含 message 的诊断串，仅记录错误类型与 cause 的类名。
 */
fun DomainError.encryptKeyDiagnostic(): String =
    when (this) {
        is DomainError.Network.Unauthorized -> "Network.Unauthorized(cause=no-cause)"
        is DomainError.Network.Timeout -> "Network.Timeout(cause=${diagnosticTypeName(cause)})"
        is DomainError.Network.SSL -> "Network.SSL(cause=${diagnosticTypeName(cause)})"
        is DomainError.Network.DNS -> "Network.DNS(cause=${diagnosticTypeName(cause)})"
        is DomainError.Network.NoConnection -> "Network.NoConnection(cause=${diagnosticTypeName(cause)})"
        is DomainError.Network.Http -> "Network.Http(code=$code,cause=${diagnosticTypeName(cause)})"
        is DomainError.Security.Initialization -> "Security.Initialization(cause=${diagnosticTypeName(cause)})"
        is DomainError.Security.Validation -> "Security.Validation(cause=${diagnosticTypeName(cause)})"
        is DomainError.Security.Encryption -> "Security.Encryption(cause=${diagnosticTypeName(cause)})"
        is DomainError.Persistence -> "Persistence(cause=${diagnosticTypeName(cause)})"
        // Serialization is matched by identity rather than by type, and no cause is reported for
        // it.
        DomainError.Serialization -> "Serialization(cause=no-cause)"
        is DomainError.Unknown -> "Unknown(cause=${diagnosticTypeName(cause)})"
    }

/**
 * 将 [DomainError] 映射为带密钥拉取阶段上下文的 [EncryptKeyFailure]，并记录错误日志。
 */
fun DomainError.toEncryptKeyFailure(step: String): EncryptKeyFailure {
    val kind = toEncryptKeyFailureKind()
    val logMessage = buildString {
        append("getEncryptPublicKey failed step=").append(step)
        append(" kind=").append(kind.code)
        append(" cause=").append(encryptKeyDiagnostic())
    }
    // Only the diagnostic string is logged, never the error's message, so message text never
    // reaches the log.
    encryptKeyLogger.e { logMessage }
    // The caller gets both the classified kind and the error converted by toGenericError.
    return EncryptKeyFailure(kind, toGenericError())
}

/**
 * Classifies by subtype and HTTP code only; for example, Http with code 401 gives Unauthorized and
 * code 503 gives Server.
 */
fun DomainError.toEncryptKeyFailureKind(): EncryptKeyFailureKind =
    when (this) {
        is DomainError.Network.Unauthorized -> EncryptKeyFailureKind.Unauthorized
        is DomainError.Network.Timeout -> EncryptKeyFailureKind.Timeout
        is DomainError.Network.SSL -> EncryptKeyFailureKind.Ssl
        is DomainError.Network.DNS -> EncryptKeyFailureKind.Dns
        is DomainError.Network.NoConnection -> EncryptKeyFailureKind.Offline
        is DomainError.Network.Http ->
            if (code == 401) {
                EncryptKeyFailureKind.Unauthorized
            } else {
                // Every other HTTP code, including 404 or 500, counts as Server.
                EncryptKeyFailureKind.Server
            }
        is DomainError.Security.Initialization,
        is DomainError.Security.Validation,
        is DomainError.Security.Encryption,
        -> EncryptKeyFailureKind.Encryption
        is DomainError.Persistence -> EncryptKeyFailureKind.Unclassified
        // Persistence and Unknown both fall into Unclassified.
        DomainError.Serialization -> EncryptKeyFailureKind.Parse
        is DomainError.Unknown -> EncryptKeyFailureKind.Unclassified
    }
