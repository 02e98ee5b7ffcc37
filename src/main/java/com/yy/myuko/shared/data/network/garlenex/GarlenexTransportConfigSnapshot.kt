/*
 * Builds an immutable snapshot of transport mode, eligible hosts and version from a remote answer.
 * fromRemote normalizes the raw fields and turns every incomplete or HTTP-only answer into the
 * httpOnly shape.
 */
package com.yy.myuko.shared.data.network.garlenex

import java.util.Locale

data class GarlenexTransportConfigSnapshot(
    val mode: GarlenexHttpMode,
    val eligibleHosts: Set<String>,
    val version: String,
) {
    companion object {
        fun httpOnly(version: String = "local-http-only"): GarlenexTransportConfigSnapshot =
            GarlenexTransportConfigSnapshot(
                mode = GarlenexHttpMode.HttpOnly,
                eligibleHosts = emptySet(),
                version = version,
            )

        fun fetchFailed(): GarlenexTransportConfigSnapshot =
            httpOnly(version = "fetch-failed-http-only")

        fun fromRemote(
            modeName: String?,
            eligibleHosts: List<String>,
            version: String?,
        ): GarlenexTransportConfigSnapshot {
            // A null or blank version yields the default http-only snapshot with its local version
            // tag.
            val normalizedVersion = version?.trim().orEmpty()
            if (normalizedVersion.isEmpty()) {
                return httpOnly()
            }

            val mode = GarlenexHttpMode.parse(modeName)
            // Blank entries are dropped and the rest lowercased with Locale.ROOT, so " Api.X " and
            // "api.x" become one host.
            val hosts = eligibleHosts
                .mapNotNull { it.trim().takeIf { candidate -> candidate.isNotEmpty() } }
                .map { it.lowercase(Locale.ROOT) }
                .toSet()

            // A non-HttpOnly mode with no usable hosts still becomes http-only, but it keeps the
            // remote version.
            if (mode == GarlenexHttpMode.HttpOnly || hosts.isEmpty()) {
                return httpOnly(version = normalizedVersion)
            }
            return GarlenexTransportConfigSnapshot(
                mode = mode,
                eligibleHosts = hosts,
                version = normalizedVersion,
            )
        }
    }
}
