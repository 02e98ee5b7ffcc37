/*
 * Serves as one Function1 class for many lambdas that each capture a single object. The targets
 * range from Ktor client setup and failure handlers to Compose drawing, lazy layout state and
 * screen-level effects. The constructor takes the captured object and a variant. invoke casts both
 * the captured object and its argument to the types the selected target expects and returns the
 * target's result. Variants 0 to 28 each name one target, and any other value reaches the regex
 * group lookup. The captured field is typed Object, so pairing a value with the wrong variant
 * compiles and only fails on the first invoke.
 */
package app.dispatch;

import android.app.Activity;

import androidx.compose.foundation.lazy.LazyListMeasureKt;
import androidx.compose.foundation.lazy.LazyListMeasuredItemProvider;
import androidx.compose.foundation.lazy.LazyListPrefetchStrategy;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.foundation.lazy.grid.LazyGridPrefetchStrategy;
import androidx.compose.foundation.lazy.grid.LazyGridState;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridIntervalContent;
import androidx.compose.foundation.lazy.staggeredgrid.LazyStaggeredGridState;
import androidx.compose.foundation.lazy.staggeredgrid.StaggeredGridItemSpan;
import androidx.compose.material3.IconKt;
import androidx.compose.material3.IndicatorLineNode;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.ColorProducer;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.graphics.layer.GraphicsLayer;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.api.KtorApiAutoConfigurationKt;
import com.yy.myuko.api.secure.encryption.EncryptionSDKManager;
import com.yy.myuko.component.ktor.KtorAutoConfigurationKt;
import com.yy.myuko.component.ktor.KtorProperties;
import com.yy.myuko.component.ktor.OfflineRequestGuardConfig;
import com.yy.myuko.core.system.network.NetworkReachability;
import com.yy.myuko.core.ui.foundation.effect.KeepScreenOnEffect_androidKt;
import com.yy.myuko.shared.domain.notice.html.KsoupNoticeHtmlFilter;
import com.yy.myuko.shared.domain.notification.model.Notice;
import com.yy.myuko.shared.presentation.ad.InterstitialAdEscapeKt;
import com.yy.myuko.shared.presentation.navigation.MainRouter;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionUiState;
import com.yy.myuko.shared.presentation.screen.interaction.InteractionViewModel;
import com.yy.myuko.shared.presentation.screen.main.CappedLifecycleOwner;
import com.yy.myuko.shared.presentation.screen.main.MainScreenKt;
import com.yy.myuko.shared.presentation.screen.main.MainTabKeepAliveKt;
import com.yy.myuko.shared.presentation.widget.LoadingIndicatorRowKt;
import com.yy.myuko.shared.presentation.widget.PageLoadingDrawnSignal;

import io.ktor.client.HttpClient;
import io.ktor.client.HttpClientConfig;
import io.ktor.client.HttpClientKt;
import io.ktor.client.engine.HttpClientEngine;
import io.ktor.client.plugins.DefaultRequest;
import io.ktor.client.plugins.HttpClientPlugin;
import io.ktor.client.plugins.HttpRequestRetryConfig;
import io.ktor.client.plugins.HttpTimeoutConfig;
import io.ktor.client.plugins.HttpTimeoutKt;
import io.ktor.client.plugins.logging.LogLevel;
import io.ktor.client.plugins.logging.LoggingKt;
import io.ktor.client.plugins.observer.ResponseObserverConfig;
import io.ktor.client.plugins.websocket.WebSockets;

import java.util.List;

import kotlin.collections.ArrayDeque;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;
import kotlin.text.MatcherMatchResult$groups$1;

import kotlinx.coroutines.Job;
import kotlinx.serialization.json.JsonBuilder;

// Single-argument lambda that forwards to one of several targets, selected by variant.
public final class SwitchFunction1Dispatcher implements Function1 {
   public final int variant;
   /**
    * Its runtime type must match the cast in the chosen case. For example, variant 11 needs an
    * EncryptionSDKManager and variant 16 a KtorProperties.
    */
   public final Object captured;

   public SwitchFunction1Dispatcher(Object captured, int variant) {
      this.variant = variant;
      this.captured = captured;
   }

   @Override
   public final Object invoke(Object input) {
      switch(this.variant) {
         case 0:
            // Variants 0, 2 and 3 take the input as a Throwable, with the captured client, engine
            // or job passed first. A null input passes the cast unchanged.
            return HttpClient.b((HttpClient)this.captured, (Throwable)input);
         case 1:
            return HttpClientConfig.e((HttpClientPlugin)this.captured, (HttpClient)input);
         case 2:
            return HttpClientKt.a((HttpClientEngine)this.captured, (Throwable)input);
         case 3:
            return HttpTimeoutKt.b((Job)this.captured, (Throwable)input);
         case 4:
            // Variants 4, 5, 6 and 25 take a drawing scope: 4 and 6 take a CacheDrawScope, and 5
            // and 25 take a ContentDrawScope.
            return IconKt.a((ColorProducer)this.captured, (CacheDrawScope)input);
         case 5:
            return IconKt.c((GraphicsLayer)this.captured, (ContentDrawScope)input);
         case 6:
            return IndicatorLineNode.a((IndicatorLineNode)this.captured, (CacheDrawScope)input);
         case 7:
            return InteractionViewModel.withReplyingTo((Notice)this.captured, (InteractionUiState)input);
         case 8:
            // Variant 8 passes the input without a cast, so this dispatcher accepts any element
            // type and leaves checking to addToDeque.
            return InterstitialAdEscapeKt.addToDeque((ArrayDeque)this.captured, input);
         case 9:
            return KeepScreenOnEffect_androidKt.keepScreenOnDisposableEffect((Activity)this.captured, (DisposableEffectScope)input);
         case 10:
            return KsoupNoticeHtmlFilter.replaceStyleAttribute((KsoupNoticeHtmlFilter)this.captured, (MatchResult)input);
         case 11:
            // Variant 11 requires a byte array input, and any other type fails the cast before
            // decryption starts.
            return KtorApiAutoConfigurationKt.decryptResponseBytes((EncryptionSDKManager)this.captured, (byte[])input);
         case 12:
            // Variants 12 to 17 each pair one captured Ktor configuration value with the plugin
            // config builder passed in as input.
            return KtorAutoConfigurationKt.configureDefaultRequest((KtorProperties.RequestConfig)this.captured, (DefaultRequest.DefaultRequestBuilder)input);
         case 13:
            return KtorAutoConfigurationKt.configureOfflineRequestGuard((NetworkReachability)this.captured, (OfflineRequestGuardConfig)input);
         case 14:
            return KtorAutoConfigurationKt.configureRetry((KtorProperties.RetryConfig)this.captured, (HttpRequestRetryConfig)input);
         case 15:
            return KtorAutoConfigurationKt.configureWebSockets((KtorProperties.WebSocketConfig)this.captured, (WebSockets.Config)input);
         case 16:
            return KtorAutoConfigurationKt.configureJsonOptions((KtorProperties)this.captured, (JsonBuilder)input);
         case 17:
            return KtorAutoConfigurationKt.configureTimeouts((KtorProperties.Timeout)this.captured, (HttpTimeoutConfig)input);
         case 18:
            // Variants 18, 21 and 24 take a Float, and 20 and 23 take an Integer. Primitives
            // passed from Kotlin arrive boxed.
            return LazyGridState.c((LazyGridState)this.captured, (Float)input);
         case 19:
            return ((LazyGridState.Companion)null).c((LazyGridPrefetchStrategy)this.captured, (List)input);
         case 20:
            return LazyListMeasureKt.b((LazyListMeasuredItemProvider)this.captured, (Integer)input);
         case 21:
            return LazyListState.c((LazyListState)this.captured, (Float)input);
         case 22:
            return ((LazyListState.Companion)null).d((LazyListPrefetchStrategy)this.captured, (List)input);
         case 23:
            return LazyStaggeredGridIntervalContent.f((StaggeredGridItemSpan)this.captured, (Integer)input);
         case 24:
            return LazyStaggeredGridState.c((LazyStaggeredGridState)this.captured, (Float)input);
         case 25:
            return LoadingIndicatorRowKt.drawWithDrawnSignal((PageLoadingDrawnSignal)this.captured, (ContentDrawScope)input);
         case 26:
            return LoggingKt.c((LogLevel)this.captured, (ResponseObserverConfig)input);
         case 27:
            // Variant 27 receives CreationExtras, with the captured router passed first.
            return MainScreenKt.createViewModelForRouter((MainRouter)this.captured, (CreationExtras)input);
         case 28:
            return MainTabKeepAliveKt.cappedLifecycleDisposableEffect((CappedLifecycleOwner)this.captured, (DisposableEffectScope)input);
         default:
            // Catches variant 29 and any unlisted value. The captured object must then be a
            // MatcherMatchResult groups instance and the input an Integer.
            return MatcherMatchResult$groups$1.b((MatcherMatchResult$groups$1)this.captured, (Integer)input);
      }
   }
}
