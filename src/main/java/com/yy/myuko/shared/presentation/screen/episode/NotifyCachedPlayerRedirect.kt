/*
 * Private wrapper that passes the category id, cached player redirect and online flag unchanged to
 * notifyCachedPlayerRedirect on EpisodeViewModel.
 */
package com.yy.myuko.shared.presentation.screen.episode

import com.yy.myuko.shared.domain.playback.usecase.CachedPlayerRedirect

private fun EpisodeViewModel.notifyCachedPlayerRedirect(categoryId: String, redirect: CachedPlayerRedirect, isOnline: Boolean,) {
    notifyCachedPlayerRedirect(
        categoryId = categoryId,
        redirect = redirect,
        isOnline = isOnline,
    )
}
