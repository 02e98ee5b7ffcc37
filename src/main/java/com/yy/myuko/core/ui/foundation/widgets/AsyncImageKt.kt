/*
 * Compose image widgets built on Coil. Each one turns its model into a sized ImageRequest, draws a
 * shimmer or placeholder underneath, and fades the image in once it loads. The public AsyncImage
 * and CoverAsyncImage entry points either forward to ShimmerAsyncImage or, for the transform
 * overload, repeat a lighter version of it inline. Each builds its request with
 * shimmerRequestModel, loads it through a Coil painter wrapped by rememberAnimatedWebPPainter, and
 * drives an alpha Animatable from the painter's state. Failures are retried at most twice on a
 * timer by TransientFailureAutoRetry, and again whenever LocalImageRetrySignal changes. Covers
 * also fall back to LocalFallbackCoverImageUrl, log a summary, and can carry a
 * CoverRequestLimitMark that coverRequestLimitInterceptor reads; the mark is released before an
 * automatic retry.
 */
package com.yy.myuko.core.ui.foundation.widgets

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.IntSize
import coil3.ComponentRegistry
import coil3.Extras
import coil3.ImageLoader
import coil3.PlatformContext
import coil3.Uri
import coil3.compose.AsyncImagePainter
import coil3.compose.rememberAsyncImagePainter as rememberCoilAsyncImagePainter
import coil3.compose.rememberConstraintsSizeResolver
import coil3.compose.rememberDrawScopeSizeResolver
import coil3.decode.DataSource
import coil3.getExtra
import coil3.intercept.Interceptor
import coil3.memory.MemoryCache
import coil3.network.HttpException
import coil3.request.CachePolicy
import coil3.request.ImageRequest
import coil3.request.ImageResult
import coil3.request.crossfade
import coil3.size.Precision
import coil3.size.Scale
import coil3.size.SizeResolver
import coil3.svg.SvgDecoder
import com.yy.myuko.core.platform.currentPlatform
import com.yy.myuko.core.platform.logger
import io.ktor.client.HttpClient
import io.ktor.http.Url
import java.io.IOException
import kotlinx.coroutines.delay

/**
 * When true, images snap to fully opaque on success instead of fading in.
 */
val LocalSkipImageFadeIn = staticCompositionLocalOf { false }

/**
 * When true, the image layer uses [CompositingStrategy.ModulateAlpha] while fading.
 */
val LocalImageFadeModulateAlpha = staticCompositionLocalOf { false }

/**
 * When true, cover requests are marked so that [coverRequestLimitInterceptor] can limit them.
 */
val LocalLimitCoverRequestsInFlight = staticCompositionLocalOf { false }

/** Request extra holding the [CoverRequestLimitMark] read by [isCoverRequestLimited]. */
private val coverRequestLimitedKey = Extras.Key<CoverRequestLimitMark?>(default = null)

/**
 * Reading this without a provider throws during composition, so every call that relies on the
 * default imageLoader argument needs an ImageLoader provided above it.
 */
val LocalImageLoader = compositionLocalOf<ImageLoader> {
    error("No ImageLoader provided")
}

/**
 * Optional cover URL shown when a cover fails to load or has no model.
 */
val LocalFallbackCoverImageUrl = compositionLocalOf<String?> { null }

/**
 * Image retry signal. `0` means normal loading. A value greater than 0 restarts images that are
 * in an error state not caused by running out of memory; each new value triggers another restart.
 */
val LocalImageRetrySignal = compositionLocalOf { 0 }

/**
 * Each query parameter name is lowercased before it is matched against this set, so entries must
 * be lowercase. Any one of them present marks the URL as signed in stableImageCacheKey, and it is
 * also dropped from the key.
 */
private val SIGNATURE_IMAGE_QUERY_PARAMS = setOf(
    "garlenex",
    "sign",
    "signature",
    "expires",
    "auth_key",
    "ossaccesskeyid",
    "security-token",
    "x-oss-signature",
    "x-oss-expires",
    "x-oss-credential",
    "x-oss-date",
    "x-oss-signature-version",
    "x-oss-security-token",
    "x-oss-access-key-id",
    "q-sign-algorithm",
    "q-ak",
    "q-sign-time",
    "q-key-time",
    "q-header-list",
    "q-url-param-list",
    "q-signature",
    "x-cos-security-token",
    "x-amz-algorithm",
    "x-amz-credential",
    "x-amz-date",
    "x-amz-expires",
    "x-amz-signedheaders",
    "x-amz-signature",
    "x-amz-security-token",
)

/** Dropped together with the signature parameters when a URL is signed. */
private val SIGNATURE_COMPANION_IMAGE_QUERY_PARAMS = setOf("t", "_t", "ts", "timestamp", "token")

/**
 * Image with a loading shimmer and a fade-in on success.
 */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = LocalImageLoader.current,
    placeholder: Painter? = null,
    error: Painter? = placeholder,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DefaultFilterQuality,
    clipToBounds: Boolean = true,
    crossfadeOnCacheHit: Boolean = true,
    shimmerPolicy: ImageShimmerPolicy? = ImageShimmerPolicy.Continuous,
) {
    // Pure forwarder. Because error defaults to placeholder and fallback defaults to error,
    // passing only placeholder supplies one painter for all three states. Any non-null painter
    // makes ShimmerAsyncImage skip its own shimmer and placeholder overlay.
    ShimmerAsyncImage(
        model = model,
        imageLoader = imageLoader,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
        clipToBounds = clipToBounds,
        crossfadeOnCacheHit = crossfadeOnCacheHit,
        shimmerPolicy = shimmerPolicy,
    )
}

/**
 * Image with a loading shimmer and a fade-in on success; takes only error and fallback painters.
 */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = LocalImageLoader.current,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DefaultFilterQuality,
    clipToBounds: Boolean = true,
    crossfadeOnCacheHit: Boolean = true,
    shimmerPolicy: ImageShimmerPolicy? = ImageShimmerPolicy.Continuous,
) {
    // Same as the overload above, but with no loading placeholder. Passing error or fallback still
    // turns off the built-in overlay, since ShimmerAsyncImage checks all three painters.
    ShimmerAsyncImage(
        model = model,
        imageLoader = imageLoader,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = null,
        error = error,
        fallback = fallback,
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
        clipToBounds = clipToBounds,
        crossfadeOnCacheHit = crossfadeOnCacheHit,
        shimmerPolicy = shimmerPolicy,
    )
}

/**
 * Image with a state transform and state callback, a loading shimmer and a fade-in on success.
 */
@Composable
fun AsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = LocalImageLoader.current,
    transform: (AsyncImagePainter.State) -> AsyncImagePainter.State = AsyncImagePainter.DefaultTransform,
    onState: ((AsyncImagePainter.State) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DefaultFilterQuality,
    clipToBounds: Boolean = true,
) {
    // Lighter variant: no fade memory, no cover fallback and no request limit, and the fade alpha
    // always starts at 0 for each model.
    val context = LocalContext.current
    val sizeResolver = rememberConstraintsSizeResolver()
    // The resolver is always attached to the Image modifier below so it receives layout
    // constraints, but it sizes the request only when contentScale is not None; with None the
    // image is requested at its own size.
    val constraintsSizeResolver = if (contentScale != ContentScale.None) sizeResolver else null
    // Keyed on the resolver too, so a new resolver yields a new request. String and ImageRequest
    // models get the constraints size; other models pass through unchanged.
    val sizedModel = remember(context, model, contentScale, constraintsSizeResolver) {
        shimmerRequestModel(
            context = context,
            model = model,
            displaySize = null,
            contentScale = contentScale,
            placeholderKey = null,
            constraintsSizeResolver = constraintsSizeResolver,
        )
    }
    val painter = rememberCoilAsyncImagePainter(
        model = sizedModel,
        imageLoader = imageLoader,
        transform = transform,
        onState = onState,
        contentScale = contentScale,
        filterQuality = filterQuality,
    )
    // The Image draws this wrapper, so an animated WebP success swaps in an animated painter,
    // while every other state draws from the Coil painter.
    val animatedPainter = rememberAnimatedWebPPainter(painter)
    val state by painter.state.collectAsState()
    val imageRetrySignal = LocalImageRetrySignal.current
    // Keyed on the signal value, so each new value checks once. Example: the signal goes from 0 to
    // 1 while the image is in Error from an HTTP 503, so the painter restarts; the same change
    // while in Success does nothing.
    LaunchedEffect(imageRetrySignal) {
        if (shouldRestartOnRetrySignal(imageRetrySignal, painter.state.value)) {
            painter.restart()
        }
    }
    TransientFailureAutoRetry(model = model, painter = painter)
    // Remembered per model, so a new model starts fully transparent and the shimmer shows again
    // until the new image succeeds.
    val imageFadeAlpha = remember(model) { Animatable(0f) }
    val skipImageFadeIn = LocalSkipImageFadeIn.current
    val imageFadeModulateAlpha = LocalImageFadeModulateAlpha.current
    // derivedStateOf recomposes only when the below-1 test flips, not on every animation frame.
    val showShimmer by remember(imageFadeAlpha) {
        derivedStateOf { imageFadeAlpha.value < 1f }
    }
    val isSuccess = state is AsyncImagePainter.State.Success
    // Runs once per success for each model. A Success that follows an Error, for example after a
    // retry, still fades in, because the alpha stayed at 0 during the error.
    LaunchedEffect(model, isSuccess) {
        if (isSuccess) {
            if (skipImageFadeIn) {
                imageFadeAlpha.snapTo(1f)
            } else {
                imageFadeAlpha.animateTo(1f, tween(durationMillis = 300, easing = LinearOutSlowInEasing))
            }
        }
    }
    Box(
        modifier = modifier.withImageClipToBounds(clipToBounds),
        contentAlignment = Alignment.TopStart,
    ) {
        // The overlay stays while alpha is below 1. Blank or null models and errors get a static
        // placeholder, and loading gets the shimmer; after an error the placeholder remains until
        // a retry succeeds.
        if (showShimmer) {
            when {
                isBlankImageModel(model) -> ImagePlaceholder(Modifier.matchParentSize())
                state is AsyncImagePainter.State.Error -> ImagePlaceholder(Modifier.matchParentSize())
                else -> ImageShimmer(Modifier.matchParentSize())
            }
        }
        // Composed after the overlay, so it draws on top. Its layer alpha carries the fade, and
        // the caller's alpha argument is applied separately by Image.
        Image(
            painter = animatedPainter,
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize().then(sizeResolver).graphicsLayer {
                this.alpha = imageFadeAlpha.value
                if (imageFadeModulateAlpha) {
                    compositingStrategy = CompositingStrategy.ModulateAlpha
                }
            },
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
        )
    }
}

/**
 * Registration is delegated to the platform-specific decoder, which addDefaultImageComponents adds
 * ahead of the generic platform decoders.
 */
fun ComponentRegistry.Builder.addAnimatedWebPDecoder(): ComponentRegistry.Builder =
    addPlatformAnimatedWebPDecoder()

/**
 * Coil tries decoders in registration order, so the animated WebP decoder gets the first chance,
 * then the platform decoders, then SVG. The network fetcher factory is registered for Coil Uri
 * data only.
 */
private fun ComponentRegistry.Builder.addDefaultImageComponents(
    networkHttpClient: HttpClient,
): ComponentRegistry.Builder =
    add(ShopProductCoverKeyer)
        .addAnimatedWebPDecoder()
        .addPlatformImageDecoders()
        .add(SvgDecoder.Factory())
        .add(
            backgroundCancellingNetworkFetcherFactory(networkHttpClient),
            Uri::class,
        )

/**
 * Registers the platform's image decoder factories.
 */
fun ComponentRegistry.Builder.addPlatformImageDecoders(): ComponentRegistry.Builder {
    // Factories are added in the order the platform returns them, which is the order Coil will try
    // them.
    for (factory in platformImageDecoderFactories()) {
        add(factory)
    }
    return this
}

/**
 * Interceptor that passes requests marked by [limitCoverRequestInFlight] through [limiter].
 */
fun coverRequestLimitInterceptor(
    memoryCache: () -> MemoryCache?,
    limiter: CoverRequestLimiter = CoverRequestLimiter.process,
): Interceptor = object : Interceptor {
    // The memory-cache check is passed as a lambda, so the limiter decides whether to run it, and
    // the cache is looked up through memoryCache() at that point rather than when the interceptor
    // is built. Unmarked or released requests pass false as the first argument.
    override suspend fun intercept(chain: Interceptor.Chain): ImageResult {
        val request = chain.request
        return limiter.gate(
            request.isCoverRequestLimited(),
            {
                // True when the result is already in the memory cache.
                val memoryCacheKey = request.memoryCacheKey
                // The lookup pairs memoryCacheKey with memoryCacheKeyExtras. A request with no
                // key, a missing cache or a miss all count as not cached.
                memoryCacheKey != null &&
                    memoryCache()?.get(MemoryCache.Key(memoryCacheKey, request.memoryCacheKeyExtras)) != null
            },
        ) { chain.proceed() }
    }
}

fun createDefaultImageLoader(
    context: PlatformContext,
    client: HttpClient,
    extraComponents: ComponentRegistry.Builder.() -> Unit,
    config: ImageLoader.Builder.() -> Unit,
): ImageLoader {
    // Defaults are set first and config() runs after them, so a caller's config overrides
    // crossfade, the cache policies and the memory cache. Components set inside config are
    // replaced by the registry built below.
    val builder = ImageLoader.Builder(context)
    currentPlatform()
    builder.crossfade(true)
    builder.diskCachePolicy(CachePolicy.ENABLED)
    builder.memoryCachePolicy(CachePolicy.ENABLED)
    // The size is the platform default clamped by imageMemoryCacheBudgetBytes. The lambda is lazy,
    // so Coil creates the cache only when first needed.
    builder.memoryCache {
        MemoryCache.Builder()
            .maxSizeBytes(imageMemoryCacheBudgetBytes(platformDefaultImageMemoryCacheBytes(context)))
            .build()
    }
    builder.networkCachePolicy(CachePolicy.ENABLED)
    builder.config()
    val components = ComponentRegistry.Builder()
    // Defaults are added before extraComponents, so caller-supplied decoders and fetchers come
    // after them in Coil's lookup order.
    components.addDefaultImageComponents(client)
    components.extraComponents()
    builder.components(components.build())
    return builder.build()
}

/**
 * Builds a throwaway cache only to read the size that maxSizePercent computes for this context.
 */
private fun platformDefaultImageMemoryCacheBytes(context: PlatformContext): Long =
    MemoryCache.Builder()
        .maxSizePercent(context)
        .build()
        .maxSize

/** Memory cache size: the platform default kept between 32 MiB and 128 MiB. */
fun imageMemoryCacheBudgetBytes(platformDefaultBytes: Long): Long {
    // Non-positive defaults fall back to the 32 MiB floor. Examples: 20 MiB becomes 32 MiB, 64 MiB
    // stays 64 MiB, and 300 MiB becomes 128 MiB.
    if (platformDefaultBytes <= 0L) return 33_554_432L
    return platformDefaultBytes.coerceIn(33_554_432L, 134_217_728L)
}

/**
 * A released mark no longer counts, so a request already built with a mark stops being limited
 * once the mark is released, without rebuilding the request.
 */
fun ImageRequest.isCoverRequestLimited(): Boolean {
    val mark = getExtra(coverRequestLimitedKey)
    return mark != null && !mark.released
}

/**
 * Stores the mark object itself, so releasing it later changes what isCoverRequestLimited reports
 * for this request.
 */
fun ImageRequest.Builder.limitCoverRequestInFlight(mark: CoverRequestLimitMark): ImageRequest.Builder {
    extras[coverRequestLimitedKey] = mark
    return this
}

@Composable
fun rememberAsyncImagePainter(
    model: Any?,
    imageLoader: ImageLoader,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    contentScale: ContentScale = ContentScale.Fit,
    filterQuality: FilterQuality = DefaultFilterQuality,
): Painter {
    // Unlike the shimmer widgets, this path sizes by the draw scope. An ImageRequest that already
    // has a size resolver keeps it.
    val sizedModel = rememberSizedImageModel(model, contentScale)
    val painter = rememberCoilAsyncImagePainter(
        model = sizedModel,
        imageLoader = imageLoader,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError,
        contentScale = contentScale,
        filterQuality = filterQuality,
    )
    // Returns the wrapper, so callers get one stable painter that switches to an animated painter
    // when an animated WebP loads.
    return rememberAnimatedWebPPainter(painter)
}

@Composable
private fun rememberSizedImageModel(model: Any?, contentScale: ContentScale): Any? {
    // With ContentScale.None the model is passed through unsized, so Coil loads it at its own
    // size.
    if (contentScale == ContentScale.None) return model
    val sizeResolver = rememberDrawScopeSizeResolver()
    return when (model) {
        is ImageRequest -> if (model.defined.sizeResolver != null) {
            model
        } else {
            // Rebuilt only when the request or resolver changes. ImageRequest is immutable, so
            // newBuilder leaves the caller's request untouched.
            remember(model, sizeResolver) {
                model.newBuilder().size(sizeResolver).build()
            }
        }
        else -> {
            val context = LocalContext.current
            remember(context, model, sizeResolver) {
                ImageRequest.Builder(context)
                    .data(model)
                    .size(sizeResolver)
                    .build()
            }
        }
    }
}

/**
 * An explicit display size wins over the constraints resolver. With neither, the builder is
 * returned unchanged and Coil's own sizing applies.
 */
private fun ImageRequest.Builder.requestSize(
    imageSize: IntSize?,
    sizeResolver: SizeResolver?,
    contentScale: ContentScale,
): ImageRequest.Builder =
    when {
        imageSize != null -> displaySize(imageSize, contentScale)
        sizeResolver != null -> size(sizeResolver)
            .scale(contentScale.toCoilScale())
            .precision(Precision.INEXACT)
        else -> this
    }

/**
 * Each dimension is raised to at least 1, so an unmeasured IntSize(0, 240) requests 1×240 rather
 * than a zero dimension. INEXACT precision lets Coil return an image that does not match that size
 * exactly.
 */
private fun ImageRequest.Builder.displaySize(
    imageSize: IntSize,
    contentScale: ContentScale,
): ImageRequest.Builder =
    size(
        width = imageSize.width.coerceAtLeast(1),
        height = imageSize.height.coerceAtLeast(1),
    )
        .scale(contentScale.toCoilScale())
        .precision(Precision.INEXACT)

/**
 * Builds a request with a fixed display size and the scale derived from contentScale, with no
 * placeholder key and no request limit.
 */
fun displaySizedImageRequest(
    context: PlatformContext,
    model: Any?,
    size: IntSize,
    contentScale: ContentScale,
): ImageRequest =
    ImageRequest.Builder(context)
        .data(model)
        .displaySize(size, contentScale)
        .build()

/**
 * Wraps a string or [ImageRequest] model in a request carrying the display size, placeholder key
 * and request limit mark; other models and blank strings are returned unchanged.
 */
fun shimmerRequestModel(
    context: PlatformContext,
    model: Any?,
    displaySize: IntSize?,
    contentScale: ContentScale,
    placeholderKey: MemoryCache.Key?,
    limitRequest: Boolean = false,
    constraintsSizeResolver: SizeResolver? = null,
    requestLimitMark: CoverRequestLimitMark? = null,
): Any? {
    // Fast path: with nothing to attach, the model is returned as is, so plain URLs and other
    // models reach Coil untouched.
    if (displaySize == null && constraintsSizeResolver == null && placeholderKey == null && !limitRequest) {
        return model
    }
    val builder = when (model) {
        is String -> {
            // Blank strings stay strings, so isBlankImageModel still recognises them and callers
            // show a placeholder instead of making a request.
            if (model.isBlank()) return model
            ImageRequest.Builder(context)
                .data(model)
                .requestSize(displaySize, constraintsSizeResolver, contentScale)
        }
        is ImageRequest -> {
            // A size resolver already set on the caller's request wins. The placeholder key and
            // limit mark are still added below.
            val b = model.newBuilder()
            if (model.defined.sizeResolver == null) {
                b.requestSize(displaySize, constraintsSizeResolver, contentScale)
            } else {
                b
            }
        }
        else -> return model
    }
    if (placeholderKey != null) {
        builder.placeholderMemoryCacheKey(placeholderKey)
    }
    if (limitRequest) {
        // Without a caller-supplied mark, a fresh one is created that no caller holds a reference
        // to.
        builder.limitCoverRequestInFlight(requestLimitMark ?: CoverRequestLimitMark())
    }
    return builder.build()
}

/**
 * Fit and Inside map to FIT. Every other ContentScale, including Crop, FillBounds and None, maps
 * to FILL.
 */
private fun ContentScale.toCoilScale(): Scale =
    if (this == ContentScale.Fit || this == ContentScale.Inside) Scale.FIT else Scale.FILL

private fun Modifier.withImageClipToBounds(clip: Boolean): Modifier =
    if (clip) clipToBounds() else this

/**
 * Null and whitespace-only strings count as blank; an ImageRequest is never treated as blank here,
 * whatever its data.
 */
private fun isBlankImageModel(model: Any?): Boolean =
    model == null || (model is String && model.isBlank())

@Composable
fun rememberAnimatedWebPPainter(coilPainter: AsyncImagePainter): Painter {
    // Collecting the state here re-chooses the delegate on every state change.
    val state = coilPainter.state.collectAsState().value
    val image = (state as? AsyncImagePainter.State.Success)?.result?.image
    PauseAnimatedImageWhileHidden(image)
    // Only a successful result whose image is an AnimatedWebPImage switches the delegate; every
    // other state draws through the Coil painter.
    val rememberedDelegate = if (image is AnimatedWebPImage) {
        rememberAnimatedWebPPainter(image)
    } else {
        coilPainter
    }
    // Remembered per Coil painter, with its delegate updated on each recomposition, so the
    // returned painter object stays the same while what it draws changes.
    val painter = remember(coilPainter) { RememberingPainter(coilPainter) }
    painter.updateDelegate(rememberedDelegate)
    return painter
}

/**
 * Cover image that shows a shimmer while loading and, on failure or a blank [model], the
 * [LocalFallbackCoverImageUrl] image or a placeholder. Requests are marked for
 * [coverRequestLimitInterceptor] when [LocalLimitCoverRequestsInFlight] is true.
 *
 * Transient failures (HTTP 5xx, 408, 429 or an [IOException]) are retried after about
 * 5 s and then 15 s.
 *
 * Without [displaySize] the request is sized from layout constraints unless [contentScale]
 * is [ContentScale.None].
 */
@Composable
fun CoverAsyncImage(
    model: Any?,
    contentDescription: String?,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = LocalImageLoader.current,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1f,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DefaultFilterQuality,
    clipToBounds: Boolean = true,
    crossfadeOnCacheHit: Boolean = false,
    displaySize: IntSize? = null,
    shimmerPolicy: ImageShimmerPolicy? = ImageShimmerPolicy.Continuous,
) {
    // Covers pass no caller painters, so the built-in overlay (shimmer, fallback cover or
    // placeholder) always applies. crossfadeOnCacheHit defaults to false here.
    ShimmerAsyncImage(
        model = model,
        imageLoader = imageLoader,
        contentDescription = contentDescription,
        modifier = modifier,
        placeholder = null,
        error = null,
        fallback = null,
        onLoading = null,
        onSuccess = null,
        onError = null,
        alignment = alignment,
        contentScale = contentScale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality,
        clipToBounds = clipToBounds,
        coverFallback = true,
        crossfadeOnCacheHit = crossfadeOnCacheHit,
        displaySize = displaySize,
        shimmerPolicy = shimmerPolicy,
    )
}

fun shouldRestartOnRetrySignal(
    retrySignal: Int,
    state: AsyncImagePainter.State,
): Boolean {
    // Example: signal 2 with an Error from an HTTP 404 restarts. An Error whose cause chain holds
    // an OutOfMemoryError does not, and neither does a Loading state or signal 0.
    return retrySignal > 0 &&
        state is AsyncImagePainter.State.Error &&
        !isOutOfMemoryFailure(state.result.throwable)
}

/**
 * Cache key built from the model's URL without its fragment and without signature or expiry
 * query parameters; when the URL is signed, timestamp and token parameters are dropped too.
 * The remaining parameters are sorted.
 */
fun stableImageCacheKey(model: Any?): String {
    val raw = model?.toString().orEmpty()
    val pathAndQuery = raw.substringBefore('#')
    val path = pathAndQuery.substringBefore('?')
    val query = pathAndQuery.substringAfter('?', missingDelimiterValue = "")
        .split('&')
        .filter { it.isNotEmpty() }
    // Names are lowercased only for matching; the kept parameters keep their original text.
    val names = query.map { it.substringBefore('=').lowercase() }
    // Example: …/p.jpg?b=2&a=1&Sign=x&t=9#f gives path …/p.jpg and names b, a, sign, t. The
    // presence of sign marks it signed, so Sign=x and t=9 are dropped, and b=2, a=1 sort to
    // …/p.jpg?a=1&b=2. Without Sign, t=9 would stay.
    val signed = names.any { it in SIGNATURE_IMAGE_QUERY_PARAMS }
    val stableQuery = query.filterIndexed { index, _ ->
        val name = names[index]
        name !in SIGNATURE_IMAGE_QUERY_PARAMS && !(signed && name in SIGNATURE_COMPANION_IMAGE_QUERY_PARAMS)
    }.sorted()
    // With no parameters left the '?' is dropped too, so …/p.jpg?sign=x keys as …/p.jpg.
    return if (stableQuery.isEmpty()) path else "$path?${stableQuery.joinToString("&")}"
}

fun isOutOfMemoryFailure(throwable: Throwable?): Boolean {
    var cur = throwable
    // The cause chain is followed at most 8 levels, which bounds the walk even if causes form a
    // cycle. Classes are matched by simple name, not by type.
    repeat(8) {
        cur ?: return false
        if (cur!!::class.simpleName == "OutOfMemoryError") return true
        cur = cur!!.cause
    }
    return false
}

/** Delay before transient-failure retry [attempt] (0 → 5 s, 1 → 15 s) plus [jitterMillis], at least 1 s. Null = don't retry. */
fun transientImageRetryDelayMillis(
    attempt: Int,
    throwable: Throwable?,
    jitterMillis: Long,
): Long? {
    // Only attempts 0 and 1 get a delay, so there are at most two automatic retries. With the
    // caller's jitter of -1000 to 1000 ms, attempt 0 waits 4–6 s and attempt 1 waits 14–16 s. The
    // 1 s floor only applies with jitter below -4000 ms.
    if (attempt < 0 || attempt >= 2) return null
    if (!isTransientImageFailure(throwable)) return null
    val baseMs = if (attempt == 0) 5_000L else 15_000L
    return (baseMs + jitterMillis).coerceAtLeast(1_000L)
}

fun isTransientImageFailure(throwable: Throwable?): Boolean {
    // An out-of-memory failure anywhere in the first 8 causes is never transient, even if an
    // IOException also appears in the chain.
    if (throwable == null || isOutOfMemoryFailure(throwable)) return false
    var cur: Throwable? = throwable
    repeat(8) {
        val current = cur ?: return false
        // The first HttpException or IOException in the chain decides. An HTTP 404 that wraps an
        // IOException is not transient, while 408, 429 and any code of 500 or above are. Example:
        // 503 is transient, 403 is not.
        when (current) {
            is HttpException -> return current.response.code.let { code ->
                code >= 500 || code == 408 || code == 429
            }
            is IOException -> return true
            else -> cur = current.cause
        }
    }
    return false
}

private fun coverLoadFailedLog(model: Any?, throwable: Throwable?): String {
    // Only the host, scheme, HTTP status and exception class are logged, never the URL's path or
    // query. If the model does not parse, or the throwable is null, those fields read unknown.
    val raw = model as? String ?: model?.toString() ?: ""
    val url = runCatching { Url(raw) }.getOrNull()
    val host = url?.host?.takeIf { it.isNotBlank() } ?: "unknown"
    val scheme = url?.protocol?.name?.takeIf { it.isNotBlank() } ?: "unknown"
    val status = (throwable as? HttpException)?.response?.code
    // Anonymous exception classes have no simple name, so the full class description is used
    // instead.
    val errorName = throwable?.let { it::class.simpleName ?: it::class.toString() } ?: "unknown"
    val builder = StringBuilder("cover_load_failed host=")
    builder.append(host)
    builder.append(" scheme=")
    builder.append(scheme)
    if (status != null) {
        builder.append(" status=")
        builder.append(status)
    }
    builder.append(" error=")
    builder.append(errorName)
    return builder.toString()
}

@Composable
private fun BoxScope.TerminalCoverPlaceholder(showCardOnNoImage: Boolean) {
    // The card variant is used for a missing or blank model; load failures use the plain
    // placeholder.
    if (showCardOnNoImage) {
        NoImagePlaceholder(Modifier.matchParentSize())
    } else {
        ImagePlaceholder(Modifier.matchParentSize())
    }
}

/**
 * Restarts [painter] after transient failures (see [transientImageRetryDelayMillis]), at most
 * twice per [model]; [onRestart] runs before each restart.
 */
@Composable
private fun TransientFailureAutoRetry(
    model: Any?,
    painter: AsyncImagePainter,
    onRestart: () -> Unit = {},
) {
    val state by painter.state.collectAsState()
    val errorState = state as? AsyncImagePainter.State.Error
    // Attempts reset to 0 when the model changes, so each model gets its own two retries.
    var retryAttempt by remember(model) { mutableIntStateOf(0) }
    val latestOnRestart = rememberUpdatedState(onRestart)
    // Keyed on the error state object. Leaving Error cancels the pending delay, and each new
    // Error, such as one from a failed restart, relaunches with the next attempt number. Non-error
    // states and non-transient failures return at once.
    LaunchedEffect(model, errorState) {
        val delayMs = transientImageRetryDelayMillis(
            attempt = retryAttempt,
            throwable = errorState?.result?.throwable,
            jitterMillis = kotlin.random.Random.nextLong(-1_000L, 1_001L),
        ) ?: return@LaunchedEffect
        delay(delayMs)
        // Re-checked after the delay because the painter may have recovered or moved on meanwhile.
        // The attempt is counted before restarting, so the next Error sees the incremented value.
        if (painter.state.value is AsyncImagePainter.State.Error) {
            retryAttempt += 1
            // onRestart always runs before the restart, so any state it changes is already in
            // place when the request goes out again.
            latestOnRestart.value()
            painter.restart()
        }
    }
}

@Composable
private fun BoxScope.FallbackCoverOrPlaceholder(
    imageLoader: ImageLoader,
    contentScale: ContentScale,
    showCardOnNoImage: Boolean = false,
    shimmerPolicy: ImageShimmerPolicy? = ImageShimmerPolicy.Continuous,
    displaySize: IntSize? = null,
    sizeResolver: SizeResolver? = null,
) {
    // A null or blank fallback URL goes straight to the terminal placeholder, and no request is
    // made.
    val fallbackUrl = LocalFallbackCoverImageUrl.current?.takeIf { it.isNotBlank() }
    if (fallbackUrl == null) {
        TerminalCoverPlaceholder(showCardOnNoImage = showCardOnNoImage)
        return
    }

    val context = LocalContext.current
    // Uses the same display size and constraints resolver as the main cover, but no placeholder
    // key and no limit mark, so the fallback is never marked as limited.
    val fallbackModel = remember(context, fallbackUrl, displaySize, contentScale, sizeResolver) {
        shimmerRequestModel(
            context = context,
            model = fallbackUrl,
            displaySize = displaySize,
            contentScale = contentScale,
            placeholderKey = null,
            limitRequest = false,
            constraintsSizeResolver = sizeResolver,
            requestLimitMark = null,
        )
    }
    // Drawn with the plain Coil painter, so the fallback gets no animated WebP wrapper, no fade-in
    // and no automatic retry.
    val fallbackPainter = rememberCoilAsyncImagePainter(
        model = fallbackModel,
        imageLoader = imageLoader,
        contentScale = contentScale,
    )
    val fallbackState by fallbackPainter.state.collectAsState()
    // Empty and Error both end in the terminal placeholder; Loading shows the shimmer with the
    // caller's policy.
    when (fallbackState) {
        is AsyncImagePainter.State.Loading -> ImageShimmer(
            Modifier.matchParentSize(),
            shimmerPolicy,
        )
        is AsyncImagePainter.State.Success -> Image(
            painter = fallbackPainter,
            contentDescription = null,
            modifier = Modifier.matchParentSize(),
            contentScale = contentScale,
        )
        else -> TerminalCoverPlaceholder(showCardOnNoImage = showCardOnNoImage)
    }
}

@Composable
private fun ShimmerAsyncImage(
    model: Any?,
    imageLoader: ImageLoader,
    contentDescription: String?,
    modifier: Modifier,
    placeholder: Painter?,
    error: Painter?,
    fallback: Painter?,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)?,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)?,
    onError: ((AsyncImagePainter.State.Error) -> Unit)?,
    alignment: Alignment,
    contentScale: ContentScale,
    alpha: Float,
    colorFilter: ColorFilter?,
    filterQuality: FilterQuality,
    clipToBounds: Boolean,
    coverFallback: Boolean = false,
    crossfadeOnCacheHit: Boolean = true,
    displaySize: IntSize? = null,
    shimmerPolicy: ImageShimmerPolicy? = ImageShimmerPolicy.Continuous,
) {
    // urlKey feeds the initial fade alpha and, when crossfadeOnCacheHit is false, the markShown
    // call after success.
    val urlKey = CoverFadeMemory.keyOf(model)
    val context = LocalContext.current
    // When crossfadeOnCacheHit is false, the request gets a placeholder memory cache key from
    // CoverFadeMemory; when it is true, no key is attached.
    val placeholderCacheKey = remember(model, crossfadeOnCacheHit) {
        if (crossfadeOnCacheHit) null else CoverFadeMemory.placeholderMemoryCacheKeyOf(model)
    }
    val useRequestLimit = if (coverFallback) {
        LocalLimitCoverRequestsInFlight.current
    } else {
        false
    }
    // Remembered per model, so the same mark object stays in the request through retries.
    val requestLimitMark = remember(model, useRequestLimit) {
        if (useRequestLimit) CoverRequestLimitMark() else null
    }
    val sizeResolver = rememberConstraintsSizeResolver()
    // The constraints resolver sizes the request only when no displaySize is given and
    // contentScale is not None. It is still attached to the Image modifier in every case.
    val constraintsSizeResolver = if (
        displaySize == null && contentScale != ContentScale.None
    ) {
        sizeResolver
    } else {
        null
    }
    // Every input that changes the request is a key, so a new mark or placeholder key yields a new
    // request and Coil reloads.
    val sizedModel = remember(
        context,
        model,
        displaySize,
        contentScale,
        placeholderCacheKey,
        constraintsSizeResolver,
        requestLimitMark,
    ) {
        shimmerRequestModel(
            context = context,
            model = model,
            displaySize = displaySize,
            contentScale = contentScale,
            placeholderKey = placeholderCacheKey,
            limitRequest = useRequestLimit,
            constraintsSizeResolver = constraintsSizeResolver,
            requestLimitMark = requestLimitMark,
        )
    }
    val painter = rememberCoilAsyncImagePainter(
        model = sizedModel,
        imageLoader = imageLoader,
        placeholder = placeholder,
        error = error,
        fallback = fallback,
        onLoading = onLoading,
        onSuccess = onSuccess,
        onError = onError,
        contentScale = contentScale,
        filterQuality = filterQuality,
    )
    // The Image draws the animated wrapper, while all state checks below read the underlying Coil
    // painter.
    val animatedPainter = rememberAnimatedWebPPainter(painter)
    val state by painter.state.collectAsState()
    val imageRetrySignal = LocalImageRetrySignal.current
    // Same manual-retry rule as the lighter AsyncImage; this path does not release the limit mark.
    LaunchedEffect(imageRetrySignal) {
        if (shouldRestartOnRetrySignal(imageRetrySignal, painter.state.value)) {
            painter.restart()
        }
    }
    // Releasing the mark before each automatic retry means the restarted request no longer reports
    // itself as limited to coverRequestLimitInterceptor.
    TransientFailureAutoRetry(
        model = model,
        painter = painter,
        onRestart = { requestLimitMark?.released = true },
    )
    // The initial alpha comes from initialImageFadeAlpha, given whether CoverFadeMemory has seen
    // this key, so a cover shown before can start differently from a new one. It is remembered per
    // model.
    val imageFadeAlpha = remember(model) {
        Animatable(
            initialImageFadeAlpha(crossfadeOnCacheHit, CoverFadeMemory.wasShown(urlKey)),
        )
    }
    val skipImageFadeIn = LocalSkipImageFadeIn.current
    val imageFadeModulateAlpha = LocalImageFadeModulateAlpha.current
    val showShimmer by remember(imageFadeAlpha) {
        derivedStateOf { shouldShowLoadingShimmer(imageFadeAlpha.value) }
    }
    val successState = state as? AsyncImagePainter.State.Success
    val isSuccess = successState != null
    // Memory and disk sources count as already available; network and other sources do not. The
    // effect below uses the value from the composition in which it launched.
    val bitmapAlreadyHot = when (successState?.result?.dataSource) {
        DataSource.MEMORY_CACHE, DataSource.MEMORY, DataSource.DISK -> true
        else -> false
    }
    LaunchedEffect(model, isSuccess) {
        if (isSuccess) {
            if (!crossfadeOnCacheHit) {
                CoverFadeMemory.markShown(urlKey, successState?.result?.memoryCacheKey)
            }
            // If skipImageFadeIn is set, the alpha snaps to 1. Otherwise, crossfadeOnCacheHit true
            // always fades, and false fades only for images that are not from memory or disk.
            // Example: crossfadeOnCacheHit false with source DISK snaps to 1.
            if (!skipImageFadeIn && (crossfadeOnCacheHit || !bitmapAlreadyHot)) {
                imageFadeAlpha.animateTo(1f, tween(durationMillis = 300, easing = LinearOutSlowInEasing))
            } else {
                imageFadeAlpha.snapTo(1f)
            }
        }
    }
    val isError = state is AsyncImagePainter.State.Error
    // Logs once per change into Error, for covers only, using the summary from coverLoadFailedLog;
    // non-cover failures are not logged here.
    LaunchedEffect(model, isError) {
        if (isError && coverFallback) {
            val throwable = (state as? AsyncImagePainter.State.Error)?.result?.throwable
            logger("CoverImage").w {
                coverLoadFailedLog(model, throwable)
            }
        }
    }
    // Any caller painter turns off the built-in overlay entirely, and Coil's painter then draws
    // the placeholder, error or fallback itself.
    val hasCallerPainter = placeholder != null || error != null || fallback != null
    Box(
        modifier = modifier.withImageClipToBounds(clipToBounds),
        contentAlignment = Alignment.TopStart,
    ) {
        // Overlay order: a blank model comes first (fallback cover with the no-image card for
        // covers, plain placeholder otherwise), then errors (plain placeholder, or fallback cover
        // for covers), then the shimmer when shouldShowLoadingShimmer allows it. A non-success,
        // non-error state where it does not allow it draws no overlay.
        if (!hasCallerPainter && (showShimmer || !isSuccess)) {
            when {
                isBlankImageModel(model) -> if (coverFallback) {
                    FallbackCoverOrPlaceholder(
                        imageLoader = imageLoader,
                        contentScale = contentScale,
                        showCardOnNoImage = true,
                        shimmerPolicy = shimmerPolicy,
                        displaySize = displaySize,
                        sizeResolver = constraintsSizeResolver,
                    )
                } else {
                    ImagePlaceholder(Modifier.matchParentSize())
                }
                state is AsyncImagePainter.State.Error && !coverFallback -> ImagePlaceholder(Modifier.matchParentSize())
                state is AsyncImagePainter.State.Error -> {
                    FallbackCoverOrPlaceholder(
                        imageLoader = imageLoader,
                        contentScale = contentScale,
                        showCardOnNoImage = false,
                        shimmerPolicy = shimmerPolicy,
                        displaySize = displaySize,
                        sizeResolver = constraintsSizeResolver,
                    )
                }
                showShimmer -> {
                    ImageShimmer(Modifier.matchParentSize(), shimmerPolicy)
                }
            }
        }
        // Stays composed in every state, which keeps the size resolver in the layout. It draws
        // above the overlay, and its layer alpha carries the fade.
        Image(
            painter = animatedPainter,
            contentDescription = contentDescription,
            modifier = Modifier.matchParentSize().then(sizeResolver).graphicsLayer {
                this.alpha = imageFadeAlpha.value
                if (imageFadeModulateAlpha) {
                    compositingStrategy = CompositingStrategy.ModulateAlpha
                }
            },
            alignment = alignment,
            contentScale = contentScale,
            alpha = alpha,
            colorFilter = colorFilter,
        )
    }
}
