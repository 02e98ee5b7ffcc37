/*
 * Adapts Ktor logging properties and a Koin scope into a one-argument function that configures a
 * Ktor LoggingConfig. Both values are fixed at construction; on invoke, mode 0 hands them with the
 * received config to the hot-plug configuration, and any other mode hands them to the
 * auto-configuration.
 */
package app.dispatch;

import com.yy.myuko.component.hotplug.HotplugConfigurationKt;
import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.component.ktor.KtorProperties;

import io.ktor.client.plugins.logging.LoggingConfig;

import kotlin.jvm.functions.Function1;

import org.koin.core.scope.Scope;

/** Applies logging properties to a Ktor logging config; {@code mode} selects the configuration source. */
public final class KtorLoggingConfigurer implements Function1 {
    public final int mode;
    public final Scope scope;
    public final KtorProperties.Logging logging;

    public KtorLoggingConfigurer(Scope scope, KtorProperties.Logging logging, int mode) {
        this.mode = mode;
        this.scope = scope;
        this.logging = logging;
    }

    @Override
    public final Object invoke(Object p1) {
        // Both branches pass identical arguments; only the target configureLogging function
        // differs, so mode alone decides which configuration source applies.
        switch (mode) {
            case 0: {
                // This local shadows the field with the same value; it is read again in each
                // branch.
                KtorProperties.Logging logging = this.logging;
                // p1 must be a LoggingConfig; any other type throws ClassCastException before
                // configuration begins.
                LoggingConfig config = (LoggingConfig) p1;
                return HotplugConfigurationKt.configureLogging(scope, logging, config);
            }
            default: {
                KtorProperties.Logging logging = this.logging;
                LoggingConfig config = (LoggingConfig) p1;
                return KtorAutoConfigurationKt.configureLogging(scope, logging, config);
            }
        }
    }
}
