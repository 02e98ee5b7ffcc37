/*
 * Turns a stored object into a deferred no-argument Kotlin function. invoke casts target to the
 * type that kind expects and hands it to one static method, returning whatever that method
 * returns. Kinds 0 to 28 plus a default branch cover Compose UI state, Room, serialization, window
 * versioning, SVG decoding, the skin store, welfare mapping and playback error text. Target and
 * kind are fixed at construction and must agree, because nothing checks the pairing before the
 * cast.
 */
package app.dispatch;

import androidx.compose.animation.core.SeekableTransitionState;
import androidx.compose.foundation.text.TextDelegate;
import androidx.compose.foundation.text.TextFieldDelegate;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.modifier.TextContextMenuToolbarHandlerNode;
import androidx.compose.foundation.text.input.internal.TextLayoutState;
import androidx.compose.foundation.text.modifiers.TextAnnotatedStringNode;
import androidx.compose.foundation.text.modifiers.TextStringSimpleNode;
import androidx.compose.material3.SearchBarState;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.SliderState;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.WideNavigationRailStateImpl;
import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldScopeImpl;
import androidx.compose.runtime.snapshots.SnapshotStateObserver;
import androidx.compose.ui.text.platform.style.ShaderBrushSpan;
import androidx.compose.ui.unit.IntRect;
import androidx.room.SharedSQLiteStatement;
import androidx.window.core.Version;

import coil3.svg.SvgDecoder;

import com.yy.myuko.business.skins.cache.SkinsCacheManager;
import com.yy.myuko.business.skins.data.api.UiClientInfoProvider;
import com.yy.myuko.business.skins.data.repository.SkinsRepositoryImpl;
import com.yy.myuko.core.ui.foundation.viewmodel.StateMachineMviViewModel;
import com.yy.myuko.core.ui.foundation.widgets.toast.Toaster;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.shared.data.welfare.mapper.WelfareApiMapperKt;
import com.yy.myuko.shared.data.welfare.model.RewardPreviewApiData;
import com.yy.myuko.shared.data.welfare.model.SignInResponseApiData;
import com.yy.myuko.shared.presentation.screen.auth.SendCodeStateStateMachine;
import com.yy.myuko.shared.presentation.screen.episode.WatchAdVipBannerDecisionCache;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipStateMachine;
import com.yy.myuko.shared.presentation.screen.setting.SettingScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreViewModel;

import java.io.IOException;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptorImpl;

public final class CloseableResourceSupplier implements Function0 {
    /**
     * Held as Object so one class can carry any of the many target types; its real type is known
     * only once kind is read.
     */
    public final Object target;
    /**
     * Selects the branch in invoke and must match the runtime type of target. A mismatch shows up
     * as a ClassCastException when invoke runs, not when the object is built.
     */
    public final int kind;

    public CloseableResourceSupplier(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        // Each branch does exactly one cast and one call, so the result type varies with kind.
        // Callers must know which kind they built in order to use the returned Object.
        switch (this.kind) {
            case 0:
                return SearchBarState.a((SearchBarState) this.target);
            case 1:
                return SeekableTransitionState.a((SeekableTransitionState) this.target);
            case 2:
                return SendCodeStateStateMachine.createInitialState((SendCodeStateStateMachine) this.target);
            case 3:
                return SerialDescriptorImpl.a((SerialDescriptorImpl) this.target);
            case 4:
                // Here target is a Toaster rather than a screen object, and the call goes to
                // showToast on the setting screen's static class.
                return SettingScreenKt.showToast((Toaster) this.target);
            case 5:
                return ShaderBrushSpan.a((ShaderBrushSpan) this.target);
            case 6:
                return SharedSQLiteStatement.a((SharedSQLiteStatement) this.target);
            case 7:
                return SheetState.b((SheetState) this.target);
            case 8:
                return SkinStoreScreenKt.refreshSkins((SkinStoreViewModel) this.target);
            case 9:
                return SkinsCacheManager.cacheDirectory((SkinsCacheManager) this.target);
            case 10:
                // The target is the client-info provider, not the repository; clientInfo is a
                // static on SkinsRepositoryImpl that takes that provider.
                return SkinsRepositoryImpl.clientInfo((UiClientInfoProvider) this.target);
            case 11:
                return SkipStateMachine.createInitialState((SkipStateMachine) this.target);
            case 12:
                return SliderState.a((SliderState) this.target);
            case 13:
                return SnapshotStateObserver.a((SnapshotStateObserver) this.target);
            case 14:
                return StateMachineMviViewModel.createStateMachine((StateMachineMviViewModel) this.target);
            case 15:
                return SvgDecoder.c((SvgDecoder) this.target);
            case 16:
                return TextAnnotatedStringNode.c((TextAnnotatedStringNode) this.target);
            case 17:
                return TextContextMenuToolbarHandlerNode.a((TextContextMenuToolbarHandlerNode) this.target);
            case 18:
                return TextFieldColors.a((TextFieldColors) this.target);
            case 19:
                // Casts to TextDelegate and calls through the Companion object of
                // TextFieldDelegate, so in this branch the owner class and the argument class
                // differ.
                return TextFieldDelegate.Companion.b((TextDelegate) this.target);
            case 20:
                return TextLayoutState.a((TextLayoutState) this.target);
            case 21:
                // Target is an IntRect value handed to TextLinkScope.j.
                return TextLinkScope.j((IntRect) this.target);
            case 22:
                return TextStringSimpleNode.b((TextStringSimpleNode) this.target);
            case 23:
                return ThreePaneScaffoldScopeImpl.a((ThreePaneScaffoldScopeImpl) this.target);
            case 24:
                return Version.a((Version) this.target);
            case 25:
                return WatchAdVipBannerDecisionCache.loadDecision((WatchAdVipBannerDecisionCache) this.target);
            // Cases 26 and 27 both map welfare API data through WelfareApiMapperKt, one for
            // sign-in responses and one for reward previews.
            case 26:
                return WelfareApiMapperKt.mapSignInResponse((SignInResponseApiData) this.target);
            case 27:
                return WelfareApiMapperKt.mapRewardPreview((RewardPreviewApiData) this.target);
            case 28:
                return WideNavigationRailStateImpl.a((WideNavigationRailStateImpl) this.target);
            // Any kind outside 0 to 28 lands here and requires target to be an IOException.
            // describeError on the playback gateway builds the returned value from it.
            default:
                return GarlenexPlaybackGateway.describeError((IOException) this.target);
        }
    }
}
