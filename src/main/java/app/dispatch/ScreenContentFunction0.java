/*
 * Captures seven values for a no-argument callback and replays them into one of three screen
 * actions when invoked. The seven fields are shared slots. Their names fit the auth register case,
 * but the other two branches reuse the same slots for different types, so uiState holds a
 * MutableState in one branch and a String in another. invoke casts every slot to the type its
 * branch expects, so the values given at construction must agree with the selector.
 */
package app.dispatch;

import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.runtime.MutableState;

import com.yy.myuko.core.ui.navigation.MyukoNavigator;
import com.yy.myuko.feature.danmaku.ui.DanmakuGestureHostKt;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.shared.data.behavior.BehaviorTracker;
import com.yy.myuko.shared.presentation.screen.auth.AuthScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.AuthUiState;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;
import com.yy.myuko.shared.presentation.widget.series.SeriesEntryLauncher;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function5;

/**
 * {@link Function0} capture for screen callbacks that carry seven captured values.
 *
 * <p>Targets:
 * <ul>
 * <li>0 &rarr; {@code AuthScreenKt.submitRegister(TextFieldState, AuthUiState, Function1, TextFieldState, TextFieldState, TextFieldState, TextFieldState)}</li>
 * <li>1 &rarr; {@code DanmakuGestureHostKt.pinDanmakuAction(DanmakuHostState, Function5, MutableState...)}</li>
 * <li>any other &rarr; {@code FilmFlowKt.onFilmCardClick(BehaviorTracker, FilmUiModel, SeriesEntryLauncher, MutableState, MyukoNavigator, String, Function1)}</li>
 * </ul>
 */
public final class ScreenContentFunction0 implements Function0 {
    /**
     * 0 picks the register submit, 1 the danmaku pin action, and any other value the film card
     * click.
     */
    public final int selector;

    public final Object primary;

    /**
     * Despite its name, cast to MutableState by the pin branch and to String by the film card
     * branch.
     */
    public final Object uiState;

    /**
     * Cast to MutableState by the pin branch, and to Function1 by the register and film card
     * branches.
     */
    public final Object onEvent;

    public final Object field1;

    public final Object field2;

    public final Object field3;

    public final Object field4;

    // Constructor for the auth register callback.
    public ScreenContentFunction0(
        TextFieldState primary,
        AuthUiState uiState,
        Function1 onEvent,
        TextFieldState field1,
        TextFieldState field2,
        TextFieldState field3,
        TextFieldState field4
    ) {
        this.selector = 0;
        this.primary = primary;
        this.uiState = uiState;
        this.onEvent = onEvent;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
    }

    /**
     * Takes the selector from the caller and types only field3, as MutableState, which is the type
     * both the pin and film card branches cast that slot to. Its parameter order puts uiState and
     * onEvent last, matching where those two slots appear in those branches' argument lists.
     */
    public ScreenContentFunction0(
        Object primary,
        Object field1,
        Object field2,
        MutableState field3,
        Object field4,
        Object uiState,
        Object onEvent,
        int selector
    ) {
        this.selector = selector;
        this.primary = primary;
        this.field1 = field1;
        this.field2 = field2;
        this.field3 = field3;
        this.field4 = field4;
        this.uiState = uiState;
        this.onEvent = onEvent;
    }

    @Override
    public Object invoke() {
        switch (selector) {
            case 0:
                // Passes uiState and onEvent second and third, between primary and the four text
                // field slots.
                return AuthScreenKt.submitRegister(
                    (TextFieldState) primary,
                    (AuthUiState) uiState,
                    (Function1) onEvent,
                    (TextFieldState) field1,
                    (TextFieldState) field2,
                    (TextFieldState) field3,
                    (TextFieldState) field4);
            case 1:
                return DanmakuGestureHostKt.pinDanmakuAction(
                    (DanmakuHostState) primary,
                    (Function5) field1,
                    (MutableState) field2,
                    (MutableState) field3,
                    (MutableState) field4,
                    (MutableState) uiState,
                    (MutableState) onEvent);
            default:
                return FilmFlowKt.onFilmCardClick(
                    (BehaviorTracker) primary,
                    (FilmUiModel) field1,
                    (SeriesEntryLauncher) field2,
                    (MutableState) field3,
                    (MyukoNavigator) field4,
                    (String) uiState,
                    (Function1) onEvent);
        }
    }
}
