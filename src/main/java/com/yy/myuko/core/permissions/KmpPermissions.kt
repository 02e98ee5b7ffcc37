package com.yy.myuko.core.permissions

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.yy.myuko.core.platform.findActivity
import java.util.concurrent.atomic.AtomicInteger

/** Runtime permissions the app asks for. */
enum class Permission {
    Camera,
    Notifications,
}

/** The Android permission behind [this], or null where the system grants it without asking. */
internal val Permission.manifestName: String?
    get() = when (this) {
        Permission.Camera -> Manifest.permission.CAMERA
        Permission.Notifications ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) Manifest.permission.POST_NOTIFICATIONS else null
    }

/**
 * Checks and requests runtime permissions. Requests go through the host activity's result
 * registry; the callback gets the granted and the denied permissions.
 */
object KmpPermissions {
    private val requestCount = AtomicInteger()

    fun isGrantedPermissions(context: Context, vararg permissions: Permission): Boolean =
        permissions.all { isGranted(context, it) }

    private fun isGranted(context: Context, permission: Permission): Boolean {
        val name = permission.manifestName
            ?: return permission != Permission.Notifications ||
                NotificationManagerCompat.from(context).areNotificationsEnabled()
        return ContextCompat.checkSelfPermission(context, name) == PackageManager.PERMISSION_GRANTED
    }

    /**
     * True when [permission] is denied and the system will no longer show its prompt (the user
     * chose "don't ask again"): no rationale is offered for a permission that is still denied.
     */
    fun isDoNotAskAgainPermissions(context: Context, permission: Permission): Boolean {
        if (isGranted(context, permission)) return false
        val name = permission.manifestName ?: return false
        val activity = activityOf(context) ?: return false
        return !ActivityCompat.shouldShowRequestPermissionRationale(activity, name)
    }

    /** Opens the system settings page of this app, where the user can grant [permission]. */
    fun openAppSettingsPermissionPage(context: Context, permission: Permission) {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))
        if (activityOf(context) == null) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    fun request(
        context: Context,
        permission: Permission,
        onResult: (granted: List<Permission>, denied: List<Permission>) -> Unit,
    ) = request(context, arrayOf(permission), onResult)

    fun request(
        context: Context,
        permissions: Array<Permission>,
        onResult: (granted: List<Permission>, denied: List<Permission>) -> Unit,
    ) {
        val (granted, missing) = permissions.partition { isGranted(context, it) }
        val toAsk = missing.filter { it.manifestName != null }
        val activity = activityOf(context) as? ComponentActivity
        if (toAsk.isEmpty() || activity == null) {
            onResult(granted, missing)
            return
        }
        val key = "kmp-permissions-" + requestCount.incrementAndGet()
        var launcher: androidx.activity.result.ActivityResultLauncher<Array<String>>? = null
        launcher = activity.activityResultRegistry.register(
            key,
            ActivityResultContracts.RequestMultiplePermissions(),
        ) { result ->
            launcher?.unregister()
            val nowGranted = toAsk.filter { result[it.manifestName] == true }
            val allGranted = granted + nowGranted
            onResult(allGranted, permissions.filter { it !in allGranted })
        }
        launcher.launch(toAsk.mapNotNull { it.manifestName }.toTypedArray())
    }

    private fun activityOf(context: Context): Activity? = runCatching { context.findActivity() }.getOrNull()
}
