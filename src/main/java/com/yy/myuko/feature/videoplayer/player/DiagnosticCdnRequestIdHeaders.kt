package com.yy.myuko.feature.videoplayer.player

/** [diagnosticCdnRequestId] for the non-null header maps that media3's data sources return. */
@Suppress("UNCHECKED_CAST")
@JvmName("diagnosticCdnRequestIdOfHeaders")
internal fun Map<String, List<String>>.diagnosticCdnRequestId(): String? =
    (this as Map<String?, List<String>?>).diagnosticCdnRequestId()

internal fun diagnosticCdnRequestId(headers: Map<String, List<String>>): String? = headers.diagnosticCdnRequestId()
