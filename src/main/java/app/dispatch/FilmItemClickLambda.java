/*
 * Holds five captured values and, when called with no arguments, forwards them to one of four
 * functions chosen by method_id. The fields are typed Object and their real types depend on the
 * id: id 0 expects two TextFieldState, a Function1 and two MutableState; id 1 a Function5, three
 * Strings and an EpisodeSelection in fourth; id 2 a FilmExposureTracker.Entry, MutableState,
 * Function0, Function1 and FilmUiModel; any other id a DrawerState, a Density and three
 * FiniteAnimationSpec. Casts happen only inside invoke, so a mismatch surfaces as
 * ClassCastException on call.
 */
package app.dispatch;

import androidx.compose.animation.core.FiniteAnimationSpec;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.DrawerState;
import androidx.compose.material3.NavigationDrawerKt;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.unit.Density;

import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeSelection;
import com.yy.myuko.shared.presentation.widget.film.FilmExposureTracker;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

// 按 method_id 分发到对应的函数；各字段的实际类型取决于 method_id
public final class FilmItemClickLambda implements Function0 {
    public final int method_id;
    public final Object fourth;
    public final Object fifth;
    public final Object first;
    public final Object second;
    public final Object third;

    /**
     * Fixes method_id to 2 and stores state in fourth and action in second; case 2 reads first,
     * fourth, second, third, fifth, so FilmItemKt.c receives entry, state, action, callback and
     * model in this constructor's order.
     */
    public FilmItemClickLambda(FilmExposureTracker.Entry entry, MutableState state, Function0 action, Function1 callback, FilmUiModel model) {
        this.method_id = 2;
        this.first = entry;
        this.fourth = state;
        this.second = action;
        this.third = callback;
        this.fifth = model;
    }

    public FilmItemClickLambda(Object first, Object second, Object third, Object fourth, Object fifth, int method_id) {
        this.method_id = method_id;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
    }

    @Override
    public final Object invoke() {
        switch (method_id) {
            case 0:
                return AuthScreenKt.h((TextFieldState) first, (TextFieldState) second, (Function1) third, (MutableState) fourth, (MutableState) fifth);
            case 1:
                return EpisodeScreenKt.X0((Function5) first, (String) second, (String) third, (EpisodeSelection) fourth, (String) fifth);
            case 2:
                return FilmItemKt.c((FilmExposureTracker.Entry) first, (MutableState) fourth, (Function0) second, (Function1) third, (FilmUiModel) fifth);
            default:
                return NavigationDrawerKt.p((DrawerState) first, (Density) second, (FiniteAnimationSpec) third, (FiniteAnimationSpec) fourth, (FiniteAnimationSpec) fifth);
        }
    }
}
