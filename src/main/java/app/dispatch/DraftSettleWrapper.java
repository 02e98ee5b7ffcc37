/*
 * Captures two strings and a boolean for use as a one-argument function. Its argument is either a
 * CommentState, for settling a comment draft, or a semantics receiver for one of two
 * SearchBarDefaults helpers.
 */
package app.dispatch;

import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentViewModel;

import kotlin.jvm.functions.Function1;

public final class DraftSettleWrapper implements Function1 {
    // Selects which function this instance forwards to.
    public final int variant;
    public final String firstText;
    public final String secondText;
    public final boolean flag;

    /**
     * Parameter order here is first text, flag, second text, unlike the three-argument constructor
     * below.
     */
    public DraftSettleWrapper(String firstText, boolean flag, String secondText, int variant) {
        this.variant = variant;
        this.firstText = firstText;
        this.flag = flag;
        this.secondText = secondText;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object p1) {
        switch (this.variant) {
            case 0:
                boolean flag = this.flag;
                // The view-model method takes the flag after both strings, while the
                // SearchBarDefaults calls take it between them.
                return CommentViewModel.settleDraft(this.firstText, this.secondText, flag, (CommentState) p1);
            case 1:
                String secondText = this.secondText;
                return SearchBarDefaults.c(this.firstText, this.flag, secondText, (SemanticsPropertyReceiver) p1);
            default:
                String otherText = this.secondText;
                return SearchBarDefaults.g(this.firstText, this.flag, otherText, (SemanticsPropertyReceiver) p1);
        }
    }

    /**
     * Always gives variant 0, the draft-settling branch.
     */
    public DraftSettleWrapper(String firstText, String secondText, boolean flag) {
        this.variant = 0;
        this.firstText = firstText;
        this.secondText = secondText;
        this.flag = flag;
    }
}
