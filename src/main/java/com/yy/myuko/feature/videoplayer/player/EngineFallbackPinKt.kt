/*
 * The source key strips the fragment and query; the host is the authority after any '@', or null
 * when there is none.
 */
package com.yy.myuko.feature.videoplayer.player

fun engineFallbackSourceKey(uri: String): String =
  uri.substringBefore('#').substringBefore('?')

fun engineFallbackSourceHost(uri: String?): String? =
  uri?.substringAfter("://", "")
    ?.substringBefore('/')
    ?.substringAfterLast('@')
    ?.takeIf { it.isNotEmpty() }
