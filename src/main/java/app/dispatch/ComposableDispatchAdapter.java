/*
 * Adapts one two-argument function object to fourteen different composable calls, picking the
 * target by caseIndex and forwarding the four captured values, then the Composer and Integer that
 * invoke receives. Each case reorders the fields and casts subject and callback to the types its
 * target expects, so one class can stand in for many call sites that pass a flag, two objects and
 * an int. All fields are final and set only in the constructors, so an instance's target and
 * arguments never change.
 */
package app.dispatch;

import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.foundation.text.selection.AndroidSelectionHandles_androidKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.foundation.text.selection.TextFieldSelectionManagerKt;
import androidx.compose.material3.LabelKt;
import androidx.compose.material3.TooltipState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.text.style.ResolvedTextDirection;

import com.yy.myuko.business.skins.font.AppFontOption;
import com.yy.myuko.shared.domain.cast.CastRemotePlayback;
import com.yy.myuko.shared.domain.download.model.DownloadQualityOption;
import com.yy.myuko.shared.domain.feedback.model.FeedbackType;
import com.yy.myuko.shared.domain.membership.DownloadConcurrencyOption;
import com.yy.myuko.shared.domain.profile.model.PresetAvatar;
import com.yy.myuko.shared.domain.video.model.VideoSeason;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadConcurrencySheetKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadRetryChargeConfirmDialogKt;
import com.yy.myuko.shared.presentation.screen.download.DownloadSelectScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.NarrowNormalLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.WatchAdVipBannerSlot;
import com.yy.myuko.shared.presentation.screen.feedback.commit.component.TypeWidgetKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.widget.series.SeriesCardsKt;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class ComposableDispatchAdapter implements Function2 {
    // Selects which composable call invoke() performs.
    public final int caseIndex;

    /**
     * Every target receives this flag, but at different positions: first for cases 3, 6, 7 and 12,
     * third for cases 0 and 8, and second for the rest.
     */
    public final boolean flag;
    /**
     * Stored as Object and cast per case, so its runtime type must match caseIndex: for example a
     * Modifier for case 0, a TooltipState for case 6 and a ResolvedTextDirection for case 12. A
     * mismatch throws ClassCastException when invoke runs, not when the adapter is built.
     */
    public final Object subject;
    /**
     * Not always a function. Cases 6 and 12 cast it to a MutableInteractionSource and a
     * TextFieldSelectionManager, case 1 to a Function1, and every other case to a Function0.
     */
    public final Object callback;
    /**
     * Forwarded unchanged in every case as the argument just before the Composer.
     */
    public final int changedBits;

    /**
     * The caller supplies caseIndex here, and nothing checks that subject and callback suit the
     * chosen case.
     */
    public ComposableDispatchAdapter(boolean flag, Object subject, Object callback, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.flag = flag;
        this.subject = subject;
        this.callback = callback;
        this.changedBits = changedBits;
    }
    /**
     * The parameter order mirrors cases 0 and 8, whose targets take subject, then callback, then
     * flag.
     */
    public ComposableDispatchAdapter(Object subject, Function0 callback, boolean flag, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.subject = subject;
        this.callback = callback;
        this.flag = flag;
        this.changedBits = changedBits;
    }
    /**
     * Accepts any kotlin Function as the callback, which covers case 1's Function1 as well as the
     * Function0 targets.
     */
    public ComposableDispatchAdapter(Object subject, boolean flag, Function function, int changedBits, int caseIndex) {
        this.caseIndex = caseIndex;
        this.subject = subject;
        this.flag = flag;
        this.callback = function;
        this.changedBits = changedBits;
    }
    /**
     * Fixes caseIndex to 3 without an index parameter. Both functions are typed Function0 to match
     * case 3, which passes callback before subject.
     */
    public ComposableDispatchAdapter(boolean flag, Function0 callback, Function0 subject, int changedBits) {
        this.caseIndex = 3;
        this.flag = flag;
        this.callback = callback;
        this.subject = subject;
        this.changedBits = changedBits;
    }
    @Override
    public final Object invoke(Object paramComposer, Object paramInt) {
        // Only 0 through 12 are matched explicitly. Any other value, such as -1 or 13, falls to
        // the default branch and calls feedbackTypeRestart.
        switch (caseIndex) {
            case 0:
                return AndroidSelectionHandles_androidKt.d((Modifier)subject, (Function0)callback, flag, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 1:
                return CastScreenKt.castRemotePlaybackRestart((CastRemotePlayback)subject, flag, (Function1)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 2:
                return DownloadConcurrencySheetKt.concurrencyOptionRestart((DownloadConcurrencyOption)subject, flag, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 3:
                return DownloadRetryChargeConfirmDialogKt.retryChargeConfirmDialogRestart(flag, (Function0)callback, (Function0)subject, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 4:
                return DownloadSelectScreenKt.qualityOptionRestart((DownloadQualityOption)subject, flag, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 5:
                return FeedbackDetailScreenKt.feedbackInputRestart((TextFieldState)subject, flag, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 6:
                return LabelKt.c(flag, (TooltipState)subject, (MutableInteractionSource)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 7:
                return MainScreenKt.mainPageTabRestart(flag, (MainPage)subject, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 8:
                return NarrowNormalLayoutKt.watchAdVipBannerRestart((WatchAdVipBannerSlot)subject, (Function0)callback, flag, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 9:
                return ProfileEditScreenKt.presetAvatarRestart((PresetAvatar)subject, flag, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 10:
                return SeriesCardsKt.videoSeasonRestart((VideoSeason)subject, flag, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 11:
                return SkinStoreScreenKt.fontOptionRestart((AppFontOption)subject, flag, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            case 12:
                return TextFieldSelectionManagerKt.c(flag, (ResolvedTextDirection)subject, (TextFieldSelectionManager)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
            default:
                return TypeWidgetKt.feedbackTypeRestart((FeedbackType)subject, flag, (Function0)callback, changedBits, (Composer)paramComposer, (Integer)paramInt);
        }
    }

}
