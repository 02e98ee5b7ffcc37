/*
 * Each application adds a newly built KermitExtender through extenders, not an auto-configuration.
 */
package com.yy.myuko

import com.yy.myuko.component.kermit.KermitExtender
import com.yy.myuko.component.koin.KoinBootDSL

internal val KermitBootInitializer: KoinBootDSL.() -> Unit =
  { extenders(KermitExtender()) }
