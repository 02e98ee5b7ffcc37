/*
 * Defers one computation over a captured long until invoke is called, using an int selector to
 * choose among eleven static functions that each take that long. The result of the chosen call is
 * returned as-is. The value is captured once at construction, so every invoke on the same instance
 * computes from the same starting number. Selectors 0 to 9 are explicit, and every other value
 * goes to the throttle helper.
 */
package app.dispatch;

import androidx.compose.foundation.contextmenu.ContextMenuPopupPositionProvider;

import coil3.memory.MemoryCache;

import com.yy.myuko.application.risk.DefaultAdRenderProofCoordinator;
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate;
import com.yy.myuko.core.coroutines.flows.ThrottleKt;
import com.yy.myuko.shared.presentation.ad.PreloadRetryBudgetKt;
import com.yy.myuko.shared.presentation.app.AuthStartupGateTrace;
import com.yy.myuko.shared.presentation.navigation.NavReentryTrace;
import com.yy.myuko.shared.presentation.screen.auth.AuthPageTrace;
import com.yy.myuko.shared.presentation.screen.auth.LoginPagePreheater;
import com.yy.myuko.shared.presentation.screen.main.home.HomeFirstScreenTrace;

import kotlin.jvm.functions.Function0;

// Function0 — one captured long + a selector (11 bodies).
public final class IndexedLongThunk implements Function0<Object> {
    /**
     * Fixed per instance; out-of-range values fall through to the default arm instead of failing.
     */
    public final int selector;
    /**
     * Captured once; repeated invoke calls reuse this same number rather than reading a fresh one.
     */
    public final long value;
    /**
     * Parameter order is value first, then selector, the reverse of the field declarations, so
     * callers must pass them in this order.
     */
    public IndexedLongThunk(long value, int selector) { this.value = value; this.selector = selector; }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ((AuthPageTrace.Companion) null).elapsedSince(value);
            case 1:
                return AuthStartupGateTrace.elapsedMillisSince(value);
            case 2:
                return ContextMenuPopupPositionProvider.a(value);
            case 3:
                return DefaultAdRenderProofCoordinator.describe(value);
            case 4:
                return HomeFirstScreenTrace.describe(value);
            case 5:
                return LoginPagePreheater.describe(value);
            case 6:
                return MemoryCache.Builder.a(value);
            case 7:
                return NavReentryTrace.describe(value);
            case 8:
                return PreloadRetryBudgetKt.elapsedMs(value);
            case 9:
                return RdicFirstScreenGate.Companion.elapsedMillis(value);
            // Default arm: selector 10 and any other unexpected value.
            default:
                return ThrottleKt.throttleValue(value);
        }
    }
}
