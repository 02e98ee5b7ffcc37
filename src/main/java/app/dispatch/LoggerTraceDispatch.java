/*
 * Binds a Kermit Logger to one of five trace helpers, so a single String-taking Function1 can feed
 * messages into auth, startup gate, home first-screen, login preheater or navigation re-entry
 * tracing. The selector is fixed at construction. The argument is cast to String, so non-String
 * input throws ClassCastException.
 */
package app.dispatch;

import co.touchlab.kermit.Logger;

import com.yy.myuko.shared.presentation.app.AuthStartupGateTrace;
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace;
import com.yy.myuko.shared.presentation.screen.auth.AuthPageTrace;
import com.yy.myuko.shared.presentation.screen.auth.LoginPagePreheater;
import com.yy.myuko.shared.presentation.screen.main.home.HomeFirstScreenTrace;

import kotlin.jvm.functions.Function1;

public final class LoggerTraceDispatch implements Function1 {
    public final Logger logger;
    public final int index;

    /**
     * Logger first, selector second: new LoggerTraceDispatch(log, 2) routes each message to
     * HomeFirstScreenTrace.logMessage.
     */
    public LoggerTraceDispatch(Logger logger, int i) {
        this.index = i;
        this.logger = logger;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.index) {
            // Case 0 goes through the Companion object rather than a static method on
            // AuthPageTrace.
            case 0: return AuthPageTrace.Companion.logInfo(this.logger, (String) obj);
            case 1: return AuthStartupGateTrace.logToLogger(this.logger, (String) obj);
            case 2: return HomeFirstScreenTrace.logMessage(this.logger, (String) obj);
            case 3: return LoginPagePreheater.logMessage(this.logger, (String) obj);
            // Selector 4 and any unlisted value end here.
            default: return NavReentryTrace.logMessage(this.logger, (String) obj);
        }
    }
}
