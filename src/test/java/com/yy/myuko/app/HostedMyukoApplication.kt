package com.yy.myuko.app

import android.app.Application
import android.content.Context
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.ui.platform.AndroidUiDispatcher
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.yy.myuko.app.tinker.MyukoApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowProcess
import standin.backend.BackendStandIn
import java.io.File
import java.nio.ShortBuffer
import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.test.runTest

/**
 * The manifest's Application with what Android gives the app's process and Robolectric leaves out:
 * the process is the app's main one (Tinker finds it by its pid), the device's network has
 * (validated) internet, an uncaught-exception handler is installed, and the manifest's androidx.startup
 * provider runs before Application.onCreate, the package is signed, and the owner has installed the backend
 * stand-in's certificate. Everything else is MyukoApplication's own start.
 */
open class HostedMyukoApplication : MyukoApplication() {
    override fun attachBaseContext(base: Context) {
        ShadowProcess.setPid(MAIN_PID)
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("uncaught in ${thread.name}: $error") }
        }
        base.connectToValidatedInternet()
        base.signWithHostCertificate()
        installUserCertificate(BackendStandIn.certificate)
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        // Robolectric's native graphics look up their buffer classes on the first bitmap call: made
        // here on the main thread, so that images decoded on the app's background threads find them.
        Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565).copyPixelsToBuffer(ShortBuffer.allocate(4))
        runStartupProvider()
        super.onCreate()
    }

    private companion object {
        const val MAIN_PID = 4242
    }
}

/** The device's default network has validated internet, as a device online has (Robolectric's has none). */
fun Context.connectToValidatedInternet() {
    val connectivity = getSystemService(ConnectivityManager::class.java)!!
    val internet = ShadowNetworkCapabilities.newInstance()
    shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
    shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
}

/** The certificate the host's package is signed with ([signWithHostCertificate]). */
val HOST_SIGNING_CERTIFICATE: ByteArray = "myuko host signing certificate".encodeToByteArray()

/** The package is signed with [HOST_SIGNING_CERTIFICATE], as an installed app is (Robolectric's package has no certificate). */
fun Context.signWithHostCertificate() {
    shadowOf(packageManager).getInternalMutablePackageInfo(packageName).signingInfo =
        SigningInfo().also { shadowOf(it).setSignatures(arrayOf(Signature(HOST_SIGNING_CERTIFICATE))) }
}

private val hostTrustStores = HashMap<X509Certificate, File>()

/**
 * The device's owner installs [certificate]: the TLS clients made after trust it besides what the platform
 * trusts (the JVM's trust store, which the app's clients take under Robolectric, with it added).
 */
fun installUserCertificate(certificate: X509Certificate) {
    // The store is written once per certificate, from the platform's own trust store.
    val file = hostTrustStores.getOrPut(certificate) {
        val platform = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        (platform.trustManagers.filterIsInstance<X509TrustManager>().flatMap { it.acceptedIssuers.asList() } + certificate)
            .forEachIndexed { i, cert -> store.setCertificateEntry("ca-$i", cert) }
        File.createTempFile("host-trust", ".p12").apply { deleteOnExit() }.also { f -> f.outputStream().use { store.store(it, "host".toCharArray()) } }
    }
    System.setProperty("javax.net.ssl.trustStore", file.path)
    System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
    System.setProperty("javax.net.ssl.trustStorePassword", "host")
}

/**
 * The manifest's androidx.startup provider, as the process runs it before Application.onCreate: it
 * starts ProcessLifecycleOwner. Each test is a new process to the app, but androidx.startup keeps
 * what it ran in a static, which would leave a later test's Application without it; so do the two
 * statics reset below, as a new process has them.
 */
fun Application.runStartupProvider() {
    AppInitializer::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)
    resetProcessLifecycle()
    resetComposeMainDispatcher()
    Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
}

/**
 * ProcessLifecycleOwner still counts the last test's activity, which Robolectric never stopped, and
 * would stay at CREATED after the provider's ON_CREATE: this start's activity would never bring the
 * process to the foreground, and what waits for it (the splash list's prefetch among others) would
 * never run. A new process's owner counts no activity, has sent its pause and stop, and has no observers.
 */
private fun resetProcessLifecycle() {
    val owner = ProcessLifecycleOwner.get()
    fun field(name: String) = ProcessLifecycleOwner::class.java.getDeclaredField(name).apply { isAccessible = true }
    field("startedCounter").setInt(owner, 0)
    field("resumedCounter").setInt(owner, 0)
    field("pauseSent").setBoolean(owner, true)
    field("stopSent").setBoolean(owner, true)
    field("registry").set(owner, LifecycleRegistry(owner))
}

/**
 * Compose's main-thread dispatcher (AndroidUiDispatcher.Main: recomposition, the compositions' effects
 * and frames) may have ended the last test with a dispatch posted to the main looper, which Robolectric
 * has emptied since: marked as scheduled, it would only queue this test's work, and nothing would
 * recompose after the first composition. A new process's dispatcher has nothing queued or scheduled;
 * what is queued belongs to the last test's compositions.
 */
internal fun resetComposeMainDispatcher() {
    val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
    fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }
    synchronized(field("lock").get(dispatcher)) {
        (field("toRunTrampolined").get(dispatcher) as MutableCollection<*>).clear()
        (field("toRunOnFrame").get(dispatcher) as MutableCollection<*>).clear()
        field("scheduledTrampolineDispatch").setBoolean(dispatcher, false)
        field("scheduledFrameDispatch").setBoolean(dispatcher, false)
    }
}

/**
 * After a test that ran the app has stopped its Koin: a job the app had in flight (e.g. the telemetry
 * config pull) fails on the closed Koin. That failure belongs to this test's end; kotlinx-coroutines-test
 * would report it as the error of the JVM's next coroutine test, so it is taken here.
 */
fun drainStoppedAppFailures() {
    Thread.sleep(300)
    runCatching { runTest { } }
}
