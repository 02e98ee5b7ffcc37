/*
 * Decides whether the direct-out render path is allowed on a device, and returns a reason string
 * when it is not. The inputs are the SDK level, a low-tier or camera-reserved flag, SoC names, a
 * remote model or SoC whitelist and a weak-GPU denial flag. These feed ineligibleReason, where
 * null means eligible. renderModeReason then lets a user-configured mode override that result.
 */
package com.yy.myuko.feature.videoplayer.player

object DirectOutEligibility {

  fun ineligibleReason(
    sdkInt: Int,
    cameraReservedForDirectOut: Boolean,
    socs: List<String>,
    forceGl: Boolean,
    weakGpuDenied: Boolean = false,
  ): String? {
    if (forceGl) return null
    if (sdkInt < 27) return "not_eligible"
    // Below SDK 27 only forceGl passes. From 27 up, at least one of the three flags must hold; for
    // example, SDK 30 with socs ["MT6765 "] returns null through the weak-GPU check.
    if (!cameraReservedForDirectOut && !isWeakGpuSoc(socs) && !weakGpuDenied) return "not_eligible"
    return null
  }

  /**
   * The player's form: a low-tier device or a weak-GPU SoC qualifies, [debugForce] always does,
   * and a device on the remote whitelist ([remoteAllowed]) qualifies from SDK 27 on.
   */
  fun ineligibleReason(
    sdkInt: Int,
    lowTier: Boolean,
    socs: List<String>,
    debugForce: Boolean,
    remoteAllowed: Boolean? = null,
  ): String? {
    // The whitelist shortcut is skipped under debugForce because the delegated call then returns
    // null through forceGl anyway.
    if (remoteAllowed == true && !debugForce && sdkInt >= 27) return null
    return ineligibleReason(sdkInt = sdkInt, cameraReservedForDirectOut = lowTier, socs = socs, forceGl = debugForce)
  }

  fun renderModeReason(
    configuredMode: RenderMode?,
    fallbackReason: String?,
  ): String? = when (configuredMode) {
    null -> fallbackReason
    RenderMode.DIRECT -> null
    RenderMode.GL -> "user_gl"
  }

  fun isRemoteAllowed(
    modelList: String?,
    socList: String?,
    model: String,
    socs: List<String>,
  ): Boolean {
    if (listMatches(modelList, listOf(model))) return true
    return listMatches(socList, socs)
  }

  fun isWeakGpuSoc(socs: List<String>): Boolean = matchedWeakGpuSoc(socs) != null

  fun matchedWeakGpuSoc(socs: List<String>): String? =
    socs.asSequence()
      .map { it.toLowerSoc() }
      .firstOrNull { token -> WEAK_GPU_SOCS.any { token.socMatches(it) } }

  private val WEAK_GPU_SOCS = listOf(
    "mt6765",
  )

  private fun String.toLowerSoc(): String = trim().lowercase()

  fun isPromptableRenderPath(surfaceMode: String?, sdkInt: Int, userSetupPromptEnabled: Boolean): Boolean {
    if (sdkInt < 27) return false
    return surfaceMode == "gl:not_eligible" || (userSetupPromptEnabled && surfaceMode == "gl:user_gl")
  }

  private fun String.socMatches(name: String): Boolean {
    // A prefix match that rejects a following digit, so "mt6765v" and "mt6765" match "mt6765" but
    // "mt67651" does not.
    if (!startsWith(name)) return false
    val suffix = getOrNull(name.length) ?: return true
    return !suffix.isDigit()
  }

  // Checks whether any pattern from the comma/semicolon/newline separated list matches one of the values.
  private fun listMatches(csv: String?, values: List<String>): Boolean {
    if (csv.isNullOrBlank()) return false
    val candidates = values.mapNotNull { it.trim().takeIf(String::isNotEmpty) }
    val patterns = csv.split(',', ';', '\n').mapNotNull { it.trim().takeIf(String::isNotEmpty) }
    return patterns.any { pattern ->
      candidates.any { value ->
        if (pattern.contains('*')) value.endsWith(pattern.replace("*", ""))
        else value.equals(pattern, ignoreCase = true)
      }
    }
  }
}
