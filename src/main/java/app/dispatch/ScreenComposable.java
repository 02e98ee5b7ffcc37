/*
 * A Compose content lambda for screens whose only inputs are a title, a back callback and a flags
 * int. Compose calls invoke with a Composer and an Integer, and kind routes the call to one of
 * eight targets. Kinds 0 to 5 are CachingEpisodeDetailScreen, DanmakuBlockedWordsContent,
 * EpisodeCastOccupancy, FeedbackDetailScreen, InviteScreen and ProfileEditScreen. Kind 6 is
 * taskMemberGuideBanner, and any other kind is WelfareHubScreen. Every target receives the same
 * five arguments in the same order, so another screen with this signature needs only a new case.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeCastOccupancyKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.profileedit.ProfileEditScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;
import com.yy.myuko.shared.presentation.screen.welfare.hub.WelfareHubScreenKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class ScreenComposable implements Function2 {
    public final int flags;
    public final int kind;
    public final Function0 onBack;
    public final String title;

    public ScreenComposable(String title, Function0 onBack, int flags, int kind) {
        this.kind = kind;
        this.title = title;
        this.onBack = onBack;
        this.flags = flags;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object firstArg, Object secondArg) {
        // The Composer and Integer are cast inside each case, so a wrong argument type fails only
        // after the kind is chosen. A null Integer throws when it is unboxed, whatever the kind.
        switch (this.kind) {
            case 0:
                return CachingEpisodeDetailScreenKt.CachingEpisodeDetailScreen(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 1:
                return DanmakuBlockedWordsContentKt.DanmakuBlockedWordsContent(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 2:
                return EpisodeCastOccupancyKt.EpisodeCastOccupancy(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 3:
                return FeedbackDetailScreenKt.FeedbackDetailScreen(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 4:
                return InviteScreenKt.InviteScreen(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 5:
                return ProfileEditScreenKt.ProfileEditScreen(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            case 6:
                return WelfareContentKt.taskMemberGuideBanner(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
            default:
                return WelfareHubScreenKt.WelfareHubScreen(this.title, this.onBack, this.flags, (Composer) firstArg, ((Integer) secondArg).intValue());
        }
    }
}
