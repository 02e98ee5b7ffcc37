package com.yy.myuko.app

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import standin.backend.BackendStandIn

/**
 * The start (README, "Start"): Android creates the manifest's Application, which runs the runner,
 * then MainActivity; the splash and its first-launch guide show, the guide is passed as a user
 * does, and the home screen follows. What shows is saved under target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = HostedMyukoApplication::class, qualifiers = "w411dp-h891dp-xxhdpi")
class MyukoStartTest {
    companion object {
        /** The app's server, on this machine. */
        private val backend = BackendStandIn.start()

        @JvmStatic
        @BeforeClass
        fun host() {
            // The settings that point the runner at the stand-in (application/HostPropertyOverrides.kt).
            System.setProperty("ktor.client.request.url", backend.url)
            System.setProperty("hotplug.baseUrl", backend.url)
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            System.clearProperty("ktor.client.request.url")
            System.clearProperty("hotplug.baseUrl")
            backend.stop()
        }
    }

    @After
    fun tearDown() {
        stopKoin()
    }

    @Test
    fun splashThenTheHomeScreen() {
        val start = MyukoStart.launch()
        // The home screen draws the stand-in's catalogue.
        assertTrue(start.settleUntil(15_000) { backend.received().any { it.startsWith("home.") } })
        start.save("01-splash")
        assertTrue("the first launch shows its guide", start.passFirstLaunchGuide())
        assertTrue(start.settleUntil(15_000) { "首页" in start.texts() })
        // The stand-in's modules: their titles, then their covers a few seconds later.
        assertTrue(start.settleUntil(15_000) { "Trending now" in start.texts() })
        start.settle(10_000)
        start.save("02-home")
    }
}
