/*
 * Checks that MonoTasker keeps one task at a time, cancelling the running one when another is
 * launched.
 */
package com.yy.myuko.core.system.util

import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.cancel
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.runCurrent
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class MonoTaskerTest {
    @Test
    fun launchingCancelsTheTaskStillRunning() {
        val scope = TestScope()
        val tasker = MonoTasker(scope)
        val first = tasker.launch { awaitCancellation() }
        // runCurrent starts the first task, so it is suspended in awaitCancellation before the
        // second launch.
        scope.runCurrent()
        var ran = false
        tasker.launch { ran = true }
        scope.runCurrent()
        assertTrue(first.isCancelled)
        assertTrue(ran)
        // Once the second task has finished, nothing is running.
        assertFalse(tasker.isRunning)
        scope.cancel()
    }
}
