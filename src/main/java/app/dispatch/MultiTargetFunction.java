/*
 * Routes a single argument to one of many unrelated static functions, picked by an integer fixed
 * at construction. The instance holds no other state, so a result depends only on the selector and
 * the argument. Each branch casts the argument to its target's parameter type. A selector that
 * does not match the argument type therefore fails with ClassCastException when invoked, not when
 * constructed.
 */
package app.dispatch;

import android.net.Uri;

import androidx.compose.foundation.layout.WindowInsetsHolder;
import androidx.compose.foundation.layout.WindowInsetsPadding_androidKt;
import androidx.window.layout.WindowMetricsCalculator;

import com.yy.myuko.component.koin.configuration.KoinAutoConfigurationScope;
import com.yy.myuko.component.ktor.addressing.GarlenexFrameAutoConfigurationKt;
import com.yy.myuko.component.ktor.addressing.GarlenexFrameTransport_androidKt;
import com.yy.myuko.component.ktor.addressing.GarlenexLocalSocket;
import com.yy.myuko.feature.videoplayer.player.GarlenexLoadFailureRecordingDataSourceFactory;
import com.yy.myuko.feature.videoplayer.player.GarlenexPlaybackGateway;
import com.yy.myuko.feature.videoplayer.player.GarlenexRangePrefetcher;
import com.yy.myuko.feature.zhuquedownload.internal.GarlenexJsonParser;
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportModuleKt;
import com.yy.myuko.shared.data.network.garlenex.GarlenexTransportPluginKt;

import io.ktor.client.plugins.api.ClientPluginBuilder;

import java.io.IOException;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.datetime.format.YearMonthFormatKt;
import kotlinx.serialization.json.JsonBuilder;

import okio.internal.ZipEntry;
import okio.internal.ZipFilesKt;

import org.jetbrains.compose.resources.vector.XmlVectorParserKt;
import org.jetbrains.compose.resources.vector.xmldom.Element;

/**
 * Non-capturing Function1 shared by many call sites; the selector picks the static
 * function that receives the argument.
 */
public final class MultiTargetFunction implements Function1 {
    /**
     * Never changes after construction, so two instances with the same value behave the same and
     * one per selector can be reused.
     */
    private final int selector;

    public MultiTargetFunction(int selector) {
        this.selector = selector;
    }

    @Override
    public Object invoke(Object p) {
        // The targets group by argument type. 0 to 4 take a WindowInsetsHolder and 5 and 6 a
        // WindowMetricsCalculator. 9 to 12, 26 and 27 take configuration receivers such as Koin
        // scopes, modules, JsonBuilder and a Ktor plugin builder. 13 to 25 take a Uri, a String, a
        // Thread, Throwables or IOExceptions.
        switch (selector) {
            case 0:
                return WindowInsetsPadding_androidKt.d((WindowInsetsHolder) p);
            case 1:
                return WindowInsetsPadding_androidKt.b((WindowInsetsHolder) p);
            case 2:
                return WindowInsetsPadding_androidKt.h((WindowInsetsHolder) p);
            case 3:
                return WindowInsetsPadding_androidKt.c((WindowInsetsHolder) p);
            case 4:
                return WindowInsetsPadding_androidKt.l((WindowInsetsHolder) p);
            case 5:
                return WindowMetricsCalculator.Companion.b((WindowMetricsCalculator) p);
            case 6:
                return WindowMetricsCalculator.Companion.a((WindowMetricsCalculator) p);
            case 7:
                return XmlVectorParserKt.a((Element) p);
            case 8:
                return YearMonthFormatKt.a((DateTimeFormatBuilder.WithYearMonth) p);
            case 9:
                return GarlenexFrameAutoConfigurationKt.configureScope((KoinAutoConfigurationScope) p);
            case 10:
                // Module is written fully qualified here and in case 26 because it is not
                // imported.
                return GarlenexFrameAutoConfigurationKt.defineModule((org.koin.core.module.Module) p);
            case 11:
                return GarlenexFrameTransport_androidKt.configureJson((JsonBuilder) p);
            case 12:
                return GarlenexJsonParser.configureJson((JsonBuilder) p);
            case 13:
                return GarlenexLoadFailureRecordingDataSourceFactory.describeUri((Uri) p);
            case 14:
                // A null argument passes the String cast unchanged and reaches isDirectory2 as
                // null.
                return GarlenexLocalSocket.isDirectory2((String) p);
            case 15:
                return GarlenexPlaybackGateway.configureThread((Thread) p);
            case 16:
                // Cases 16 to 24 split failure handling into separate describe, log, message and
                // detail functions: 16 to 19 on the gateway class, 20 to 24 on its Companion.
                return GarlenexPlaybackGateway.describeThrowable((Throwable) p);
            case 17:
                return GarlenexPlaybackGateway.logThrowable((Throwable) p);
            case 18:
                return GarlenexPlaybackGateway.describeIoException((IOException) p);
            case 19:
                return GarlenexPlaybackGateway.logIoException((IOException) p);
            case 20:
                return GarlenexPlaybackGateway.Companion.describeFailure((Throwable) p);
            case 21:
                return GarlenexPlaybackGateway.Companion.logFailure((Throwable) p);
            case 22:
                return GarlenexPlaybackGateway.Companion.failureMessage((Throwable) p);
            case 23:
                return GarlenexPlaybackGateway.Companion.failureDetail((Throwable) p);
            case 24:
                return GarlenexPlaybackGateway.Companion.logMessage((String) p);
            case 25:
                return GarlenexRangePrefetcher.neverRejects((IOException) p);
            case 26:
                return GarlenexTransportModuleKt.configureModule((org.koin.core.module.Module) p);
            case 27:
                return GarlenexTransportPluginKt.configurePlugin((ClientPluginBuilder) p);
            // Catches every selector outside 0 to 27, negatives included, and casts the argument
            // to ZipEntry.
            default:
                return ZipFilesKt.b((ZipEntry) p);
        }
    }
}
