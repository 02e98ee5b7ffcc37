/*
 * Maps an int fixed at construction to one of thirty single-argument static calls and exposes it
 * as a Function1. invoke casts its argument to the type the chosen call expects, calls it and
 * returns its result unchanged. The targets cover play-source and style-tag use cases, resource
 * and zip lookups, an HTTP response observer, Koin review modules, review layout alignment lines
 * and review state checks. The object holds only kind, so it can be shared and invoked repeatedly.
 */
package app.dispatch;

import androidx.compose.runtime.retain.RetainedValuesStoreRegistry;
import androidx.compose.ui.layout.Measured;

import com.yy.myuko.application.di.ReviewModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.shared.data.review.di.ReviewDataModuleKt;
import com.yy.myuko.shared.domain.cache.model.CachedEpisodeEntry;
import com.yy.myuko.shared.domain.category.model.FilterDimension;
import com.yy.myuko.shared.domain.playback.usecase.ResolvePlaySourceUseCase;
import com.yy.myuko.shared.domain.review.di.ReviewDomainModuleKt;
import com.yy.myuko.shared.domain.video.model.VideoStyleTag;
import com.yy.myuko.shared.domain.video.usecase.ResolveVideoStyleTagsUseCaseKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewPageKt;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewState;
import com.yy.myuko.shared.presentation.screen.episode.review.ReviewStateMachineSpec;

import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.observer.ResponseObserverKt;

import kotlin.jvm.functions.Function1;

import okio.internal.ResourceFileSystem;
import okio.internal.ZipEntry;

import org.jetbrains.compose.resources.ResourceEnvironmentKt;
import org.jetbrains.compose.resources.ResourceItem;

/** Generic value-returning router: invokes a static delegate, selected by kind, with the single
 *  runtime argument. */
public final class ValueRouter1 implements Function1 {
    /**
     * Values 0 to 28 pick their own case; 29 and any out-of-range value run isReplyingState.
     */
    public final int kind;

    public ValueRouter1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object value) {
        // A mismatched argument throws ClassCastException at the cast, before the target runs.
        // Null passes every cast and reaches the target as null.
        switch (kind) {
            case 0:
                return ResolvePlaySourceUseCase.selectCachedEntry((CachedEpisodeEntry) value);
            case 1:
                // Kinds 1 to 4 read four different things from the same VideoStyleTag. Swapping
                // these numbers returns a different result with no cast error to signal it.
                return ResolveVideoStyleTagsUseCaseKt.styleTagKey((VideoStyleTag) value);
            case 2:
                return ResolveVideoStyleTagsUseCaseKt.styleTagLabel((VideoStyleTag) value);
            case 3:
                return ResolveVideoStyleTagsUseCaseKt.styleTagColor((VideoStyleTag) value);
            case 4:
                return ResolveVideoStyleTagsUseCaseKt.styleTagPriority((VideoStyleTag) value);
            case 5:
                return ResolveVideoStyleTagsUseCaseKt.filterDimensionKey((FilterDimension) value);
            case 6:
                return ResourceEnvironmentKt.b((ResourceItem) value);
            case 7:
                return ResourceFileSystem.a((ZipEntry) value);
            case 8:
                return ResponseObserverKt.a((ClientPluginBuilder) value);
            case 9:
                // Kind 9 alone passes the argument without a cast, so an object of any type
                // reaches RetainedValuesStoreRegistry.a unchecked here.
                return RetainedValuesStoreRegistry.a(value);
            case 10:
                // Kinds 10 and 11 take a Koin Module, and 12 takes a KoinBootDSL.
                return ReviewDataModuleKt.reviewDataDefinitions((org.koin.core.module.Module) value);
            case 11:
                return ReviewDomainModuleKt.reviewDomainDefinitions((org.koin.core.module.Module) value);
            case 12:
                return ReviewModulesKt.reviewModules((KoinBootDSL) value);
            case 13:
                // Kinds 13 and 14 take the same Measured argument and reach two alignment-line
                // functions in ReviewPageKt.
                return ReviewPageKt.headerAlignmentLine((Measured) value);
            case 14:
                return ReviewPageKt.scoreAlignmentLine((Measured) value);
            case 15:
                return ReviewStateMachineSpec.onReviewTextInput((String) value);
            case 16:
                // Kinds 16 to 29 each call one state predicate of ReviewStateMachineSpec. A caller
                // needing several checks needs one router per kind.
                return ReviewStateMachineSpec.isIdleState((ReviewState) value);
            case 17:
                return ReviewStateMachineSpec.isLoadingState((ReviewState) value);
            case 18:
                return ReviewStateMachineSpec.isLoadedState((ReviewState) value);
            case 19:
                return ReviewStateMachineSpec.isEmptyState((ReviewState) value);
            case 20:
                return ReviewStateMachineSpec.isErrorState((ReviewState) value);
            case 21:
                return ReviewStateMachineSpec.isSubmittingState((ReviewState) value);
            case 22:
                return ReviewStateMachineSpec.isSubmittedState((ReviewState) value);
            case 23:
                return ReviewStateMachineSpec.isEditingState((ReviewState) value);
            case 24:
                return ReviewStateMachineSpec.isRefreshingState((ReviewState) value);
            case 25:
                return ReviewStateMachineSpec.isLoadingMoreState((ReviewState) value);
            case 26:
                return ReviewStateMachineSpec.isDeletingState((ReviewState) value);
            case 27:
                return ReviewStateMachineSpec.isReportingState((ReviewState) value);
            case 28:
                return ReviewStateMachineSpec.isLikingState((ReviewState) value);
            default:
                return ReviewStateMachineSpec.isReplyingState((ReviewState) value);
        }
    }
}
