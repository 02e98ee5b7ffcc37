/*
 * Defines the playback error hierarchy and its mappings. Every variant carries a user-facing
 * message, many with fixed defaults, while Load.Failed can also carry diagnostic detail. A
 * DomainError becomes LoginRequired when it is unauthorized and Generic otherwise. Only a
 * Load.Failed with detail turns into a PlaybackDiagnosticFailure. Errors from diagnostic reporting
 * have their own small hierarchy.
 */
package com.yy.myuko.shared.domain.playback.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.toGenericError
import com.yy.myuko.shared.domain.playback.model.PlaybackDiagnosticFailure
import com.yy.myuko.shared.domain.playback.model.PlaybackMembershipRequirement

/**
 * 播放链路错误：选集/线路可用性、取流解析、清晰度、配置与历史。每个变体带给用户看的 [message]。
 */
sealed interface PlaybackError {
    /**
     * toFriendlyMessage returns this value unchanged.
     */
    val message: String

    /** 通用网络/服务端错误。 */
    data class Generic(val error: GenericError) : PlaybackError {
        /**
         * A getter, so it always reads the wrapped GenericError's current message.
         */
        override val message: String get() = error.message
    }

    /** 取流与解析失败。 */
    sealed interface Load : PlaybackError {
        /** 其他加载失败；[detail] 带诊断字段。 */
        data class Failed(
            override val message: String,
            val detail: PlaybackLoadFailureDetail? = null,
        ) : Load {
            /**
             * An alias of message read through a getter, so reason and message never differ.
             */
            val reason: String get() = message
        }

        /** exchangeToken 已过期，需要重新取清晰度列表。 */
        data class ExchangeTokenExpired(override val message: String = "播放凭证已过期") : Load

        /** 所有线路都加载失败；[offline] 表示当时无网络。 */
        data class PlayersFailed(
            override val message: String = "线路加载失败",
            val offline: Boolean = false,
        ) : Load

        /** 剧集列表加载失败。 */
        data class SourcesFailed(override val message: String = "剧集加载失败") : Load

        /** 解析脚本失败或服务端应答不完整。 */
        data class ParseFailed(override val message: String) : Load

        /** 不支持的解析方式。 */
        data class UnsupportedResolver(override val message: String = "不支持的解析方式") : Load

        /** 本地缓存无法播放；[fallbackToRemote] 为 false 时没有在线兜底。 */
        data class LocalSourceFailed(
            val partId: Long,
            override val message: String,
            val fallbackToRemote: Boolean = false,
        ) : Load

        /** 资源下架或不存在。 */
        data class Unavailable(
            override val message: String,
            val kind: UnavailableKind = UnavailableKind.ResourceUnavailable,
        ) : Load

        /**
         * Separates removed resources from missing ones under the same Unavailable variant; the
         * default is ResourceUnavailable.
         */
        enum class UnavailableKind { ResourceUnavailable, ResourceNotFound }
    }

    /** 线路/剧集在目录里不可用。 */
    sealed interface Availability : PlaybackError {
        /**
         * Data objects with fixed messages; they carry no context and are equal by type alone.
         */
        data object PlayerUnavailable : Availability {
            override val message: String = "线路不可用"
        }

        data object NoAvailableSelection : Availability {
            override val message: String = "没有可播放的选集"
        }

        data object NoAvailablePlayers : Availability {
            override val message: String = "暂无可用线路"
        }

        /**
         * playerCode is kept as data; the message is the same for every code.
         */
        data class PlayerNotLoaded(val playerCode: String) : Availability {
            override val message: String get() = "线路尚未加载"
        }

        data class NoEpisodes(val playerCode: String) : Availability {
            override val message: String get() = "该线路暂无剧集"
        }

        /**
         * The name goes into the message, e.g. playerName "A" gives "A 暂无可播放剧集".
         */
        data class NoAvailableEpisodes(val playerName: String) : Availability {
            override val message: String get() = "$playerName 暂无可播放剧集"
        }

        /**
         * Only episodeName appears in the message; playerCode is data only.
         */
        data class EpisodeNotFound(val playerCode: String, val episodeName: String) : Availability {
            override val message: String get() = "未找到剧集 $episodeName"
        }
    }

    /** 清晰度相关失败。 */
    sealed interface Quality : PlaybackError {
        data object NoAvailable : Quality {
            override val message: String = "暂无可用清晰度"
        }

        data object InvalidPlayUrl : Quality {
            override val message: String = "播放地址无效"
        }

        /** 该清晰度需要会员；[quality] 为清晰度码，可为空。 */
        data class VipRequired(
            val quality: String = "",
            val requiredLevelId: String? = null,
            override val message: String = "该清晰度需要开通会员",
        ) : Quality
    }

    /** 播放器配置（偏好、片头片尾）读写失败。 */
    sealed interface Config : PlaybackError {
        /**
         * Each Config variant takes the caller's message with no default, unlike most variants
         * above.
         */
        data class LoadFailed(override val message: String) : Config
        data class SaveFailed(override val message: String) : Config
        data class ClearFailed(override val message: String) : Config
    }

    /** 播放历史读写失败。 */
    data class History(override val message: String) : PlaybackError

    /**
     * The result of toPlaybackError for DomainError.Network.Unauthorized.
     */
    data object LoginRequired : PlaybackError {
        override val message: String = "请先登录"
    }

    /**
     * requirement defaults to PlaybackMembershipRequirement.Unknown.
     */
    data class MembershipRequired(
        val requirement: PlaybackMembershipRequirement = PlaybackMembershipRequirement.Unknown,
        override val message: String = "需要开通会员",
    ) : PlaybackError

    data class AdRequired(override val message: String = "观看广告后即可播放") : PlaybackError
}

/** 加载失败的诊断字段：原因码、异常类、主机、耗时与 HTTP 状态。 */
data class PlaybackLoadFailureDetail(
    val reason: String,
    val errorClass: String? = null,
    val host: String? = null,
    val durationMs: Long? = null,
    val statusCode: Int? = null,
) {
    /**
     * Read-only aliases of reason, errorClass and statusCode, so the two names always give the
     * same values.
     */
    val category: String get() = reason
    val causeClass: String? get() = errorClass
    val httpStatusCode: Int? get() = statusCode
}

/** 加载失败的归因：[reason] 给用户看，[diagnosticCode] 进诊断上报。 */
enum class PlaybackLoadFailureReason(val reason: String, val diagnosticCode: String) {
    /**
     * reason is text shown to the user; diagnosticCode is the code sent in diagnostic reports.
     */
    SourceNetwork("播放源网络异常，请稍后重试", "source_network"),
    ScriptParse("播放地址解析失败", "script_parse"),
    SourceNotFound("播放资源不存在", "source_not_found"),
    PlaybackFailed("播放失败，请稍后重试", "playback_failed"),
}

fun PlaybackError.toFriendlyMessage(): String = message

/**
 * Non-extension form with its own JVM name, for calls made without extension syntax.
 */
@JvmName("friendlyMessageOf")
fun toFriendlyMessage(error: PlaybackError): String = error.toFriendlyMessage()

/** 未授权为 [PlaybackError.LoginRequired]，其余投影为 [PlaybackError.Generic]。 */
fun DomainError.toPlaybackError(): PlaybackError = when (this) {
    DomainError.Network.Unauthorized -> PlaybackError.LoginRequired
    else -> PlaybackError.Generic(toGenericError())
}

/** 带诊断字段的加载失败才映射为诊断失败。 */
fun PlaybackError.toPlaybackDiagnosticFailureOrNull(): PlaybackDiagnosticFailure? {
    // Any other variant gives null, and so does a Failed without detail, so only failures that
    // recorded diagnostics are reported.
    val failed = this as? PlaybackError.Load.Failed ?: return null
    val detail = failed.detail ?: return null
    // detail.reason becomes errorCode and the failure's user message becomes errorMessage; the
    // other fields are copied one to one.
    return PlaybackDiagnosticFailure(
        errorCode = detail.reason,
        errorMessage = failed.message,
        errorCauseClass = detail.errorClass,
        failedHost = detail.host,
        requestDurationMs = detail.durationMs,
        httpStatusCode = detail.statusCode,
    )
}

/** 播放诊断上报失败。 */
sealed interface PlaybackDiagnosticError {
    val message: String

    data class Generic(val error: GenericError) : PlaybackDiagnosticError {
        override val message: String get() = error.message
    }
}

/**
 * Unlike toPlaybackError, unauthorized gets no special case here; every DomainError becomes
 * Generic.
 */
fun DomainError.toPlaybackDiagnosticError(): PlaybackDiagnosticError =
    PlaybackDiagnosticError.Generic(toGenericError())
