/*
 * Passes ktorAutoConfiguration to autoConfigurations on the KoinBootDSL receiver.
 */
package com.yy.myuko

import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.component.ktor.KtorAutoConfiguration

internal val KtorBootInitializer: KoinBootDSL.() -> Unit =
  { autoConfigurations(KtorAutoConfiguration) }
