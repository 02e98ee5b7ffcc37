/*
 * Adds a new KtorApiExtender first, then registers ktorApiAutoConfiguration, in that order.
 */
package com.yy.myuko

import com.yy.myuko.api.ktorApiAutoConfiguration
import com.yy.myuko.component.koin.KoinBootDSL

internal val KtorApiBootInitializer: KoinBootDSL.() -> Unit = {
  extenders(KtorApiExtender())
  autoConfigurations(ktorApiAutoConfiguration)
}
