/*
 * Binds one MutableState to one of 29 static handlers, so that a single Function1 class can serve
 * the episode layouts, player surfaces, text fields, selection, tabs and screens. The selector
 * given at construction picks the handler. invoke casts its one argument to the type that handler
 * takes, passes it along with the bound state, and returns the handler's result. Both fields are
 * final, so an instance always routes to the same handler.
 */
package app.dispatch;

import android.content.Context;
import android.view.View;

import androidx.compose.foundation.text.contextmenu.internal.PlatformDefaultTextContextMenuProviders_androidKt;
import androidx.compose.foundation.text.input.TextFieldBuffer;
import androidx.compose.foundation.text.selection.Selection;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.layout.LayoutCoordinates;
import androidx.compose.ui.unit.Dp;
import androidx.media3.ui.compose.PlayerSurfaceKt;

import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalSeekTipState;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalVideoScaffoldKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WideNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodePanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalSelectEpisodeTab;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.TabBarKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;
import com.yy.myuko.shared.presentation.widget.PasswordTextFieldKt;

import kotlin.jvm.functions.Function1;

public final class MutableStateFunction1 implements Function1 {
    /**
     * Handed to the handler on every call. This class only holds the reference and never reads or
     * writes the state itself.
     */
    public final MutableState state;
    /**
     * Values 0 to 27 pick the named cases. Any other value picks WideNormalLayoutKt.setFullscreen.
     */
    public final int selector;

    public MutableStateFunction1(MutableState mutableState, int i) {
        this.selector = i;
        this.state = mutableState;
    }

    @Override
    public final Object invoke(Object obj) {
        // Example: an instance built with selector 12 and invoked with Integer 3 calls
        // SkinStoreScreenKt.selectSkin(state, 3). A wrong argument type throws ClassCastException
        // at the cast, before the handler runs.
        switch (this.selector) {
            case 0: return NarrowFullLayoutKt.updatePanelHeight(this.state, (Dp) obj);
            // The Boolean, Integer and Float cases unbox their argument. A null argument therefore
            // throws NullPointerException in cases 1 to 3, 12, 13, 16, 23, 24, 26, 27 and the
            // default.
            case 1: return NarrowNormalLayoutKt.setControlsVisible(this.state, ((Boolean) obj).booleanValue());
            case 2: return NarrowNormalLayoutKt.setPanelExpanded(this.state, ((Boolean) obj).booleanValue());
            case 3: return NarrowNormalLayoutKt.setFullscreen(this.state, ((Boolean) obj).booleanValue());
            // Cases 4, 6, 7, 14, 17, 20, 21 and 22 all take LayoutCoordinates, so the argument
            // type alone does not tell which handler an instance targets; only the selector does.
            case 4: return NarrowNormalPlayerContentKt.onPlayerPositioned(this.state, (LayoutCoordinates) obj);
            case 5: return PasswordTextFieldKt.applyPasswordInput(this.state, (TextFieldBuffer) obj);
            case 6: return PlatformDefaultTextContextMenuProviders_androidKt.b(this.state, (LayoutCoordinates) obj);
            case 7: return PlayerContentKt.onPlayerPositioned(this.state, (LayoutCoordinates) obj);
            case 8: return PlayerContentKt.disposePlayerEffect(this.state, (DisposableEffectScope) obj);
            case 9: return PlayerSurfaceKt.f(this.state, (Context) obj);
            case 10: return PlayerSurfaceKt.e(this.state, (View) obj);
            case 11: return SelectionContainerKt.f(this.state, (Selection) obj);
            case 12: return SkinStoreScreenKt.selectSkin(this.state, ((Integer) obj).intValue());
            case 13: return SkinStoreScreenKt.selectTab(this.state, ((Integer) obj).intValue());
            case 14: return TabBarKt.onTabBarPositioned(this.state, (LayoutCoordinates) obj);
            // Reference casts let null through, so a null argument reaches onBubbleJobCompleted as
            // null. The same holds for the other non-primitive cases.
            case 15: return TextBubbleKt.onBubbleJobCompleted(this.state, (Throwable) obj);
            case 16: return VerticalPlayerContentKt.setControlsVisible(this.state, ((Boolean) obj).booleanValue());
            case 17: return VerticalPlayerContentKt.onPlayerPositioned(this.state, (LayoutCoordinates) obj);
            case 18: return VerticalPlayerContentKt.updateSeekTip(this.state, (VerticalSeekTipState) obj);
            case 19: return VerticalSelectEpisodePanelKt.selectTab(this.state, (VerticalSelectEpisodeTab) obj);
            case 20: return VerticalVideoScaffoldKt.onVideoPositioned(this.state, (LayoutCoordinates) obj);
            case 21: return VerticalVideoScaffoldKt.onControlsPositioned(this.state, (LayoutCoordinates) obj);
            case 22: return VideoScaffoldKt.onScaffoldPositioned(this.state, (LayoutCoordinates) obj);
            case 23: return VideoScaffoldKt.updateSeekFraction(this.state, ((Float) obj).floatValue());
            case 24: return VideoScaffoldKt.updateDragOffset(this.state, ((Float) obj).floatValue());
            case 25: return WelfareHubScreenKt.onTabSelected(this.state, (String) obj);
            case 26: return WideNormalLayoutKt.setControlsVisible(this.state, ((Boolean) obj).booleanValue());
            case 27: return WideNormalLayoutKt.setPanelExpanded(this.state, ((Boolean) obj).booleanValue());
            // Catches selector 28 and every value outside 0 to 27, so an unexpected selector
            // routes here instead of throwing.
            default: return WideNormalLayoutKt.setFullscreen(this.state, ((Boolean) obj).booleanValue());
        }
    }
}
