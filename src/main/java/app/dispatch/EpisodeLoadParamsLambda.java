/*
 * Packs six captured values and a kind code into one Function1, so six unrelated callbacks can
 * come from one class: ad close handling, a builder step, episode selection, feedback view-model
 * creation, pane semantics and the skip state machine. Each constructor fixes kind and stores its
 * arguments in the shared Object fields. invoke later casts those fields back to the types that
 * constructor stored and appends its single argument as the last parameter. A field's meaning
 * depends on which constructor ran, not on its name.
 */
package app.dispatch;

import androidx.compose.material3.adaptive.layout.PaneExpansionAnchor;
import androidx.compose.material3.adaptive.layout.PaneExpansionDraggableModifierKt;
import androidx.compose.material3.adaptive.layout.PaneExpansionState;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.freeletics.flowredux2.BaseBuilder;
import com.freeletics.flowredux2.State;
import com.freeletics.flowredux2.TaggedLogger;
import com.yy.myuko.shared.domain.playback.usecase.ClearSkipConfigurationUseCase;
import com.yy.myuko.shared.domain.playback.usecase.GetSkipConfigurationUseCase;
import com.yy.myuko.shared.domain.playback.usecase.SaveSkipConfigurationUseCase;
import com.yy.myuko.shared.presentation.ad.AdEventTracker;
import com.yy.myuko.shared.presentation.ad.AdSdkRenderHostKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeViewModel;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.skip.SkipStateMachineKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackScreenKt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.functions.Function4;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.Flow;

public final class EpisodeLoadParamsLambda implements Function1 {
    /**
     * The typed constructors set kinds 0, 1, 2 and 5, while kinds 3 and 4 can only come through
     * the generic constructor.
     */
    public final int kind;
    public final Object first;
    public final Object fifth;
    public final Object fourth;
    public final Object second;
    public final Object sixth;
    public final Object third;

    /**
     * Kind 0. invoke passes the fields as first, third, second, fourth, fifth, sixth to
     * handleStuckAdSynthClose, which is the same order as the parameters here, then appends the
     * String argument.
     */
    public EpisodeLoadParamsLambda(Function0 first, AdEventTracker third, Function1 second, MutableState fourth, String fifth, String sixth) {
        this.kind = 0;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    /**
     * Kind 2. The Long lands in second and the last String in fourth, and invoke reads them back
     * in the order first, third, fifth, sixth, second, fourth.
     */
    public EpisodeLoadParamsLambda(EpisodeViewModel first, Integer third, String fifth, String sixth, Long second, String fourth) {
        this.kind = 2;
        this.first = first;
        this.third = third;
        this.fifth = fifth;
        this.sixth = sixth;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Generic form, needed for kinds 3 and 4. Callers must pass the types that invoke casts to.
     * For example, kind 3 needs Strings in first, second and fourth and an Integer in third.
     * Otherwise invoke throws ClassCastException.
     */
    public EpisodeLoadParamsLambda(String fifth, String sixth, Object first, Object third, Object second, Object fourth, int kind) {
        this.kind = kind;
        this.fifth = fifth;
        this.sixth = sixth;
        this.first = first;
        this.third = third;
        this.second = second;
        this.fourth = fourth;
    }

    /**
     * Kind 5 is the only constructor whose values are shaped for the default branch in invoke.
     */
    public EpisodeLoadParamsLambda(GetSkipConfigurationUseCase first, SaveSkipConfigurationUseCase third, ClearSkipConfigurationUseCase fourth, Flow fifth, Function4 sixth, Function1 second) {
        this.kind = 5;
        this.first = first;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.second = second;
    }

    /**
     * Kind 1. Arguments are stored in the same order that invoke hands them to BaseBuilder.i, with
     * the callback argument added last.
     */
    public EpisodeLoadParamsLambda(BaseBuilder first, Function1 second, Function1 third, Function1 fourth, Function3 fifth, TaggedLogger sixth) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
    }

    @Override
    public final Object invoke(Object p1) {
        // Each branch casts p1 to what its target expects: a String for kinds 0 and 2,
        // CreationExtras for 3, a SemanticsPropertyReceiver for 4 and a State for the default.
        // Kind 1 passes p1 uncast.
        switch (this.kind) {
            case 0:
                return AdSdkRenderHostKt.handleStuckAdSynthClose((Function0) this.first, (AdEventTracker) this.third, (Function1) this.second, (MutableState) this.fourth, (String) this.fifth, (String) this.sixth, (String) p1);
            case 1:
                return BaseBuilder.i((BaseBuilder) this.first, (Function1) this.second, (Function1) this.third, (Function1) this.fourth, (Function3) this.fifth, (TaggedLogger) this.sixth, p1);
            case 2:
                return EpisodeScreenKt.onEpisodeSelected((EpisodeViewModel) this.first, (Integer) this.third, (String) this.fifth, (String) this.sixth, (Long) this.second, (String) this.fourth, (String) p1);
            case 3:
                return FeedbackScreenKt.createFeedbackViewModel((String) this.fifth, (String) this.sixth, (String) this.first, (Integer) this.third, (String) this.second, (String) this.fourth, (CreationExtras) p1);
            case 4:
                return PaneExpansionDraggableModifierKt.e((String) this.fifth, (String) this.sixth, (PaneExpansionAnchor) this.first, (String) this.third, (CoroutineScope) this.second, (PaneExpansionState) this.fourth, (SemanticsPropertyReceiver) p1);
            default:
                return SkipStateMachineKt.createSkipStateMachine((GetSkipConfigurationUseCase) this.first, (SaveSkipConfigurationUseCase) this.third, (ClearSkipConfigurationUseCase) this.fourth, (Flow) this.fifth, (Function4) this.sixth, (Function1) this.second, (State) p1);
        }
    }
}
