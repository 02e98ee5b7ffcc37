/*
 * Packages a deferred static call as a Runnable: the constructor captures an int selector and
 * three object references, and run() casts those references to the parameter types of the chosen
 * target and calls it once. The selector and the runtime types of the captured references must
 * agree, because a mismatch only shows up as a ClassCastException when run() executes, on whatever
 * thread the runnable was posted to. Selectors 0 to 8 pick explicit targets, and every other
 * value, negatives included, goes to the default target. Every body is void, so run() has only
 * side effects.
 */
package app.dispatch;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;

import com.czhj.sdk.common.Database.SQLiteBuider;
import com.sigmob.sdk.base.models.BaseAdUnit;
import com.sigmob.sdk.base.models.rtb.BidResponse;
import com.velrilio.sdk.WindMillError;
import com.yy.myuko.app.tinker.W8SwallowReporter;
import com.yy.myuko.shared.domain.crash.CrashReportRepository;
import com.yy.myuko.shared.domain.crash.model.CrashReport;
import com.garlenex.player.PlaybackRequestId;
import com.garlenex.player.GarlenexPlayer;
import com.garlenex.player.GarlenexPlayer$engineListenerFor$1;

import java.io.File;

// Runnable — deferred call with captured references; the body differs by selector
// (10 bodies; all void).
public final class DeferredActionRunnable implements Runnable {
    /**
     * Fixed at construction; any value outside 0 to 8 reaches the default arm rather than failing.
     */
    public final int selector;
    /**
     * First argument of the chosen call; its runtime type must match that arm's cast, for example
     * a W8SwallowReporter for selector 0 or a Context for selectors 7 and 8.
     */
    public final Object receiver;
    /**
     * Second argument, cast per arm: a CrashReportRepository for selector 0, a String for
     * selectors 3 and 6, and a File for selector 8.
     */
    public final Object payload;
    /**
     * Third argument, cast per arm; for selector 1 it is the engine listener instance, passed
     * alongside the player and request id.
     */
    public final Object extra;
    /**
     * Stores the values as final fields with no checks, so one instance can be run repeatedly with
     * the same arguments, and bad casts surface only in run().
     */
    public DeferredActionRunnable(int selector, Object receiver, Object payload, Object extra) {
        this.selector = selector; this.receiver = receiver;
        this.payload = payload; this.extra = extra;
    }

    @Override
    public final void run() {
        // Each arm ends in return, so exactly one target runs per call and no arm falls through
        // into the next.
        switch (selector) {
            case 0:
                W8SwallowReporter.reportInBackground(
                        (W8SwallowReporter) receiver, (CrashReportRepository) payload, (CrashReport) extra);
                return;
            case 1:
                GarlenexPlayer$engineListenerFor$1.dispatchFirstFrameRendered(
                        (GarlenexPlayer) receiver, (PlaybackRequestId) payload,
                        (GarlenexPlayer$engineListenerFor$1) extra);
                return;
            case 2:
                com.sigmob.sdk.base.db.a.c(
                        (SQLiteDatabase) receiver, (SQLiteBuider.Insert) payload,
                        (com.sigmob.sdk.base.db.a.a_2) extra);
                return;
            case 3:
                com.sigmob.sdk.mraid.a.c(
                        (com.sigmob.sdk.mraid.a) receiver, (String) payload,
                        (com.sigmob.sdk.mraid.c) extra);
                return;
            case 4:
                com.sigmob.sdk.nativead.b.b(
                        (com.sigmob.sdk.nativead.b) receiver, (BidResponse) payload, (Context) extra);
                return;
            case 5:
                com.sigmob.sdk.base.views.c.a(
                        (com.sigmob.sdk.base.views.c) receiver, (Bitmap) payload, (String) extra);
                return;
            case 6:
                // Unlike the other arms, receiver is passed without a cast, so any object type is
                // accepted in this position.
                com.velrilio.sdk.utils.g.b(receiver, (String) payload, (com.velrilio.sdk.strategy.a) extra);
                return;
            case 7:
                com.sigmob.sdk.base.common.o.f(
                        (Context) receiver, (com.sigmob.sdk.downloader.f) payload, (BaseAdUnit) extra);
                return;
            case 8:
                com.sigmob.sdk.base.common.q.j(
                        (Context) receiver, (File) payload, (BaseAdUnit) extra);
                return;
            // Catch-all arm: selector 9 and any unexpected value land here, so an out-of-range
            // selector still calls this target and fails only if the casts do not fit.
            default:
                com.velrilio.sdk.common.r.p(
                        (com.velrilio.sdk.common.r) receiver, (WindMillError) payload, (String) extra);
                return;
        }
    }
}
