/*
 * Keeps the arguments of a dialog composable and replays them when called with a Composer and an
 * Integer mask. The constructor used fixes the target: the one starting with two Strings sets id
 * 0, and the one starting with the boolean sets id 1. Both branches pass the fields in the same
 * order, so the two constructors differ only in parameter order and id.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class DialogLambda implements Function2 {

    // 0 forwards to the cast screen dialog, anything else to the confirm dialog.
    public final int factoryId;
    public final String title;
    public final Function0 onDismiss;
    public final String message;
    public final Function0 onConfirm;
    public final boolean visible;
    /**
     * changed and changedBits are forwarded before the composer, apart from the mask given to
     * invoke().
     */
    public final int changed;
    public final int changedBits;

    /**
     * Sets id 0, so this instance always renders the cast screen dialog.
     */
    public DialogLambda(String title, String message, Function0 onConfirm, Function0 onDismiss, boolean visible, int changed, int changedBits) {
        this.factoryId = 0;
        this.title = title;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.visible = visible;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    /**
     * Sets id 1. Because of the switch default, this instance renders the confirm dialog.
     */
    public DialogLambda(boolean visible, String title, Function0 onConfirm, Function0 onDismiss, String message, int changed, int changedBits) {
        this.factoryId = 1;
        this.visible = visible;
        this.title = title;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.message = message;
        this.changed = changed;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object $composer, Object $changed) {
        // $changed must be a non-null Integer, or unboxing or the cast throws before either dialog
        // is called.
        switch (this.factoryId) {
            case 0: return CastScreenKt.castConfirmDialogContent(this.title, this.message, this.onConfirm, this.onDismiss, this.visible, this.changed, this.changedBits, (Composer) $composer, ((Integer) $changed).intValue());
            default: return ConfirmDialogKt.confirmDialogContent(this.title, this.message, this.onConfirm, this.onDismiss, this.visible, this.changed, this.changedBits, (Composer) $composer, ((Integer) $changed).intValue());
        }
    }
}
