package com.yy.myuko.component.ktor

import com.yy.myuko.component.koin.configuration.KoinBootQualifiers
import org.koin.core.qualifier.Qualifier

/** The qualifier of the Json that the Ktor client uses (same as [getKtorJsonQualifier]). */
val KoinBootQualifiers.ktorJsonQualifier: Qualifier get() = getKtorJsonQualifier()
