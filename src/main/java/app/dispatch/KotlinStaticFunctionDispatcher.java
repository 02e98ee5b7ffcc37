/*
 * Turns thirty unrelated one-argument static functions into Function1 instances told apart only by
 * an integer selector. These cover Koin and Ktor module setup, JSON configuration, an HTML match
 * filter, lazy layout and text input helpers, semantics setup and view model creation. The
 * instance holds no state besides the selector. Invoke casts the untyped input to the type the
 * chosen function expects and returns that function's result. Nothing is checked at construction,
 * so the caller must pair each selector with input of the matching type.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridIntervalContent;
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.lazy.grid.LazyGridMeasureKt;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.grid.LazyGridStateKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridMeasureKt;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.text.LegacyTextFieldState;
import androidx.compose.foundation.text.input.internal.LegacyTextInputMethodRequest;
import androidx.compose.material3.adaptive.layout.LevitatedPaneScrimKt;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.compose.ui.text.input.ImeAction;
import androidx.compose.ui.text.input.TextFieldValue;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.KtorAddressingBootInitializerKt;
import com.yy.myuko.KtorApiBootInitializerKt;
import com.yy.myuko.KtorApiExtenderKt;
import com.yy.myuko.KtorBootInitializerKt;
import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.business.videodownload.legacy.LegacyDownloadModelsKt;
import com.yy.myuko.component.datastore.KoinExtKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationKt;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.KtorAddressingAutoConfigurationKt;
import com.yy.myuko.feature.riskcollector.binding.KtorDynScriptApi;
import com.yy.myuko.shared.data.auth.KtorSessionTokenRefresherKt;
import com.yy.myuko.shared.domain.notice.html.KsoupNoticeHtmlFilter;
import com.yy.myuko.shared.presentation.component.exchange.LandscapeVipExchangeOverlayKt;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;

import io.ktor.client.request.HttpRequestBuilder;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.KoinApplication;

public final class KotlinStaticFunctionDispatcher implements Function1 {
    /**
     * Fixed at construction. Values 0 to 28 select explicit cases, and every other value,
     * negatives included, reaches the default view model factory branch.
     */
    public final int selector;

    public KotlinStaticFunctionDispatcher(int selector) {
        this.selector = selector;
    }

    @Override
    public final Object invoke(Object input) {
        // A mismatch, such as selector 16 given an Integer instead of a List, fails with a
        // ClassCastException at the cast, before the target runs.
        switch (selector) {
            // Selectors 0, 4, 6 and 9 all take a KoinAutoConfigurationScope and declare the core
            // Koin, addressing, API and Ktor modules respectively.
            case 0: return KoinAutoConfigurationKt.configureKoinModule((KoinAutoConfigurationScope)input);
            // Selectors 1, 5, 7 and 10 form the matching boot step. Selector 1 takes a
            // KoinApplication, while 5, 7 and 10 take a KoinBootDSL to apply addressing, the API
            // layer and Ktor.
            case 1: return KoinBootDSL.applyKoinApplication((KoinApplication)input);
            // Selectors 2, 11 and 24 each configure a kotlinx.serialization JsonBuilder for a
            // different component, so the same input type reaches three distinct configurations.
            case 2: return KoinExtKt.configureJson((JsonBuilder)input);
            // Receives a single regex MatchResult, so this instance is usable as a per-match
            // replacement function.
            case 3: return KsoupNoticeHtmlFilter.removeUntrustedIframeMatch((MatchResult)input);
            case 4: return KtorAddressingAutoConfigurationKt.declareAddressingModule((KoinAutoConfigurationScope)input);
            case 5: return KtorAddressingBootInitializerKt.applyKtorAddressing((KoinBootDSL)input);
            case 6: return KtorApiAutoConfigurationKt.registerApiModule((KoinAutoConfigurationScope)input);
            case 7: return KtorApiBootInitializerKt.applyKtorApi((KoinBootDSL)input);
            case 8: return KtorApiExtenderKt.unwrapCause((Throwable)input);
            case 9: return KtorAutoConfigurationKt.configureKtorModule((KoinAutoConfigurationScope)input);
            case 10: return KtorBootInitializerKt.applyKtor((KoinBootDSL)input);
            case 11: return KtorDynScriptApi.configureJson((JsonBuilder)input);
            // Takes Ktor's HttpRequestBuilder as input, so it fits where a request builder block
            // is expected.
            case 12: return KtorSessionTokenRefresherKt.noOpRequestMark((HttpRequestBuilder)input);
            case 13: return LandscapeVipExchangeOverlayKt.forwardClearSemantics((SemanticsPropertyReceiver)input);
            // Selectors 14 to 23 route to Compose lazy list, grid and staggered grid helpers.
            // Selectors 15, 19 and 22 take a placement scope, 16, 21 and 23 take a List, and 17,
            // 18 and 20 take an Integer.
            case 14: return LazyGridIntervalContent.g((LazyGridItemSpanScope)input);
            case 15: return LazyGridMeasureKt.c((Placeable.PlacementScope)input);
            case 16: return LazyGridState.d((List)input);
            case 17: return LazyGridStateKt.d((Integer)input);
            case 18: return LazyGridStateKt.b((Integer)input);
            case 19: return LazyListMeasureKt.a((Placeable.PlacementScope)input);
            case 20: return LazyListScope.a((Integer)input);
            case 21: return LazyListState.a((List)input);
            case 22: return LazyStaggeredGridMeasureKt.c((Placeable.PlacementScope)input);
            case 23: return LazyStaggeredGridState.b((List)input);
            case 24: return LegacyDownloadModelsKt.configureJson((JsonBuilder)input);
            // Selectors 25 to 27 serve legacy text field handling and take a TextFieldValue, a
            // List and an ImeAction respectively.
            case 25: return LegacyTextFieldState.d((TextFieldValue)input);
            case 26: return LegacyTextInputMethodRequest.c((List)input);
            case 27: return LegacyTextInputMethodRequest.b((ImeAction)input);
            case 28: return LevitatedPaneScrimKt.b((SemanticsPropertyReceiver)input);
            // Reached by any selector outside 0 to 28; it expects CreationExtras, the input used
            // when creating a view model.
            default: return LikeScreenKt.createLikeViewModel((CreationExtras)input);
        }
    }
}
