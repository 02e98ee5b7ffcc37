/*
 * Helpers for diagnostic strings and error classification. isExplicitServerRejection treats HTTP
 * errors as rejections only when their status is not write-result-uncertain. NetworkFailed and
 * ExchangeTimeout are not rejections, and any other WelfareError is.
 */
package com.yy.myuko.shared.presentation.ad

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.welfare.error.WelfareError
import com.yy.myuko.shared.domain.welfare.error.isWriteResultUncertainHttpStatus

fun blankToNull(value: String?): String? = value?.takeIf(String::isNotBlank)

/**
 * Example: "abcdefghijkl" becomes "abcdefgh...". Nonces of 8 characters or fewer are returned
 * unchanged.
 */
fun toDiagnosticNonce(nonce: String): String = if (nonce.length <= 8) nonce else "${nonce.take(8)}..."

internal fun diagnosticName(result: PreparedRewardShowResult): String =
    when (result) {
        is PreparedRewardShowResult.Completed -> "Completed"
        PreparedRewardShowResult.Invalidated -> "Invalidated"
    }

/**
 * An HTTP error yields its status code, so 404 gives "404". Other generic errors fall back to the
 * wrapped error's class name.
 */
internal fun diagnosticCode(error: WelfareError): String =
    when (error) {
        is WelfareError.Generic ->
            (error.error as? GenericError.Network.Http)?.code?.toString()
                ?: error.error::class.simpleName
                ?: "Generic"
        else -> error::class.simpleName ?: "WelfareError"
    }

// 断网、兑换超时及结果不确定的 HTTP 状态不算服务端明确拒绝。
internal fun isExplicitServerRejection(error: WelfareError): Boolean =
    when (error) {
        is WelfareError.Generic ->
            (error.error as? GenericError.Network.Http)
                ?.code
                ?.let { !isWriteResultUncertainHttpStatus(it) }
                ?: false
        is WelfareError.NetworkFailed, WelfareError.ExchangeTimeout -> false
        else -> true
    }
