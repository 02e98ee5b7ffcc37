/*
 * Holds the arguments of a composable call so Compose can replay it later as a two-argument
 * function taking a Composer and an int. Three targets share the same eight slots: two home banner
 * variants and a vertical comment panel, and each target gets the slots back by casting. The first
 * constructor takes a case number. The second always sets case 2 and fills the fields in the order
 * the comment panel call reads them.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Color;

import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.HomeBannerImmersiveKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.CategoryContentUiModel;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class HomeBannerRecomposer implements Function2 {
    public final int caseIndex;
    /**
     * The Object and Function slots change type with caseIndex: for case 2, arg0 and arg1 are
     * Modifiers and arg3 is a CommentState, while cases 0 and 1 store a CategoryContentUiModel, a
     * Color and a List there.
     */
    public final Object arg0;
    public final Object arg1;
    public final Function arg2;
    public final Object arg3;
    public final int arg4;
    public final Function1 arg5;
    public final int arg6;
    public final float arg7;

    public HomeBannerRecomposer(float f, List list, Function4 function4, Color color, CategoryContentUiModel categoryContentUiModel, Function1 function1, int i, int i2, int i3) {
        this.caseIndex = i3;
        this.arg7 = f;
        this.arg3 = list;
        this.arg2 = function4;
        this.arg1 = color;
        this.arg0 = categoryContentUiModel;
        this.arg5 = function1;
        this.arg4 = i;
        this.arg6 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // In every branch obj is cast to Composer and obj2 is unboxed from Integer, so a null obj2
        // throws NullPointerException.
        switch (this.caseIndex) {
            case 0:
                return HomeBannerImmersiveKt.rerenderHomeBannerImmersive(this.arg7, (List) this.arg3, (Function4) this.arg2, (Color) this.arg1, (CategoryContentUiModel) this.arg0, this.arg5, this.arg4, this.arg6, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return HomeBannerImmersiveKt.rerenderHomeBannerImmersiveAgain(this.arg7, (List) this.arg3, (Function4) this.arg2, (Color) this.arg1, (CategoryContentUiModel) this.arg0, this.arg5, this.arg4, this.arg6, (Composer) obj, ((Integer) obj2).intValue());
            // The first constructor must only be given 0 or 1. Any other number falls here and
            // casts its List and Color to CommentState and Modifier, which throws
            // ClassCastException.
            default:
                return VerticalCommentPanelKt.renderVerticalCommentPanel((CommentState) this.arg3, (Function0) this.arg2, (Modifier) this.arg1, this.arg5, (Modifier) this.arg0, this.arg7, this.arg4, this.arg6, (Composer) obj, ((Integer) obj2).intValue());
        }
    }

    /**
     * Fixes caseIndex at 2, so callers of this form always reach the comment panel and cannot pick
     * a banner target.
     */
    public HomeBannerRecomposer(CommentState commentState, Function0 function0, Modifier modifier, Function1 function1, Modifier modifier2, float f, int i, int i2) {
        this.caseIndex = 2;
        this.arg3 = commentState;
        this.arg2 = function0;
        this.arg1 = modifier;
        this.arg5 = function1;
        this.arg0 = modifier2;
        this.arg7 = f;
        this.arg4 = i;
        this.arg6 = i2;
    }
}
