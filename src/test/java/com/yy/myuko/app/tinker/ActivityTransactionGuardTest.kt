package com.yy.myuko.app.tinker

import android.os.Handler
import android.os.Message
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * W8: a framework-only crash while the main-thread handler runs an activity transaction is
 * swallowed and handed to the reporter (AppLike sets it after Koin).
 */
@RunWith(RobolectricTestRunner::class)
class ActivityTransactionGuardTest {
    private fun mainHandler(): Handler {
        val type = Class.forName("android.app.ActivityThread")
        val thread = type.getMethod("currentActivityThread").invoke(null)
        return type.getDeclaredField("mH").apply { isAccessible = true }.get(thread) as Handler
    }

    @Test
    fun frameworkCrashInATransactionIsSwallowedAndReported() {
        val reported = mutableListOf<Throwable>()
        ActivityTransactionGuard.setReporter { reported += it }
        ActivityTransactionGuard.install()
        val handler = mainHandler()

        // A transaction message without its transaction fails inside the framework.
        handler.dispatchMessage(Message.obtain(handler, 159))

        assertEquals(1, reported.size)
        assertTrue(ActivityTransactionGuard.isFrameworkOnly(reported.single()))
    }
}
