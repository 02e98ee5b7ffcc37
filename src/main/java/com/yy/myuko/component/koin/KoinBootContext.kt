/*
 * What a KoinLifecycleExtender sees in every phase: the Koin instance being booted, the
 * properties collected by the KoinBootDSL and the boot logger.
 */
package com.yy.myuko.component.koin

import co.touchlab.kermit.Logger
import org.koin.core.Koin

class KoinBootContext(
    val koin: Koin,
    val properties: Map<String, Any?>,
    val logger: Logger = Logger.withTag("KoinBoot"),
)
