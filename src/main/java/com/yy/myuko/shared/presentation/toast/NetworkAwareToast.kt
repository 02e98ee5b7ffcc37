package com.yy.myuko.shared.presentation.toast

import com.yy.myuko.business.base.error.GenericError
import com.yy.myuko.business.base.error.GenericError.Network

/**
 * 失败 Toast 的网络感知文案。
 *
 * [isOffline] 为 true 时的连接失败以及超时展示“网络不太稳定，请稍后重试”；
 * 其余连接失败、DNS 失败，以及 [isOffline] 为 false 时的 5xx 响应展示“没有网络，请检查后重试”；
 * 其它情况交给 [ToastMessage.map]，以 [fallback] 兜底。
 */
fun GenericError.toNetworkAwareToast(
    isOffline: Boolean,
    fallback: String = "服务开小差了，请稍后再试",
): String = when {
    // Must stay ahead of the next branch, which also matches NoConnection. Otherwise the offline
    // wording could never be shown.
    isOffline && this is Network.NoConnection -> "网络不太稳定，请稍后重试"
    this is Network.NoConnection || this is Network.DNS -> "没有网络，请检查后重试"
    this is Network.Timeout -> "网络不太稳定，请稍后重试"
    // Only codes 500..599 while online. Other HTTP codes fall through to ToastMessage.map.
    !isOffline && this is Network.Http && code in SERVER_ERROR_CODES -> "没有网络，请检查后重试"
    else -> ToastMessage.map(message, fallback)
}

private val SERVER_ERROR_CODES = 500..599
