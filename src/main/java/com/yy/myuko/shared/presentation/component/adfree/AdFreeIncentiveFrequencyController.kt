/*
 * Decides whether an ad-free incentive popup may be shown and keeps count of shows. A request
 * checks, in order, the server config, the stored dismiss cooldown, the per-scene session limits
 * and the daily cap, then returns a pending reservation. The caller then either commits it with
 * recordShown or hands it back with release. A refused or aborted result starts a dismiss cooldown
 * and drops every pending reservation. Pending reservations count against the scene and daily
 * limits, so two overlapping requests are not both granted. Session flags live only in memory,
 * while the dismiss time and daily count are stored in settings, and every state-changing method
 * runs under one lock.
 */
package com.yy.myuko.shared.presentation.component.adfree

import com.russhwolf.settings.Settings
import com.yy.myuko.core.platform.currentTimeMillis
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplyConfig
import com.yy.myuko.shared.domain.welfare.model.PrivilegeSupplySceneCooldownPolicy

/**
 * nowMillis supplies every timestamp used for cooldowns and date keys.
 */
class AdFreeIncentiveFrequencyController(
    settingsFactory: Settings.Factory,
    private val configLoader: suspend () -> PrivilegeSupplyConfig,
    private val nowMillis: () -> Long = ::currentTimeMillis,
) {
    private val settings = settingsFactory.create("adFreeIncentiveFrequency")
    private val lock = Any()
    /**
     * Video ids of committed detail shows in this instance; under PerLaunch a non-empty set is
     * enough to block.
     */
    private val shownVideoIdsInAppSession = mutableSetOf<String>()
    /**
     * Reservations granted by request but not yet committed or released, keyed by id.
     */
    private val pendingReservations = mutableMapOf<Long, AdFreeIncentiveFrequencyReservation>()
    /**
     * Lets a repeated recordShown for an already committed reservation return Show again without
     * counting it twice.
     */
    private val committedReservationIds = mutableSetOf<Long>()
    private var homeShownInAppSession = false
    /**
     * Set once a detail show is committed under PerLaunch; it then also blocks later PerVideo
     * detail requests.
     */
    private var detailShownPerLaunchInAppSession = false
    private var nextReservationId = 0L

    /**
     * The config is loaded on every call, before the lock is taken.
     */
    suspend fun requestConfigured(scene: AdFreeIncentiveScene): AdFreeIncentiveFrequencyDecision =
        request(scene, configLoader())

    /**
     * Checks only the enabled flag and the page list; no cooldown, cap or reservation is involved.
     */
    suspend fun configuredSkipReason(scene: AdFreeIncentiveScene): AdFreeIncentiveSkipReason? =
        configSkipReason(scene, configLoader())

    fun recordShown(reservation: AdFreeIncentiveFrequencyReservation): AdFreeIncentiveFrequencyDecision {
        synchronized(lock) {
            val pending = pendingReservations.remove(reservation.id)
            if (pending == null) {
                // A reservation that is already committed yields Show again. One released or
                // cleared by recordResult reports whichever reason would now skip it.
                return if (reservation.id in committedReservationIds) {
                    AdFreeIncentiveFrequencyDecision.Show(reservation)
                } else {
                    AdFreeIncentiveFrequencyDecision.Skip(currentSkipReason(reservation))
                }
            }
            // Committing marks the scene shown for this session and bumps the stored count for the
            // current date, which may differ from reservation.dateKey if midnight passed since the
            // request.
            committedReservationIds += pending.id
            recordSceneShown(pending)
            incrementDailyCount(currentDateKey())
            return AdFreeIncentiveFrequencyDecision.Show(pending)
        }
    }

    /**
     * Returns the removed reservation, or null if it was already committed or released; no
     * counters change.
     */
    fun release(reservation: AdFreeIncentiveFrequencyReservation): AdFreeIncentiveFrequencyReservation? {
        synchronized(lock) {
            return pendingReservations.remove(reservation.id)
        }
    }

    fun recordResult(
        result: AdFreeIncentiveFrequencyResult,
        @Suppress("UNUSED_PARAMETER") reservation: AdFreeIncentiveFrequencyReservation,
    ) {
        // Only a refusal or an aborted reward has any effect; other results are ignored.
        if (
            result == AdFreeIncentiveFrequencyResult.Refused ||
            result == AdFreeIncentiveFrequencyResult.RewardAborted
        ) {
            synchronized(lock) {
                settings.putLong(KEY_DISMISS_AT_MILLIS, nowMillis())
                // Clears the other dismiss key so only the timestamp written above is consulted.
                settings.remove(KEY_DISMISS_UNTIL_MILLIS)
                // Any outstanding reservation then fails in recordShown and gets a skip reason
                // instead.
                pendingReservations.clear()
            }
        }
    }

    internal fun request(
        scene: AdFreeIncentiveScene,
        config: PrivilegeSupplyConfig,
    ): AdFreeIncentiveFrequencyDecision {
        synchronized(lock) {
            // The first failing check wins, so a disabled page is reported before any cooldown.
            configSkipReason(scene, config)?.let { return AdFreeIncentiveFrequencyDecision.Skip(it) }
            val now = nowMillis()
            if (isDismissCoolingDown(now, config.dismissCooldownMillis)) {
                return AdFreeIncentiveFrequencyDecision.Skip(AdFreeIncentiveSkipReason.DismissCooldown.INSTANCE)
            }
            val sceneCooldownPolicy = when (scene) {
                AdFreeIncentiveScene.Home -> config.sceneCooldown.home
                is AdFreeIncentiveScene.Detail -> config.sceneCooldown.videoDetail
            }
            sceneSkipReason(scene, sceneCooldownPolicy)?.let {
                return AdFreeIncentiveFrequencyDecision.Skip(it)
            }
            val dateKey = currentDateKey()
            // A cap of zero or less disables the limit. Example: cap 3, two stored shows today and
            // one pending today gives 2 + 1 >= 3, so skip.
            if (config.popupDailyCap > 0 && readDailyCount(dateKey) + pendingDailyCount(dateKey) >= config.popupDailyCap) {
                return AdFreeIncentiveFrequencyDecision.Skip(AdFreeIncentiveSkipReason.DailyCapReached.INSTANCE)
            }
            // Config values are copied into the reservation so currentSkipReason can later
            // re-check against the same policy and cap.
            val reservation = AdFreeIncentiveFrequencyReservation(
                id = nextReservationId,
                scene = scene,
                dateKey = dateKey,
                dismissCooldownMillis = config.dismissCooldownMillis,
                sceneCooldownPolicy = sceneCooldownPolicy,
                popupDailyCap = config.popupDailyCap,
                rewardDurationMinutes = config.rewardDurationMinutes,
                rewardLevelName = config.rewardLevelName,
            )
            nextReservationId += 1
            pendingReservations[reservation.id] = reservation
            return AdFreeIncentiveFrequencyDecision.Show(reservation)
        }
    }

    private fun configSkipReason(
        scene: AdFreeIncentiveScene,
        config: PrivilegeSupplyConfig,
    ): AdFreeIncentiveSkipReason? =
        when {
            !config.enabled -> AdFreeIncentiveSkipReason.ServerDisabled.INSTANCE
            pageCode(scene) !in config.effectivePages -> AdFreeIncentiveSkipReason.PageDisabled.INSTANCE
            else -> null
        }

    /**
     * Repeats the cooldown, scene and cap checks using the reservation's stored settings, not the
     * config checks. The reservation is already out of the pending map here, so it does not block
     * itself. ReservationReleased is the fallback.
     */
    private fun currentSkipReason(reservation: AdFreeIncentiveFrequencyReservation): AdFreeIncentiveSkipReason {
        val now = nowMillis()
        if (isDismissCoolingDown(now, reservation.dismissCooldownMillis)) {
            return AdFreeIncentiveSkipReason.DismissCooldown.INSTANCE
        }
        sceneSkipReason(reservation.scene, reservation.sceneCooldownPolicy)?.let { return it }
        val dateKey = currentDateKey()
        if (
            reservation.popupDailyCap > 0 &&
            readDailyCount(dateKey) + pendingDailyCount(dateKey) >= reservation.popupDailyCap
        ) {
            return AdFreeIncentiveSkipReason.DailyCapReached.INSTANCE
        }
        return AdFreeIncentiveSkipReason.ReservationReleased.INSTANCE
    }

    private fun sceneSkipReason(
        scene: AdFreeIncentiveScene,
        policy: PrivilegeSupplySceneCooldownPolicy,
    ): AdFreeIncentiveSkipReason? {
        return when (scene) {
            AdFreeIncentiveScene.Home -> {
                // Home allows one show per session, and a pending Home reservation counts as
                // shown.
                if (
                    homeShownInAppSession ||
                    pendingReservations.values.any { it.scene == AdFreeIncentiveScene.Home }
                ) {
                    AdFreeIncentiveSkipReason.HomeAlreadyShown.INSTANCE
                } else {
                    null
                }
            }

            is AdFreeIncentiveScene.Detail -> {
                // PerLaunch blocks once any detail video has been committed. PerVideo blocks the
                // same video, or every video after a PerLaunch commit.
                val shownThisSession = when (policy) {
                    PrivilegeSupplySceneCooldownPolicy.PerLaunch ->
                        shownVideoIdsInAppSession.isNotEmpty()
                    PrivilegeSupplySceneCooldownPolicy.PerVideo ->
                        detailShownPerLaunchInAppSession || scene.videoId in shownVideoIdsInAppSession
                }
                // Example: with detail A pending under PerVideo, a PerVideo request for B passes,
                // but a PerLaunch request for B conflicts.
                val pendingConflict = pendingReservations.values.any { reservation ->
                    val pendingDetail =
                        reservation.scene as? AdFreeIncentiveScene.Detail ?: return@any false
                    when (policy) {
                        PrivilegeSupplySceneCooldownPolicy.PerLaunch -> true
                        PrivilegeSupplySceneCooldownPolicy.PerVideo ->
                            pendingDetail.videoId == scene.videoId ||
                                reservation.sceneCooldownPolicy == PrivilegeSupplySceneCooldownPolicy.PerLaunch
                    }
                }
                if (shownThisSession || pendingConflict) AdFreeIncentiveSkipReason.VideoAlreadyShown.INSTANCE else null
            }
        }
    }

    private fun recordSceneShown(reservation: AdFreeIncentiveFrequencyReservation) {
        when (val scene = reservation.scene) {
            AdFreeIncentiveScene.Home -> homeShownInAppSession = true
            is AdFreeIncentiveScene.Detail -> {
                shownVideoIdsInAppSession += scene.videoId
                if (
                    reservation.sceneCooldownPolicy ==
                    PrivilegeSupplySceneCooldownPolicy.PerLaunch
                ) {
                    detailShownPerLaunchInAppSession = true
                }
            }
        }
    }

    private fun isDismissCoolingDown(nowMs: Long, cooldownMillis: Long): Boolean {
        // A cooldown of zero or less, or no dismiss ever recorded, means no cooldown.
        if (cooldownMillis <= 0L) return false
        val lastDismissedAt = readDismissAtMillis() ?: return false
        // Example: dismissed at 1,000 with cooldown 600,000 blocks while now is below 601,000.
        return nowMs < lastDismissedAt + cooldownMillis
    }

    private fun readDismissAtMillis(): Long? {
        // A read here can also delete the other key from settings.
        if (settings.hasKey(KEY_DISMISS_UNTIL_MILLIS)) settings.remove(KEY_DISMISS_UNTIL_MILLIS)
        return settings.getLongOrNull(KEY_DISMISS_AT_MILLIS)
    }

    private fun currentDateKey(): String = currentLocalDateKey(nowMillis())

    private fun pendingDailyCount(dateKey: String): Int =
        pendingReservations.values.count { it.dateKey == dateKey }

    private fun readDailyCount(dateKey: String): Int {
        // A stored count from another date reads as 0, so a new day starts fresh without an
        // explicit reset.
        if (settings.getStringOrNull(KEY_DAILY_DATE) != dateKey) return 0
        return settings.getLongOrNull(KEY_DAILY_COUNT)?.toInt() ?: 0
    }

    private fun incrementDailyCount(dateKey: String) {
        // The date is overwritten with the count, so the first show on a new day stores 1.
        val count = readDailyCount(dateKey) + 1
        settings.putString(KEY_DAILY_DATE, dateKey)
        settings.putLong(KEY_DAILY_COUNT, count.toLong())
    }

    /**
     * Key names inside the "adFreeIncentiveFrequency" settings store.
     */
    private companion object {
        const val KEY_DISMISS_AT_MILLIS = "dismissAtMillis"
        const val KEY_DISMISS_UNTIL_MILLIS = "dismissUntilMillis"
        const val KEY_DAILY_DATE = "dailyDate"
        const val KEY_DAILY_COUNT = "dailyCount"
    }
}
