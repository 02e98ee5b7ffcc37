/*
 * A local cache read failure that wraps the DomainError; its message is derived from the generic
 * form each time it is read.
 */
package com.yy.myuko.shared.domain.cache.error

import com.yy.myuko.business.base.error.DomainError
import com.yy.myuko.business.base.error.toGenericError

/** 本地缓存读取失败。 */
sealed interface CacheError {
    val message: String

    data class LoadFailed(val error: DomainError) : CacheError {
        override val message: String get() = error.toGenericError().message
    }
}
