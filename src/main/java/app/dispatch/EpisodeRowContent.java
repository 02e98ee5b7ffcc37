/*
 * Backs four composable lambdas: episode rows for the caching and downloaded detail screens (kinds
 * 0 and 1), and selectable and toggleable modifiers (kinds 2 and 3). Each instance stores two
 * booleans and two objects at construction. invoke supplies the other three arguments: a scope or
 * modifier, the Composer and an Integer.
 */
package app.dispatch;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.foundation.selection.SelectableKt;
import androidx.compose.foundation.selection.ToggleableKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.semantics.Role;

import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeUi;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadedEpisodeUi;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

/**
 * Three-argument composable lambdas: episode detail rows in a RowScope, and the
 * Selectable/Toggleable modifier factories.
 */
public final class EpisodeRowContent implements Function3 {
    public final int kind;
    public final boolean selected;
    public final boolean enabled;
    /**
     * The meaning of onSelect and episode depends on kind. They are a Function1 and an episode
     * model for kinds 0 and 1, a Role and a Function0 for kind 2, and a Function1 and a Role for
     * kind 3.
     */
    public final Object onSelect;
    public final Object episode;

    /**
     * General constructor for kinds 0 to 2. The caller must pass objects matching that kind's
     * casts in invoke.
     */
    public EpisodeRowContent(boolean selected, boolean enabled, Object onSelect, Object episode, int kind) {
        this.kind = kind;
        this.selected = selected;
        this.enabled = enabled;
        this.onSelect = onSelect;
        this.episode = episode;
    }

    /**
     * Fixes kind 3 and stores the role in episode and the callback in onSelect, slots that invoke
     * reads back with the matching casts.
     */
    public EpisodeRowContent(boolean selected, boolean enabled, Role role, Function1 onValueChange) {
        this.kind = 3;
        this.selected = selected;
        this.enabled = enabled;
        this.episode = role;
        this.onSelect = onValueChange;
    }

    @Override
    public Object invoke(Object t1, Object t2, Object t3) {
        switch (kind) {
            case 0:
                return CachingEpisodeDetailScreenKt.cachingEpisodeRowContent(selected, enabled, (Function1) onSelect,
                        (CachingEpisodeUi) episode, (RowScope) t1, (Composer) t2, (Integer) t3);
            case 1:
                return DownloadedEpisodeDetailScreenKt.downloadedEpisodeRowContent(selected, enabled,
                        (Function1) onSelect, (DownloadedEpisodeUi) episode, (RowScope) t1, (Composer) t2,
                        (Integer) t3);
            case 2:
                // For kind 2, onSelect is cast to Role and episode to Function0, so the general
                // constructor must receive them in that order.
                return SelectableKt.a(selected, enabled, (Role) onSelect, (Function0) episode,
                        (Modifier) t1, (Composer) t2, (Integer) t3);
            case 3:
            default:
                // Kind 3 lands here, along with any kind above 3 or below 0.
                return ToggleableKt.b(selected, enabled, (Role) episode, (Function1) onSelect,
                        (Modifier) t1, (Composer) t2, (Integer) t3);
        }
    }
}
