package com.yy.myuko.shared.domain.video.error

/* Property forms of [isConfirmedNotFound] and [isNetworkFailure], as the episode screen reads them. */

val VideoError.isConfirmedNotFound: Boolean get() = isConfirmedNotFound()

val VideoError.isNetworkFailure: Boolean get() = isNetworkFailure()
