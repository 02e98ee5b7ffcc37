/*
 * Lets one Function1 class stand in for many single-argument lambdas that each capture one int.
 * The caller picks the target by passing a variant number to the constructor. invoke then casts
 * its argument to the type that target expects and passes the captured int first. Variants 0 to 20
 * each name one target, and every other value, not only 21, goes to the welfare sign-in cell
 * selector. Both fields are final, so one instance routes the same way on every call.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridItemInfo;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureResultKt;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.ui.unit.Density;
import androidx.room.support.AutoClosingRoomOpenHelper;
import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.yy.myuko.core.ui.foundation.widgets.toast.ToastComponentsKt;
import com.yy.myuko.core.ui.navigation.NavOptionsBuilder;
import com.yy.myuko.shared.data.danmaku.local.DanmakuSnapshotDao_Impl;
import com.yy.myuko.shared.domain.download.model.BatchDownloadSession;
import com.yy.myuko.shared.domain.download.model.BatchDownloadTask;
import com.yy.myuko.shared.domain.download.usecase.BatchDownloadCoordinator;
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmOutcome;
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmProgress;
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyRights;
import com.yy.myuko.shared.domain.welfare.model.SignInMilestone;
import com.yy.myuko.shared.presentation.navigation.EpisodeHopNavigationKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectState;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectViewModel;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.DoubleTapLikeEffectState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.component.HeartData;
import com.yy.myuko.shared.presentation.screen.welfare.SignInCellsKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareState;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel;

import io.ktor.websocket.Frame;
import io.ktor.websocket.WebSocketDeflateExtension;

import kotlin.jvm.functions.Function1;

// Single-argument lambda capturing an int, forwarding to one of several targets selected by variant.
public final class IntArgFunction1Dispatcher implements Function1 {
   /**
    * Selects the branch in invoke and is not range-checked. A negative or too-large value selects
    * the default branch.
    */
   public final int variant;
   /**
    * The same int is passed first to every branch, whatever the variant.
    */
   public final int captured;

   /**
    * Argument order is (captured, variant), the reverse of the field order. Swapping them still
    * compiles but routes the call to a different target.
    */
   public IntArgFunction1Dispatcher(int captured, int variant) {
      this.variant = variant;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object input) {
      // Each case casts input before the call, so an input of the wrong type throws
      // ClassCastException here rather than inside the target. A null input passes every cast
      // unchanged.
      switch(this.variant) {
         case 0:
            // Variants 0 to 2 all take a SupportSQLiteDatabase and differ only in which Room
            // helper method they reach.
            return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.h(this.captured, (SupportSQLiteDatabase)input);
         case 1:
            return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.j(this.captured, (SupportSQLiteDatabase)input);
         case 2:
            return AutoClosingRoomOpenHelper.AutoClosingSupportSQLiteDatabase.k(this.captured, (SupportSQLiteDatabase)input);
         case 3:
            // Variants 3 and 4 both go to BatchDownloadCoordinator, one with a single task and the
            // other with a whole session.
            return BatchDownloadCoordinator.applyToTask(this.captured, (BatchDownloadTask)input);
         case 4:
            return BatchDownloadCoordinator.applyToSession(this.captured, (BatchDownloadSession)input);
         case 5:
            return CachingEpisodeDetailViewModel.applyConcurrencyRights(this.captured, (DownloadConcurrencyRights)input);
         case 6:
            return DanmakuSnapshotDao_Impl.runDeleteBeyondNewest(this.captured, (SQLiteConnection)input);
         case 7:
            // Variants 7, 8, 16 and 18 receive a boxed Integer, so the target gets two int values,
            // with the captured one first.
            return DatePickerKt.q(this.captured, (Integer)input);
         case 8:
            return DatePickerKt.u(this.captured, (Integer)input);
         case 9:
            return DoubleTapLikeEffectState.matchesId(this.captured, (HeartData)input);
         case 10:
            // Variants 10 to 12 all take a DownloadSelectState and differ only in which view model
            // function receives the captured int.
            return DownloadSelectViewModel.setFocusedEpisode(this.captured, (DownloadSelectState)input);
         case 11:
            return DownloadSelectViewModel.setFailedOnSourceCount(this.captured, (DownloadSelectState)input);
         case 12:
            return DownloadSelectViewModel.applyQuotaRemaining(this.captured, (DownloadSelectState)input);
         case 13:
            return EpisodeHopNavigationKt.cappedEpisodeNavOptions(this.captured, (NavOptionsBuilder)input);
         case 14:
            return FirstScreenPrewarmProgress.applyOutcome(this.captured, (FirstScreenPrewarmOutcome)input);
         case 15:
            return LazyStaggeredGridMeasureResultKt.a(this.captured, (LazyStaggeredGridItemInfo)input);
         case 16:
            return PaneExpansionState.b(this.captured, (Integer)input);
         case 17:
            return SignInCellsKt.applyMilestone(this.captured, (SignInMilestone)input);
         case 18:
            return ToastComponentsKt.toastOffset(this.captured, (Integer)input);
         case 19:
            return VerticalPlayerContentKt.computeSkipOffset(this.captured, (Density)input);
         case 20:
            return WebSocketDeflateExtension.Config.d(this.captured, (Frame)input);
         // Catches variant 21 and any value outside 0 to 20. For example, variant 42 also calls
         // selectSignInCellState.
         default:
            return WelfareViewModel.selectSignInCellState(this.captured, (WelfareState)input);
      }
   }
}
