/*
 * Exposes unrelated single-argument static functions as Function1 values chosen by a final kind,
 * with no other state. Kinds 0 to 10 each call a different TagSet.Companion helper on a ksoup Tag,
 * and kind 11 takes a Float. Kinds 12 to 15 take socket option objects, 16 and 17 take telemetry
 * setup scopes, and 18 to 21 report a String message or a render error. Kinds 22 to 29 handle text
 * field selection contexts. Every kind outside 0 to 28 reaches the last TextFieldKeyInput helper.
 */
package app.dispatch;

import androidx.compose.foundation.gestures.TargetedFlingBehaviorKt;
import androidx.compose.foundation.text.TextFieldKeyInput;
import androidx.compose.foundation.text.input.internal.TextFieldKeyEventHandler;
import androidx.compose.foundation.text.input.internal.selection.SelectionMovementDeletionContext;
import androidx.compose.foundation.text.selection.TextFieldPreparedSelection;

import com.fleeksoft.ksoup.nodes.TagSet;
import com.fleeksoft.ksoup.parser.Tag;
import com.yy.myuko.TelemetryBootInitializerKt;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.telemetry.TelemetryAutoConfigurationKt;
import com.yy.myuko.feature.dynamiclayout.support.TemplateDiagnostics;
import com.yy.myuko.feature.textbubble.TextBubbleKt;
import com.yy.myuko.feature.textbubble.TextBubbleRenderError;
import com.yy.myuko.shared.presentation.screen.template.TemplatePageContentKt;
import com.yy.myuko.shared.presentation.widget.dynamic.action.TemplateActionDispatcherKt;

import io.ktor.network.sockets.SocketOptions;
import io.ktor.network.sockets.TcpSocketBuilder;

import kotlin.jvm.functions.Function1;

// 按 kind 把单个入参转交给对应的目标函数。
public final class MultiDispatchFunction1 implements Function1 {
    public final int kind;

    public MultiDispatchFunction1(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0:
                // All eleven TagSet cases share the same cast and call shape, so only the kind
                // number tells them apart. Renumbering kinds changes which helper runs.
                return TagSet.Companion.m((Tag) arg);
            case 1:
                return TagSet.Companion.i((Tag) arg);
            case 2:
                return TagSet.Companion.e((Tag) arg);
            case 3:
                return TagSet.Companion.k((Tag) arg);
            case 4:
                return TagSet.Companion.c((Tag) arg);
            case 5:
                return TagSet.Companion.h((Tag) arg);
            case 6:
                return TagSet.Companion.g((Tag) arg);
            case 7:
                return TagSet.Companion.j((Tag) arg);
            case 8:
                return TagSet.Companion.a((Tag) arg);
            case 9:
                return TagSet.Companion.d((Tag) arg);
            case 10:
                return TagSet.Companion.b((Tag) arg);
            case 11:
                // A boxed Float cast with no unboxing, so a null reaches the target unchanged.
                return TargetedFlingBehaviorKt.a((Float) arg);
            case 12:
                // Client and acceptor option types alternate across kinds 12 to 15. Passing the
                // other option type for a kind throws ClassCastException.
                return TcpSocketBuilder.d((SocketOptions.TCPClientSocketOptions) arg);
            case 13:
                return TcpSocketBuilder.a((SocketOptions.AcceptorOptions) arg);
            case 14:
                return TcpSocketBuilder.b((SocketOptions.TCPClientSocketOptions) arg);
            case 15:
                return TcpSocketBuilder.c((SocketOptions.AcceptorOptions) arg);
            case 16:
                return TelemetryAutoConfigurationKt.registerTelemetryAutoConfiguration((KoinAutoConfigurationScope) arg);
            case 17:
                return TelemetryBootInitializerKt.configureTelemetry((KoinBootDSL) arg);
            case 18:
                // Kinds 18 to 20 each take a plain String and hand it to a different reporting
                // function.
                return TemplateActionDispatcherKt.logTemplateActionWarning((String) arg);
            case 19:
                return TemplateDiagnostics.reportTemplateDiagnostic((String) arg);
            case 20:
                return TemplatePageContentKt.logTemplatePageMessage((String) arg);
            case 21:
                return TextBubbleKt.onTextBubbleRenderError((TextBubbleRenderError) arg);
            case 22:
                return TextFieldKeyEventHandler.b((SelectionMovementDeletionContext) arg);
            case 23:
                return TextFieldKeyEventHandler.a((SelectionMovementDeletionContext) arg);
            case 24:
                return TextFieldKeyInput.a((TextFieldPreparedSelection) arg);
            case 25:
                return TextFieldKeyInput.j((TextFieldPreparedSelection) arg);
            case 26:
                return TextFieldKeyInput.f((TextFieldPreparedSelection) arg);
            case 27:
                return TextFieldKeyInput.e((TextFieldPreparedSelection) arg);
            case 28:
                return TextFieldKeyInput.b((TextFieldPreparedSelection) arg);
            // Taken by kind 29 and by any value outside 0 to 28, negative ones included.
            default:
                return TextFieldKeyInput.c((TextFieldPreparedSelection) arg);
        }
    }
}
