/*
 * Turns a one-argument call into one of twelve static calls, each given the bound target, the
 * bound int and the call's argument. The selector is fixed at construction and picks the call.
 * target and the argument are cast to the types that call expects, so a wrong pairing fails with
 * ClassCastException when invoked, not when built. Nothing is mutated, so one instance can be
 * invoked any number of times.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.layout.NestedPrefetchScope;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.input.internal.ImeEditCommand_androidKt;
import androidx.compose.runtime.snapshots.SnapshotStateList;
import androidx.room.AmbiguousColumnResolver;

import com.yy.myuko.feature.videoplayer.ui.SwitchLastFrameCover;
import com.yy.myuko.shared.domain.calendar.error.CalendarVideosError;
import com.yy.myuko.shared.domain.notification.model.SubscriptionFeedResult;
import com.yy.myuko.shared.domain.search.model.AllVideosResult;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;
import com.yy.myuko.shared.presentation.screen.episode.network.AndroidPlayerNetworkSource;
import com.yy.myuko.shared.presentation.screen.search.SearchUiState;
import com.yy.myuko.shared.presentation.screen.search.SearchViewModel;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionUiState;
import com.yy.myuko.shared.presentation.screen.subscription.SubscriptionViewModel;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellsKt;

import io.ktor.websocket.RawWebSocketCommonKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlinx.io.Source;

// Function1 that forwards its argument, together with a bound target and int, to the call picked by selector.
public final class DispatchFunction1 implements Function1 {
    /**
     * Values 0 to 10 name a case, and every other value, such as 11 or -1, falls to the last-frame
     * cover branch.
     */
    public final int selector;
    /**
     * Goes to every branch, sometimes before target and sometimes after it, as each callee's
     * parameter order requires.
     */
    public final int boundArg;
    /**
     * Its real type depends on selector: for example an ArrayList for 0, a String for 3 and a
     * Source for 6.
     */
    public final Object target;
    /**
     * The two constructors differ only in parameter order: (5, t, 3) and (t, 5, 3) both store
     * boundArg 5, target t and selector 3. Neither checks that target fits the chosen selector.
     */
    public DispatchFunction1(int arg, Object target, int selector) { this.selector = selector; this.boundArg = arg; this.target = target; }
    public DispatchFunction1(Object target, int arg, int selector) { this.selector = selector; this.target = target; this.boundArg = arg; }
    /**
     * p1 is cast differently per case, for example to List, Integer, byte[] or a UI state. A new
     * case must match the callee's argument order, not the order of the fields.
     */
    @Override public final Object invoke(Object p1) { switch (selector) {
        case 0: return AmbiguousColumnResolver.a((ArrayList) target, boundArg, (List) p1);
        case 1: return AndroidPlayerNetworkSource.updateNetworkValue((AndroidPlayerNetworkSource) target, boundArg, (Integer) p1);
        case 2: return CalendarViewModel.applyWeekToState(boundArg, (CalendarVideosError) target, (CalendarState) p1);
        case 3: return ImeEditCommand_androidKt.a((String) target, boundArg, (TextFieldBuffer) p1);
        case 4: return LazyGridState.b((LazyGridState) target, boundArg, (NestedPrefetchScope) p1);
        case 5: return LazyListState.d((LazyListState) target, boundArg, (NestedPrefetchScope) p1);
        case 6: return RawWebSocketCommonKt.a(boundArg, (Source) target, (byte[]) p1);
        case 7: return SearchViewModel.appendResults((AllVideosResult) target, boundArg, (SearchUiState.Result) p1);
        case 8: return SignInCellsKt.selectSignInCell((LinkedHashMap) target, boundArg, (Integer) p1);
        case 9: return SnapshotStateList.c(boundArg, (Collection) target, (List) p1);
        case 10: return SubscriptionViewModel.applyPage(boundArg, (SubscriptionFeedResult) target, (SubscriptionUiState) p1);
        default: return SwitchLastFrameCover.onFirstFrameProbed(boundArg, (SwitchLastFrameCover) target, (Boolean) p1);
    } } }
