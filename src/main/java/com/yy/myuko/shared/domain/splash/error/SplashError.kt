/*
 * Closed set of splash failures: a wrapped GenericError carrying its message, or no splash data.
 */
package com.yy.myuko.shared.domain.splash.error

import com.yy.myuko.business.base.error.GenericError

/**
 * 开屏域业务错误。
 */
sealed class SplashError(
    private val message: String,
) {
    data class Generic(val error: GenericError) : SplashError(error.message)

    data object NoSplashDataError : SplashError("没有开屏数据")
}
