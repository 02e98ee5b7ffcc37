/*
 * Robolectric shadow standing in for the JNI side of GarlenexSessionNativeLib (libgarlenex can't be
 * had): the session key, the device context and network changes go to the process's
 * GarlenexCoreStandIn, which starts answering the app's local socket when first asked. Register it
 * (with ShadowGarlenexLibLoader and ShadowLocalSocket) where the app's RDIC link should reach the core.
 */
package standin.garlenex;

import com.yy.myuko.component.ktor.addressing.GarlenexSessionNativeLib;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GarlenexSessionNativeLib.class)
public class ShadowGarlenexSessionNativeLib {

    @Implementation
    protected byte[] nativeSessionKey() {
        return GarlenexCoreStandIn.listeningProcess().sessionKey();
    }

    /** The core takes the device context once it runs. */
    @Implementation
    protected boolean nativeDeviceContextInit(byte[] data) {
        return data != null && GarlenexCoreStandIn.listeningProcess().ensureListening() != null;
    }

    /** The stand-in's links don't depend on the device's network. */
    @Implementation
    protected void nativeNetworkChanged(boolean vpn, long availableMask) {
    }
}
