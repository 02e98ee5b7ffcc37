/*
 * Serves as a stateless zero-argument factory: each instance stores only a kind code, and every
 * invoke calls the static method that code names and returns its result. Nothing else is captured,
 * so two instances with the same kind behave identically. Each invoke calls the target again
 * instead of reusing an earlier result.
 */
package app.dispatch;

import androidx.compose.material3.DateInputKt;
import androidx.compose.material3.DatePickerKt;

import com.yy.myuko.core.ui.foundation.theme.DarkModeKt;
import com.yy.myuko.feature.mediacrypto.CryptoKeyProvider_jvmKt;
import com.yy.myuko.shared.data.crash.local.CrashReportFileStore;
import com.yy.myuko.shared.data.crash.model.CrashReportFileData;
import com.yy.myuko.shared.data.crash.model.CrashReportRequest;
import com.yy.myuko.shared.data.danmaku.model.DanmakuListApiData;
import com.yy.myuko.shared.data.danmaku.model.DanmakuOwnerSnapshot;
import com.yy.myuko.shared.data.danmaku.model.DanmakuPreferences;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuBlockedWordsContentKt;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuInputBarKt;

import io.ktor.client.plugins.api.CreatePluginUtilsKt;
import io.ktor.http.Cookie;
import io.ktor.http.CookieDateParser;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.serializers.DateBasedDateTimeUnitSerializer;
import kotlinx.datetime.serializers.DateTimeUnitSerializer;
import kotlinx.datetime.serializers.DayBasedDateTimeUnitSerializer;

public final class StaticFactoryInvoker implements Function0<Object> {
    /**
     * Values 0 to 28 name one target each, and every other value, negative ones included, falls to
     * the DayBasedDateTimeUnitSerializer default. Renumbering a case therefore silently redirects
     * instances already built with that number.
     */
    public final int kind;

    public StaticFactoryInvoker(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Kinds 0 to 6 reach the Ktor Cookie and CookieDateParser classes, with two and
                // five methods respectively.
                return Cookie.a();
            }
            case 1: {
                return Cookie.b();
            }
            case 2: {
                return CookieDateParser.f();
            }
            case 3: {
                return CookieDateParser.d();
            }
            case 4: {
                return CookieDateParser.a();
            }
            case 5: {
                return CookieDateParser.g();
            }
            case 6: {
                return CookieDateParser.b();
            }
            case 7: {
                // Kinds 7 to 9 reach the crash report classes; kind 8 is the only one of them that
                // calls a file store factory rather than a serializer factory.
                return CrashReportFileData.nativeFramesSerializer();
            }
            case 8: {
                return CrashReportFileStore.createDefault();
            }
            case 9: {
                return CrashReportRequest.createSerializer();
            }
            case 10: {
                return CreatePluginUtilsKt.a();
            }
            case 11: {
                // Kind 11 calls the JVM crypto key provider for its PBKDF2 secret key factory.
                // Nothing here catches exceptions, so any failure while building it passes
                // straight out of invoke.
                return CryptoKeyProvider_jvmKt.pbkdf2SecretKeyFactory();
            }
            case 12: {
                // Kinds 12 to 16 call action providers of two danmaku Compose files, one in
                // DanmakuBlockedWordsContentKt and four in DanmakuInputBarKt.
                return DanmakuBlockedWordsContentKt.emptyAction();
            }
            case 13: {
                return DanmakuInputBarKt.noopAction();
            }
            case 14: {
                return DanmakuInputBarKt.ignoreAction();
            }
            case 15: {
                return DanmakuInputBarKt.noop();
            }
            case 16: {
                return DanmakuInputBarKt.noopClick();
            }
            case 17: {
                // Kinds 17 to 22 call serializer factories of the danmaku list, owner snapshot and
                // preferences models, with kinds 18 and 19 both going to DanmakuOwnerSnapshot.
                return DanmakuListApiData.createSerializer();
            }
            case 18: {
                return DanmakuOwnerSnapshot.createSerializer();
            }
            case 19: {
                return DanmakuOwnerSnapshot.createListSerializer();
            }
            case 20: {
                return DanmakuPreferences.pendingDeviceWordsSerializer();
            }
            case 21: {
                return DanmakuPreferences.blockedWordsSerializer();
            }
            case 22: {
                return DanmakuPreferences.ownerSnapshotsSerializer();
            }
            case 23: {
                return DarkModeKt.defaultDarkModeState();
            }
            case 24: {
                return DarkModeKt.defaultActualDarkMode();
            }
            case 25: {
                // Kinds 25 to 29 reach date handling: three kotlinx-datetime serializer classes at
                // 25, 28 and the default, and the Material 3 DateInput and DatePicker helpers at
                // 26 and 27.
                return DateBasedDateTimeUnitSerializer.a();
            }
            case 26: {
                return DateInputKt.a();
            }
            case 27: {
                return DatePickerKt.F();
            }
            case 28: {
                return DateTimeUnitSerializer.a();
            }
            default: {
                return DayBasedDateTimeUnitSerializer.b();
            }
        }
    }
}
