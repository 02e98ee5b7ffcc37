/*
 * Gives one Function2 class many two-argument behaviours, chosen by an int fixed at construction.
 * invoke casts both arguments to the types the chosen target expects and returns the target's
 * result unchanged. Most variants fall into three groups. Koin definition factories build data
 * sources, use cases and repositories; small helpers take boxed values; composable bodies take a
 * Composer and a boxed change flag. A mismatched argument type only shows up at call time, as a
 * ClassCastException.
 */
package app.dispatch;

import androidx.compose.material3.carousel.CarouselPagerState;
import androidx.compose.material3.carousel.CarouselState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.saveable.SaverScope;

import com.fleeksoft.ksoup.select.CombiningEvaluator;
import com.fleeksoft.ksoup.select.Evaluator;
import com.yy.myuko.application.di.ChallengeModulesKt;
import com.yy.myuko.shared.data.cast.di.CastDataModuleKt;
import com.yy.myuko.shared.data.category.di.CategoryDataModuleKt;
import com.yy.myuko.shared.data.challenge.di.ChallengeDataModuleKt;
import com.yy.myuko.shared.data.coin.di.CoinDataModuleKt;
import com.yy.myuko.shared.data.comment.di.CommentDataModuleKt;
import com.yy.myuko.shared.domain.cast.di.CastDomainModuleKt;
import com.yy.myuko.shared.presentation.screen.calendar.ComposableSingletons$CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.cast.ComposableSingletons$CastScreenKt;
import com.yy.myuko.shared.presentation.screen.episode.comment.widget.CommentItemCardKt;
import com.yy.myuko.shared.presentation.screen.main.home.CategoryContentStateMachine;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.ComposableSingletons$BannerImageSliderKt;
import com.yy.myuko.shared.presentation.screen.main.home.component.banner.ComposableSingletons$BannerStylePartsKt;
import com.yy.myuko.shared.presentation.widget.ComposableSingletons$AppEdgeIndicatorKt;

import io.ktor.http.HttpMethod;
import io.ktor.http.cio.internals.CharsKt;

import kotlin.coroutines.CombinedContext;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

import org.koin.core.parameter.ParametersHolder;
import org.koin.core.scope.Scope;

/**
 * Generated from Kotlin lambdas: 2-arg Function2.invoke forwarders.
 * Each variant's invoke(p0, p1) statically dispatches to one
 * known target method.
 *
 * Captured state:
 *   int             (slot 0)
 */
public final class DispatchFunction24 implements Function2 {

    /**
     * Fixed per instance: values 0 to 28 each have a case, and every other value, 29 included,
     * reaches the default branch.
     */
    public final int variant;

    public DispatchFunction24(int variant) {
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.variant) {
            case 0 -> {
                // Variants 0 and 1 receive a SaverScope and the state object, the same pair a
                // Compose Saver's save function works with.
                return CarouselPagerState.g(
                    (SaverScope) p0,
                    (CarouselPagerState) p1
                );
            }
            case 1 -> {
                return CarouselState.c(
                    (SaverScope) p0,
                    (CarouselState) p1
                );
            }
            case 2 -> {
                // Koin definitions receive the Scope first and the ParametersHolder second, but
                // the target functions take them the other way round. The swap here is therefore
                // required: passing p0 and p1 in order would fail the casts.
                Scope scope = (Scope) p0;
                return CastDataModuleKt.createCastDetailRemoteDataSource((ParametersHolder) p1, scope);
            }
            case 3 -> {
                Scope scope = (Scope) p0;
                return CastDataModuleKt.createSpaceListRemoteDataSource((ParametersHolder) p1, scope);
            }
            case 4 -> {
                Scope scope = (Scope) p0;
                return CastDataModuleKt.createSeriesPageRemoteDataSource((ParametersHolder) p1, scope);
            }
            case 5 -> {
                Scope scope = (Scope) p0;
                return CastDataModuleKt.createSpaceVideoRemoteDataSource((ParametersHolder) p1, scope);
            }
            case 6 -> {
                Scope scope = (Scope) p0;
                return CastDataModuleKt.createCastStorageLocalDataSource((ParametersHolder) p1, scope);
            }
            case 7 -> {
                Scope scope = (Scope) p0;
                return CastDomainModuleKt.createRemoteSearchCastUseCase((ParametersHolder) p1, scope);
            }
            case 8 -> {
                Scope scope = (Scope) p0;
                return CastDomainModuleKt.createGetDetailInfoUseCase((ParametersHolder) p1, scope);
            }
            case 9 -> {
                // These helpers get their arguments as boxed objects. Nothing is unboxed in this
                // method, so a null is passed on to the target instead of failing here.
                return CategoryContentStateMachine.combinePageAndFlag((Integer) p0, (Boolean) p1);
            }
            case 10 -> {
                return CategoryContentStateMachine.combineTimes((Long) p0, (Long) p1);
            }
            case 11 -> {
                return CategoryContentStateMachine.combineTimeAndFlag((Long) p0, (Boolean) p1);
            }
            case 12 -> {
                Scope scope = (Scope) p0;
                return CategoryDataModuleKt.createCategoryDownloadHistoryRemoteDataSource((ParametersHolder) p1, scope);
            }
            case 13 -> {
                Scope scope = (Scope) p0;
                return CategoryDataModuleKt.createGetAllCategoryUseCase((ParametersHolder) p1, scope);
            }
            case 14 -> {
                Scope scope = (Scope) p0;
                // Variants 14 and 15 call functions with the same name but in different classes,
                // ChallengeDataModuleKt and ChallengeModulesKt, so changing one variant leaves the
                // other untouched.
                return ChallengeDataModuleKt.createChallengeRepository((ParametersHolder) p1, scope);
            }
            case 15 -> {
                Scope scope = (Scope) p0;
                return ChallengeModulesKt.createChallengeRepository((ParametersHolder) p1, scope);
            }
            case 16 -> {
                return CharsKt.a((HttpMethod) p0, (Integer) p1);
            }
            case 17 -> {
                Scope scope = (Scope) p0;
                return CoinDataModuleKt.createCoinRepository((ParametersHolder) p1, scope);
            }
            case 18 -> {
                return CombinedContext.a((String) p0, (CoroutineContext.Element) p1);
            }
            case 19 -> {
                return CombiningEvaluator.a((Evaluator) p0, (Evaluator) p1);
            }
            case 20 -> {
                Scope scope = (Scope) p0;
                return CommentDataModuleKt.createCommentRepository((ParametersHolder) p1, scope);
            }
            case 21 -> {
                return CommentItemCardKt.mergeCounts((Integer) p0, (Integer) p1);
            }
            case 22 -> {
                // Variants 22 to 29 pass the Composer and the boxed Integer flag straight through;
                // unlike the other composable adapters in this package, they do not call intValue
                // here.
                return ComposableSingletons$AppEdgeIndicatorKt.firstIndicatorContent((Composer) p0, (Integer) p1);
            }
            case 23 -> {
                return ComposableSingletons$AppEdgeIndicatorKt.secondIndicatorContent((Composer) p0, (Integer) p1);
            }
            case 24 -> {
                return ComposableSingletons$BannerImageSliderKt.sliderContent((Composer) p0, (Integer) p1);
            }
            case 25 -> {
                return ComposableSingletons$BannerStylePartsKt.stylePartContent((Composer) p0, (Integer) p1);
            }
            case 26 -> {
                return ComposableSingletons$CalendarScreenKt.firstCalendarContent((Composer) p0, (Integer) p1);
            }
            case 27 -> {
                return ComposableSingletons$CalendarScreenKt.secondCalendarContent((Composer) p0, (Integer) p1);
            }
            case 28 -> {
                return ComposableSingletons$CastScreenKt.firstCastContent((Composer) p0, (Integer) p1);
            }
            // Reached by variant 29 and by any value without its own case, so an out-of-range
            // variant renders the second cast content instead of throwing.
            default -> {
                return ComposableSingletons$CastScreenKt.secondCastContent((Composer) p0, (Integer) p1);
            }
        }
    }
}
