/*
 * Lets one Function1 class stand in for thirty single-argument callbacks, chosen by the variant
 * fixed at construction. invoke casts the lone argument to the type the selected target expects
 * and returns that target's result unchanged, so the value's type must match the variant. The
 * targets include device-info readers for feedback, grid span and key callbacks for film lists,
 * first-screen image prewarm helpers, font resolution and forget-password view model setup. No
 * state is kept besides the variant, so one instance can be invoked any number of times.
 */
package app.dispatch;

import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.ui.text.font.FontFamilyResolverImpl;
import androidx.compose.ui.text.font.FontListFontFamilyTypefaceAdapter;
import androidx.datastore.core.FileStorage;

import com.yy.myuko.feature.deviceinfo.DeviceProvider;
import com.yy.myuko.shared.data.feedback.FeedbackRepositoryImplKt;
import com.yy.myuko.shared.domain.home.FirstScreenImage;
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmOutcome;
import com.yy.myuko.shared.domain.home.FirstScreenPrewarmProgress;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordScreenKt;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordState;
import com.yy.myuko.shared.presentation.screen.auth.forget.ForgetPasswordViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.component.FilmCellKt;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackUiState;
import com.yy.myuko.shared.presentation.screen.feedback.commit.FeedbackViewModel;
import com.yy.myuko.shared.presentation.screen.film.component.FilmFlowKt;
import com.yy.myuko.shared.presentation.screen.film.component.FilterRowKt;
import com.yy.myuko.shared.presentation.screen.main.home.FirstScreenImagePrewarmKt;
import com.yy.myuko.shared.presentation.screen.main.home.model.VideoModuleUiModel;
import com.yy.myuko.shared.presentation.widget.film.FilmItemEvent;
import com.yy.myuko.shared.presentation.widget.film.FilmItemKt;
import com.yy.myuko.shared.presentation.widget.film.FilmUiModel;

import io.ktor.http.FileContentTypeKt;

import kotlin.jvm.functions.Function1;

/**
 * 单参数 lambda 分发器，按 variant 把参数转发给对应的实现函数。
 */
public final class PrewarmLambda implements Function1 {

    /**
     * Values 0 to 28 select named cases, and every other value, negatives included, falls through
     * to getEmailText.
     */
    public final int variant;

    public PrewarmLambda(int variant) {
        this.variant = variant;
    }

    @Override
    public Object invoke(Object value) {
        // Only the argument is cast, never checked. A null passes each reference cast and reaches
        // the selected target as is.
        switch (variant) {
            // Cases 0 through 4 all take a DeviceProvider, so the variant alone decides which
            // FeedbackRepositoryImplKt reader runs.
            case 0: return FeedbackRepositoryImplKt.readDeviceInfo((DeviceProvider) value);
            case 1: return FeedbackRepositoryImplKt.readDeviceModel((DeviceProvider) value);
            case 2: return FeedbackRepositoryImplKt.readSystemVersion((DeviceProvider) value);
            case 3: return FeedbackRepositoryImplKt.readAppVersion((DeviceProvider) value);
            case 4: return FeedbackRepositoryImplKt.readDeviceId((DeviceProvider) value);
            case 5: return FeedbackViewModel.mapFeedbackUiState((FeedbackUiState) value);
            // For cases 6 and 7 only the argument type is fixed here: a kotlin.Pair for c and a
            // java.io.File for b.
            case 6: return FileContentTypeKt.c((kotlin.Pair) value);
            case 7: return FileStorage.b((java.io.File) value);
            case 8: return FilmCellKt.ignoreToggle((Boolean) value);
            // Cases 9 to 12 and 14 share LazyGridItemSpanScope as input and differ only in which
            // FilmFlowKt span function is called.
            case 9: return FilmFlowKt.currentLineSpan((androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) value);
            case 10: return FilmFlowKt.currentLineSpanHeader((androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) value);
            case 11: return FilmFlowKt.currentLineSpanReloading((androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) value);
            case 12: return FilmFlowKt.currentLineSpanEmpty((androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) value);
            // Case 13 turns a FilmUiModel into whatever filmItemKey returns; case 15 hands the
            // same type to ignoreFilm instead.
            case 13: return FilmFlowKt.filmItemKey((FilmUiModel) value);
            case 14: return FilmFlowKt.maxLineSpan((androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope) value);
            case 15: return FilmFlowKt.ignoreFilm((FilmUiModel) value);
            case 16: return FilmItemKt.ignoreItemEvent((FilmItemEvent) value);
            case 17: return FilmItemKt.ignoreCardEvent((FilmItemEvent) value);
            // The selected index arrives boxed as an Integer and is cast, not unboxed, before
            // reaching onFilterIndexSelected.
            case 18: return FilterRowKt.onFilterIndexSelected((Integer) value);
            // Cases 19 to 22 serve first-screen prewarming. One collects images from a
            // VideoModuleUiModel, two map a FirstScreenImage to its URL and its key, and one
            // receives a FirstScreenPrewarmOutcome.
            case 19: return FirstScreenImagePrewarmKt.collectModuleImages((VideoModuleUiModel) value);
            case 20: return FirstScreenImagePrewarmKt.firstScreenImageUrl((FirstScreenImage) value);
            case 21: return FirstScreenImagePrewarmKt.firstScreenImageKey((FirstScreenImage) value);
            case 22: return FirstScreenPrewarmProgress.onPrewarmOutcome((FirstScreenPrewarmOutcome) value);
            case 23: return FloatingActionButtonKt.g((androidx.compose.ui.semantics.SemanticsPropertyReceiver) value);
            // Cases 24 and 25 both take an immutable TypefaceResult but call a and e respectively;
            // case 26 takes a TypefaceRequest.
            case 24: return FontFamilyResolverImpl.a((androidx.compose.ui.text.font.TypefaceResult.Immutable) value);
            case 25: return FontFamilyResolverImpl.e((androidx.compose.ui.text.font.TypefaceResult.Immutable) value);
            case 26: return FontListFontFamilyTypefaceAdapter.a((androidx.compose.ui.text.font.TypefaceRequest) value);
            // Cases 27 and 28 take a CreationExtras and a FlowReduxStateMachineFactory
            // respectively, both feeding construction of the forget-password view model.
            case 27: return ForgetPasswordScreenKt.createViewModel((androidx.lifecycle.viewmodel.CreationExtras) value);
            case 28: return ForgetPasswordViewModel.initializeFactory((com.freeletics.flowredux2.FlowReduxStateMachineFactory) value);
            default: return ForgetPasswordViewModel.getEmailText((ForgetPasswordState) value);
        }
    }
}
