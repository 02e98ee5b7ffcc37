@file:JvmName("RawResponseCacheKt")

package com.yy.myuko.shared.data.cache

import com.yy.myuko.shared.data.auth.AuthSessionManager

/**
 * The current user's owner key for [RawResponseCache], read on every call so a later login or
 * logout changes it; null without a manager or when nobody is logged in.
 */
fun rawCacheOwnerKeyProvider(manager: AuthSessionManager?): () -> String? =
    { manager?.loginState?.value?.let { RawResponseCache.ownerKeyOf(it) } }
