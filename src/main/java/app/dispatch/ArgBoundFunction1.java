/*
 * Binds two captured values and a boolean into a one-argument function, so a call site that
 * supplies only one value can reach a call that needs four. That value may be a scope, a current
 * state or a placement scope. Construction fixes selector, first, second and flag. invoke casts
 * them to the types the chosen branch expects and appends its own argument last. The captured
 * values are stored the same way for every selector, and each branch rearranges them into the
 * positions its callee wants.
 */
package app.dispatch;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.pager.PagerKt;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SegmentedButtonKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.State;
import androidx.compose.ui.focus.FocusState;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.navigation.NavBackStackEntry;
import androidx.navigation.compose.DialogHostKt;

import com.yy.myuko.shared.domain.playhistory.model.MergedPlayHistoryPage;
import com.yy.myuko.shared.domain.search.model.AllVideosResult;
import com.yy.myuko.shared.presentation.app.AppNavigationSafeAreaState;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmState;
import com.yy.myuko.shared.presentation.screen.film.AllFilmViewModel;
import com.yy.myuko.shared.presentation.screen.history.HistoryState;
import com.yy.myuko.shared.presentation.screen.history.HistoryViewModel;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareScreenKt;

import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

import org.tallator.mediamp.MediampPlayer;

/**
 * {@link Function1} that captures two values and a {@code boolean} flag. The {@code selector}
 * field picks which call {@code invoke(Object)} makes with the captured values and its argument.
 */
public final class ArgBoundFunction1 implements Function1 {
    /**
     * Values 0 to 9 select a named branch; 10 and every other value reach the default branch.
     */
    public final int selector;

    /**
     * Held as Object because its type depends on selector, for example an AllVideosResult in case
     * 0 but a NavBackStackEntry in case 1.
     */
    public final Object first;

    /**
     * Also untyped: case 6 and the default branch cast it to Function1, and case 7 to
     * SearchBarState.
     */
    public final Object second;

    public final boolean flag;

    /**
     * The only constructor that fixes the selector itself, at 4, whose branch expects an
     * AppNavigationSafeAreaState first; this parameter type guarantees that at compile time.
     */
    public ArgBoundFunction1(AppNavigationSafeAreaState first, Object second, boolean flag) {
        this.selector = 4;
        this.first = first;
        this.second = second;
        this.flag = flag;
    }

    /**
     * Differs from the next constructor only in whether flag comes first or second; both store the
     * same fields and take selector from the caller, so the choice of overload does not change
     * behaviour.
     */
    public ArgBoundFunction1(Object first, boolean flag, Object second, int selector) {
        this.selector = selector;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }

    public ArgBoundFunction1(boolean flag, Object first, Object second, int selector) {
        this.selector = selector;
        this.flag = flag;
        this.first = first;
        this.second = second;
    }

    @Override
    public Object invoke(Object param1) {
        // Each branch casts the captured values. A selector paired with values of other types
        // fails with ClassCastException at invoke time rather than at construction.
        switch (selector) {
        case 0: {
            // param1 is cast to AllFilmState, the same type as second, so this branch passes two
            // states of one kind plus the captured result; case 2 has the same shape with
            // HistoryState.
            return AllFilmViewModel.applyVideosResult(flag, (AllVideosResult) first, (AllFilmState) second, (AllFilmState) param1);
        }
        case 1: {
            return DialogHostKt.a((NavBackStackEntry) first, flag, (List) second, (DisposableEffectScope) param1);
        }
        case 2: {
            return HistoryViewModel.applyHistoryPage(flag, (HistoryState) first, (MergedPlayHistoryPage) second, (HistoryState) param1);
        }
        case 3: {
            return MainTabKeepAliveKt.applyKeepAlivePlacement(flag, (Animatable) first, (Placeable) second, (Placeable.PlacementScope) param1);
        }
        case 4: {
            // The only branch that passes second without a cast, and the only one that puts flag
            // third.
            return MyukoAppContentKt.safeAreaDisposableEffect((AppNavigationSafeAreaState) first, second, flag, (DisposableEffectScope) param1);
        }
        case 5: {
            return PagerKt.h(flag, (PagerState) first, (CoroutineScope) second, (SemanticsPropertyReceiver) param1);
        }
        case 6: {
            return ReviewPageKt.reviewPageContent(flag, (ReviewState) first, (Function1) second, (LazyListScope) param1);
        }
        case 7: {
            return SearchBarDefaults.o(flag, (CoroutineScope) first, (SearchBarState) second, (FocusState) param1);
        }
        case 8: {
            return SegmentedButtonKt.e((State) first, flag, (Placeable) second, (Placeable.PlacementScope) param1);
        }
        case 9: {
            return VerticalPlayerContentKt.playerDisposableEffect((String) first, flag, (MediampPlayer) second, (DisposableEffectScope) param1);
        }
        // Covers 10 and any other selector; here first must be a boolean array.
        default: {
            return WelfareScreenKt.welfareDisposableEffect((boolean[]) first, flag, (Function1) second, (DisposableEffectScope) param1);
        }
        }
    }

}
