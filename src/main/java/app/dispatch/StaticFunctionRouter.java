/*
 * A Function1 with no captured data: the kind code alone picks which of 30 static or companion
 * functions receives the single argument, and that function's result is returned. The targets span
 * Compose time-picker semantics, app-bar state, transitions and gestures, Room SQLite statements,
 * an HTML token queue, Ktor client plugins, URL and UDP socket options, a kotlinx.serialization
 * JsonBuilder and kotlinx-datetime UTC-offset formats. Each branch casts the argument to its own
 * type without checking.
 */
package app.dispatch;

import androidx.compose.animation.core.SeekableTransitionState;
import androidx.compose.animation.core.TransitionKt;
import androidx.compose.foundation.gestures.TransformGestureDetectorKt;
import androidx.compose.foundation.gestures.TransformableKt;
import androidx.compose.material3.TimePickerKt;
import androidx.compose.material3.TimePickerStateImpl;
import androidx.compose.material3.TopAppBarState;
import androidx.compose.material3.adaptive.layout.TwoPaneExpansionStateKeyImpl;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.ui.input.pointer.PointerInputChange;
import androidx.compose.ui.semantics.SemanticsPropertyReceiver;
import androidx.room.TransactorKt;
import androidx.room.TriggerBasedInvalidationTracker;
import androidx.sqlite.SQLiteStatement;

import com.fleeksoft.ksoup.parser.TokenQueue;
import com.yy.myuko.business.skins.data.api.UiConfigSkinMapperKt;
import com.yy.myuko.component.telemetry.trace.TraceHeaderPluginKt;
import com.yy.myuko.shared.presentation.toast.ToastMessage;

import io.ktor.client.plugins.UserAgentConfig;
import io.ktor.client.plugins.UserAgentKt;
import io.ktor.client.plugins.api.ClientPluginBuilder;
import io.ktor.http.URLBuilder;
import io.ktor.http.URLBuilderKt;
import io.ktor.http.URLUtilsKt;
import io.ktor.network.sockets.SocketOptions;
import io.ktor.network.sockets.UDPSocketBuilder;
import io.ktor.util.collections.TreeLike;

import java.util.List;

import kotlin.Pair;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatchResult;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.datetime.format.UtcOffsetFormatKt;
import kotlinx.serialization.json.JsonBuilder;

public final class StaticFunctionRouter implements Function1 {
    /**
     * The only state. Kinds 0 to 28 select named branches, and every other value runs
     * UtcOffsetFormatKt.o.
     */
    public final int kind;

    public StaticFunctionRouter(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke(Object value) {
        // For example, new StaticFunctionRouter(2).invoke(match) returns
        // ToastMessage.formatMatch(match) for a kotlin.text MatchResult.
        switch (kind) {
            case 0:
                return TimePickerKt.L((SemanticsPropertyReceiver) value);
            case 1:
                return ((TimePickerStateImpl.Companion) null).b((List) value);
            case 2:
                return ToastMessage.formatMatch((MatchResult) value);
            case 3:
                // The cast requires a boxed Character, so a one-letter String passed here throws
                // ClassCastException.
                return TokenQueue.a((Character) value);
            case 4:
                return TopAppBarState.b((List) value);
            case 5:
                // Kinds 5 and 22 both take a Ktor ClientPluginBuilder and differ only in the
                // target: installTraceHeader here and UserAgentKt.c there.
                return TraceHeaderPluginKt.installTraceHeader((ClientPluginBuilder) value);
            case 6:
                return TransactorKt.a((SQLiteStatement) value);
            case 7:
                return TransformGestureDetectorKt.a((PointerInputChange) value);
            case 8:
                return TransformableKt.a((Offset) value);
            case 9:
                return TransitionKt.d((SeekableTransitionState) value);
            case 10:
                return TransitionKt.c((Function0) value);
            case 11:
                return TreeLike.a((TreeLike) value);
            case 12:
                return TreeLike.b((TreeLike) value);
            case 13:
                // Takes the same SQLiteStatement input as kind 6 but calls
                // TriggerBasedInvalidationTracker instead of TransactorKt.
                return TriggerBasedInvalidationTracker.c((SQLiteStatement) value);
            case 14:
                return ((TwoPaneExpansionStateKeyImpl.Companion) null).b((List) value);
            case 15:
                // Kinds 15, 16 and 17 all take UDP socket options and differ only in which
                // UDPSocketBuilder helper runs, so the kind number is the only distinction.
                return UDPSocketBuilder.c((SocketOptions.UDPSocketOptions) value);
            case 16:
                return UDPSocketBuilder.b((SocketOptions.UDPSocketOptions) value);
            case 17:
                return UDPSocketBuilder.a((SocketOptions.UDPSocketOptions) value);
            case 18:
                return URLBuilderKt.a((URLBuilder) value);
            case 19:
                return URLUtilsKt.a((Pair) value);
            case 20:
                // configureJson receives the JsonBuilder that kotlinx.serialization hands to a
                // Json { } configuration block.
                return UiConfigSkinMapperKt.configureJson((JsonBuilder) value);
            case 21:
                // Kinds 21 and 23 take a UserAgentConfig, while kind 22 takes the plugin builder.
                return UserAgentKt.a((UserAgentConfig) value);
            case 22:
                return UserAgentKt.c((ClientPluginBuilder) value);
            case 23:
                return UserAgentKt.b((UserAgentConfig) value);
            case 24:
                // Kinds 24 to 28 and the default all take a UTC-offset format builder. For
                // example, kind 26 calls UtcOffsetFormatKt.i on it.
                return UtcOffsetFormatKt.c((DateTimeFormatBuilder.WithUtcOffset) value);
            case 25:
                return UtcOffsetFormatKt.g((DateTimeFormatBuilder.WithUtcOffset) value);
            case 26:
                return UtcOffsetFormatKt.i((DateTimeFormatBuilder.WithUtcOffset) value);
            case 27:
                return UtcOffsetFormatKt.m((DateTimeFormatBuilder.WithUtcOffset) value);
            case 28:
                return UtcOffsetFormatKt.e((DateTimeFormatBuilder.WithUtcOffset) value);
            default:
                return UtcOffsetFormatKt.o((DateTimeFormatBuilder.WithUtcOffset) value);
        }
    }

}
