package com.yy.myuko.shared.domain.download

import co.touchlab.kermit.Logger

/** Trace log of the download pipeline; the same logger as the download engine's. */
val downloadTraceLogger: Logger get() = com.yy.myuko.business.videodownload.downloadTraceLogger
