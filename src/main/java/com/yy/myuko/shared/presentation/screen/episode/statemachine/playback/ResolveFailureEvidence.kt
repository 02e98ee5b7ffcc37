package com.yy.myuko.shared.presentation.screen.episode.statemachine.playback

import com.yy.myuko.business.base.error.GenericError

/** The response text of an HTTP failure, which the resolve-failure rules search for DNS markers. */
internal val GenericError.Network.Http.body: String get() = description
