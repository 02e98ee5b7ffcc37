package com.yy.myuko.shared.presentation.navigation

import co.touchlab.kermit.Logger

/** The episode screen's perf log under the name its callers use; the same logger as [EpisodePerfLogger]. */
val episodePerfLogger: Logger get() = EpisodePerfLogger
