/*
 * Drives HotplugDecisionPolicy for a device on base 1.9.3 with patch 5 and the arm64 resource key,
 * and checks which PatchAction or error each server response leads to. A newer base APK beats a
 * patch, and a base that is not newer is ignored. A patch equal to the loaded one means no update,
 * and a patch for another resource key is rejected. decideManualBase only looks at the base APK,
 * and compareVersions compares dot-separated numbers.
 */
package com.yy.myuko.business.hotplug

import arrow.core.Either
import com.yy.myuko.business.hotplug.core.HotplugDecisionPolicy
import com.yy.myuko.business.hotplug.error.HotplugError
import com.yy.myuko.business.hotplug.model.DownloadMode
import com.yy.myuko.business.hotplug.model.PatchAction
import com.yy.myuko.business.hotplug.model.PatchCheckRequest
import com.yy.myuko.business.hotplug.model.PatchCheckResponse
import com.yy.myuko.business.hotplug.model.UpdatePackage
import com.yy.myuko.business.hotplug.model.UpdatePackageType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Which update a version check leads to. */
@RunWith(RobolectricTestRunner::class)
class HotplugVersionSelectionTest {
    private val policy = HotplugDecisionPolicy()
    private val request = PatchCheckRequest(
        deviceId = "d1",
        baseVersion = "1.9.3",
        patchVersion = "5",
        patchResourceKey = "arm64",
    )

    /**
     * Builds a package of the given type and version; only type, version and resource key change
     * between tests.
     */
    private fun pkg(type: UpdatePackageType, version: String, key: String = "arm64") =
        UpdatePackage("p-$version", type, version, 10L, "md5", "http://127.0.0.1/p-$version", key, DownloadMode.Download)

    /**
     * By default an update is offered; taskId t1, fallbackDepth 1 and description d reappear in
     * the expected actions.
     */
    private fun response(patch: UpdatePackage? = null, upgrade: UpdatePackage? = null, hasUpdate: Boolean = true) =
        PatchCheckResponse(hasUpdate = hasUpdate, taskId = "t1", fallbackDepth = 1, updateDesc = "d", patch = patch, upgrade = upgrade)

    @Test
    fun newerBaseApkWinsOverAPatch() {
        val upgrade = pkg(UpdatePackageType.BaseApk, "1.10.0")
        // Both patch 6 and base 1.10.0 are offered; 1.10.0 is newer than 1.9.3, so the base APK
        // update is chosen.
        val action = policy.decide(request, response(pkg(UpdatePackageType.PatchPackage, "6"), upgrade))
        assertEquals(Either.Right(PatchAction.BaseApkUpdate("t1", "d", upgrade)), action)
    }

    @Test
    fun olderOrEqualBaseIsIgnoredAndTheNewPatchIsTaken() {
        val patch = pkg(UpdatePackageType.PatchPackage, "6")
        val action = policy.decide(request, response(patch, pkg(UpdatePackageType.BaseApk, "1.9.3")))
        // PatchUpdate carries the patch version as the number 6L along with fallbackDepth 1.
        assertEquals(Either.Right(PatchAction.PatchUpdate("t1", 1, "d", 6L, patch)), action)
    }

    @Test
    fun theLoadedPatchVersionIsNoUpdate() {
        // Patch 5 equals the request's patchVersion, so nothing is offered; hasUpdate false leads
        // to the same result.
        assertEquals(Either.Right(PatchAction.NoUpdate), policy.decide(request, response(pkg(UpdatePackageType.PatchPackage, "5"))))
        assertEquals(Either.Right(PatchAction.NoUpdate), policy.decide(request, response(hasUpdate = false)))
    }

    @Test
    fun aPatchOfAnotherResourceKeyIsRejected() {
        val action = policy.decide(request, response(pkg(UpdatePackageType.PatchPackage, "6", key = "armv7")))
        // The only patch is for armv7 while the device asks for arm64, so the result is Left
        // NoDistributablePackage rather than NoUpdate.
        assertTrue((action as Either.Left).value is HotplugError.NoDistributablePackage)
    }

    @Test
    fun manualCheckOnlyOffersANewerBaseApk() {
        // In a manual check, a newer patch on its own leads to no update.
        assertEquals(Either.Right(PatchAction.NoUpdate), policy.decideManualBase(request, response(pkg(UpdatePackageType.PatchPackage, "6"))))
        val upgrade = pkg(UpdatePackageType.BaseApk, "2.0")
        assertEquals(Either.Right(PatchAction.BaseApkUpdate("t1", "d", upgrade)), policy.decideManualBase(request, response(upgrade = upgrade)))
    }

    @Test
    fun versionsCompareNumberByNumber() {
        // 1.10.0 ranks above 1.9.3 because 10 is greater than 9 as a number, not by text order.
        assertTrue(HotplugDecisionPolicy.compareVersions("1.10.0", "1.9.3") > 0)
        // Missing parts count as zero, so 1.2 equals 1.2.0.
        assertEquals(0, HotplugDecisionPolicy.compareVersions("1.2", "1.2.0"))
        // The leading v is ignored, and the last parts compare 1 against 10.
        assertTrue(HotplugDecisionPolicy.compareVersions("v2.0.1", "2.0.10") < 0)
    }
}
