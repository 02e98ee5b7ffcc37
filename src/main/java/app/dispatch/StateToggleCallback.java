/*
 * Forwards a captured boolean and State, plus the incoming value, to one of two screen helpers.
 * Kind 0 treats the value as a DisposableEffectScope for reportHomeScreenActiveEffect, and any
 * other kind treats it as LayoutCoordinates for onRecommendationsPlaced.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.yy.myuko.shared.presentation.screen.episode.widget.RecommendationsSectionKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomePageKt;

import kotlin.jvm.functions.Function1;

public final class StateToggleCallback implements Function1 {
    public final int kind;
    /**
     * A primitive copied at construction, so later changes in the caller are not seen and a new
     * instance is needed for a different flag.
     */
    public final boolean enabled;
    /**
     * The holder itself is kept, so the helpers see its value at call time, not at construction.
     */
    public final State stateHolder;

    public StateToggleCallback(boolean enabled, State stateHolder, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.stateHolder = stateHolder;
    }

    @Override
    public Object invoke(Object value) {
        switch (kind) {
            case 0: {
                State state = stateHolder;
                DisposableEffectScope scope = (DisposableEffectScope) value;
                return HomePageKt.reportHomeScreenActiveEffect(enabled, state, scope);
            }
            default: {
                State state = stateHolder;
                LayoutCoordinates coordinates = (LayoutCoordinates) value;
                return RecommendationsSectionKt.onRecommendationsPlaced(enabled, state, coordinates);
            }
        }
    }

}
