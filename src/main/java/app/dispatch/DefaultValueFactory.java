/*
 * Produces a value from no input: each invoke runs one no-argument static factory selected by
 * classId and returns its result as an Object. The instance keeps no other state, so a separate
 * instance is needed for each target. Every call runs the factory again instead of caching its
 * result. Cases 0 through 28 each name one target, and every other value, including negatives and
 * anything above 28, falls to MainRouter.createDefault.
 */
package app.dispatch;

import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;
import androidx.savedstate.compose.LocalSavedStateRegistryOwnerKt;

import coil3.compose.LocalAsyncImageModelEqualityDelegateKt;
import coil3.compose.LocalAsyncImagePreviewHandlerKt;

import com.yy.myuko.core.system.LocalPlatformKt;
import com.yy.myuko.core.ui.foundation.animate.LocalAnimatedVisibilityScopeKt;
import com.yy.myuko.feature.cast.ssdp.LocationResolutionTracker;
import com.yy.myuko.feature.dynamiclayout.event.LongPressEvent;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicBase64Kt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicBlowfishKt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicChaCha20Kt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicRc4Kt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicTeaKt;
import com.yy.myuko.feature.encryptionsdk.crypto.MagicXorKt;
import com.yy.myuko.shared.presentation.bubbleskin.LocalBubbleSkinCatalogKt;
import com.yy.myuko.shared.presentation.membership.LocalMembershipCatalogKt;
import com.yy.myuko.shared.presentation.navigation.MainRouter;
import com.yy.myuko.shared.presentation.screen.auth.LoginPagePreheater;
import com.yy.myuko.shared.presentation.screen.auth.component.LoginPageKt;
import com.yy.myuko.shared.presentation.screen.main.MainPage;
import com.yy.myuko.shared.presentation.widget.ListFooterRowKt;

import io.ktor.client.plugins.logging.LoggerJvmKt;

import kotlin.jvm.functions.Function0;

import kotlinx.datetime.format.LocalDateFormatKt;
import kotlinx.datetime.format.LocalDateTimeFormatKt;
import kotlinx.datetime.format.LocalTimeFormatKt;

public final class DefaultValueFactory implements Function0 {
    // Selects which target this instance forwards to.
    public final int classId;

    /**
     * Any int is accepted with no range check, so an out-of-range classId such as 42 quietly
     * yields the MainRouter default instead of failing.
     */
    public DefaultValueFactory (
            int classId
    ) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        // The numbers are the only link to callers. Moving LocalDateFormatKt.a() off case 7, for
        // example, makes every instance built with 7 return a different kind of value with no
        // compile error, because the return type is Object.
        switch (classId) {
            case 0:
                return ListFooterRowKt.defaultListFooterValue();
            case 1:
                return LocalAnimatedVisibilityScopeKt.defaultAnimatedVisibilityScope();
            case 2:
                return LocalAsyncImageModelEqualityDelegateKt.a();
            case 3:
                return LocalAsyncImagePreviewHandlerKt.a();
            case 4:
                return LocalBubbleSkinCatalogKt.defaultBubbleSkinCatalog();
            case 5:
                // Some holder classes appear more than once (cases 4 and 5, 6 and 7, 19 and 20),
                // and each number still picks exactly one method.
                return LocalBubbleSkinCatalogKt.defaultBubbleSkinCatalogRepository();
            case 6:
                return LocalDateFormatKt.d();
            case 7:
                return LocalDateFormatKt.a();
            case 8:
                return LocalDateTimeFormatKt.b();
            case 9:
                return LocalLifecycleOwnerKt.a();
            case 10:
                return LocalMembershipCatalogKt.defaultMembershipCatalog();
            case 11:
                return LocalPlatformKt.defaultPlatform();
            case 12:
                return LocalRetainedValuesStoreKt.b();
            case 13:
                return LocalSavedStateRegistryOwnerKt.a();
            case 14:
                return LocalTimeFormatKt.e();
            case 15:
                return LocalViewModelStoreOwner.a();
            case 16:
                return LocationResolutionTracker.createDefault();
            case 17:
                return LoggerJvmKt.a();
            case 18:
                return LoginPageKt.defaultLoginPageValue();
            case 19:
                return LoginPagePreheater.createPreheatValue();
            case 20:
                return LoginPagePreheater.createFallbackPreheatValue();
            case 21:
                return LongPressEvent.createSerializer();
            case 22:
                // Cases 22 to 27 call one getter on each of six Magic holder classes, one class
                // per case.
                return MagicBase64Kt.getBase64Fingerprint();
            case 23:
                return MagicBlowfishKt.getBlowfishFingerprint();
            case 24:
                return MagicChaCha20Kt.getChaCha20Fingerprint();
            case 25:
                return MagicRc4Kt.getRc4Fingerprint();
            case 26:
                return MagicTeaKt.getTeaFingerprint();
            case 27:
                return MagicXorKt.getXorFingerprint();
            case 28:
                return MainPage.createDefault();
            default:
                // Reached for every classId not listed above, so it also acts as the fallback, and
                // a caller cannot tell from the result that its number was unmatched.
                return MainRouter.createDefault();
        }
    }
}
