/*
 * Packs thirty Compose callbacks into one Function2 type. Each instance holds one content object,
 * an int of changed flags and a kind. invoke receives a Composer and an int, then calls the
 * function the kind selects with content, changed flags, composer and that int, in that order. The
 * content must be of the type the chosen branch casts to, ranging from images and config models to
 * overlays, pager and scroll state, and text field helpers. A mismatch throws ClassCastException
 * when the callback is invoked, not when it is built.
 */
package app.dispatch;

import androidx.compose.animation.core.InfiniteTransition;
import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.pager.PagerLazyLayoutItemProvider;
import androidx.compose.foundation.pager.PagerState;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.ClickableAppBarItem;
import androidx.compose.material3.CustomAppBarItem;
import androidx.compose.material3.SegmentedButtonDefaults;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.graphics.ImageBitmap;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.navigation.compose.DialogHostKt;
import androidx.navigation.compose.DialogNavigator;

import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.core.ui.foundation.overlay.OnceOverlay;
import com.yy.myuko.core.ui.foundation.overlay.QueueOverlay;
import com.yy.myuko.shared.domain.auth.model.AuthTitleConfig;
import com.yy.myuko.shared.domain.cast.CastSessionState;
import com.yy.myuko.shared.domain.feedback.model.FeedbackReply;
import com.yy.myuko.shared.domain.membership.model.MembershipLevel;
import com.yy.myuko.shared.domain.notification.model.Notice;
import com.yy.myuko.shared.domain.phoneconfirm.model.PhoneConfirmRequest;
import com.yy.myuko.shared.domain.playhistory.model.PlayHistory;
import com.yy.myuko.shared.domain.review.model.ReviewSummary;
import com.yy.myuko.shared.domain.welfare.model.InviteInfo;
import com.yy.myuko.shared.presentation.phoneconfirm.PhoneConfirmHostKt;
import com.yy.myuko.shared.presentation.screen.aboutus.AboutUsKt;
import com.yy.myuko.shared.presentation.screen.auth.component.AuthTitleKt;
import com.yy.myuko.shared.presentation.screen.cast.CastScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.CastSwitchingNotice;
import com.yy.myuko.shared.presentation.screen.cast.CastToastKt;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.SkipPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.feedback.detail.FeedbackDetailScreenKt;
import com.yy.myuko.shared.presentation.screen.history.HistoryScreenKt;
import com.yy.myuko.shared.presentation.screen.membercenter.component.MemberBenefitTableKt;
import com.yy.myuko.shared.presentation.screen.mycomment.MyCommentsScreenKt;
import com.yy.myuko.shared.presentation.screen.notification.NotificationScreenKt;
import com.yy.myuko.shared.presentation.screen.skinstore.SkinStoreScreenKt;
import com.yy.myuko.shared.presentation.screen.splash.SplashConfig;
import com.yy.myuko.shared.presentation.screen.splash.SplashMedia;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashMediaKt;
import com.yy.myuko.shared.presentation.screen.splash.component.SplashPagerSliderKt;
import com.yy.myuko.shared.presentation.screen.welfare.invite.InviteScreenKt;
import com.yy.myuko.shared.presentation.widget.StatusPlaceholderKt;
import com.yy.myuko.shared.presentation.widget.StatusState;

import kotlin.jvm.functions.Function2;

public final class ScreenContentLambda implements Function2 {

    /**
     * Captured when the instance is built and passed unchanged on every call. The per-call int
     * arrives separately as the second invoke argument.
     */
    public final int changed;

    /**
     * Its runtime type must match the cast in the branch for kind. The field is typed Object so
     * that one class can carry all thirty content types.
     */
    public final Object content;

    public final int kind;

    /**
     * Order matters here: content comes first, then the changed flags, and the kind last. Swapping
     * the two ints still compiles, but it routes to a different branch, which usually fails its
     * cast.
     */
    public ScreenContentLambda(Object obj, int i, int i2) {
        this.kind = i2;
        this.content = obj;
        this.changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int kind = this.kind;
        switch (kind) {
            case 0: {
                // Kinds 0 to 4 take, in turn, an ImageBitmap, an AuthTitleConfig, an ImageVector,
                // a reconnecting cast session state and a CastSwitchingNotice as content.
                return AboutUsKt.recomposeBrandLogo((ImageBitmap) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 1: {
                return AuthTitleKt.restartAuthTitle((AuthTitleConfig) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 2: {
                return CastScreenKt.showCastGuideIcon((ImageVector) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 3: {
                // Only the Reconnecting subtype of CastSessionState is accepted. Any other session
                // state held as content fails the cast.
                return CastScreenKt.showCastReconnectingContentDetails((CastSessionState.Reconnecting) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 4: {
                return CastToastKt.restartCastSwitchingToast((CastSwitchingNotice) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 5: {
                // Kinds 5 to 8 and 11 target Compose and navigation library classes. Each passes
                // the app bar item, selection manager, dialog navigator or transition itself as
                // the first argument.
                return ClickableAppBarItem.a((ClickableAppBarItem) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 6: {
                return CoreTextFieldKt.g((TextFieldSelectionManager) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 7: {
                return CustomAppBarItem.b((CustomAppBarItem) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 8: {
                return DialogHostKt.b((DialogNavigator) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 9: {
                // Kinds 9, 10, 12 and 13 each take a single domain model as content: a feedback
                // reply, a play history entry, invite info and a membership level.
                return FeedbackDetailScreenKt.restartFeedbackReply((FeedbackReply) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 10: {
                return HistoryScreenKt.historyProgressTextRestart((PlayHistory) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 11: {
                return InfiniteTransition.a((InfiniteTransition) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 12: {
                return InviteScreenKt.restartInviteInfo((InviteInfo) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 13: {
                return MemberBenefitTableKt.renderHeaderLevelCell((MembershipLevel) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 14: {
                // Kinds 14, 15, 18 and 20 likewise take a Comment, a Notice, a PhoneConfirmRequest
                // or a ReviewSummary.
                return MyCommentsScreenKt.recomposeMyCommentItem((Comment) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 15: {
                return NotificationScreenKt.renderSystemNotificationCard((Notice) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 16: {
                // Kinds 16 and 19 pass an overlay object to a static function on its own class,
                // the once variant and the queue variant respectively.
                return OnceOverlay.restartContent((OnceOverlay) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 17: {
                return PagerLazyLayoutItemProvider.a((PagerLazyLayoutItemProvider) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 18: {
                return PhoneConfirmHostKt.restartPhoneConfirmRequest((PhoneConfirmRequest) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 19: {
                return QueueOverlay.restartContent((QueueOverlay) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 20: {
                return ReviewPageKt.forwardReviewSummaryContent((ReviewSummary) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 21: {
                return SegmentedButtonDefaults.b((SegmentedButtonDefaults) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 22: {
                return SkinStoreScreenKt.UnlockTag2((SkinsConfig) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 23: {
                return SkipPanelKt.restartSkipPanelContent((ScrollState) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 24: {
                // Kinds 24 and 25 require the nested ExistingUserSplash and Default subtypes
                // specifically, so a splash config or media of any other subtype fails the cast.
                return SplashMediaKt.restartSplashExistingUser((SplashConfig.ExistingUserSplash) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 25: {
                return SplashMediaKt.restartSplashDefaultForeground((SplashMedia.Default) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 26: {
                return SplashPagerSliderKt.restartPagerSlider((PagerState) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 27: {
                // Kinds 27 and 28 split the status placeholder by state: Error goes to 27 and
                // Empty to 28. A state of either type given to the other kind fails.
                return StatusPlaceholderKt.renderErrorWithChangedFlags((StatusState.Error) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            case 28: {
                return StatusPlaceholderKt.renderEmptyWithChangedFlags((StatusState.Empty) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
            // Kind 29 and every unlisted value, negatives included, land here. A wrong kind
            // therefore shows up as a ClassCastException unless the content happens to be a
            // TextLinkScope.
            default: {
                return TextLinkScope.m((TextLinkScope) this.content, this.changed, (Composer) obj, ((Integer) obj2).intValue());
            }
        }
    }
}
