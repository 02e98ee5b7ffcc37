/*
 * Hands dataStoreAutoConfiguration to autoConfigurations on the receiving KoinBootDSL.
 */
package com.yy.myuko

import com.yy.myuko.component.datastore.dataStoreAutoConfiguration
import com.yy.myuko.component.koin.KoinBootDSL

internal val DataStoreBootInitializer: KoinBootDSL.() -> Unit = { autoConfigurations(dataStoreAutoConfiguration) }
