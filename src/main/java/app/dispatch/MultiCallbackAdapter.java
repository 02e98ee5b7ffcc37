/*
 * Implements nine unrelated callback interfaces on one class, each backed by the same receiver and
 * argument pair fixed at construction. Only onAddExtra and attachCompleter read kind. The other
 * callbacks forward the same way whatever kind holds. The receiver and argument must have the
 * types that the invoked method casts them to, or a ClassCastException follows.
 */
package app.dispatch;

import android.content.Context;

import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.impl.SessionConfig;
import androidx.camera.video.VideoCapture;
import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.TextRangeLayoutMeasureResult;
import androidx.compose.foundation.text.TextRangeLayoutMeasureScope;
import androidx.compose.foundation.text.TextRangeScopeMeasurePolicy;
import androidx.compose.runtime.composer.RememberManager;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditor;
import androidx.compose.runtime.composer.linkbuffer.SlotTableEditorKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.concurrent.futures.CallbackToFutureAdapter;

import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.windad.rewardVideo.WindRewardInfo;
import com.sigmob.windad.rewardVideo.WindRewardVideoAd;

import io.sentry.IScope;
import io.sentry.ITransaction;
import io.sentry.PropagationContext;
import io.sentry.Scope;
import io.sentry.Scopes;
import io.sentry.SentryTracer;

import java.util.concurrent.atomic.AtomicReference;

import kotlin.properties.PropertyDelegateProvider;

import org.json.JSONObject;

// Each callback forwards its arguments together with the two captured values to a static target;
// where a callback has several targets, kind picks one.
public final class MultiCallbackAdapter implements PropertyDelegateProvider, Scope.IWithPropagationContext, Scope.IWithTransaction,
        SlotTableEditor.VisitSlotsInRememberOrderCallback, CallbackToFutureAdapter.Resolver,
        TextRangeScopeMeasurePolicy, com.sigmob.sdk.videoAd.l, com.sigmob.sdk.base.common.ae.a,
        com.sigmob.sdk.mraid.m.a {
    /**
     * Read only by onAddExtra, which branches on 8, 9, 10 and everything else, and by
     * attachCompleter, which branches on 4 and everything else.
     */
    public final int kind;
    public final Object receiver;
    public final Object argument;

    /**
     * Ignores kind. Returns the boolean from SlotTableEditorKt.a, reading the receiver as a
     * SlotTableEditor and the argument as a RememberManager.
     */
    @Override
    public final boolean visit(int p1, int p2, Object p3) {
        return SlotTableEditorKt.a((SlotTableEditor) receiver, (RememberManager) argument, p1, p2, p3);
    }

    /**
     * Chosen over the other accept by the parameter's static type, ITransaction here. The receiver
     * is read as a SentryTracer and the argument as an IScope.
     */
    @Override
    public final void accept(final ITransaction iTransaction) {
        SentryTracer.b((SentryTracer) receiver, (IScope) argument, iTransaction);
    }

    /**
     * In this overload the receiver is the IScope. The captured PropagationContext and the
     * incoming one are both passed on to Scopes.c.
     */
    @Override
    public final void accept(final PropagationContext propagationContext) {
        Scopes.c((IScope) receiver, (PropagationContext) argument, propagationContext);
    }

    /**
     * Any kind is accepted; nothing checks that it fits the receiver and argument types.
     */
    public MultiCallbackAdapter(final Object receiver, final Object argument, final int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    /**
     * Kinds other than 8, 9 and 10 all reach the default branch, which reads the receiver as a
     * Throwable and the argument as a Context.
     */
    @Override
    public void onAddExtra(Object adunit) {
        switch (kind) {
            case 8:
                com.sigmob.sdk.mraid.a.b((JSONObject) receiver, (BaseAdUnit) argument, adunit);
                break;
            case 9:
                com.sigmob.sdk.manager.b.a((com.sigmob.sdk.manager.b) receiver, (BaseAdUnit) argument, adunit);
                break;
            case 10:
                com.sigmob.sdk.manager.b.e((String) receiver, (BaseAdUnit) argument, adunit);
                break;
            default:
                com.sigmob.sdk.base.common.o.b((Throwable) receiver, (Context) argument, adunit);
                break;
        }
    }

    /**
     * Kind 4 resolves through SurfaceRequest.g. Every other kind, including 8 to 10, falls through
     * to VideoCapture.f.
     */
    @Override
    public final Object attachCompleter(final CallbackToFutureAdapter.Completer completer) {
        switch (kind) {
            case 4: return SurfaceRequest.g((SurfaceRequest) receiver, (AtomicReference) argument, completer);
        }

            return VideoCapture.f((VideoCapture) receiver, (SessionConfig.Builder) argument, completer);
    }

    /**
     * Argument order differs from the other callbacks: the captured argument comes first, the
     * reward info second and the receiver third.
     */
    @Override
    public void onVideoAdRewarded(WindRewardInfo arg, String s) {
        WindRewardVideoAd.j((com.sigmob.sdk.videoAd.l) argument, arg, (WindRewardVideoAd) receiver, s);
    }

    /**
     * Ignores kind. The receiver is read as the mraid c type and the argument as the k type, and
     * both are passed along with the failure value.
     */
    @Override
    public void onFailure(com.sigmob.sdk.mraid.f arg) {
        com.sigmob.sdk.mraid.c.b((com.sigmob.sdk.mraid.c) receiver, (com.sigmob.sdk.mraid.k) argument, arg);
    }

    /**
     * Ignores kind. Measures a text range by handing the receiver as a TextLinkScope and the
     * argument as an AnnotatedString.Range to TextLinkScope.k.
     */
    @Override
    public final TextRangeLayoutMeasureResult measure(final TextRangeLayoutMeasureScope measureScope) {
        return TextLinkScope.k((TextLinkScope) receiver, (AnnotatedString.Range) argument, measureScope);
    }
}
