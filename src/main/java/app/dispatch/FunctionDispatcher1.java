/*
 * Holds nothing but a kind, so one instance per kind can serve every call. invoke casts its single
 * argument to the type the chosen target expects and returns the target's result. Kinds 1 to 4
 * take semantics receivers for the more-settings panel, 5 to 9 drive vertical player content, 13,
 * 18 and the default build Koin modules, 14 configures a Json builder, and 19 to 28 run download
 * DAO work against a SQLiteConnection. A wrong argument type for a kind shows up as
 * ClassCastException inside invoke.
 */
package app.dispatch;

import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.sqlite.SQLiteConnection;

import com.yy.myuko.business.videodownload.di.VideoDownloaderModuleKt;
import com.yy.myuko.business.videodownload.persistence.VideoDownloadDao_Impl;
import com.yy.myuko.feature.videoplayer.ui.progress.VerticalSliderKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalDraggableProgressBarKt;
import com.yy.myuko.shared.data.video.di.VideoDataModuleKt;
import com.yy.myuko.shared.data.video.local.VideoDetailPageCacheSettings;
import com.yy.myuko.shared.domain.video.di.VideoDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodeTab;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VideoDetailPageKt;
import com.yy.myuko.shared.presentation.widget.PageLoadingSegment;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonBuilder;

/**
 * Passes a single argument to one of several functions chosen by kind.
 */
public final class FunctionDispatcher1 implements Function1<Object, Object> {
    /**
     * Fixed at construction; 0 to 28 each have a case, and every other value ends in
     * defineVideoDownloaderModule.
     */
    public final int kind;

    public FunctionDispatcher1(int kind) { this.kind = kind; }

    @Override
    public final Object invoke(Object arg) {
        // Casts to wrapper types reject other wrappers, so kind 7 fails on a Long even when it
        // holds a small number, and kinds 0, 8, 9 and 16 need a Boolean.
        switch (kind) {
            case 0:
                return VerticalDraggableProgressBarKt.onFlagChanged((Boolean)arg);
            case 1:
                return VerticalMoreSettingsPanelKt.describeClearScreen((SemanticsPropertyReceiver)arg);
            case 2:
                return VerticalMoreSettingsPanelKt.describeAutoSkip((SemanticsPropertyReceiver)arg);
            case 3:
                return VerticalMoreSettingsPanelKt.describeSpeedRow((SemanticsPropertyReceiver)arg);
            case 4:
                return VerticalMoreSettingsPanelKt.describeSpeedOptions((SemanticsPropertyReceiver)arg);
            case 5:
                return VerticalPlayerContentKt.openDanmakuInput((Function0)arg);
            case 6:
                return VerticalPlayerContentKt.onEpisodeTabChanged((VerticalSelectEpisodeTab)arg);
            case 7:
                return VerticalPlayerContentKt.clampPlaybackIndex((Integer)arg);
            case 8:
                return VerticalPlayerContentKt.onControlsLockChanged((Boolean)arg);
            case 9:
                return VerticalPlayerContentKt.onLockChanged((Boolean)arg);
            case 10:
                return VerticalSelectEpisodePanelKt.ignoreFilmClick((FilmUiModel)arg);
            case 11:
                // Only this branch passes the argument uncast, leaving any type check to
                // handleSleepTimerValue.
                return VerticalSleepTimerPanelKt.handleSleepTimerValue(arg);
            case 12:
                return VerticalSliderKt.applySliderGraphicsLayer((GraphicsLayerScope)arg);
            case 13:
                // Module is written fully qualified because it is not imported; kind 18 and the
                // default use the same cast.
                return VideoDataModuleKt.defineVideoModule((org.koin.core.module.Module)arg);
            case 14:
                return VideoDetailPageCacheSettings.configureJson((JsonBuilder)arg);
            case 15:
                return VideoDetailPageKt.logSelectorLoaderSegment((PageLoadingSegment)arg);
            case 16:
                return VideoDetailPageKt.unitFromFlag((Boolean)arg);
            case 17:
                return VideoDetailPageKt.unitFromInteger((Integer)arg);
            case 18:
                return VideoDomainModuleKt.registerVideoDomainBeans((org.koin.core.module.Module)arg);
            case 19:
                // Each DAO branch from here to 28 gets the connection as its only argument; this
                // class neither opens nor closes it.
                return VideoDownloadDao_Impl.queryAllDownloads((SQLiteConnection)arg);
            case 20:
                return VideoDownloadDao_Impl.queryActiveDownloads((SQLiteConnection)arg);
            case 21:
                return VideoDownloadDao_Impl.queryCompletedDownloads((SQLiteConnection)arg);
            case 22:
                return VideoDownloadDao_Impl.countDownloads((SQLiteConnection)arg);
            case 23:
                return VideoDownloadDao_Impl.deleteAllDownloads((SQLiteConnection)arg);
            case 24:
                return VideoDownloadDao_Impl.queryPendingDownloads((SQLiteConnection)arg);
            case 25:
                return VideoDownloadDao_Impl.queryFailedDownloads((SQLiteConnection)arg);
            case 26:
                return VideoDownloadDao_Impl.deleteCompletedDownloads((SQLiteConnection)arg);
            case 27:
                return VideoDownloadDao_Impl.queryDownloadTasks((SQLiteConnection)arg);
            case 28:
                return VideoDownloadDao_Impl.resetRunningDownloads((SQLiteConnection)arg);
            // Reached by 29 and by any kind outside 0 to 28; the argument must then be a Koin
            // Module.
            default:
                return VideoDownloaderModuleKt.defineVideoDownloaderModule((org.koin.core.module.Module)arg);

        }
    }
}
