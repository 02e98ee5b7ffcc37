/*
 * Routes an android.os.CancellationSignal cancel to one of three handlers chosen by branch. Each
 * handler receives the single captured target, cast to the type that handler expects.
 */
package app.dispatch;

import android.os.CancellationSignal;

import androidx.compose.foundation.text.input.internal.HandwritingGestureApi34;
import androidx.compose.foundation.text.input.internal.TransformedTextFieldState;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.ui.scrollcapture.ComposeScrollCaptureCallback_androidKt;

import kotlinx.coroutines.Job;

public final class CancelListener implements CancellationSignal.OnCancelListener {
    public final int branch;
    /**
     * Held as Object. It must be a Job for branch 0, a TransformedTextFieldState for branch 1 and
     * a TextFieldSelectionManager otherwise, or ClassCastException is thrown when the signal
     * fires.
     */
    public final Object target;

    @Override // android.os.CancellationSignal.OnCancelListener
    public final void onCancel() {
        int i = this.branch;
        Object obj = this.target;
        switch (i) {
            case 0:
                ComposeScrollCaptureCallback_androidKt.a((Job) obj);
                return;
            case 1:
                HandwritingGestureApi34.c((TransformedTextFieldState) obj);
                return;
            default:
                HandwritingGestureApi34.d((TextFieldSelectionManager) obj);
                return;
        }
    }

    public CancelListener(Object obj, int i) {
        this.branch = i;
        this.target = obj;
    }
}
