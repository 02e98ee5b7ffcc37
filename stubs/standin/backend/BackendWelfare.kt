/*
 * Welfare and membership ops of the backend stand-in: daily sign-in on a coin ladder, tasks with
 * daily limits, watch-time reward, share reward, invite codes, wallet, and VIP bought with coins
 * (vip.subscribe with pay method 3). The stand-in takes no money: any other pay method is refused
 * and no order of it is ever paid.
 */
package standin.backend

import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

private class ExchangeOrder(val id: String, val userId: String, val planId: String, val payMethod: Int, val paid: Boolean)

internal class BackendWelfare(private val server: BackendStandIn) {
    private val data get() = server.data
    private val orders = LinkedHashMap<String, ExchangeOrder>()
    private val watchDedup = HashSet<String>()
    private var nextOrder = 1

    private fun today(): LocalDate = LocalDate.now(ZoneId.systemDefault())

    /** Consecutive signed days that end on [end]. */
    private fun streak(u: BackendUser, end: LocalDate): Int {
        var n = 0
        var d = end
        while (d in u.signDays) { n++; d = d.minusDays(1) }
        return n
    }

    /** The streak that today's sign-in continues (or has continued). */
    private fun currentStreak(u: BackendUser): Int =
        if (today() in u.signDays) streak(u, today()) else streak(u, today().minusDays(1))

    private fun ladderCoins(streakDay: Int): Int {
        val cycle = data.signIn.cycleDays
        return data.signIn.coins[(streakDay - 1).mod(cycle).coerceAtMost(data.signIn.coins.size - 1)]
    }

    private fun done(u: BackendUser, taskId: String): Int = u.taskDone["${today()}|$taskId"] ?: 0

    private fun markDone(u: BackendUser, task: TaskRecord) {
        u.taskDone["${today()}|${task.id}"] = done(u, task.id) + 1
    }

    private fun task(codeOrId: String?): TaskRecord =
        data.tasks.firstOrNull { it.taskCode == codeOrId || it.id == codeOrId } ?: throw BackendRefusal(40090, "task not found")

    fun signIn(c: Call): JsonElement {
        val u = c.user()
        if (today() in u.signDays) throw BackendRefusal(40080, "already signed in today")
        u.signDays += today()
        val days = streak(u, today())
        val coins = ladderCoins(days).toLong()
        u.earn(coins, 1, "Day $days sign-in")
        data.tasks.firstOrNull { it.taskType == TASK_SIGN_IN }?.let { markDone(u, it) }
        return buildJsonObject {
            put("success", true)
            put("message", "signed in, +$coins coins")
            put("rewardAmount", coins)
            put("newSignDays", days)
        }
    }

    fun rewardPreview(c: Call): JsonElement {
        val u = c.userOrNull()
        val cycle = data.signIn.cycleDays
        val signedToday = u != null && today() in u.signDays
        val streak = u?.let(::currentStreak) ?: 0
        // Position of today in the cycle (1-based): the day today's sign-in is or would be.
        val todayPos = (if (signedToday) streak - 1 else streak).mod(cycle) + 1
        val cycleStart = todayPos - 1
        return buildJsonObject {
            put("todaySigned", signedToday)
            put("continuousSignDays", streak)
            put("nextReward", ladderCoins(streak + 1))
            putJsonArray("days") {
                (1..cycle).forEach { day ->
                    add(buildJsonObject {
                        put("day", day)
                        put("coins", ladderCoins(day))
                        put("signed", day < todayPos || (day == todayPos && signedToday))
                        put("isToday", day == todayPos)
                        put("isMilestone", day in data.signIn.milestoneDays)
                    })
                }
            }
            put("currentDay", todayPos)
            put("ladderMode", "cycle")
            put("cycleDays", cycle)
            putJsonArray("milestones") {}
            if (signedToday) { put("todaySignCoin", ladderCoins(streak)); put("todaySignCoinKnown", true) }
            put("pendingBreak", u != null && !signedToday && streak == 0 && today().minusDays(2) in u.signDays)
            data.signIn.milestoneDays.filter { it > cycleStart }.minOrNull()?.let { put("nextMilestoneRemainDays", it - cycleStart - if (signedToday) 1 else 0) }
            put("isLogin", u != null)
            if (u != null && !signedToday && streak == 0 && today().minusDays(2) in u.signDays) put("makeupTargetDay", 1)
        }
    }

    fun doubleStatus(c: Call): JsonElement {
        val u = c.user()
        val signed = today() in u.signDays
        return buildJsonObject {
            put("success", true)
            put("status", when { !signed -> 0; today() in u.doubledDays -> 3; else -> 1 })
            put("dateKey", today().toString())
            put("taskCode", "sign_in_double")
            if (signed) putJsonObject("doubleReward") { put("rewardAmount", ladderCoins(streak(u, today())).toLong()) }
        }
    }

    /** Signs yesterday in after the fact, when that one missed day broke the streak. */
    fun makeup(c: Call): JsonElement {
        val u = c.user()
        val offset = c.int("dayOffset", 1).coerceAtLeast(1)
        val day = today().minusDays(offset.toLong())
        if (day in u.signDays) throw BackendRefusal(40081, "that day is already signed")
        if (offset > data.signIn.cycleDays) throw BackendRefusal(40082, "too far back to make up")
        u.signDays += day
        val coins = ladderCoins(streak(u, day)).toLong()
        u.earn(coins, 1, "Make-up sign-in for $day")
        return buildJsonObject {
            put("success", true)
            put("message", "made up $day")
            put("rewardAmount", coins)
            put("newSignDays", currentStreak(u))
        }
    }

    private fun vipLabel(u: BackendUser) = if (u.isVip()) "VIP" else "Not a member"

    private fun expireText(u: BackendUser): String =
        if (u.isVip()) Instant.ofEpochMilli(u.vipExpireAt).atZone(ZoneId.systemDefault()).toLocalDateTime().withNano(0).toString().replace('T', ' ') else ""

    /** The task center; a guest (no token) gets the tasks with nothing done and no wallet. */
    fun taskList(c: Call): JsonElement {
        val u = c.userOrNull()
        val cheapest = data.vipGroups.flatMap { it.plans }.minByOrNull { it.coinPrice }
        val only = c.str("taskId")
        return buildJsonObject {
            put("coinBalance", u?.coins ?: 0)
            put("vipStatus", if (u?.isVip() == true) 1 else 0)
            put("vipLabel", u?.let(::vipLabel).orEmpty())
            put("vipExpireTime", u?.let(::expireText).orEmpty())
            put("redeemTargetCoins", cheapest?.coinPrice ?: 0)
            put("redeemTargetLabel", cheapest?.name.orEmpty())
            putJsonArray("tasks") {
                data.tasks.filter { only == null || it.id == only || it.taskCode == only }.sortedBy { it.sortOrder }.forEach { t ->
                    val count = u?.let { done(it, t.id) } ?: 0
                    add(buildJsonObject {
                        put("id", t.id)
                        put("name", t.name)
                        put("tag", "")
                        put("taskType", t.taskType)
                        put("taskCode", t.taskCode)
                        put("rewardType", t.rewardType)
                        put("rewardAmount", t.rewardAmount)
                        put("dailyLimit", t.dailyLimit)
                        put("totalLimit", 0)
                        put("icon", "${server.url}/img/task-${t.id}.png")
                        put("description", "+${t.rewardAmount} coins, ${t.dailyLimit} a day")
                        put("extendConfig", "")
                        put("sortOrder", t.sortOrder)
                        put("status", if (count >= t.dailyLimit) 2 else if (count > 0) 1 else 0)
                        put("completedCount", count)
                        put("reqVipLevel", 0)
                        put("createdAt", "")
                        put("updatedAt", "")
                        put("entryVisible", true)
                    })
                }
            }
            put("todaySigned", u != null && today() in u.signDays)
            put("currentSignDays", u?.let(::currentStreak) ?: 0)
            put("continuousSignDays", u?.let(::currentStreak) ?: 0)
            put("viewCredit", 0)
        }
    }

    fun taskConfig(c: Call): JsonElement {
        val t = data.tasks.firstOrNull { it.id == c.str("taskId") || it.taskCode == c.str("taskId") }
        return buildJsonObject {
            put("found", t != null)
            if (t != null) {
                put("code", t.taskCode)
                put("name", t.name)
                put("status", 1)
                put("rewardType", t.rewardType)
                put("rewardAmount", t.rewardAmount)
                put("dailyLimit", t.dailyLimit)
            }
        }
    }

    private fun complete(u: BackendUser, t: TaskRecord): Long {
        if (done(u, t.id) >= t.dailyLimit) throw BackendRefusal(40091, "${t.name}: today's limit is reached")
        markDone(u, t)
        if (t.rewardType == REWARD_COIN) u.earn(t.rewardAmount, 2, t.name)
        if (t.rewardType == REWARD_VIP_HOURS) grantVip(u, t.rewardAmount * 3_600_000L)
        return t.rewardAmount
    }

    fun taskComplete(c: Call): JsonElement {
        val u = c.user()
        val t = task(c.str("taskCode") ?: c.str("taskId"))
        if (t.taskType == TASK_SIGN_IN || t.taskType == TASK_WATCH) throw BackendRefusal(40092, "${t.name} is completed by its own op")
        val amount = complete(u, t)
        return buildJsonObject {
            put("rewardType", t.rewardType)
            put("rewardAmount", amount.toDouble())
            put("success", true)
            put("message", "${t.name} done")
        }
    }

    private fun watchReply(u: BackendUser, counted: Boolean): JsonElement {
        val t = data.tasks.firstOrNull { it.taskType == TASK_WATCH }
        val watched = u.watched[today().toString()] ?: 0
        return buildJsonObject {
            put("watchedSeconds", watched)
            put("targetSeconds", t?.targetSeconds ?: 0)
            put("granted", t != null && done(u, t.id) > 0)
            put("rewardType", t?.rewardType ?: 0)
            put("rewardAmount", (t?.rewardAmount ?: 0).toDouble())
            put("counted", counted)
        }
    }

    fun watchProgress(c: Call): JsonElement {
        val u = c.user()
        val dedup = c.str("dedupKey").orEmpty()
        val delta = c.long("deltaSeconds", 0).coerceIn(0, MAX_WATCH_REPORT_SECONDS)
        val counted = delta > 0 && (dedup.isEmpty() || watchDedup.add("${u.id}|$dedup"))
        if (counted) {
            val key = today().toString()
            u.watched[key] = (u.watched[key] ?: 0) + delta
            val t = data.tasks.firstOrNull { it.taskType == TASK_WATCH }
            if (t != null && u.watched.getValue(key) >= t.targetSeconds && done(u, t.id) < t.dailyLimit) complete(u, t)
        }
        return watchReply(u, counted)
    }

    fun watchProgressStatus(c: Call): JsonElement = watchReply(c.user(), counted = false)

    fun reportShare(c: Call): JsonElement {
        val u = c.user()
        val t = data.tasks.firstOrNull { it.taskType == TASK_SHARE } ?: throw BackendRefusal(40090, "task not found")
        val rewarded = done(u, t.id) < t.dailyLimit
        if (rewarded) complete(u, t)
        return buildJsonObject {
            put("success", true)
            put("message", if (rewarded) "shared, +${t.rewardAmount} coins" else "shared; today's share rewards are used up")
            put("rewardType", if (rewarded) t.rewardType else 0)
            put("rewardAmount", if (rewarded) t.rewardAmount.toDouble() else 0.0)
            put("viewCredit", 0)
        }
    }

    fun walletInfo(c: Call): JsonElement {
        val u = c.user()
        return buildJsonObject {
            put("coinBalance", u.coins)
            put("totalCharged", 0)
            put("totalEarned", u.earned)
            put("totalSpent", u.spent)
        }
    }

    fun vipInfo(c: Call): JsonElement {
        val u = c.user()
        val group = data.vipGroups.firstOrNull()
        val vip = u.isVip()
        return buildJsonObject {
            if (vip && group != null) put("currentLevelId", group.levelId)
            put("vipName", if (vip) group?.name.orEmpty() else "")
            put("isVip", vip)
            if (vip) put("expireTime", expireText(u))
            put("coinBalance", u.coins)
            put("maxDevices", if (vip) group?.maxDevices ?: data.maxDevices else 1)
            put("maxConcurrent", if (vip) group?.maxConcurrentDevices ?: 1 else 1)
            put("maxSpeed", if (vip) "2.0" else "1.5")
            put("downloadEnabled", vip)
            put("dailyDownloadLimit", if (vip) group?.dailyDownloadLimit ?: 0 else 0)
            putJsonArray("tiers") {
                data.vipGroups.forEach { g ->
                    add(buildJsonObject {
                        put("levelId", g.levelId)
                        put("levelCode", g.levelId)
                        put("name", g.name)
                        put("expireTime", if (vip && g == group) expireText(u) else "")
                        put("isCurrent", vip && g == group)
                    })
                }
            }
        }
    }

    fun plans(c: Call): JsonElement {
        val u = c.userOrNull()
        val vip = u?.isVip() == true
        return buildJsonObject {
            if (vip) { put("currentVipLevelId", data.vipGroups.firstOrNull()?.levelId); put("currentVipExpireAt", expireText(u!!)) }
            putJsonArray("groups") {
                data.vipGroups.forEach { g ->
                    add(buildJsonObject {
                        put("name", g.name)
                        put("levelId", g.levelId)
                        putJsonArray("plans") {
                            g.plans.forEach { p ->
                                add(buildJsonObject {
                                    put("id", p.id)
                                    put("vipLevelId", g.levelId)
                                    put("durationHours", p.durationHours)
                                    put("coinPrice", p.coinPrice)
                                    put("originalPrice", p.originalPrice)
                                    put("salePrice", p.coinPrice)
                                    put("badgeText", p.badgeText)
                                    put("name", p.name)
                                    put("originalDuration", p.originalDuration)
                                    put("originalUnit", p.originalUnit)
                                    put("originalUnitLabel", p.originalUnitLabel)
                                })
                            }
                        }
                        put("maxDevices", g.maxDevices)
                        put("maxConcurrentDevices", g.maxConcurrentDevices)
                        put("dailyDownloadLimit", g.dailyDownloadLimit)
                        put("dailyCastDuration", g.dailyCastDuration)
                    })
                }
            }
        }
    }

    private fun grantVip(u: BackendUser, ms: Long) {
        u.vipExpireAt = maxOf(u.vipExpireAt, System.currentTimeMillis()) + ms
    }

    /** Buys a plan with coins; the plan is named by its id or by its group and duration. */
    fun subscribe(c: Call): JsonElement {
        val u = c.user()
        val payMethod = c.int("payMethod", c.int("payType", PAY_COINS))
        if (payMethod != PAY_COINS) throw BackendRefusal(40093, "only coin exchange is available; this order is not paid")
        val wanted = listOfNotNull(c.str("planId"), c.str("months"), c.str("vipType"))
        val groups = data.vipGroups
        val plan = groups.flatMap { it.plans }.firstOrNull { it.id in wanted }
            ?: groups.firstOrNull { it.levelId == c.str("vipType") }?.plans?.firstOrNull { it.originalDuration.toString() == c.str("months") }
            ?: throw BackendRefusal(40094, "plan not found")
        if (u.coins < plan.coinPrice) throw BackendRefusal(40095, "not enough coins: ${plan.coinPrice} needed, ${u.coins} held")
        u.earn(-plan.coinPrice, 3, "${plan.name} of VIP")
        grantVip(u, (plan.durationHours * 3_600_000L).toLong())
        val order = ExchangeOrder("ord${nextOrder++}", u.id, plan.id, payMethod, paid = true)
        orders[order.id] = order
        return buildJsonObject {
            put("orderId", order.id)
            put("message", "${plan.name} of VIP added")
            put("status", ORDER_DONE)
            put("coinDeducted", true)
            put("vipGranted", true)
            put("duplicate", false)
        }
    }

    fun subscribeStatus(c: Call): JsonElement {
        val u = c.user()
        val order = orders[c.require("orderId")]?.takeIf { it.userId == u.id }
        return buildJsonObject {
            put("found", order != null)
            put("orderId", c.require("orderId"))
            put("status", if (order?.paid == true) ORDER_DONE else 0)
            put("coinDeducted", order?.paid == true)
            put("vipGranted", order?.paid == true)
            put("planId", order?.planId.orEmpty())
            put("payMethod", order?.payMethod ?: 0)
        }
    }

    /** An activity reward (a task claimed by its code). */
    fun claim(c: Call): JsonElement {
        val u = c.user()
        val t = task(c.str("taskCode"))
        val amount = complete(u, t)
        return buildJsonObject {
            put("success", true)
            put("status", "granted")
            put("amount", amount)
            put("rewardType", if (t.rewardType == REWARD_COIN) "coin" else "vip_hours")
            put("message", "${t.name}: +$amount")
        }
    }

    fun inviteInfo(c: Call): JsonElement {
        val u = c.user()
        return buildJsonObject {
            put("myInviteCode", u.inviteCode)
            put("totalInvited", server.accounts.allUsers().count { it.invitedBy == u.id })
            put("hasBoundInviteCode", u.invitedBy != null)
            put("activityTitle", "Invite friends")
            put("activitySubtitle", "Both of you get coins")
            put("inviterRewardLabel", "+$INVITE_COINS coins")
            put("inviteeRewardLabel", "+$INVITE_COINS coins")
        }
    }

    /** Both sides of an invite get coins, whether the code came with the registration or later. */
    fun rewardInvite(invitee: BackendUser, inviter: BackendUser) {
        invitee.earn(INVITE_COINS, 4, "Invited by ${inviter.name}")
        inviter.earn(INVITE_COINS, 4, "Invited ${invitee.name}")
    }

    fun bindInviteCode(c: Call): JsonElement {
        val u = c.user()
        if (u.invitedBy != null) throw BackendRefusal(40096, "an invite code is already bound")
        val inviter = server.accounts.byInviteCode(c.require("inviteCode")) ?: throw BackendRefusal(40022, "invite code not found")
        if (inviter.id == u.id) throw BackendRefusal(40097, "that is your own invite code")
        u.invitedBy = inviter.id
        rewardInvite(u, inviter)
        return buildJsonObject { put("success", true); put("message", "invite code bound"); put("rewardAmount", INVITE_COINS) }
    }

    fun coinRecords(c: Call): JsonElement {
        val u = c.user()
        val type = c.str("type")?.toIntOrNull()
        val records = u.coinLog.filter { type == null || it.type == type }.asReversed().map { r ->
            buildJsonObject {
                put("id", r.id)
                put("type", r.type)
                put("typeName", r.typeName)
                put("amount", r.amount)
                put("balance", r.balance)
                put("remark", r.remark)
                put("createdAt", Instant.ofEpochMilli(r.at).atZone(ZoneId.systemDefault()).toLocalDateTime().withNano(0).toString().replace('T', ' '))
            }
        }
        val (page, _) = server.ops.catalogue.page(records, c.int("pageIndex", 1), c.int("pageSize", 20))
        return buildJsonObject {
            put("total", records.size)
            put("records", kotlinx.serialization.json.JsonArray(page))
        }
    }

    /** The hub lists the repeatable tasks as activities, with what is left of today's quota. */
    fun hub(c: Call): JsonElement {
        val u = c.userOrNull()
        val open = data.tasks.filter { it.taskType != TASK_SIGN_IN }.sortedBy { it.sortOrder }
        return buildJsonObject {
            putJsonArray("activities") {
                open.forEach { t ->
                    add(buildJsonObject {
                        put("id", t.id)
                        put("title", t.name)
                        put("subtitle", "${t.dailyLimit} a day")
                        put("coverUrl", "${server.url}/img/task-${t.id}.png")
                        put("rewardLabel", "+${t.rewardAmount} coins")
                        put("totalQuota", t.dailyLimit)
                        val count = u?.let { done(it, t.id) } ?: 0
                        put("remainingQuota", (t.dailyLimit - count).coerceAtLeast(0))
                        put("claimCount", count)
                        put("claimed", count >= t.dailyLimit)
                    })
                }
            }
            put("totalActivities", open.size)
        }
    }

    /** The membership levels: a free level, then one paid level per VIP group in rank order. */
    fun membershipCatalog(c: Call): JsonElement = buildJsonObject {
        put("version", data.vipGroups.size)
        putJsonArray("levels") {
            add(level("free", "Free", 0, vip = false, downloads = 0))
            data.vipGroups.forEachIndexed { i, g -> add(level(g.levelId, g.name, i + 1, vip = true, downloads = g.dailyDownloadLimit)) }
        }
    }

    private fun level(id: String, name: String, rank: Int, vip: Boolean, downloads: Int): JsonElement = buildJsonObject {
        put("levelId", id)
        put("levelName", name)
        put("shortName", name)
        put("orderNo", rank)
        putJsonObject("capabilities") {
            put("canDownload", vip)
            put("adMode", if (vip) "none" else "normal")
            put("downloadDailyQuota", downloads)
            put("canWatchVip", vip)
        }
        putJsonArray("benefits") {
            add(buildJsonObject { put("benefitId", "ads"); put("name", "Ads"); put("value", if (vip) "None" else "Shown") })
            add(buildJsonObject { put("benefitId", "download"); put("name", "Downloads a day"); put("value", downloads.toString()) })
        }
    }

    private companion object {
        const val TASK_SIGN_IN = 1
        const val TASK_WATCH = 3
        const val TASK_SHARE = 5
        const val REWARD_COIN = 1
        const val REWARD_VIP_HOURS = 2
        const val PAY_COINS = 3
        const val ORDER_DONE = 2
        const val INVITE_COINS = 50L
        const val MAX_WATCH_REPORT_SECONDS = 600L
    }
}
