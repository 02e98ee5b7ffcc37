/*
 * Adapts a text context menu toolbar provider into a one-argument Kotlin function, fixing at
 * construction which provider helper each invoke() forwards to along with the stored provider. The
 * argument is cast per case, so the caller must pass the type that case expects.
 */
package app.dispatch;

import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider;
import androidx.compose.foundation.text.contextmenu.internal.AndroidTextContextMenuToolbarProvider_androidKt;
import androidx.compose.runtime.DisposableEffectScope;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ContextMenuToolbarAction implements Function1 {
    public final int caseIndex;
    public final AndroidTextContextMenuToolbarProvider provider;

    public ContextMenuToolbarAction(AndroidTextContextMenuToolbarProvider androidTextContextMenuToolbarProvider, int i) {
        this.caseIndex = i;
        this.provider = androidTextContextMenuToolbarProvider;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (caseIndex) {
            case 0:
                // Case 0 needs a Function0; passing anything else throws ClassCastException before
                // the helper runs.
                return AndroidTextContextMenuToolbarProvider.h(provider, (Function0) obj);
            case 1:
                return AndroidTextContextMenuToolbarProvider.c(provider, obj);
            case 2:
                return AndroidTextContextMenuToolbarProvider.f(provider, obj);
            // Any case number above 2 lands here and expects a DisposableEffectScope.
            default:
                return AndroidTextContextMenuToolbarProvider_androidKt.c(provider, (DisposableEffectScope) obj);
        }
    }
}
