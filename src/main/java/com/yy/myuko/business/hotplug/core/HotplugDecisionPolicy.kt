/*
 * Turns a version-check answer into one action. Order: a revoke request, then a newer full APK
 * (a new base makes patches of the old base useless), then a patch for this build's resource key
 * whose version differs from the loaded one.
 */
package com.yy.myuko.business.hotplug.core

import arrow.core.Either
import arrow.core.left
import arrow.core.right
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.model.PatchAction
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchCheckResponse

class HotplugDecisionPolicy {

    fun decide(request: PatchCheckRequest, response: PatchCheckResponse): Either<HotplugError, PatchAction> {
        if (response.revoke) {
            // Nothing loaded means nothing to revoke.
            return if (request.patchVersion.isBlank()) PatchAction.NoUpdate.right()
            else PatchAction.RevokePatch(response.taskId).right()
        }
        if (!response.hasUpdate) return PatchAction.NoUpdate.right()
        baseUpdate(request, response)?.let { return it.right() }
        val patch = response.patch
            ?: return HotplugError.NoDistributablePackage("有更新但没有可用的补丁或整包：taskId=${response.taskId}").left()
        if (patch.resourceKey != request.patchResourceKey) {
            return HotplugError.NoDistributablePackage(
                "补丁资源变体不匹配：request=${request.patchResourceKey}, response=${patch.resourceKey}",
            ).left()
        }
        if (patch.downloadUrl.isBlank()) {
            return HotplugError.NoDistributablePackage("补丁缺少下载地址：updatePackageId=${patch.updatePackageId}").left()
        }
        // The loaded patch is the one offered: nothing to do.
        if (patch.version.isNotBlank() && compareVersions(patch.version, request.patchVersion) == 0) {
            return PatchAction.NoUpdate.right()
        }
        return PatchAction.PatchUpdate(
            taskId = response.taskId,
            fallbackDepth = response.fallbackDepth,
            updateDesc = response.updateDesc,
            version = patch.version.toLongOrNull() ?: 0L,
            updatePackage = patch,
        ).right()
    }

    /** Manual check: only a newer full APK counts; anything else is up to date. */
    fun decideManualBase(request: PatchCheckRequest, response: PatchCheckResponse): Either<HotplugError, PatchAction> =
        (baseUpdate(request, response) ?: PatchAction.NoUpdate).right()

    private fun baseUpdate(request: PatchCheckRequest, response: PatchCheckResponse): PatchAction.BaseApkUpdate? {
        val upgrade = response.upgrade ?: return null
        if (upgrade.downloadUrl.isBlank()) return null
        if (compareVersions(upgrade.version, request.baseVersion) <= 0) return null
        return PatchAction.BaseApkUpdate(response.taskId, response.updateDesc, upgrade)
    }

    companion object {
        /**
         * Compares dotted versions number by number ("1.10.0" > "1.9.3"; a missing part counts as
         * 0, so "1.2" == "1.2.0"); a part that isn't a number compares as text.
         */
        fun compareVersions(a: String, b: String): Int {
            val pa = a.trim().removePrefix("v").split('.', '-', '_')
            val pb = b.trim().removePrefix("v").split('.', '-', '_')
            for (i in 0 until maxOf(pa.size, pb.size)) {
                val x = pa.getOrElse(i) { "0" }.ifEmpty { "0" }
                val y = pb.getOrElse(i) { "0" }.ifEmpty { "0" }
                val nx = x.toLongOrNull()
                val ny = y.toLongOrNull()
                val c = if (nx != null && ny != null) nx.compareTo(ny) else x.compareTo(y)
                if (c != 0) return c
            }
            return 0
        }
    }
}
