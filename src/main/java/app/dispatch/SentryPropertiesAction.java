/*
 * Defers building a Sentry status message from captured properties until invoked. Kind 0 asks
 * SentryExtender for the enabled message and every other kind asks for the initialized message;
 * the result comes back as an Object.
 */
package app.dispatch;

import com.yy.myuko.component.sentry.SentryExtender;
import com.yy.myuko.component.sentry.SentryProperties;

import kotlin.jvm.functions.Function0;

public final class SentryPropertiesAction implements Function0 {

    public final SentryProperties properties;

    public final int kind;

    public SentryPropertiesAction(SentryProperties sentryProperties, int i) {
        this.kind = i;
        this.properties = sentryProperties;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                return SentryExtender.buildEnabledMessage(this.properties);
            }
            default: {
                return SentryExtender.buildInitializedMessage(this.properties);
            }
        }
    }
}
