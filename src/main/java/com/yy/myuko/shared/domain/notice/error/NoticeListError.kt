/*
 * Sealed notice-list error whose only case takes its message from the wrapped error.
 */
package com.yy.myuko.shared.domain.notice.error

import com.yy.myuko.business.base.error.GenericError

sealed class NoticeListError(private val message: String) {
    data class Generic(val error: GenericError) : NoticeListError(error.message)
}
