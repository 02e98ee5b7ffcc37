/*
 * Turns one of three configuration blocks into a Kotlin Function1, so the captured
 * HoneyAdEnvironmentProperties is applied to whichever scope is passed in. Kind 0 expects a
 * KoinProperties for configureProperties, and kind 1 an ApiPropertiesScope for configureApi. Any
 * other kind expects an ApiDeviceFingerprintPropertiesScope for configureDeviceFingerprint.
 */
package app.dispatch;

import com.yy.myuko.api.secure.ApiDeviceFingerprintPropertiesScope;
import com.yy.myuko.api.secure.ApiPropertiesScope;
import com.yy.myuko.application.di.HoneyAdEnvironmentProperties;
import com.yy.myuko.application.di.HoneyAdEnvironmentPropertiesKt;
import com.yy.myuko.component.koin.KoinProperties;

import kotlin.jvm.functions.Function1;

public final class ApiPropertiesBlock implements Function1 {
    // selects which configuration block invoke() runs
    public final int kind;
    /**
     * The same properties object goes to every branch; only the scope type changes with kind.
     */
    public final HoneyAdEnvironmentProperties properties;

    public ApiPropertiesBlock(HoneyAdEnvironmentProperties properties, int kind) {
        super();
        this.kind = kind;
        this.properties = properties;
    }

    @Override  // kotlin.jvm.functions.Function1
    public final Object invoke(Object scope) {
        switch(this.kind) {
            case 0: {
                return HoneyAdEnvironmentPropertiesKt.configureProperties(this.properties, ((KoinProperties)scope));
            }
            case 1: {
                return HoneyAdEnvironmentPropertiesKt.configureApi(this.properties, ((ApiPropertiesScope)scope));
            }
            default: {
                // Any kind above 1 or below 0 lands here, so the scope must then be the
                // fingerprint scope or the cast throws ClassCastException.
                return HoneyAdEnvironmentPropertiesKt.configureDeviceFingerprint(this.properties, ((ApiDeviceFingerprintPropertiesScope)scope));
            }
        }
    }
}
