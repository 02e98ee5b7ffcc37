package com.yy.myuko.business.hotplug.core.usecase

import kotlin.uuid.ExperimentalUuidApi
import kotlin.uuid.Uuid

/** The two 64-bit halves of a [Uuid] (the stdlib's own properties are internal). */
@OptIn(ExperimentalUuidApi::class)
internal val Uuid.mostSignificantBits: Long get() = toLongs { most, _ -> most }

@OptIn(ExperimentalUuidApi::class)
internal val Uuid.leastSignificantBits: Long get() = toLongs { _, least -> least }
