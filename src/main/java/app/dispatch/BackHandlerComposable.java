/*
 * A two-argument Compose lambda that stores the parameters of a back-handler call and replays them
 * when invoked with a Composer and an Integer. The stored kind picks the target. Kind 0 goes to
 * the Compose UI BackHandler_androidKt, kind 1 to the Material3 internal one, and any other value
 * to NavComposeUtils_androidKt. All three receive enabled, content, changed and changed1
 * unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.navigation.compose.internal.NavComposeUtils_androidKt;

import kotlin.jvm.functions.Function2;

public final class BackHandlerComposable implements Function2 {
    public final int changed;
    public final int changed1;
    public final Function2 content;
    public final boolean enabled;
    public final int kind;

    public BackHandlerComposable(boolean enabled, Function2 content, int changed, int changed1, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = content;
        this.changed = changed;
        this.changed1 = changed1;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object firstArg, Object secondArg) {
        switch (this.kind) {
            case 0:
                // The first argument must be a Composer and the second a non-null Integer. A wrong
                // type fails with ClassCastException, and a null Integer fails on unboxing.
                return androidx.compose.ui.backhandler.BackHandler_androidKt.b(this.enabled, this.content, this.changed, this.changed1, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 1:
                return androidx.compose.material3.internal.BackHandler_androidKt.a(this.enabled, this.content, this.changed, this.changed1, (Composer) firstArg, ((Integer) secondArg).intValue());
            default:
                return NavComposeUtils_androidKt.a(this.enabled, this.content, this.changed, this.changed1, (Composer) firstArg, ((Integer) secondArg).intValue());
        }
    }
}
