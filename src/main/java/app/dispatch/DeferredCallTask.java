/*
 * A Callable postpones one two-operand static call until call() runs, so the call can be handed to
 * anything that accepts a Callable. It holds an untyped target and argument whose types depend on
 * the variant: a bitmap loader with bytes or a Uri, a Lua value with a string, a Sentry serializer
 * with an event, feedback, client report, check-in or session, or scopes with another Callable.
 * The casts happen inside call(), so a mismatched pair fails only when the task runs, not when it
 * is built.
 */
package app.dispatch;

import android.net.Uri;

import androidx.media3.datasource.DataSourceBitmapLoader;

import com.garlenex.player.lua.LuaScriptEngine;

import io.sentry.CheckIn;
import io.sentry.IScopes;
import io.sentry.ISerializer;
import io.sentry.SentryBaseEvent;
import io.sentry.SentryEnvelopeItem;
import io.sentry.SentryWrapper;
import io.sentry.Session;
import io.sentry.UserFeedback;
import io.sentry.clientreport.ClientReport;

import java.util.concurrent.Callable;

import org.luaj.vm2.LuaValue;

public final class DeferredCallTask implements Callable {
    public final int variant;
    public final Object target;
    public final Object argument;

    public DeferredCallTask(Object target, Object argument, int variant) {
        this.variant = variant;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final Object call() {
        // Variants 0 and 1 share the bitmap loader target, and 3 to 7 share the serializer target.
        // Only the argument type changes within each group.
        switch (this.variant) {
            case 0:
                return DataSourceBitmapLoader.a((DataSourceBitmapLoader) this.target, (byte[]) this.argument);
            case 1:
                return DataSourceBitmapLoader.c((DataSourceBitmapLoader) this.target, (Uri) this.argument);
            case 2:
                return LuaScriptEngine.callFunction((LuaValue) this.target, (String) this.argument);
            case 3:
                return SentryEnvelopeItem.p((ISerializer) this.target, (SentryBaseEvent) this.argument);
            case 4:
                return SentryEnvelopeItem.t((ISerializer) this.target, (UserFeedback) this.argument);
            case 5:
                return SentryEnvelopeItem.d((ISerializer) this.target, (ClientReport) this.argument);
            case 6:
                return SentryEnvelopeItem.n((ISerializer) this.target, (CheckIn) this.argument);
            case 7:
                return SentryEnvelopeItem.w((ISerializer) this.target, (Session) this.argument);
            // Any variant other than 0 to 7 lands here and expects IScopes together with a nested
            // Callable.
            default:
                return SentryWrapper.b((IScopes) this.target, (Callable) this.argument);
        }
    }
}
