/*
 * Packs two unrelated four-argument composable bodies into one Function4: the comment-list item
 * renderer and the search page content renderer. Each constructor fixes the kind and stores its
 * four captured values in shared, loosely typed fields. invoke casts those fields back and adds
 * the scope, item, composer and changed flags supplied by the caller.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.foundation.lazy.LazyItemScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.platform.SoftwareKeyboardController;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.search.SearchScreenKt;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.widget.StaleBarGate;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function4;

public final class DispatchFunction4 implements Function4 {
    public final int kind;
    /**
     * state1 and state2 each hold a Function1 for kind 0, but a SoftwareKeyboardController and a
     * StaleBarGate for kind 1, so they are declared as Object. callback2 is declared as Function
     * for the same reason.
     */
    public final Object state1;
    public final Function1 callback1;
    public final Function callback2;
    public final Object state2;

    /**
     * Sets kind 0. All four arguments go to commentItem in constructor order, with the caller's
     * scope cast to LazyItemScope and the item to Comment.
     */
    public DispatchFunction4(Function1 callback1, Function1 state1, Function1 callback2, Function1 state2) {
        this.kind = 0;
        this.callback1 = callback1;
        this.state1 = state1;
        this.callback2 = callback2;
        this.state2 = state2;
    }

    public DispatchFunction4(SoftwareKeyboardController keyboardController, Function1 callback1, Function0 callback2, StaleBarGate gate) {
        this.kind = 1;
        this.state1 = keyboardController;
        this.callback1 = callback1;
        this.callback2 = callback2;
        this.state2 = gate;
    }

    @Override
    public final Object invoke(Object scope, Object item, Object composer, Object changed) {
        switch (this.kind) {
            case 0:
                return CommentListContentKt.commentItem(this.callback1, (Function1) this.state1, (Function1) this.callback2, (Function1) this.state2, (LazyItemScope) scope, (Comment) item, (Composer) composer, ((Integer) changed).intValue());
            default:
                return SearchScreenKt.renderSearchPageContent((SoftwareKeyboardController) this.state1, this.callback1, (Function0) this.callback2, (StaleBarGate) this.state2, (AnimatedContentScope) scope, (SearchUiState.Search) item,
                        (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
