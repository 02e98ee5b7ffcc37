/*
 * Holds three untyped captures, a Function1 and an int selector, and exposes them as a
 * five-argument function that forwards to one of two content methods. Both branches pass the
 * captures in the order mFirst, mFourth, mSecond, mThird, followed by all five invoke arguments.
 */
package app.dispatch;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Modifier;

import com.yy.myuko.shared.presentation.screen.calendar.component.FilmGridKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

public final class Function5Dispatcher implements Function5 {

    /** Selects which target invoke forwards to. */
    public final int mArity;

    public final Object mFirst;

    public final Function1 mFourth;

    public final Object mSecond;

    public final Object mThird;

    /**
     * Parameters follow the field numbering, but both branches pass mFourth second. Callers should
     * therefore order constructor arguments by field name, not by the target's parameter order.
     */
    public Function5Dispatcher(int mArity, Object mFirst, Object mSecond, Object mThird, Function1 mFourth) {
        this.mArity = mArity;
        this.mFirst = mFirst;
        this.mFourth = mFourth;
        this.mSecond = mSecond;
        this.mThird = mThird;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3, Object arg4, Object arg5) {
        switch (mArity) {
            case 0:
                // The List capture is cast raw, so its element type is not checked here. arg1 must
                // be an Integer and arg2 and arg3 Booleans.
                return FilmGridKt.filmGridItem((List) mFirst, mFourth, (Function2) mSecond, (Function2) mThird, (Integer) arg1, (Boolean) arg2, (Boolean) arg3, (Composer) arg4, (Integer) arg5);
            // Any selector other than 0 lands here. mSecond and mThird must then be MutableState
            // values, and arg2 a Function1.
            default:
                return NarrowFullLayoutKt.narrowFullCommentContent((CommentState) mFirst, mFourth, (MutableState) mSecond, (MutableState) mThird, (ColumnScope) arg1, (Function1) arg2, (Modifier) arg3, (Composer) arg4, (Integer) arg5);
        }
    }
}
