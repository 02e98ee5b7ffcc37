package com.yy.myuko.app

import android.app.ActivityManager
import android.content.Context
import android.os.Process
import androidx.lifecycle.LifecycleOwner
import com.yy.myuko.app.tinker.MyukoApplication
import com.yy.myuko.core.ui.navigation.NavGuard
import com.yy.myuko.feature.deviceinfo.DeviceProvider
import com.yy.myuko.shared.data.security.integrity.NativeApkSignatureProbe
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.error.NoDefinitionFoundException
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowProcess
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/**
 * The start as Android makes it: the manifest's Application (Tinker's shell) is attached and
 * created in the app's main process, hands over to AppLike, whose onCreate runs runMyukoApp;
 * Koin then holds the Application as Context and the runner's module groups answer.
 */
@RunWith(RobolectricTestRunner::class)
class ApplicationStartTest {
    /** The app installs its crash handlers as the process's default; the next tests get the JVM's back. */
    private val savedHandler = Thread.getDefaultUncaughtExceptionHandler()

    @After
    fun tearDown() {
        stopKoin()
        drainStoppedAppFailures()
        Thread.setDefaultUncaughtExceptionHandler(savedHandler)
    }

    private fun startApplication(): MyukoApplication {
        val host = RuntimeEnvironment.getApplication()
        // This process is the app's main process, as Tinker reads it from the running processes
        // (a real pid: Tinker takes pid 0 for no process).
        ShadowProcess.setPid(4242)
        val main = ActivityManager.RunningAppProcessInfo(host.packageName, Process.myPid(), null)
        shadowOf(host.getSystemService(ActivityManager::class.java)).setProcesses(listOf(main))

        val app = MyukoApplication()
        ReflectionHelpers.callInstanceMethod<Any>(app, "attach", ClassParameter.from(Context::class.java, host.baseContext))
        app.onCreate()
        return app
    }

    @Test
    fun applicationStartsTheRunnerWithItsModuleGroups() {
        val app = startApplication()
        val koin = GlobalContext.get()
        assertSame(app, koin.get<Context>())
        assertNotNull(koin.get<DeviceProvider>())
        assertNotNull(koin.get<LifecycleOwner>())
        assertNotNull(koin.get<NavGuard>())
        assertNotNull(koin.get<NativeApkSignatureProbe>())
    }

    /**
     * Every definition that the runner registers without parameters or a scope can be created:
     * none asks for a type that no module group registers.
     */
    @Test
    fun everyDefinitionOfTheRunnerFindsWhatItNeeds() {
        startApplication()
        val koin = GlobalContext.get()
        val missing = koin.instanceRegistry.instances.values.map { it.beanDefinition }.distinct()
            .filter { it.scopeQualifier == koin.scopeRegistry.rootScope.scopeQualifier }
            .mapNotNull { definition ->
                val failure = runCatching { koin.get<Any>(definition.primaryType, definition.qualifier, null) }.exceptionOrNull()
                generateSequence(failure) { it.cause }.firstOrNull { it is NoDefinitionFoundException }
                    ?.let { "${definition.primaryType.qualifiedName}: ${it.message}" }
            }
        assertEquals(emptyList<String>(), missing)
    }
}
