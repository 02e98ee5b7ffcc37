/*
 * Combines two three-argument composable lambdas in one class, with the index chosen by which
 * constructor is used. invoke casts value and content back to Role and Function0 for index 0, or
 * String and Function3 for index 1. It passes them with the other captured fields and the three
 * invoke arguments: a Modifier or ColumnScope, a Composer and a boxed change mask.
 */
package app.dispatch;

import androidx.compose.foundation.ClickableKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import com.yy.myuko.shared.presentation.widget.ConfirmDialogKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

/**
 * Shared {@code Function3} for two composable lambdas: a clickable modifier ({@code index} 0) and
 * the confirm dialog content ({@code index} 1). {@code value} and {@code content} hold a
 * different type on each path.
 */
public final class IndexedFunction3 implements Function3 {
    public final int index;
    /**
     * title, message, onConfirm and onDismiss serve both paths. On index 0 they go to
     * ClickableKt.e as its second, fourth, fifth and sixth arguments.
     */
    public final String title;
    public final Function0 onConfirm;
    public final String message;
    public final Function0 onDismiss;
    public final boolean enabled;
    public final Object value;
    public final Function content;

    /**
     * Dialog constructor. It sets index 1, and its String and Function3 parameters make the casts
     * in the default branch match.
     */
    public IndexedFunction3(String title, Function0 onConfirm, String message, Function0 onDismiss, boolean enabled,
            String value, Function3 content) {
        this.index = 1;
        this.title = title;
        this.onConfirm = onConfirm;
        this.message = message;
        this.onDismiss = onDismiss;
        this.enabled = enabled;
        this.value = value;
        this.content = content;
    }

    @Override
    public final Object invoke(Object p1, Object p2, Object p3) {
        switch (index) {
            case 0:
                {
                    Role role = (Role) value;
                    Function0 onClick = (Function0) content;
                    Modifier modifier = (Modifier) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    // Arguments run enabled, title, role, message, onConfirm, onDismiss, onClick,
                    // then the Modifier from p1, composer and changed.
                    return ClickableKt.e(enabled, title, role, message, onConfirm, onDismiss, onClick, modifier,
                            composer, changed);
                }
            default:
                {
                    String text = (String) value;
                    Function3 body = (Function3) content;
                    ColumnScope scope = (ColumnScope) p1;
                    Composer composer = (Composer) p2;
                    int changed = (Integer) p3;
                    // Arguments follow the dialog constructor's order, then the ColumnScope from
                    // p1, the composer and the change mask.
                    return ConfirmDialogKt.dialogContent(title, onConfirm, message, onDismiss, enabled, text, body,
                            scope, composer, changed);
                }
        }
    }

    /**
     * Clickable constructor. It sets index 0 and types value as Role and content as Function0, so
     * the casts in case 0 hold for instances built here.
     */
    public IndexedFunction3(boolean enabled, String title, Role value, Function0 onConfirm, Function0 onDismiss,
            Function0 content, String message) {
        this.index = 0;
        this.enabled = enabled;
        this.title = title;
        this.value = value;
        this.message = message;
        this.onConfirm = onConfirm;
        this.onDismiss = onDismiss;
        this.content = content;
    }
}
