package com.yy.myuko.shared.domain.download.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.toGenericError

/**
 * 下载领域错误，每种都带给用户看的 [message]。
 */
sealed interface DownloadError {
    val message: String

    /** 透传的通用错误（网络、服务端等）。 */
    data class Generic(val error: GenericError) : DownloadError {
        /**
         * Passes the wrapped error's message through unchanged, so its wording comes from
         * GenericError.
         */
        override val message: String = error.message
    }

    data class NetworkFailed(val reason: String) : DownloadError {
        /**
         * The only message that embeds its field: [reason] is appended after the fixed prefix, so
         * an empty reason leaves just the prefix.
         */
        override val message: String = "网络异常：$reason"
    }

    /** 同一批次已在提交中。 */
    data object DuplicateSubmit : DownloadError {
        override val message: String = "正在提交，请稍候"
    }

    /** 重试（换源 / 续签）失败。 */
    data object RetryFailed : DownloadError {
        override val message: String = "重试失败，请稍后再试"
    }

    /** 磁盘空间不足：需要 [required] 字节，可用 [available] 字节。 */
    data class StorageInsufficient(val required: Long, val available: Long) : DownloadError {
        /**
         * The message omits [required] and [available]; a caller that wants to show the sizes must
         * read the fields.
         */
        override val message: String = "存储空间不足，请清理后继续"
    }

    /** 没有可用的下载源。 */
    data object SourceUnavailable : DownloadError {
        override val message: String = "暂无可用的下载源"
    }

    /** 下载地址不可用；[detail] 说明哪里不对（不含路径与参数）。 */
    data class InvalidDownloadUrl(val detail: String) : DownloadError {
        /**
         * [detail] stays out of the message shown to the user.
         */
        override val message: String = "下载地址无效"
    }

    /** 下载任务未能加入下载器。 */
    data class StartDownloadFailed(val reason: String) : DownloadError {
        /**
         * Likewise, [reason] is kept only as a field and never reaches the message.
         */
        override val message: String = "添加下载失败"
    }

    /** 今日下载次数已用完。 */
    data object QuotaExhausted : DownloadError {
        override val message: String = "今日下载次数已用完"
    }

    /** 同时下载的数量已满。 */
    data object ConcurrencyExceeded : DownloadError {
        override val message: String = "同时缓存数量已达上限"
    }
}

/** 将 [DomainError] 映射为 [DownloadError]：一律经 [GenericError] 透传。 */
fun DomainError.toDownloadError(): DownloadError = DownloadError.Generic(toGenericError())
