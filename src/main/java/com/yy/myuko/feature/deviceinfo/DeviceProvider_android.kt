/*
 * Android form of DeviceProvider: name, model and OS version come from Build, and app version and
 * version code from a lazily read PackageInfo. The device id is delegated to the shared resolver
 * in DeviceIdentifierState, which is given an OAID reader, a SharedPreferences store and the
 * package name. The store keeps the id record as JSON under one key and removes an older key on
 * request.
 */
package com.yy.myuko.feature.deviceinfo

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.Json

/** Builds the app's [DeviceProvider] for [context]. */
fun createDeviceProvider(context: Context, hotplugVersion: String): DeviceProvider =
    AndroidDeviceProvider(context.applicationContext ?: context, hotplugVersion)

/**
 * Null Build fields become empty strings. Any exception yields null, which makes
 * selectDeviceIdSource skip the hardware source and fall back to a random id.
 */
internal fun currentHardwareFingerprintInput(): HardwareFingerprintInput? = runCatching {
    HardwareFingerprintInput(
        board = Build.BOARD.orEmpty(),
        brand = Build.BRAND.orEmpty(),
        device = Build.DEVICE.orEmpty(),
        hardware = Build.HARDWARE.orEmpty(),
        manufacturer = Build.MANUFACTURER.orEmpty(),
        model = Build.MODEL.orEmpty(),
        product = Build.PRODUCT.orEmpty(),
    )
}.getOrNull()

class AndroidDeviceProvider(
    private val context: Context,
    override val hotplugVersion: String,
) : DeviceProvider() {
    private val store = SharedPreferencesDeviceIdStore(context.getSharedPreferences("myuko_device_id", Context.MODE_PRIVATE))

    /** Waits up to 3 s for an OAID that the app started reading (DeviceIdentifierState.oaidResult). */
    private val oaidResolver = OaidResolver {
        // When no OAID read was started the result is null. After 3000 ms withTimeoutOrNull also
        // returns null instead of throwing, so the caller sees the same result as for a device
        // without an OAID.
        DeviceIdentifierState.INSTANCE.oaidResult?.let { withTimeoutOrNull(3_000L) { it.await() } }
    }

    // Lazy, so the package manager is asked once. A failed lookup stays null, giving an empty app
    // version and version code 0.
    private val packageInfo by lazy {
        runCatching { context.packageManager.getPackageInfo(context.packageName, 0) }.getOrNull()
    }

    override suspend fun awaitDeviceId(): String =
        DeviceIdentifierState.INSTANCE.resolver.resolve(oaidResolver, store, context.packageName)

    // When no id is cached yet, runBlocking holds the calling thread until awaitDeviceId returns.
    override fun getDeviceId(): String =
        DeviceIdentifierState.INSTANCE.resolver.resolvedDeviceId ?: runBlocking { awaitDeviceId() }

    // Blank parts are dropped: maker "A" with a blank model gives "A". If both are null or blank,
    // the result is "Android".
    override fun getDeviceName(): String =
        listOf(Build.MANUFACTURER, Build.MODEL).filter { !it.isNullOrBlank() }.joinToString(" ").ifBlank { "Android" }

    override fun getDeviceModel(): String = Build.MODEL.orEmpty()

    override fun getOsVersion(): String = Build.VERSION.RELEASE.orEmpty()

    override fun getAppVersion(): String = packageInfo?.versionName.orEmpty()

    override fun getPlatform(): String = "android"

    override val appVersionCode: Long
        get() = packageInfo?.longVersionCode ?: 0L
}

/** Keeps the [DeviceIdRecord] as JSON in [prefs]. */
internal class SharedPreferencesDeviceIdStore(private val prefs: SharedPreferences) : DeviceIdStore {
    override fun read(): DeviceIdReadResult {
        // An absent key is reported as Missing, but text that fails to decode is reported as
        // Failed, so callers can tell an absent record from a corrupt one.
        val text = prefs.getString(KEY, null) ?: return DeviceIdReadResult.Missing
        return runCatching { DeviceIdReadResult.Found(Json.decodeFromString(DeviceIdRecord.serializer(), text)) }
            .getOrDefault(DeviceIdReadResult.Failed)
    }

    /**
     * commit writes synchronously and its result is returned, so false means the record was not
     * saved.
     */
    override fun write(record: DeviceIdRecord): Boolean =
        prefs.edit().putString(KEY, Json.encodeToString(DeviceIdRecord.serializer(), record)).commit()

    /** The old plain-text id key is dropped once a hashed record exists. */
    override fun cleanupLegacyPreferences(): LegacyCleanupResult =
        if (!prefs.contains(LEGACY_KEY) || prefs.edit().remove(LEGACY_KEY).commit()) {
            // Also reached when the legacy key was never present.
            LegacyCleanupResult.Done
        } else {
            LegacyCleanupResult.RetryRequired
        }

    private companion object {
        const val KEY = "device_id_record"
        const val LEGACY_KEY = "device_id"
    }
}
