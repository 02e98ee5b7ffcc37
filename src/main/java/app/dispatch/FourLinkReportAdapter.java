/*
 * Adapts a wire body into a one-argument function that fills a JSON object builder. The body and
 * mode are fixed at construction; each invoke passes the builder it receives, together with the
 * stored body, to one of three fill functions.
 */
package app.dispatch;

import com.yy.myuko.application.risk.FourLinkReportSendersKt;
import com.yy.myuko.feature.riskcollector.fourlink.FourLinkWireBody;

import kotlin.jvm.functions.Function1;

import kotlinx.serialization.json.JsonObjectBuilder;

/** Fills a JSON object from a wire body; {@code mode} selects the builder. */
public final class FourLinkReportAdapter implements Function1 {
    public final int mode;
    public final FourLinkWireBody body;

    public FourLinkReportAdapter(FourLinkWireBody body, int mode) {
        this.mode = mode;
        this.body = body;
    }

    @Override
    public final Object invoke(Object p1) {
        // Only 0 and 1 are checked, so any other mode, for example 2 or -1, uses
        // fillDefaultReportJson.
        switch (mode) {
            // p1 must be a JsonObjectBuilder, or the cast throws ClassCastException before any
            // filling starts.
            case 0: return FourLinkReportSendersKt.fillPrimaryReportJson(body, (JsonObjectBuilder) p1);
            case 1: return FourLinkReportSendersKt.fillSecondaryReportJson(body, (JsonObjectBuilder) p1);
            default: return FourLinkReportSendersKt.fillDefaultReportJson(body, (JsonObjectBuilder) p1);
        }
    }
}
