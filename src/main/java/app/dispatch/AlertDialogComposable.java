/*
 * Holds every argument of one dialog call so that the call can be replayed later as a Function2
 * that takes a Composer and an int. The constructor only stores values. invoke passes all six
 * captured values unchanged, followed by the Composer and the unboxed int. It sends them to
 * AlertDialogKt.a when kind is 0 and to AlertDialogKt.c for any other kind.
 */
package app.dispatch;

import androidx.compose.material3.AlertDialogKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.window.DialogProperties;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

// 按 kind 用捕获的参数重组对应的 AlertDialog Composable。
public final class AlertDialogComposable implements Function2 {
    public final int kind;
    public final Function0 onDismiss;
    public final Modifier modifier;
    public final DialogProperties properties;
    public final Function2 content;
    public final int flags;
    public final int flags2;

    public AlertDialogComposable(Function0 onDismiss, Modifier modifier, DialogProperties properties, Function2 content, int flags, int flags2, int kind) {
        this.kind = kind;
        this.onDismiss = onDismiss;
        this.modifier = modifier;
        this.properties = properties;
        this.content = content;
        this.flags = flags;
        this.flags2 = flags2;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (kind) {
            case 0:
                // changed must be a non-null Integer. A null throws NullPointerException on
                // unboxing, and any other type throws ClassCastException, as does a composer that
                // is not a Composer.
                return AlertDialogKt.a(onDismiss, modifier, properties, content, flags, flags2, (Composer) composer, ((Integer) changed).intValue());
            default:
                return AlertDialogKt.c(onDismiss, modifier, properties, content, flags, flags2, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
