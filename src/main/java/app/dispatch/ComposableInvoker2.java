/*
 * Adapts several composable restart functions to one Function2 that a Compose caller invokes with
 * a Composer and an int. The constructor captures a string, a Function0 click handler, a Modifier,
 * two int flag words and a kind selector. invoke forwards those five captured values to the
 * function chosen by kind, followed by its own two arguments. No field changes after construction,
 * so repeated invokes reuse the same captured values.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentInputComponentKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.episode.component.PlayerGatePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.HomeScaffoldKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInVideoPromptKt;
import com.yy.myuko.shared.presentation.widget.StatusPlaceholderKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ComposableInvoker2 implements Function2 {
    /**
     * Both int fields are forwarded as they are, changed first and then defaultsFlags, right after
     * the modifier.
     */
    public final int changed;
    public final int defaultsFlags;
    public final Function0 onClick;
    public final int kind;
    public final Modifier modifier;
    public final String text;

    /**
     * Parameter order is text, onClick, modifier, changed, defaultsFlags and then kind, which
     * differs from the field declaration order; callers must pass kind last.
     */
    public ComposableInvoker2(String s, Function0 onClick, Modifier modifier, int changed, int defaultsFlags, int kind) {
        this.kind = kind;
        this.text = s;
        this.onClick = onClick;
        this.modifier = modifier;
        this.changed = changed;
        this.defaultsFlags = defaultsFlags;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // kind 0 is comment input, 1 comment item card, 2 home scaffold, 3 player gate panel, 4
        // review page and 5 sign-in video prompt.
        switch (this.kind) {
            case 0:
                // obj must be a Composer and obj2 a non-null Integer: a wrong type throws
                // ClassCastException, and a null obj2 throws NullPointerException on unboxing. The
                // same casts apply in every case.
                return CommentInputComponentKt.commentInputComponentRestart(this.text, this.onClick, this.modifier, this.changed, this.defaultsFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return CommentItemCardKt.commentItemCardRestart(this.text, this.onClick, this.modifier, this.changed, this.defaultsFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 2:
                return HomeScaffoldKt.homeScaffoldRestart(this.text, this.onClick, this.modifier, this.changed, this.defaultsFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 3:
                return PlayerGatePanelKt.playerGatePanelRestart(this.text, this.onClick, this.modifier, this.changed, this.defaultsFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 4:
                return ReviewPageKt.reviewPageRestart(this.text, this.onClick, this.modifier, this.changed, this.defaultsFlags, (Composer) obj, ((Integer) obj2).intValue());
            case 5:
                return SignInVideoPromptKt.signInVideoPromptRestart(this.text, this.onClick, this.modifier, this.changed, this.defaultsFlags, (Composer) obj, ((Integer) obj2).intValue());
            // Any kind outside 0 to 5, including negative values, lands here, so an unexpected
            // selector calls the status placeholder instead of failing.
            default:
                return StatusPlaceholderKt.statusPlaceholderRestart(this.text, this.onClick, this.modifier, this.changed, this.defaultsFlags, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
