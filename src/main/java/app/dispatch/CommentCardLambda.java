/*
 * Stores the arguments of one of two composable calls and replays that call when given a Composer
 * and a change mask. The first constructor selects case 0, which sends three Function0 callbacks,
 * two long colours, a Modifier and two int masks to CommentItemCardKt.CommentActionsRecompose. The
 * second constructor selects case 1, which sends a Function1, a Modifier, a Shape, the colours and
 * a Function3 to ICheckboxKt.ICheckboxRecompose. Several fields hold a different kind of value in
 * each case, and invoke() casts them back by position.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.widget.ICheckboxKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class CommentCardLambda implements Function2 {
    public final long containerColor;
    // Selects which call invoke() forwards to.
    public final int caseIndex;
    public final boolean enabledFlag;
    public final long contentColor;
    /**
     * Holds a Function0 in case 0 and a Function1 in case 1.
     */
    public final Function onClickArg;
    public final Modifier modifierArg;
    /**
     * Holds the second Function0 callback in case 0 and the Shape in case 1.
     */
    public final Object shapeArg;
    /**
     * sizeA and sizeB are passed on unchanged as the last two arguments before the Composer, in
     * both cases.
     */
    public final int sizeA;
    public final int sizeB;
    /**
     * Holds the third Function0 callback in case 0 and the Function3 content in case 1.
     */
    public final Function onLongClickArg;

    /**
     * onSecondary is stored in shapeArg and onLongClick in onLongClickArg; case 0 of invoke()
     * reads them back as its fifth and sixth arguments, after onClick.
     */
    public CommentCardLambda(boolean enabledFlag, long containerColor, long contentColor, Function0 onClick, Function0 onSecondary, Function0 onLongClick, Modifier modifier, int sizeA, int sizeB) {
        this.caseIndex = 0;
        this.enabledFlag = enabledFlag;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.onClickArg = onClick;
        this.shapeArg = onSecondary;
        this.onLongClickArg = onLongClick;
        this.modifierArg = modifier;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    public CommentCardLambda(boolean enabledFlag, Function1 onClick, Modifier modifier, Shape shape, long containerColor, long contentColor, Function3 content, int sizeA, int sizeB) {
        this.caseIndex = 1;
        this.enabledFlag = enabledFlag;
        this.onClickArg = onClick;
        this.modifierArg = modifier;
        this.shapeArg = shape;
        this.containerColor = containerColor;
        this.contentColor = contentColor;
        this.onLongClickArg = content;
        this.sizeA = sizeA;
        this.sizeB = sizeB;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object composer, Object changed) {
        switch (this.caseIndex) {
            case 0:
                return CommentItemCardKt.CommentActionsRecompose(this.enabledFlag, this.containerColor, this.contentColor, (Function0) this.onClickArg, (Function0) this.shapeArg, (Function0) this.onLongClickArg, this.modifierArg, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
            default:
                // Reached only for case 1, because the two constructors set no case other than 0
                // and 1.
                return ICheckboxKt.ICheckboxRecompose(this.enabledFlag, (Function1) this.onClickArg, this.modifierArg, (Shape) this.shapeArg, this.containerColor, this.contentColor, (Function3) this.onLongClickArg, this.sizeA, this.sizeB, (Composer) composer, ((Integer) changed).intValue());
        }
    }
}
