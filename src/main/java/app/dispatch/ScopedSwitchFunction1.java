/*
 * Holds three untyped objects and a boolean. On invoke it casts them, along with its single
 * argument, to the types that one of nine targets expects, selected by variant. The targets
 * include view model creation, home state updates, seek commit handling, skin store grid and list
 * content and a surface mount effect, plus functions in AndroidSelectionHandles_androidKt and
 * WideNavigationRailKt. Three constructors fill the same four fields in different parameter
 * orders; the one taking a Function0, ImageBitmap and ColorFilter always sets variant 0.
 */
package app.dispatch;

import android.content.Context;

import androidx.compose.animation.core.Animatable;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.grid.LazyGridScope;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.material3.RailPredictiveBackState;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.graphics.ColorFilter;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.feature.videoplayer.ui.VideoPlayer_androidKt;
import com.yy.myuko.feature.videoplayer.ui.progress.ProgressSeekCommit;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.PlaybackState;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrownormal.NarrowNormalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.player.PlayerContentKt;
import com.yy.myuko.shared.presentation.screen.main.home.HomeState;
import com.yy.myuko.shared.presentation.screen.main.home.HomeViewModel;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreState;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.tallator.mediamp.MediampPlayer;

public final class ScopedSwitchFunction1 implements Function1 {
    public final int variant;
    public final Object first;
    public final Object second;
    public final Object third;
    /**
     * Passed to every target, but its position in the argument list differs by case. It is second
     * in case 0, third in cases 3, 4 and 6, and fourth elsewhere.
     */
    public final boolean flag;

    public ScopedSwitchFunction1(Object first, Object second, Object third, boolean flag, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    @Override
    public final Object invoke(Object obj) {
        // 0 to 7 map to named targets. 8, and any other value including negatives, falls to the
        // default WideNavigationRailKt.i call.
        switch (this.variant) {
            case 0:
                Function0 onClose = (Function0) this.first;
                ImageBitmap imageBitmap = (ImageBitmap) this.second;
                ColorFilter colorFilter = (ColorFilter) this.third;
                ContentDrawScope drawScope = (ContentDrawScope) obj;
                return AndroidSelectionHandles_androidKt.e(onClose, this.flag, imageBitmap, colorFilter, drawScope);
            case 1:
                return CastScreenKt.createCastViewModel((String) this.first, (String) this.second, (Context) this.third, this.flag, (CreationExtras) obj);
            case 2:
                // The third slot is cast to Boolean here, so it is a boxed value separate from
                // flag, and a null third still passes the cast. The incoming argument is the
                // current HomeState.
                return HomeViewModel.applyPopupNotices((HomeViewModel) this.first, (List) this.second, (Boolean) this.third, this.flag, (HomeState) obj);
            case 3:
                PlaybackState playbackState = (PlaybackState) this.first;
                MediampPlayer player = (MediampPlayer) this.second;
                Function1 onSeek = (Function1) this.third;
                ProgressSeekCommit commit = (ProgressSeekCommit) obj;
                // Cases 3 and 4 share the seek commit shape but differ in the last captured
                // object: a Function1 callback here and an EpisodeViewModel in case 4. Each calls
                // its own onProgressSeekCommit.
                return NarrowNormalPlayerContentKt.onProgressSeekCommit(playbackState, player, this.flag, onSeek, commit);
            case 4:
                PlaybackState playbackState2 = (PlaybackState) this.first;
                MediampPlayer player2 = (MediampPlayer) this.second;
                EpisodeViewModel viewModel = (EpisodeViewModel) this.third;
                ProgressSeekCommit progressSeekCommit = (ProgressSeekCommit) obj;
                return PlayerContentKt.onProgressSeekCommit(playbackState2, player2, this.flag, viewModel, progressSeekCommit);
            case 5:
                return SkinStoreScreenKt.skinStoreGridContent((SkinStoreState) this.first, (Function1) this.second, (Function1) this.third, this.flag,
                        (LazyGridScope) obj);
            case 6:
                List heroSkins = (List) this.first;
                SkinStoreState state2 = (SkinStoreState) this.second;
                Function1 onHeroClick = (Function1) this.third;
                LazyListScope listScope = (LazyListScope) obj;
                return SkinStoreScreenKt.skinStoreListContent(heroSkins, state2, this.flag, onHeroClick, listScope);
            case 7:
                LifecycleOwner lifecycleOwner = (LifecycleOwner) this.first;
                MyukoGarlenexMediampPlayer mediampPlayer = (MyukoGarlenexMediampPlayer) this.second;
                boolean flag = this.flag;
                DisposableEffectScope effectScope = (DisposableEffectScope) obj;
                // third is passed uncast as Object, so any value, including null, reaches
                // surfaceMountEffect. flag is copied into a local first but holds the same value
                // as the field.
                return VideoPlayer_androidKt.surfaceMountEffect(lifecycleOwner, mediampPlayer, this.third, flag, effectScope);
            default:
                return WideNavigationRailKt.i((Animatable) this.first, (ModalWideNavigationRailState) this.second,
                        (RailPredictiveBackState) this.third, this.flag, (GraphicsLayerScope) obj);
        }
    }

    /**
     * Fills the same four fields as the first constructor but takes flag before third. Which
     * constructor is used changes only the construction call, not what invoke does.
     */
    public ScopedSwitchFunction1(Object first, Object second, boolean flag, Object third, int variant) {
        this.variant = variant;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
    }

    /**
     * Fixes variant 0 and stores the image in second and the colour filter in third, the slots
     * case 0 casts them from.
     */
    public ScopedSwitchFunction1(Function0 onClose, boolean flag, ImageBitmap imageBitmap, ColorFilter colorFilter) {
        this.variant = 0;
        this.first = onClose;
        this.flag = flag;
        this.second = imageBitmap;
        this.third = colorFilter;
    }
}
