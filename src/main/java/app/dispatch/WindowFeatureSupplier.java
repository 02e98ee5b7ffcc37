/*
 * Provides thirty parameterless suppliers behind one Function0, chosen by a variant fixed at
 * construction. They cover a welfare page notification, wide and full layout state factories,
 * navigation rail, window area and window info tracker entry points, and a default window size
 * class. They also cover year-month format helpers, a download result serializer, a frame engine
 * factory, and default callbacks for playback events and range prefetching. invoke keeps no state
 * and returns whatever the selected static call returns.
 */
package app.dispatch;

import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.WideNavigationRail_androidKt;
import androidx.window.area.WindowAreaController;
import androidx.window.layout.WindowInfoTracker;

import com.yy.myuko.component.ktor.addressing.GarlenexFrameEngine;
import com.yy.myuko.core.ui.foundation.layout.WindowSizeClassesKt;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.feature.videoplayer.player.GarlenexRangePrefetcher;
import com.yy.myuko.feature.zhuquedownload.internal.GarlenexDownloadJsonResult;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareViewModel;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.YearMonthJvmKt;
import kotlinx.datetime.format.YearMonthFormatKt;

public final class WindowFeatureSupplier implements Function0 {
   // Selects which supplier is called.
   public final int variant;

   /**
    * Any value outside 0 to 28 selects the prefetcher's empty diagnostics branch.
    */
   public WindowFeatureSupplier(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object invoke() {
      switch(this.variant) {
      case 0:
         return WelfareViewModel.notifyWelfarePagePurged();
      // Cases 1 and 2 differ only in which layout state factory runs.
      case 1:
         return WideFullLayoutKt.createWideLayoutState();
      case 2:
         return WideFullLayoutKt.createFullLayoutState();
      case 3:
         return WideNavigationRailKt.f();
      case 4:
         return WideNavigationRailKt.b();
      case 5:
         return WideNavigationRail_androidKt.c();
      // Cases 6 and 7 reach static entry points of the window area and window info tracker APIs,
      // which take no arguments here.
      case 6:
         return WindowAreaController.a();
      case 7:
         return WindowInfoTracker.Companion.a();
      case 8:
         return WindowSizeClassesKt.getDefaultAppWindowSizeClass();
      case 9:
         return YearMonthFormatKt.b();
      case 10:
         return YearMonthJvmKt.a();
      case 11:
         return GarlenexDownloadJsonResult.createSerializer();
      case 12:
         return GarlenexFrameEngine.createFrameEngine();
      // Cases 13 to 25 each return one default playback callback, one per event from prepared
      // through release, so a caller that needs the default for one event picks that event's
      // variant.
      case 13:
         return GarlenexPlaybackGateway.defaultOnPrepared();
      case 14:
         return GarlenexPlaybackGateway.defaultOnStarted();
      case 15:
         return GarlenexPlaybackGateway.defaultOnPaused();
      case 16:
         return GarlenexPlaybackGateway.defaultOnResumed();
      case 17:
         return GarlenexPlaybackGateway.defaultOnStopped();
      case 18:
         return GarlenexPlaybackGateway.defaultOnCompleted();
      case 19:
         return GarlenexPlaybackGateway.defaultOnBuffering();
      case 20:
         return GarlenexPlaybackGateway.defaultOnBufferingEnd();
      case 21:
         return GarlenexPlaybackGateway.defaultOnError();
      case 22:
         return GarlenexPlaybackGateway.defaultOnSeek();
      case 23:
         return GarlenexPlaybackGateway.defaultOnSeekDone();
      case 24:
         return GarlenexPlaybackGateway.defaultOnFirstFrame();
      case 25:
         return GarlenexPlaybackGateway.defaultOnRelease();
      // Cases 26 to 28 and the default all come from the range prefetcher, so every variant from
      // 26 up, including out-of-range values, returns a prefetcher default.
      case 26:
         return GarlenexRangePrefetcher.alwaysTrue();
      case 27:
         return GarlenexRangePrefetcher.currentTimeMs();
      case 28:
         return GarlenexRangePrefetcher.unitCallback();
      default:
         return GarlenexRangePrefetcher.emptyDiagnostics();
      }
   }
}
