package com.yy.myuko.shared.data.security.integrity

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import java.security.MessageDigest
import kotlinx.serialization.Serializable

/** What the app reports of its own install through security.attest. */
@Serializable
data class SecurityAttestRequest(
    val packageName: String,
    /** SHA-256 of each signing certificate (lowercase hex, sorted, comma-joined). */
    val signatureSha256: String,
    /** The native reader's view of the same signature, and its status (ok / unread / unavailable). */
    val nativeSignatureSha256: String,
    val nativeStatus: String,
    val installerPackage: String? = null,
    val deviceId: String? = null,
)

/** Inspects the running install; [inspect] gives null when there is nothing to report. */
interface IntegrityInspector {
    val isSupported: Boolean

    suspend fun inspect(): SecurityAttestRequest?
}

/** The native signature reader (a native library): absent here, so the probe reads "unavailable". */
fun interface NativeScriptRunner {
    suspend fun nativeScriptCall(): String
}

/** Reads the signing certificates of this package through the PackageManager. */
class AndroidIntegrityInspector(
    private val context: Context,
    private val nativeProbe: NativeApkSignatureProbe?,
) : IntegrityInspector {
    override val isSupported: Boolean get() = true

    override suspend fun inspect(): SecurityAttestRequest? {
        val packageName = context.packageName
        val signature = signingCertificates(packageName)
            .map { cert -> MessageDigest.getInstance("SHA-256").digest(cert).joinToString("") { "%02x".format(it) } }
            .sorted()
            .joinToString(",")
        if (signature.isEmpty()) return null
        val native = nativeProbe?.read() ?: NativeSigResult.Unavailable
        val installer = runCatching {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                context.packageManager.getInstallSourceInfo(packageName).installingPackageName
            } else {
                @Suppress("DEPRECATION")
                context.packageManager.getInstallerPackageName(packageName)
            }
        }.getOrNull()
        return SecurityAttestRequest(packageName, signature, native.signature, native.status, installer)
    }

    private fun signingCertificates(packageName: String): List<ByteArray> = runCatching {
        val pm = context.packageManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            val info = pm.getPackageInfo(packageName, PackageManager.GET_SIGNING_CERTIFICATES).signingInfo ?: return emptyList()
            val signers = if (info.hasMultipleSigners()) info.apkContentsSigners else info.signingCertificateHistory
            signers.orEmpty().map { it.toByteArray() }
        } else {
            @Suppress("DEPRECATION")
            pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures.orEmpty().map { it.toByteArray() }
        }
    }.getOrDefault(emptyList())
}
