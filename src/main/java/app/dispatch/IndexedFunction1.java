/*
 * Stands in for thirty single-argument functions that capture nothing, with the branch fixed by
 * the index given to the constructor. invoke casts arg to the type that branch expects before
 * forwarding it, and that cast is the only check. An argument of the wrong type for the chosen
 * index throws ClassCastException before any call is made, and results come back as Object for the
 * caller to cast.
 */
package app.dispatch;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.material3.ModalWideNavigationRailState;
import androidx.compose.ui.text.MultiParagraphKt;
import androidx.compose.ui.text.ParagraphInfo;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.MultiplatformSettingsBootInitializerKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.multiplatformsettings.MultiplatformSettingsAutoConfigurationKt;
import com.yy.myuko.core.ui.foundation.animate.MyukoMotionScheme;
import com.yy.myuko.core.ui.foundation.widgets.ModalDialogSheetKt;
import com.yy.myuko.feature.dynamiclayout.components.ModifierProperties;
import com.yy.myuko.feature.videoplayer.player.MyukoGarlenexMediampPlayer;
import com.yy.myuko.shared.presentation.app.MyukoAppContentKt;
import com.yy.myuko.shared.presentation.app.MyukoAppKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeAction;
import com.yy.myuko.shared.presentation.screen.episode.comment.CommentAction;
import com.yy.myuko.shared.presentation.screen.episode.component.MoreSettingsPanelHostKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.NarrowFullLayoutKt;
import com.yy.myuko.shared.presentation.screen.episode.widget.MovablePlayerWrapperKt;
import com.yy.myuko.shared.presentation.screen.msg.MsgCenterScreenKt;
import com.yy.myuko.shared.presentation.screen.mycomment.MyCommentsScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.datetime.serializers.MonthBasedDateTimeUnitSerializer;
import kotlinx.serialization.descriptors.ClassSerialDescriptorBuilder;
import kotlinx.serialization.json.JsonElement;

/**
 * Shared {@code Function1} for capture-free lambdas; {@code index} selects the lambda body to run.
 */
public final class IndexedFunction1 implements Function1 {
    /**
     * Valid branches are 0 through 28 plus the default. Any other value, including negatives, runs
     * the default branch.
     */
    public final int index;

    public IndexedFunction1(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke(Object arg) {
        // An out-of-range index such as 40 reaches the default branch, so an argument that is not
        // a CommentAction fails on the cast there, not on the index.
        switch (index) {
            case 0:
                // Cases 0 and 1 both take an Integer but call the enter and exit variants, so
                // their results differ for the same input.
                return ModalDialogSheetKt.enterOffset((Integer) arg);
            case 1:
                return ModalDialogSheetKt.exitOffset((Integer) arg);
            case 2:
                return ModalWideNavigationRailState.a((Float) arg);
            case 3:
                return ModifierProperties.fromJsonElement((JsonElement) arg);
            case 4:
                return MonthBasedDateTimeUnitSerializer.b((ClassSerialDescriptorBuilder) arg);
            case 5:
                // Cases 5 and 6 call the same holder with a String and a Boolean. Swapping their
                // indexes throws ClassCastException at the cast.
                return MoreSettingsPanelHostKt.ignoreString((String) arg);
            case 6:
                return MoreSettingsPanelHostKt.ignoreBoolean((Boolean) arg);
            case 7:
                return MovablePlayerWrapperKt.invokeOpenInput((Function0) arg);
            case 8:
                return MovablePlayerWrapperKt.ignoreEpisodeAction((EpisodeAction) arg);
            case 9:
                return MovablePlayerWrapperKt.acceptText((String) arg);
            case 10:
                return MovablePlayerWrapperKt.ignoreEpisodeActionItem((EpisodeAction) arg);
            case 11:
                return MovablePlayerWrapperKt.ignoreFlag((Boolean) arg);
            case 12:
                return MovablePlayerWrapperKt.ignoreBooleanValue((Boolean) arg);
            case 13:
                return MsgCenterScreenKt.discardMsgCenterString((String) arg);
            case 14:
                // Cases 14, 19, 20 and 21 all accept CreationExtras but call four different
                // factories, so the index alone decides which view model comes back.
                return MsgCenterScreenKt.createMsgCenterViewModel((CreationExtras) arg);
            case 15:
                return MsgCenterScreenKt.discardContentString((String) arg);
            case 16:
                return MultiParagraphKt.a((ParagraphInfo) arg);
            case 17:
                return MultiplatformSettingsAutoConfigurationKt.configureModules((KoinAutoConfigurationScope) arg);
            case 18:
                return MultiplatformSettingsBootInitializerKt.configureBoot((KoinBootDSL) arg);
            case 19:
                return MyCommentsScreenKt.createMyCommentsViewModel((CreationExtras) arg);
            case 20:
                return MyukoAppContentKt.createAppViewModel((CreationExtras) arg);
            case 21:
                return MyukoAppKt.createAppViewModel((CreationExtras) arg);
            case 22:
                return MyukoMotionScheme.Companion.contentTransform((AnimatedContentTransitionScope) arg);
            case 23:
                // Cases 23 to 25 all take a Thread, and only the index separates the three player
                // calls.
                return MyukoGarlenexMediampPlayer.onPlayOptionThreadDone((Thread) arg);
            case 24:
                return MyukoGarlenexMediampPlayer.playOptionOnThread((Thread) arg);
            case 25:
                return MyukoGarlenexMediampPlayer.cancelSessionUpstream((Thread) arg);
            case 26:
                return NarrowFullLayoutKt.invokeOpenInput((Function0) arg);
            case 27:
                // Cases 27 and 28 both cast arg to Integer and call different NarrowFullLayoutKt
                // members.
                return NarrowFullLayoutKt.halveSpan((Integer) arg);
            case 28:
                return NarrowFullLayoutKt.halveOffset((Integer) arg);
            default:
                return NarrowFullLayoutKt.ignoreCommentAction((CommentAction) arg);
        }
    }
}
