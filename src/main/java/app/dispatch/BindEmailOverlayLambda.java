/*
 * Holds the arguments of a BindEmailOverlay composable call so that Compose can call it again
 * later with a Composer and an int. invoke re-enters restartOverlay or restartOverlayContent,
 * chosen by classId, and passes the stored overlay, request, dismiss callback and changed value
 * unchanged, ahead of the two call-time arguments.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailOverlay;
import com.yy.myuko.shared.presentation.screen.bindingemail.BindEmailPromptRequest;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BindEmailOverlayLambda implements Function2 {

    // Selects which target this instance forwards to.
    public final int classId;
    public final BindEmailOverlay overlay;
    public final BindEmailPromptRequest request;
    public final Function0 onDismiss;
    /**
     * Captured when the instance is built and reused as is on every invoke, so it stays the same
     * between calls.
     */
    public final int changed;

    public BindEmailOverlayLambda (
            BindEmailOverlay overlay,
            BindEmailPromptRequest request,
            Function0 onDismiss,
            int changed,
            int classId
    ) {
        this.classId = classId;
        this.overlay = overlay;
        this.request = request;
        this.onDismiss = onDismiss;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // The second argument must be a non-null Integer, because it is unboxed with intValue and
        // null throws NullPointerException. classId 0 goes to restartOverlay and any other value
        // goes to restartOverlayContent.
        switch (classId) {
            case 0:
                return BindEmailOverlay.restartOverlay(
                        overlay,
                        request,
                        onDismiss,
                        changed,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
            default:
                return BindEmailOverlay.restartOverlayContent(
                        overlay,
                        request,
                        onDismiss,
                        changed,
                        (Composer) obj,
                        ((Integer) obj2).intValue()
                );
        }
    }
}
