/*
 * Packs the arguments for one of three composable calls into a two-argument function, so they can
 * be invoked later with a Composer and an int flag value. The constructor used fixes kind at 0, 1
 * or 2, and invoke switches on it to unpack the shared fields with the casts that call expects.
 * Because kind is final and only these three constructors set it, the default branch serves kind 2
 * only.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.unit.DpSize;

import com.yy.myuko.shared.presentation.screen.device.LoginDevicePrimaryChangeConfirmDialogKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class CardComposeFunction implements Function2 {
    /**
     * Selects the target in invoke and is never changed after construction.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flagOne;
    public final boolean flagTwo;
    public final boolean flagThree;
    public final Function function;
    /**
     * Both bit fields are forwarded unchanged to whichever target runs, right after the captured
     * values.
     */
    public final int changedBits;
    public final int defaultBits;

    /**
     * Kind 0 stores function1 in first and the Modifier in second, and invoke casts them back in
     * that order for the comment menu call.
     */
    public CardComposeFunction(boolean flagOne, Function1 function1, Modifier modifier, Function0 function0, boolean flagTwo, boolean flagThree, int changedBits, int defaultBits) {
        this.kind = 0;
        this.flagOne = flagOne;
        this.first = function1;
        this.second = modifier;
        this.function = function0;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    public CardComposeFunction(DpSize dpSize, FilmUiModel filmUiModel, boolean flagOne, boolean flagTwo, boolean flagThree, Function2 function2, int changedBits, int defaultBits) {
        this.kind = 1;
        this.first = dpSize;
        this.second = filmUiModel;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.function = function2;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    /**
     * The first Function0 parameter lands in function and the second in first, and invoke restores
     * that order when it calls the dialog content.
     */
    public CardComposeFunction(boolean flagOne, boolean flagTwo, boolean flagThree, Function0 function0, Function0 otherFunction, Modifier modifier, int changedBits, int defaultBits) {
        this.kind = 2;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.flagThree = flagThree;
        this.function = function0;
        this.first = otherFunction;
        this.second = modifier;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }


    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (kind) {
            case 0:
                return CommentItemCardKt.recomposeCommentMenu(flagOne, (Function1) first, (Modifier) second, (Function0) function, flagTwo, flagThree, changedBits, defaultBits, (Composer) obj, ((Integer) obj2).intValue());
            case 1:
                return FilmItemKt.invokeFilmItemPlaceholder((DpSize) first, (FilmUiModel) second, flagOne, flagTwo, flagThree, (Function2) function, changedBits, defaultBits, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return LoginDevicePrimaryChangeConfirmDialogKt.confirmDialogContent(flagOne, flagTwo, flagThree, (Function0) function, (Function0) first, (Modifier) second, changedBits, defaultBits, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
