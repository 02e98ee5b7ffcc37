/*
 * Checks which text ToastMessage picks for a toast. Readable server wording passes through
 * unchanged. Null, blank or technical text falls back to the caller's fallback or to
 * DEFAULT_FAILURE. Transport errors map to NO_NETWORK or UNSTABLE_NETWORK. The checks cover map
 * with both strings and throwables, along with mapSuccess, mapServerReason and mapOutcome.
 */
package com.yy.myuko.shared.presentation.toast

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ToastMessageTest {
    @Test
    fun serverWordingPassesThrough() {
        assertEquals("兑换次数已用完", ToastMessage.map("兑换次数已用完", tag = "T"))
        assertEquals("领取成功", ToastMessage.mapSuccess("领取成功"))
        assertEquals("活动已结束", ToastMessage.mapServerReason("活动已结束"))
    }

    @Test
    fun blankOrTechnicalTextFallsBack() {
        assertEquals("操作失败", ToastMessage.map(null, fallback = "操作失败"))
        assertEquals("操作失败", ToastMessage.map("  ", "操作失败"))
        // The throwable's message is an exception class name, which gives way to the default
        // instead of being shown.
        assertEquals(ToastMessage.DEFAULT_FAILURE, ToastMessage.map(IllegalStateException("java.lang.NullPointerException")))
        assertEquals(ToastMessage.DEFAULT_FAILURE, ToastMessage.map("HTTP 502"))
        assertEquals("兑换成功", ToastMessage.mapSuccess("", "兑换成功"))
        assertEquals(ToastMessage.DEFAULT_FAILURE, ToastMessage.mapServerReason(null))
    }

    @Test
    fun transportErrorsGetTheNetworkWording() {
        assertEquals(ToastMessage.NO_NETWORK, ToastMessage.map("Unable to resolve host \"api\""))
        // Even readable, non-technical text inside a throwable maps to NO_NETWORK, so the
        // throwable path does not simply pass its message through.
        assertEquals(ToastMessage.NO_NETWORK, ToastMessage.map(throwable = RuntimeException("无法连接至异次元世界~")))
        assertEquals(ToastMessage.UNSTABLE_NETWORK, ToastMessage.map("Request timeout has expired"))
    }

    @Test
    fun outcomePicksTheSuccessOrFailureRule() {
        // With no text, isSuccess alone decides between the default success wording and the
        // default failure wording.
        assertEquals(ToastMessage.DEFAULT_SUCCESS, ToastMessage.mapOutcome(null, isSuccess = true, source = "A"))
        assertEquals(ToastMessage.DEFAULT_FAILURE, ToastMessage.mapOutcome(null, isSuccess = false, source = "A"))
    }
}
