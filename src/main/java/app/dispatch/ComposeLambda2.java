/*
 * Holds three untyped slots and a boolean, and when called with a Composer and an Integer mask
 * casts the slots to the parameter types of one of seven composables picked by factoryId. The
 * casts in each branch decide what the constructor must have been given. For example, id 2 needs a
 * DanmakuHostState, a List and a MediampPlayer in first, second and third. A mismatch shows up
 * only as a ClassCastException at invoke time, not when the object is built. Two constructors take
 * the id from the caller, and two fix it at 1 and 4 with argument types matching those branches.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.text.font.FontFamily;

import com.yy.myuko.business.skins.font.AppFontOption;
import com.yy.myuko.core.ui.foundation.theme.MyukoColorScheme;
import com.yy.myuko.feature.danmaku.ui.DanmakuHostState;
import com.yy.myuko.shared.domain.playback.model.SkipConfiguration;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.component.SignInRewardDialogKt;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import java.util.List;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import org.tallator.mediamp.MediampPlayer;

public final class ComposeLambda2 implements Function2 {
    /**
     * The meaning of first, second and third depends on factoryId; the casts in invoke() are the
     * only record of the expected types.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final boolean flag;
    // Selects which composable invoke() forwards to.
    public final int factoryId;

    /**
     * General constructor taking the slots in order, then the flag, then the id. Nothing checks
     * that the slot types fit the chosen branch.
     */
    public ComposeLambda2(Object first, Object second, Object third, boolean flag, int i) {
        this.factoryId = i;
        this.first = first;
        this.second = second;
        this.third = third;
        this.flag = flag;
    }

    /**
     * Same fields, but the flag comes second and second is typed Function. This matches branches
     * 3, 5 and 6, which cast it to Function0 or Function1.
     */
    public ComposeLambda2(Object first, boolean flag, Function second, Object third, int i) {
        this.factoryId = i;
        this.first = first;
        this.flag = flag;
        this.second = second;
        this.third = third;
    }

    /**
     * Fixes id 1. Its parameter types match the casts in the film item branch, so that branch
     * cannot fail its casts.
     */
    public ComposeLambda2(Function2 first, Function2 second, boolean flag, FilmUiModel third) {
        this.factoryId = 1;
        this.first = first;
        this.second = second;
        this.flag = flag;
        this.third = third;
    }

    /**
     * Fixes id 4 for the font option card. The flag comes first here, unlike the general
     * constructors.
     */
    public ComposeLambda2(boolean flag, Function0 first, AppFontOption second, FontFamily third) {
        this.factoryId = 4;
        this.flag = flag;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.factoryId) {
            case 0: {
                Composer composer = (Composer)p1;
                int changed = ((Integer)p2).intValue();
                return CastScreenKt.showCastIconCommandWithState((ImageVector)this.first, (String)this.second, (Modifier)this.third, this.flag, composer, changed);
            }
            case 1: {
                Composer composer = (Composer)p1;
                int changed = ((Integer)p2).intValue();
                return FilmItemKt.filmItemContent((Function2)this.first, (Function2)this.second, this.flag, (FilmUiModel)this.third, composer, changed);
            }
            case 2: {
                Composer composer = (Composer)p1;
                int changed = ((Integer)p2).intValue();
                return MovablePlayerWrapperKt.EpisodeDanmakuPlayerContent((DanmakuHostState)this.first, (List)this.second, (MediampPlayer)this.third, this.flag, composer, changed);
            }
            case 3: {
                Composer composer = (Composer)p1;
                int changed = ((Integer)p2).intValue();
                // first is cast to Integer but not unboxed, so it reaches signInRewardContent as a
                // boxed value.
                return SignInRewardDialogKt.signInRewardContent((Integer)this.first, this.flag, (Function0)this.second, (Function0)this.third, composer, changed);
            }
            case 4: {
                Composer composer = (Composer)p1;
                int changed = ((Integer)p2).intValue();
                return SkinStoreScreenKt.fontOptionCard(this.flag, (Function0)this.first, (AppFontOption)this.second, (FontFamily)this.third, composer, changed);
            }
            case 5: {
                Composer composer = (Composer)p1;
                int changed = ((Integer)p2).intValue();
                // first is cast to a boxed Boolean, which is separate from the flag field passed
                // next to it.
                return VerticalMoreSettingsPanelKt.renderRenderModeRow((Boolean)this.first, this.flag, (Function1)this.second, (MyukoColorScheme)this.third, composer, changed);
            }
            // Covers id 6 and any other value outside 0 to 5.
            default: {
                Composer composer = (Composer)p1;
                int changed = ((Integer)p2).intValue();
                return VerticalMoreSettingsPanelKt.renderSkipSettingsCell((SkipConfiguration)this.first, this.flag, (Function1)this.second, (MyukoColorScheme)this.third, composer, changed);
            }
        }
    }
}
