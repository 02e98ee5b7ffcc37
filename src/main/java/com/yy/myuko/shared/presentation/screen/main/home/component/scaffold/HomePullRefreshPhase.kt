package com.yy.myuko.shared.presentation.screen.main.home.component.scaffold

/**
 * The pull-to-refresh indicator of one home category page. A pull that the page accepts keeps the
 * indicator up until the content refresh it asked for has started and ended; a refresh that starts
 * without a pull leaves the indicator down. A pull whose refresh never starts (the request was
 * dropped) lets the indicator go after a grace period.
 */
enum class HomePullRefreshPhase {
    /** No pull in progress; the indicator is down. */
    Idle,

    /** Pulled and a refresh was asked for, which has not started yet. */
    AwaitingStart,

    /** The pulled refresh is running. */
    Refreshing,
    ;

    /** The indicator shows while a pulled refresh is pending or running. */
    val showsRefreshing: Boolean
        get() = this != Idle

    /** A pull was accepted; when the content is already refreshing, the pull joins that refresh. */
    fun onPullAccepted(isContentRefreshing: Boolean): HomePullRefreshPhase =
        if (isContentRefreshing) Refreshing else AwaitingStart

    /** A content refresh started or ended, whatever triggered it. */
    fun onContentRefreshingChanged(isRefreshing: Boolean): HomePullRefreshPhase = when {
        isRefreshing -> if (this == AwaitingStart) Refreshing else this
        // Only the end of the pulled refresh lowers the indicator; a pull waiting for its refresh
        // keeps it up.
        this == Refreshing -> Idle
        else -> this
    }

    /** The grace period after a pull ran out; a refresh that has not started by then is given up. */
    fun onStartGraceExpired(): HomePullRefreshPhase =
        if (this == AwaitingStart) Idle else this
}
