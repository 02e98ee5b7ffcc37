/*
 * Captures a boolean, a Function0 and two ints so that one of four composables with that same
 * argument shape can be rerun through invoke(Composer, int). Two targets are back handlers from
 * different Compose packages; the others are a cast disconnect bar and a password field tail.
 */
package app.dispatch;

import androidx.compose.material3.internal.BackHandler_androidKt;
import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class CastDisconnectBarUpdater implements Function2 {
    public final int caseIndex;
    public final boolean enabled;
    public final int flagA;
    public final int flagB;
    /**
     * Passed as the second argument in every case, not only to the back handlers.
     */
    public final Function0 onBack;

    public CastDisconnectBarUpdater(boolean z, Function0 function0, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.enabled = z;
        this.onBack = function0;
        this.flagA = i;
        this.flagB = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (caseIndex) {
            case 0:
                // This case and the next call functions with the same simple class name from
                // different packages, so the second is written fully qualified.
                return BackHandler_androidKt.b(
                        enabled, onBack, flagA, flagB, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return androidx.compose.ui.backhandler.BackHandler_androidKt.a(
                        enabled, onBack, flagA, flagB, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return CastScreenKt.showCastDisconnectBar(
                        enabled, onBack, flagA, flagB, (Composer) obj, ((Integer) obj2).intValue());
            // Any number above 2 reaches the password field call.
            default:
                return PasswordTextFieldKt.invokePasswordTail(
                        enabled, onBack, flagA, flagB, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
