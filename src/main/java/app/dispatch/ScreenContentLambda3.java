/*
 * Keeps a tag string and a click callback and applies them to a receiver given at invoke time.
 * Kind 0 passes them, with a LazyListScope, to EpisodeContentKt. Any other kind casts the receiver
 * to SemanticsPropertyReceiver and calls static m on ModalBottomSheetKt for kind 1, or on
 * NavigationDrawerKt for every other value.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.material3.ModalBottomSheetKt;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.shared.presentation.screen.episode.widget.EpisodeContentKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

// Builds lazy list content (kind 0) or applies semantics for a sheet or drawer.
public final class ScreenContentLambda3 implements Function1 {
    public final int kind;
    public final String tag;
    public final Function0 onClick;

    public ScreenContentLambda3(int kind, String tag, Function0 onClick) {
        this.kind = kind;
        this.tag = tag;
        this.onClick = onClick;
    }

    @Override
    public final Object invoke(Object receiver) {
        switch (kind) {
            case 0: {
                String tag = this.tag;
                LazyListScope scope = (LazyListScope) receiver;
                // Here the arguments go in the order onClick then tag. The two semantics branches
                // pass tag first.
                return EpisodeContentKt.buildListContent(this.onClick, tag, scope);
            }
            case 1: {
                Function0 onClick = this.onClick;
                // A receiver of the wrong type for the kind throws ClassCastException at this
                // cast.
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) receiver;
                return ModalBottomSheetKt.m(this.tag, onClick, semantics);
            }
            default: {
                Function0 onClick = this.onClick;
                SemanticsPropertyReceiver semantics = (SemanticsPropertyReceiver) receiver;
                return NavigationDrawerKt.m(this.tag, onClick, semantics);
            }
        }
    }

    /**
     * Shorthand for the lazy list case. It always sets kind 0, so an object built here only
     * reaches the EpisodeContentKt branch and needs a LazyListScope at invoke.
     */
    public ScreenContentLambda3(Function0 onClick, String tag) {
        this.kind = 0;
        this.onClick = onClick;
        this.tag = tag;
    }
}
