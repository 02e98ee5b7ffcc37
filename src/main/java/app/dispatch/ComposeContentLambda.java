/*
 * Adapts a Compose content lambda that takes a Composer and an int to one of four content
 * functions. Each target receives the same captured state and label, followed by the caller's
 * Composer and int. The kind fixed at construction picks the target on every call.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalControlPanelKt;
import com.yy.myuko.shared.presentation.screen.skinstore.detail.SkinDetailScreenKt;
import com.yy.myuko.shared.presentation.widget.EmailTextFieldKt;

import kotlin.jvm.functions.Function2;

// Composable content lambda over a state and a label; the target is chosen by kind.
public final class ComposeContentLambda implements Function2 {
    /**
     * Picks the target: 0 calls emailFieldContent, 1 calls filmGridContent and 2 calls
     * callGalleryPreviewImage. Any other value, including 3 and negatives, calls
     * controlPanelContent.
     */
    public final int kind;
    public final MutableState state;
    public final String label;

    public ComposeContentLambda(int kind, MutableState state, String label) {
        this.kind = kind;
        this.state = state;
        this.label = label;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        int kind = this.kind;
        Composer composer = (Composer) p1;
        // Unboxing throws a NullPointerException if the second argument is null, and a
        // ClassCastException if it is not an Integer.
        int int1 = ((Integer) p2);
        switch (kind) {
            case 0: return EmailTextFieldKt.emailFieldContent(state, label, composer, int1);
            case 1: return FilmGridKt.filmGridContent(state, label, composer, int1);
            case 2: return SkinDetailScreenKt.callGalleryPreviewImage(state, label, composer, int1);
            default: return VerticalControlPanelKt.controlPanelContent(state, label, composer, int1);
        }
    }

    /**
     * Shortcut constructor. Kind 3 matches no explicit case, so instances built here always reach
     * the default branch and controlPanelContent.
     */
    public ComposeContentLambda(MutableState state, String label) {
        this.kind = 3;
        this.label = label;
        this.state = state;
    }
}
