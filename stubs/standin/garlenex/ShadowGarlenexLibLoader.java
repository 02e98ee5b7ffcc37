/*
 * Robolectric shadow that lets the app's loader of libgarlenex (GarlenexLibLoader_androidKt) run under
 * the host: naming the class here has Robolectric instrument it, and in instrumented code
 * System.loadLibrary is a no-op, so the loader reports the (stand-in) library as loaded and runs its
 * own first-load step. The library's work is GarlenexCoreStandIn's.
 */
package standin.garlenex;

import org.robolectric.annotation.Implements;

@Implements(className = "com.yy.myuko.component.ktor.addressing.GarlenexLibLoader_androidKt")
public class ShadowGarlenexLibLoader {
}
