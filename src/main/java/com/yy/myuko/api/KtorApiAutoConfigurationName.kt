package com.yy.myuko.api

import com.yy.myuko.component.koin.configuration.KoinAutoConfiguration

/** The name that KtorApiBootInitializer registers [KtorApiAutoConfiguration] by. */
val ktorApiAutoConfiguration: KoinAutoConfiguration get() = KtorApiAutoConfiguration
