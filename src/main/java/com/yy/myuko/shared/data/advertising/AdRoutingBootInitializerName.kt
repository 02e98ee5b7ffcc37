/*
 * The name under which the application runner applies AdRoutingBootInitializer.
 */
package com.yy.myuko.shared.data.advertising

import com.yy.myuko.component.koin.KoinBootDSL

val adRoutingBootInitializer: KoinBootDSL.() -> Unit get() = AdRoutingBootInitializer
