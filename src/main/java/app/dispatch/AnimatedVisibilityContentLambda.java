/*
 * Wraps a captured two-argument content lambda so it can be used where a scoped three-argument
 * composable is expected. invoke receives a scope, a Composer and a change mask, and hands them
 * with content to one of seven targets. The scope type depends on the variant:
 * AnimatedVisibilityScope for 0, 5 and the default, BoxScope for 1, and RowScope for 2 to 4. A
 * scope that does not match the variant fails the cast.
 */
package app.dispatch;

import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;

import com.yy.myuko.core.ui.foundation.widgets.AnimatedDialogKt;
import com.yy.myuko.feature.videoplayer.ui.progress.PlayerControllerDefaults;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentListContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.header.SearchRowKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

/**
 * 带作用域的 content lambda 分发器，把 (scope, composer, changed) 连同捕获的 content 转发给对应实现。
 */
public final class AnimatedVisibilityContentLambda implements Function3 {

    /**
     * Values 0 to 5 select named targets; anything else goes to SearchRowKt.renderAnimatedContent.
     */
    public final int variant;
    public final Function2 content;

    public AnimatedVisibilityContentLambda(int variant, Function2 content) {
        this.variant = variant;
        this.content = content;
    }

    @Override
    public Object invoke(Object p1, Object p2, Object p3) {
        // Each case repeats the Composer and change-mask unpacking, because the first argument's
        // type differs per branch and has to be cast inside it.
        switch (variant) {
            case 0: {
                androidx.compose.animation.AnimatedVisibilityScope scope = (androidx.compose.animation.AnimatedVisibilityScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                return AnimatedDialogKt.animatedVisibilityContent(content, scope, composer, changed);
            }
            case 1: {
                BoxScope box = (BoxScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                // This is the only target that takes the scope before content; the others take
                // content first, so argument order must follow each target's own signature.
                return CommentListContentKt.verticalPullContent(box, content, composer, changed);
            }
            case 2: {
                RowScope rowScope = (RowScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                // Cases 2 to 4 all forward to FilmItemKt slot functions with the same arguments,
                // differing only as start, end and placeholder start slots.
                return FilmItemKt.filmStackStartSlot(content, rowScope, composer, changed);
            }
            case 3: {
                RowScope rowScope = (RowScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                return FilmItemKt.filmStackEndSlot(content, rowScope, composer, changed);
            }
            case 4: {
                RowScope rowScope = (RowScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                return FilmItemKt.placeholderStartSlot(content, rowScope, composer, changed);
            }
            case 5: {
                androidx.compose.animation.AnimatedVisibilityScope scope = (androidx.compose.animation.AnimatedVisibilityScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                // The player controls case and the search row default use the same
                // animated-visibility scope shape as case 0.
                return PlayerControllerDefaults.renderAnimatedControls(content, scope, composer, changed);
            }
            default: {
                androidx.compose.animation.AnimatedVisibilityScope scope = (androidx.compose.animation.AnimatedVisibilityScope) p1;
                Composer composer = (Composer) p2;
                int changed = ((Integer) p3).intValue();
                return SearchRowKt.renderAnimatedContent(content, scope, composer, changed);
            }
        }
    }
}
