/*
 * Tests a device against a deny rule, where entries split by commas, semicolons or newlines are
 * OR-ed and the '&'-joined clauses within an entry are AND-ed. Each clause is key=value over
 * brand, model, soc, sdk_min or sdk_max; an unknown key, an empty value or a non-numeric SDK bound
 * makes the clause false.
 */
package com.yy.myuko.feature.videoplayer.player

object DirectOutDenyRule {

  fun matches(rule: String?, device: DirectOutDeviceTraits): Boolean {
    if (rule.isNullOrBlank()) return false
    return rule.split(',', ';', '\n').any { entryMatches(it.trim(), device) }
  }

  private fun entryMatches(entry: String, device: DirectOutDeviceTraits): Boolean {
    if (entry.isEmpty()) return false
    return entry.split('&').all { clause ->
      val key = clause.substringBefore('=').trim().lowercase()
      val value = clause.substringAfter('=').trim()
      if (value.isEmpty()) return@all false
      when (key) {
        "brand" -> device.brands.any { textMatches(value, it) }
        "model" -> textMatches(value, device.model)
        "soc" -> device.socs.any { textMatches(value, it) }
        "sdk_min" -> value.toIntOrNull()?.let { device.sdk >= it } ?: false
        "sdk_max" -> value.toIntOrNull()?.let { device.sdk <= it } ?: false
        else -> false
      }
    }
  }

  private fun textMatches(pattern: String, candidate: String): Boolean {
    if (candidate.isBlank()) return false
    return if (pattern.contains('*')) {
      // A '*' anywhere turns the pattern into a case-sensitive suffix test once every star is
      // removed, so "*6765" matches "mt6765".
      candidate.endsWith(pattern.replace("*", ""))
    } else {
      candidate.equals(pattern, ignoreCase = true)
    }
  }
}
