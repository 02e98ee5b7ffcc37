/*
 * Groups thirty unrelated one-argument functions behind one Function1 type. The instance keeps
 * only kind, and invoke casts the single argument to the type the chosen target expects before
 * calling it. Targets span episode state, video layout values, navigation arguments, JSON builder
 * setup, WebSocket extension handling, WebView callbacks and welfare module definitions. Nothing
 * beyond kind is captured, so two instances with the same kind behave the same.
 */
package app.dispatch;

import android.webkit.WebView;

import androidx.compose.animation.AnimatedContentTransitionScope;
import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.draw.CacheDrawScope;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.lifecycle.viewmodel.CreationExtras;
import androidx.navigation.NavArgumentBuilder;

import com.multiplatform.webview.web.WebViewKt;
import com.multiplatform.webview.web.WebViewStateKt;
import com.multiplatform.webview.web.WebView_androidKt;
import com.yy.myuko.feature.dynamiclayout.condition.VisibleIfKt;
import com.yy.myuko.feature.videoplayer.ui.VideoScaffoldKt;
import com.yy.myuko.feature.videoplayer.ui.sheet.VideoSideSheetsKt;
import com.yy.myuko.shared.data.video.mapper.VideoSeriesMappersKt;
import com.yy.myuko.shared.data.welfare.di.WelfareDataModuleKt;
import com.yy.myuko.shared.data.welfare.local.WelfareCacheSettings;
import com.yy.myuko.shared.data.welfare.mapper.WelfareApiMapperKt;
import com.yy.myuko.shared.domain.video.model.VideoSeason;
import com.yy.myuko.shared.domain.welfare.di.WelfareDomainModuleKt;
import com.yy.myuko.shared.presentation.component.exchange.VipUnlockBottomSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.EpisodeState;
import com.yy.myuko.shared.presentation.screen.episode.statemachine.VideoEngagementRefreshKt;
import com.yy.myuko.shared.presentation.screen.welfare.WelfareContentKt;

import io.ktor.websocket.Frame;
import io.ktor.websocket.WebSocketDeflateExtension;
import io.ktor.websocket.WebSocketExtensionHeader;
import io.ktor.websocket.WebSocketExtensionsConfig;

import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.serialization.json.JsonBuilder;

import org.koin.core.module.Module;

// One-argument lambdas selected by kind
public final class Function1Dispatcher implements Function1 {
    public final int kind;
    /**
     * Any int is accepted; values outside 0 to 28 are not rejected but reach the default branch.
     */
    public Function1Dispatcher(int kind) { this.kind = kind; }
    @Override public Object invoke(Object a) {
        // Each case casts a to one concrete type, so a mismatched argument throws
        // ClassCastException at the cast rather than inside the target. For example, passing a
        // Double where kind 1 expects a Float fails this way.
        switch (kind) {
            // The argument must be the Active variant of EpisodeState; any other EpisodeState
            // fails the cast.
            case 0: return VideoEngagementRefreshKt.a((EpisodeState.Active) a);
        case 1: return VideoScaffoldKt.f((Float) a);
        case 2: return VideoScaffoldKt.w((Float) a);
        case 3: return VideoSeriesMappersKt.a((VideoSeason) a);
        case 4: return VideoSideSheetsKt.e((AnimatedContentTransitionScope) a);
        case 5: return VideoSideSheetsKt.d((AnimatedContentTransitionScope) a);
        case 6: return VideoSideSheetsKt.a((Integer) a);
        case 7: return VideoSideSheetsKt.f((Integer) a);
        case 8: return VideoSideSheetsKt.h((NavArgumentBuilder) a);
        case 9: return VipUnlockBottomSheetKt.d((CreationExtras) a);
        case 10: return VisibleIfKt.b((JsonBuilder) a);
        // Receives a raw List, so element types are not checked here.
        case 11: return WebSocketDeflateExtension.Config.b((List) a);
        case 12: return WebSocketDeflateExtension.Config.c((Frame) a);
        case 13: return WebSocketExtensionHeader.a((String) a);
        // Only this case passes the argument uncast, so any object reaches
        // WebSocketExtensionsConfig.a.
        case 14: return WebSocketExtensionsConfig.a(a);
        case 15: return WebViewKt.a((WebView) a);
        case 16: return WebViewKt.d((WebView) a);
        case 17: return WebViewKt.f((DisposableEffectScope) a);
        // Takes an untyped Map, so keys and values go unchecked here.
        case 18: return WebViewStateKt.b((Map) a);
        case 19: return WebView_androidKt.a((WebView) a);
        case 20: return WebView_androidKt.c((WebView) a);
        case 21: return WelfareApiMapperKt.c((JsonBuilder) a);
        case 22: return WelfareCacheSettings.a((JsonBuilder) a);
        case 23: return WelfareContentKt.l((Boolean) a);
        case 24: return WelfareContentKt.j((CacheDrawScope) a);
        case 25: return WelfareContentKt.y0((DrawScope) a);
        case 26: return WelfareContentKt.u((Integer) a);
        case 27: return WelfareDataModuleKt.a((Module) a);
        case 28: return WelfareDomainModuleKt.d((Module) a);
            // Kind 29 and every other unmatched value come here, so in that case the argument must
            // be a CoroutineScope.
            default: return WelfareDomainModuleKt.a((CoroutineScope) a);
        }
    }
}
