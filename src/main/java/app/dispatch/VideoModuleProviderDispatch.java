/*
 * Puts thirty zero-argument providers behind one Function0, picked by a selector set at
 * construction. They cover the episode player panels, the video detail page, download and video
 * data models, and the home video module list. No result is cached here, and each invoke call
 * re-runs the chosen static method. Whether repeated calls share one object therefore depends
 * entirely on the target.
 */
package app.dispatch;

import com.yy.myuko.shared.data.download.model.VideoIdMappingApiData;
import com.yy.myuko.shared.data.download.model.VideoIdMappingRequest;
import com.yy.myuko.shared.data.home.model.VideoModuleInfo;
import com.yy.myuko.shared.data.home.model.VideoModulesApiData;
import com.yy.myuko.shared.data.video.VideoDetailSnapshotRepositoryImpl;
import com.yy.myuko.shared.data.video.model.VideoInfoApiItem;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalResolutionPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSleepTimerPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSpeedPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.VideoEngagementRefreshKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.VideoDetailPageKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModuleSectionsCache;
import com.yy.myuko.shared.presentation.screen.main.home.component.scaffold.VideoModulesListKt;

import kotlin.jvm.functions.Function0;

public final class VideoModuleProviderDispatch implements Function0 {
    /**
     * Selectors 0 to 28 pick a named case, and 29 and every other value return the film card
     * placeholder default.
     */
    public final int index;

    public VideoModuleProviderDispatch(int i) {
        this.index = i;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            // Cases 0 to 6 all target VerticalPlayerContentKt. A primitive result, as from
            // isSkipLocked in case 1, is boxed because invoke returns Object.
            case 0: return VerticalPlayerContentKt.resetPlayerState();
            case 1: return VerticalPlayerContentKt.isSkipLocked();
            case 2: return VerticalPlayerContentKt.createDragOffsetState();
            case 3: return VerticalPlayerContentKt.createGestureState();
            case 4: return VerticalPlayerContentKt.createLikeState();
            case 5: return VerticalPlayerContentKt.createOverlayVisibleState();
            case 6: return VerticalPlayerContentKt.createOverlayState();
            // Cases 7 to 10 cover the resolution, episode selection, sleep timer and speed panels,
            // one each.
            case 7: return VerticalResolutionPanelKt.noOpUnit();
            case 8: return VerticalSelectEpisodePanelKt.createSortState();
            case 9: return VerticalSleepTimerPanelKt.provideValue();
            case 10: return VerticalSpeedPanelKt.provideValue();
            // Cases 11 to 18 map to VideoDetailPageKt out of numeric order: 11 is unitLambda0, 12
            // to 17 are unitLambda4_8 through 4_13, and 18 is unitLambda2. Changing this order
            // changes which target existing selectors reach.
            case 11: return VideoDetailPageKt.unitLambda0();
            case 12: return VideoDetailPageKt.unitLambda4_8();
            case 13: return VideoDetailPageKt.unitLambda4_9();
            case 14: return VideoDetailPageKt.unitLambda4_10();
            case 15: return VideoDetailPageKt.unitLambda4_11();
            case 16: return VideoDetailPageKt.unitLambda4_12();
            case 17: return VideoDetailPageKt.unitLambda4_13();
            case 18: return VideoDetailPageKt.unitLambda2();
            // Called afresh on each invoke, so its result is never reused between calls.
            case 19: return VideoDetailSnapshotRepositoryImpl.readCurrentTimeMillis();
            case 20: return VideoEngagementRefreshKt.unitResult();
            // Cases 21 to 28 supply values from the download, video info and home module data
            // classes.
            case 21: return VideoIdMappingApiData.provideValue();
            case 22: return VideoIdMappingRequest.provideValue();
            case 23: return VideoInfoApiItem.provideValue0();
            case 24: return VideoInfoApiItem.provideValue1();
            case 25: return VideoModuleInfo.provideValue0();
            case 26: return VideoModuleInfo.provideValue1();
            case 27: return VideoModuleSectionsCache.provideValue();
            case 28: return VideoModulesApiData.provideValue();
            // Selector 29 and any unlisted value reach this.
            default: return VideoModulesListKt.localFilmCardPlaceholderDefault();
        }
    }
}
