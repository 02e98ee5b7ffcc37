/*
 * Every SearchViewModel reads one logger, built once from the name "SearchViewModel", through this
 * extension.
 */
package com.yy.myuko.shared.presentation.screen.search

import co.touchlab.kermit.Logger
import com.yy.myuko.core.platform.logger

private val searchLogger: Logger = logger("SearchViewModel")

/** The logger [SearchViewModel] writes to. */
internal val SearchViewModel.logger: Logger get() = searchLogger
