/*
 * Robolectric tests of several startup pieces. They check how Kermit severity is floored per
 * profile, and how the profile step puts the build profile into Koin as both a property and a
 * binding. They also check that StartupMarks keeps marks in insertion order, and that
 * DownloadForegroundService flips its running flag and keeps its time-limit flag in storage. Each
 * Koin test starts a global context through KoinBoot, and tearDown stops it so the next test can
 * start its own.
 */
package com.yy.myuko.application

import co.touchlab.kermit.Severity
import com.yy.myuko.app.StartupMarks
import com.yy.myuko.application.download.DownloadForegroundService
import com.yy.myuko.application.profile.profileModules
import com.yy.myuko.application.profile.profileProperties
import com.yy.myuko.component.koin.KoinBoot
import com.yy.myuko.component.koin.KoinBootDSL
import com.yy.myuko.core.platform.MyukoProfile
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StartupPiecesTest {

    @After
    fun tearDown() {
        // Clears the global Koin context; without it, the next boot.run in the same process would
        // find one already started.
        stopKoin()
    }

    @Test
    fun prodFloorKeepsInfoAndAboveOnlyInProd() {
        // In Prod a Verbose request is raised to the Info floor, while Warn, given here as a
        // string, is already above it and passes through.
        assertEquals(Severity.Info, kermitSeverityWithProdFloor(MyukoProfile.Prod, Severity.Verbose))
        assertEquals(Severity.Warn, kermitSeverityWithProdFloor(MyukoProfile.Prod, "Warn"))
        // Outside Prod nothing is raised, and the lowercase string "debug" still maps to Debug.
        assertEquals(Severity.Verbose, kermitSeverityWithProdFloor(MyukoProfile.Dev, Severity.Verbose))
        assertEquals(Severity.Debug, kermitSeverityWithProdFloor(MyukoProfile.Test, "debug"))
    }

    @Test
    fun profileStepPutsTheBuildProfileIntoPropertiesAndKoin() {
        val boot = KoinBoot()
        val dsl = KoinBootDSL(boot)
        profileProperties(dsl)
        profileModules(dsl)
        // The properties and modules queued on the DSL only take effect when boot.run applies
        // appDeclaration, after which both the "app.profile" property and the MyukoProfile binding
        // read Prod.
        val koin = boot.run(dsl.appDeclaration).koin
        assertEquals("Prod", koin.getProperty<String>("app.profile"))
        assertEquals(MyukoProfile.Prod, koin.get<MyukoProfile>())
    }

    @Test
    fun startupMarksRecordEachPointInOrder() {
        StartupMarks.mark("test_begin")
        StartupMarks.mark("test_end", 0L)
        val names = StartupMarks.marks().keys.toList()
        // Compares positions among the keys of marks(), so it passes only if marks() keeps the
        // order in which points were marked.
        assertTrue(names.indexOf("test_begin") < names.indexOf("test_end"))
    }

    @Test
    fun downloadServiceRunsInForegroundAndKeepsTheTimeLimitFlag() {
        val context = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildService(DownloadForegroundService::class.java).create()
        // create() drives onCreate, which must already have set the running flag.
        assertTrue(DownloadForegroundService.isRunning.value)
        // Simulates the platform telling the foreground service that its time limit ran out.
        controller.get().onTimeout(1, 1)
        assertTrue(DownloadForegroundService.timeLimitExhausted.value)
        controller.destroy()
        assertFalse(DownloadForegroundService.isRunning().value)
        // The flag survives in preferences and comes back on restore, until cleared.
        DownloadForegroundService.restoreTimeLimitExhausted(context)
        // Restoring after destroy reads the stored flag back as true.
        assertTrue(DownloadForegroundService.timeLimitExhausted.value)
        DownloadForegroundService.clearTimeLimitExhausted(context)
        DownloadForegroundService.restoreTimeLimitExhausted(context)
        // After clearing, a restore yields false.
        assertFalse(DownloadForegroundService.timeLimitExhausted.value)
    }
}
