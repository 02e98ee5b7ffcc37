package com.yy.myuko.app

import android.content.Context
import android.graphics.Bitmap
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.startup.InitializationProvider
import com.yy.myuko.app.tinker.MyukoApplication
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowProcess
import java.nio.ShortBuffer

/**
 * The manifest's Application with what Android gives the app's process and Robolectric leaves out:
 * the process is the app's main one (Tinker finds it by its pid), the device's network has
 * (validated) internet, an uncaught-exception handler is installed, and the manifest's androidx.startup
 * provider runs before Application.onCreate. Everything else is MyukoApplication's own start.
 */
class HostedMyukoApplication : MyukoApplication() {
    override fun attachBaseContext(base: Context) {
        ShadowProcess.setPid(MAIN_PID)
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            Thread.setDefaultUncaughtExceptionHandler { thread, error -> System.err.println("uncaught in ${thread.name}: $error") }
        }
        val connectivity = base.getSystemService(ConnectivityManager::class.java)!!
        val internet = ShadowNetworkCapabilities.newInstance()
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, internet)
        super.attachBaseContext(base)
    }

    override fun onCreate() {
        // Robolectric's native graphics look up their buffer classes on the first bitmap call: made
        // here on the main thread, so that images decoded on the app's background threads find them.
        Bitmap.createBitmap(2, 2, Bitmap.Config.RGB_565).copyPixelsToBuffer(ShortBuffer.allocate(4))
        Robolectric.setupContentProvider(InitializationProvider::class.java, "$packageName.androidx-startup")
        super.onCreate()
    }

    private companion object {
        const val MAIN_PID = 4242
    }
}
