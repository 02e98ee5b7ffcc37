/*
 * A six-argument function over one captured target whose type depends on mode: a Function1
 * callback for the two episode reply handlers, and a SelectionManager otherwise. The arguments are
 * cast by position. The reply cases treat all six as Strings, while the selection case expects
 * Boolean, LayoutCoordinates, two Offsets, Boolean and SelectionAdjustment.
 */
package app.dispatch;

import androidx.compose.foundation.text.selection.SelectionAdjustment;
import androidx.compose.foundation.text.selection.SelectionManager;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function6;

/**
 * Six-argument {@code Function6} over one captured target: a {@link Function1} callback for the
 * reply handlers, a {@link SelectionManager} otherwise.
 */
public final class SelectionInvoker implements Function6 {

    /** Selects the target. */
    public final int mode;
    /**
     * Typed as Object because it holds a different type per mode. If the mode does not match the
     * stored type, invoke throws ClassCastException.
     */
    public final Object target;

    public SelectionInvoker(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object invoke(Object s0, Object s1, Object s2, Object s3, Object s4, Object s5) {
        // 0 and 1 are the reply handlers. Every other value reaches the selection manager.
        switch (mode) {
            case 0:
                return EpisodeContentKt.onReplyPosted(((Function1) target), (String) s0, (String) s1, (String) s2, (String) s3, (String) s4, (String) s5);
            case 1:
                return EpisodeContentKt.onPostReplyFromReplies(((Function1) target), (String) s0, (String) s1, (String) s2, (String) s3, (String) s4, (String) s5);
            default:
                return SelectionManager.j((SelectionManager) target, (Boolean) s0, (LayoutCoordinates) s1, (Offset) s2, (Offset) s3, (Boolean) s4, (SelectionAdjustment) s5);
        }
    }
}
