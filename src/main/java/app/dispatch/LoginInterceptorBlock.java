/*
 * Holds only a kind index, and on each call casts its single argument to the type that kind
 * expects and forwards it to one of thirty unrelated functions. The targets include like-screen
 * keys and state reduction, line panel keys, list item semantics, load-more events, date and time
 * format builders, log entry formatting and redaction, HTTP client logging, login interceptor
 * dependency setup and login overlay navigation options. No other state is captured, so instances
 * with the same kind behave identically. A value of the wrong type for the kind throws
 * ClassCastException inside invoke.
 */
package app.dispatch;

import androidx.compose.material3.ListItemKt;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;

import com.yy.myuko.application.di.LoginInterceptorModulesKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.core.platform.LogRedact;
import com.yy.myuko.core.ui.navigation.NavOptionsBuilder;
import com.yy.myuko.feature.telemetry.model.LogData;
import com.yy.myuko.shared.domain.login.LoginOverlay;
import com.yy.myuko.shared.domain.notification.model.Actor;
import com.yy.myuko.shared.presentation.screen.episode.player.panel.LinePanelKt;
import com.yy.myuko.shared.presentation.screen.interaction.LikeScreenKt;
import com.yy.myuko.shared.presentation.screen.interaction.LikeUiState;
import com.yy.myuko.shared.presentation.screen.interaction.LikeViewModel;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonEvent;
import com.yy.myuko.shared.presentation.screen.main.home.component.ranking.LoadMoreButtonKt;

import io.ktor.client.call.HttpClientCall;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.client.plugins.logging.LoggingConfig;
import io.ktor.client.plugins.logging.LoggingKt;
import io.ktor.utils.io.ByteReadChannel;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.datetime.format.LocalDateFormatKt;
import kotlinx.datetime.format.LocalDateTimeFormatKt;
import kotlinx.datetime.format.LocalTimeFormatKt;

public final class LoginInterceptorBlock implements Function1 {
    // Selects which function this instance forwards to.
    public final int kind;

    /**
     * kind is stored as given; values 29 and above, and negative values, all reach the last
     * branch.
     */
    public LoginInterceptorBlock(int i9) {
        this.kind = i9;
    }

    @Override
    public final Object invoke(Object obj) {
        // Case numbers are the contract with whoever builds these instances, so renumbering or
        // inserting a case silently changes which function existing kinds reach.
        switch (this.kind) {
            case 0:
                return LikeScreenKt.actorKey((Actor) obj);
            case 1:
                return LikeScreenKt.likeItemKey((String) obj);
            case 2:
                return LikeViewModel.reduceUiState((LikeUiState) obj);
            case 3:
                return LinePanelKt.lineKey((String) obj);
            case 4:
                return ListItemKt.a((SemanticsPropertyReceiver) obj);
            case 5:
                return LoadMoreButtonKt.onLoadMoreEvent((LoadMoreButtonEvent) obj);
            case 6:
                return LoadMoreButtonKt.onLoadMoreEventDefault((LoadMoreButtonEvent) obj);
            case 7:
                // Cases 7 to 15 each take a kotlinx-datetime format builder, and the cast builder
                // type must agree with the case: date for 7 and 8, date-time for 9 to 11, time for
                // 12 to 15.
                return LocalDateFormatKt.c((DateTimeFormatBuilder.WithDate) obj);
            case 8:
                return LocalDateFormatKt.b((DateTimeFormatBuilder.WithDate) obj);
            case 9:
                return LocalDateTimeFormatKt.c((DateTimeFormatBuilder.WithDateTime) obj);
            case 10:
                return LocalDateTimeFormatKt.a((DateTimeFormatBuilder.WithDateTime) obj);
            case 11:
                return LocalDateTimeFormatKt.d((DateTimeFormatBuilder.WithDateTime) obj);
            case 12:
                return LocalTimeFormatKt.d((DateTimeFormatBuilder.WithTime) obj);
            case 13:
                return LocalTimeFormatKt.a((DateTimeFormatBuilder.WithTime) obj);
            case 14:
                return LocalTimeFormatKt.b((DateTimeFormatBuilder.WithTime) obj);
            case 15:
                return LocalTimeFormatKt.c((DateTimeFormatBuilder.WithTime) obj);
            case 16:
                // Cases 16 to 21 cover log output: 16 formats a map entry, 17 to 20 each take a
                // regex match result, and 21 takes a whole string.
                return LogData.formatEntry((Map.Entry) obj);
            case 17:
                return LogRedact.maskMatch((MatchResult) obj);
            case 18:
                return LogRedact.maskGroupMatch((MatchResult) obj);
            case 19:
                return LogRedact.maskValueMatch((MatchResult) obj);
            case 20:
                return LogRedact.maskTokenMatch((MatchResult) obj);
            case 21:
                return LogRedact.redactString((String) obj);
            case 22:
                // Cases 22 to 26 go to Ktor's client logging helpers, each with a different
                // argument type: a logging config, byte channels, a client call or a plugin
                // builder.
                return LoggingKt.g((LoggingConfig) obj);
            case 23:
                return LoggingKt.e((ByteReadChannel) obj);
            case 24:
                return LoggingKt.d((HttpClientCall) obj);
            case 25:
                return LoggingKt.f((ByteReadChannel) obj);
            case 26:
                return LoggingKt.a((ClientPluginBuilder) obj);
            case 27:
                // Cases 27 and 28 receive dependency setup objects: a Koin module and a boot DSL
                // receiver.
                return LoginInterceptorModulesKt.defineLoginInterceptorModule((org.koin.core.module.Module) obj);
            case 28:
                return LoginInterceptorModulesKt.bootLoginInterceptors((KoinBootDSL) obj);
            default:
                return LoginOverlay.configureNavOptions((NavOptionsBuilder) obj);
        }
    }
}
