/*
 * Supplier whose invoke calls one of thirty no-argument static methods, picked by the kind set at
 * construction, and returns that method's result as Object. Cases 0 through 28 are listed, and
 * every other kind takes the last one. The returned objects differ in type from case to case, so
 * each caller must cast to what its own kind returns. Nothing is cached here, and any reuse
 * depends on the target method.
 */
package app.dispatch;

import androidx.compose.runtime.HostDefaultProviderKt;

import coil3.ImageLoader;

import com.yy.myuko.business.hotplug.core.HotplugDownloadKt;
import com.yy.myuko.business.hotplug.store.HotplugStore;
import com.yy.myuko.component.hotplug.HotplugArc1AuthConfig;
import com.yy.myuko.core.ui.foundation.widgets.ImageMemoryCacheTier;
import com.yy.myuko.feature.honeyad.sdk.model.HoneyRewardAdRequest;
import com.yy.myuko.feature.honeyad.sdk.model.HoneySplashAdRequest;
import com.yy.myuko.feature.honeypot.host.internal.HoneypotEnvironmentDetectorKt;
import com.yy.myuko.feature.honeypot.host.internal.HoneypotHostPackageResolverKt;
import com.yy.myuko.shared.data.config.model.ImageBlobKeyring;
import com.yy.myuko.shared.data.search.model.HotSearchDataApi;
import com.yy.myuko.shared.data.search.model.HotSearchVideoApi;
import com.yy.myuko.shared.data.security.attestation.HwAttestVerifyRequest;
import com.yy.myuko.shared.presentation.app.ImageHttpEngine_androidKt;
import com.yy.myuko.shared.presentation.res.icon.ImagePlaceholderKt;

import io.ktor.client.HttpClientConfig;
import io.ktor.client.plugins.cache.HttpCacheEntryKt;
import io.ktor.client.plugins.cache.storage.HttpCacheStorage;
import io.ktor.client.request.HttpRequestBuilder;
import io.ktor.http.HttpHeaderValueParserKt;

import kotlin.jvm.functions.Function0;

import org.jetbrains.compose.resources.ImageResourcesKt;

/**
 * Zero-argument supplier that forwards to one of several static factory
 * methods, chosen by {@code kind}.
 */
public final class DefaultInstanceSupplier implements Function0 {

    /**
     * Fixed for the instance's life; values outside 0..28, such as 29 or -1, all resolve to
     * ImageResourcesKt.f.
     */
    public final int kind;

    public DefaultInstanceSupplier(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        // Each invoke calls the target again; for example, kind 19 calls createIsolatedImageEngine
        // on every invoke, and whether that builds a fresh engine depends on that method.
        switch (kind) {
            case 0: return HoneyRewardAdRequest.childSerializers();
            case 1: return HoneySplashAdRequest.childSerializers();
            case 2: return HoneypotEnvironmentDetectorKt.getEnvironmentLogger();
            case 3: return HoneypotHostPackageResolverKt.initHostPackageResolver();
            case 4: return HostDefaultProviderKt.a();
            case 5: return HotSearchDataApi.childSerializers();
            case 6: return HotSearchVideoApi.childSerializers();
            case 7: return HotplugArc1AuthConfig.childSerializers();
            // Kinds 7 and 8 both use HotplugArc1AuthConfig but call different methods, so the two
            // are not interchangeable.
            case 8: return HotplugArc1AuthConfig.cachedSerializer();
            case 9: return HotplugDownloadKt.getHotplugLogger();
            case 10: return HotplugStore.Progress.cachedSerializer();
            case 11: return HttpCacheEntryKt.a();
            case 12: return HttpCacheStorage.a();
            case 13: return HttpClientConfig.f();
            case 14: return HttpHeaderValueParserKt.b();
            case 15: return HttpHeaderValueParserKt.a();
            case 16: return HttpRequestBuilder.a();
            case 17: return HwAttestVerifyRequest.childSerializers();
            case 18: return ImageBlobKeyring.childSerializers();
            case 19: return ImageHttpEngine_androidKt.createIsolatedImageEngine();
            case 20: return ImageLoader.Builder.c();
            case 21: return ImageLoader.Builder.a();
            case 22: return ImageMemoryCacheTier.getLogger();
            case 23: return ImagePlaceholderKt.buildImagePlaceholder();
            // Kinds are positional: callers store these numbers at construction. Inserting or
            // reordering a case silently shifts what every later kind returns, so new cases belong
            // before the default with fresh numbers.
            case 24: return ImageResourcesKt.c();
            case 25: return ImageResourcesKt.a();
            case 26: return ImageResourcesKt.e();
            case 27: return ImageResourcesKt.d();
            case 28: return ImageResourcesKt.b();
            default: return ImageResourcesKt.f();
        }
    }
}
