/*
 * Turns a playback error into a short failure code string, and folds a resolve-stage line context
 * into a recovery context. Most codes are fixed strings. HTTP errors embed their status code, so
 * 503 gives http_503. Load failures append the detail category when both the detail and its
 * category are non-null.
 */
package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.shared.domain.playback.error.PlaybackError

/**
 * 将播放错误映射为解析失败码。
 */
internal fun resolveFailureCode(error: PlaybackError): String = when (error) {
    is PlaybackError.Generic -> when (val generic = error.error) {
        is GenericError.Network.Http -> "http_${generic.code}"
        // The specific network errors are matched before the is GenericError.Network branch, which
        // gives net_other for every other network subtype.
        GenericError.Network.NoConnection -> "net_no_connection"
        GenericError.Network.Unauthorized -> "net_unauthorized"
        GenericError.Network.Timeout -> "net_timeout"
        GenericError.Network.SSL -> "net_ssl"
        GenericError.Network.DNS -> "net_dns"
        is GenericError.Network -> "net_other"
        is GenericError.Security -> "security"
        GenericError.Serialization -> "serialization"
        GenericError.Persistence -> "persistence"
        GenericError.Unknown -> "generic_unknown"
    }
    is PlaybackError.Load.Failed -> error.detail?.category?.let { "load_failed_$it" } ?: "load_failed"
    is PlaybackError.Load.ExchangeTokenExpired -> "exchange_token_expired"
    is PlaybackError.Load.PlayersFailed -> "players_failed"
    is PlaybackError.Load.SourcesFailed -> "sources_failed"
    is PlaybackError.Load.ParseFailed -> "parse_failed"
    is PlaybackError.Load.UnsupportedResolver -> "unsupported_resolver"
    is PlaybackError.Load.LocalSourceFailed -> "local_source_failed"
    is PlaybackError.Load.Unavailable -> "unavailable"
    is PlaybackError.Load -> "load_other"
    is PlaybackError.Availability -> "availability"
    is PlaybackError.Quality -> "quality"
    is PlaybackError.Config -> "config"
    is PlaybackError.History -> "history"
    // The when has no else branch, so it compiles only while it covers every PlaybackError
    // subtype. Adding a subtype requires adding a code here.
    PlaybackError.LoginRequired -> "login_required"
    is PlaybackError.MembershipRequired -> "membership_required"
    is PlaybackError.AdRequired -> "ad_required"
}

/**
 * 并入解析阶段的换线上下文：未启用时原样返回，否则写入换线信息。
 */
internal fun RecoveryContext.withResolveLineContext(line: ResolveLineContext): RecoveryContext = if (!line.enabled) {
    // A disabled context returns the receiver itself, not a copy.
    this
} else {
    // resolveFailureLineRecovery is always set to true here, whatever the line context holds. Fields
    // not listed keep the receiver's values.
    copy(
        nextLineCode = line.nextLineCode,
        codecLineSwitched = line.codecLineSwitched,
        resolveFailureLineRecovery = true,
        resolveRetried = line.resolveRetried,
        networkOnline = line.networkOnline,
        userPickedLine = line.userPickedLine,
    )
}
