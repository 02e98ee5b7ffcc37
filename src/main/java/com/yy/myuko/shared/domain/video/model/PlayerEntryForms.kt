package com.yy.myuko.shared.domain.video.model

/**
 * The form the detail loader uses: [available] marks a line whose episodes are cached on the
 * device, that is a line playable from local files.
 */
fun PlayerEntry(code: String, name: String, available: Boolean): PlayerEntry =
    PlayerEntry(code = code, name = name, isLocalOnly = available)
