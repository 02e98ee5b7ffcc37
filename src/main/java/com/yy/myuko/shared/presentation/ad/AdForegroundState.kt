package com.yy.myuko.shared.presentation.ad

/** What is in the foreground while a full-screen ad runs, as the stuck-ad guard sees it. */
enum class AdForegroundState {
    /** The ad SDK's own page is on top. */
    AdOnTop,

    /** The app's host activity is on top (the ad page is gone or behind it). */
    HostOnTop,

    /** The app is in the background. */
    Background,

    /** Not tracked, or no activity seen yet. */
    Unknown,
}
