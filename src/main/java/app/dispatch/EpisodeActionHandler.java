/*
 * Adapts a one-argument callback to three screen handlers. All three take the same captured State
 * and two callbacks plus a String tag, and the index set at construction picks which handler runs.
 */
package app.dispatch;

import androidx.compose.runtime.State;

import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class EpisodeActionHandler implements Function1 {
    public EpisodeActionHandler(State state, Function1 onSelect, Function2 onSubmit, int index) {
        this.index = index;
        this.state = state;
        this.onSelect = onSelect;
        this.onSubmit = onSubmit;
    }

    @Override
    public final Object invoke(Object argument) {
        // Index 0 calls onEpisodeTagClick, 1 calls onCategoryTagSelected, and any other value
        // calls onCategoryTagPicked. The arguments are the same in every branch.
        switch (this.index) {
            case 0: {
                State state = this.state;
                Function1 onSelect = this.onSelect;
                Function2 onSubmit = this.onSubmit;
                // The argument is cast to String, so a non-String value throws ClassCastException,
                // while null passes the cast and reaches the handler.
                String tag = (String) argument;
                return EpisodeScreenKt.onEpisodeTagClick(state, onSelect, onSubmit, tag);
            }
            case 1: {
                State state = this.state;
                Function1 onSelect = this.onSelect;
                Function2 onSubmit = this.onSubmit;
                String tag = (String) argument;
                return EpisodeScreenKt.onCategoryTagSelected(state, onSelect, onSubmit, tag);
            }
            default: {
                State state = this.state;
                Function1 onSelect = this.onSelect;
                Function2 onSubmit = this.onSubmit;
                String tag = (String) argument;
                return EpisodeScreenKt.onCategoryTagPicked(state, onSelect, onSubmit, tag);
            }
        }
    }

    public final int index;
    public final State state;
    public final Function1 onSelect;
    public final Function2 onSubmit;
}
