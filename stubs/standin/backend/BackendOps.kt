/*
 * The op table of the backend stand-in, with the account, favourite, history, subscription,
 * device and report ops. Param and reply field names are those of the app's request and reply
 * models (shared/data/<part>/model, *ApiModels.kt).
 */
package standin.backend

import com.yy.myuko.business.hotplug.core.HotplugDecisionPolicy.Companion.compareVersions
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal class BackendOps(private val server: BackendStandIn) {
    val catalogue = BackendCatalogue(server)
    val social = BackendSocial(server)
    val welfare = BackendWelfare(server)
    val playback = BackendPlayback(server)
    val home = BackendHome(server)
    val messages = BackendMessages(server)
    val reviews = BackendReviews(server)
    val client = BackendClient(server)
    val feedback = BackendFeedback(server)
    val challenge = BackendChallenge(server)
    val ui = BackendUi(server)
    val cast = BackendCast(server)
    private val accounts get() = server.accounts
    private var nextRecordId = 1
    /** Behaviour events received (by name), for anyone who reads the log. */
    private val behaviorEvents = HashMap<String, Int>()

    private val table: Map<String, (Call) -> JsonElement> = mapOf(
        // account
        "auth.encryptKey" to { _ -> buildJsonObject { put("publicKey", accounts.publicKey) } },
        "auth.passwordPolicy" to { _ -> passwordPolicy() },
        "auth.emailWhitelist" to { _ -> buildJsonObject { putJsonArray("items") { server.data.emailSuffixes.forEach { s -> add(buildJsonObject { put("suffix", s) }) } } } },
        "auth.login" to ::login,
        "auth.negotiate" to { c -> server.security.negotiate(c) },
        "auth.register" to ::register,
        "auth.sendVerifyCode" to ::sendVerifyCode,
        "auth.resetPassword" to ::resetPassword,
        "auth.refresh" to ::refresh,
        "auth.legacyExchange" to { c -> session(accounts.byLegacyToken(c.require("token")), "exchanged") },
        "user.changePassword" to ::changePassword,
        "user.bindEmail" to ::bindEmail,
        "user.status" to { c -> buildJsonObject { put("needBindEmail", c.user().email.isBlank()); put("hasNewMessages", social.unreadNotices(c.user()) > 0 || messages.unread(c.user()) > 0) } },
        "user.info" to { c -> userInfo(c.user()) },
        "user.defaultAvatars" to ::defaultAvatars,
        "user.updateProfile" to ::updateProfile,
        // catalogue
        "home.load" to catalogue::homeLoad,
        "home.guessYouLike" to home::guessYouLike,
        "engagement.counts" to home::engagementCounts,
        "banner.list" to catalogue::bannerList,
        "splash.list" to BackendSplash(server)::list,
        "type.listActive" to catalogue::typeList,
        "video.filterDimensions" to catalogue::filterDimensions,
        "video.categoryList" to catalogue::categoryList,
        "video.detail" to catalogue::videoDetail,
        "search.config" to catalogue::searchConfig,
        "search.suggest" to catalogue::searchSuggest,
        "search.videos" to catalogue::searchVideos,
        "calendar.videos" to catalogue::calendar,
        // the user's lists
        "favorite.create" to ::favoriteCreate,
        "favorite.delete" to { c -> c.user().dropFavorite(c.require("targetId")); JsonNull },
        "favorite.batchDelete" to { c -> val u = c.user(); c.strings("targetIds").forEach { u.dropFavorite(it) }; JsonNull },
        "favorite.list" to ::favoriteList,
        "favorite.status" to ::favoriteStatus,
        "resume.upload" to ::resumeUpload,
        "resume.list" to ::resumeList,
        "resume.batchDelete" to { c -> val u = c.user(); c.strings("ids").forEach { u.history.remove(it) }; JsonNull },
        "subscription.toggle" to ::subscriptionToggle,
        // playback
        "resolve.episodes" to playback::episodes,
        "resolve.qualities" to playback::qualities,
        "resolve.exchange" to playback::exchange,
        // welfare and membership
        "vip.signIn" to welfare::signIn,
        "vip.signInRewardPreview" to welfare::rewardPreview,
        "vip.signInDoubleStatus" to welfare::doubleStatus,
        "vip.signIn.makeup" to welfare::makeup,
        "vip.taskList" to welfare::taskList,
        "vip.taskConfig" to welfare::taskConfig,
        "vip.taskComplete" to welfare::taskComplete,
        "vip.watchProgress" to welfare::watchProgress,
        "vip.watchProgressStatus" to welfare::watchProgressStatus,
        "vip.reportShare" to welfare::reportShare,
        "vip.walletInfo" to welfare::walletInfo,
        "vip.info" to welfare::vipInfo,
        "vip.plans" to welfare::plans,
        "vip.subscribe" to welfare::subscribe,
        "vip.subscribe.status" to welfare::subscribeStatus,
        "welfare.claim" to welfare::claim,
        "welfare.inviteInfo" to welfare::inviteInfo,
        "welfare.bindInviteCode" to welfare::bindInviteCode,
        "welfare.hub" to welfare::hub,
        "membership.catalog" to welfare::membershipCatalog,
        "ad.slots" to { c -> server.ads.slots(c) },
        "ad.config" to { c -> server.ads.config(c) },
        "ad.signature" to { c -> server.ads.signature(c) },
        "ad.abandon" to { c -> server.ads.abandon(c) },
        "ad.claim" to { c -> server.ads.claim(c) },
        "ad.rewardStatus" to { c -> server.ads.rewardStatus(c) },
        "ad.event" to { c -> server.ads.event(c) },
        "ad.renderProof" to { c -> server.ads.renderProof(c) },
        "download.quota" to { c -> server.downloads.quota(c) },
        "download.episodes" to { c -> server.downloads.episodes(c) },
        "download.resolve" to { c -> server.downloads.resolve(c) },
        "download.cacheList" to { c -> server.downloads.cacheList(c) },
        "download.batchOrder" to { c -> server.downloads.batchOrder(c) },
        "download.credentialClaim" to { c -> server.downloads.credentialClaim(c) },
        "download.credentialRenew" to { c -> server.downloads.credentialRenew(c) },
        "download.credentialRelease" to { c -> server.downloads.credentialRelease(c) },
        "video.idMapping" to { c -> server.attest.idMapping(c) },
        // danmaku, notices, likes
        "danmaku.list" to social::danmakuList,
        "danmaku.send" to social::danmakuSend,
        "danmaku.delete" to social::danmakuDelete,
        "danmaku.like" to social::danmakuLike,
        "danmaku.report" to social::danmakuReport,
        "danmaku.coinCheck" to social::coinCheck,
        "comment.list" to social::commentList,
        "comment.replies" to social::commentReplies,
        "comment.mine" to social::myComments,
        "comment.config" to social::commentConfig,
        "comment.create" to social::commentCreate,
        "comment.delete" to social::commentDelete,
        "comment.report" to social::commentReport,
        "interaction.operate" to social::interactionOperate,
        "interaction.likedStatus" to social::interactionLikedStatus,
        "episode.itemLikeCount" to social::episodeLikeCount,
        "episode.itemLikedStatus" to social::episodeLikedStatus,
        "episode.itemLikeToggle" to social::episodeLikeToggle,
        "coin.records" to welfare::coinRecords,
        "cast.entitlement" to cast::entitlement,
        "cast.heartbeat" to cast::heartbeat,
        "notice.popupList" to social::popupList,
        "guide.list" to ::guideList,
        "notice.popupRead" to social::popupRead,
        // devices, settings and reports
        "device.heartbeat" to ::heartbeat,
        "device.list" to ::deviceList,
        "device.setPrimary" to { c -> val u = c.user(); val id = c.require("devId"); device(u, id); u.devices.values.forEach { it.primary = it.devId == id }; JsonNull },
        "device.rename" to { c -> device(c.user(), c.require("devId")).name = c.require("nickName"); JsonNull },
        "device.delete" to { c -> val u = c.user(); device(u, c.require("devId")); u.devices.remove(c.require("devId")); JsonNull },
        "config.batchSet" to client::configBatchSet,
        "config.resolve" to client::configResolve,
        "dynscript.head" to { c -> server.risk.head(c) },
        "dynscript.fetch" to { c -> server.risk.fetch(c) },
        "risk.report" to { c -> server.risk.report(c) },
        "capability.tasks" to { c -> server.capability.tasks(c) },
        "capability.report" to { c -> server.capability.report(c) },
        "crash.report" to client::crashReport,
        "push.token.report" to client::pushTokenReport,
        "cardRedeem.info" to client::cardInfo,
        "cardRedeem.submit" to client::cardSubmit,
        // message center and subscription feed
        "message.sessions" to messages::sessions,
        "message.list" to messages::list,
        "message.unreadCount" to messages::unreadCount,
        "message.markRead" to messages::markRead,
        "subscription.feed" to messages::feed,
        "subscription.feedRead" to messages::feedRead,
        // reviews
        "challenge.captcha" to challenge::captcha,
        "challenge.verify" to challenge::verify,
        "feedback.types" to feedback::types,
        "feedback.submit" to feedback::submit,
        "feedback.list" to feedback::list,
        "feedback.replies" to feedback::replies,
        "feedback.reply" to feedback::reply,
        "review.summary" to reviews::summary,
        "review.list" to reviews::list,
        "review.submit" to reviews::submit,
        "review.delete" to reviews::delete,
        "review.like" to reviews::like,
        "review.report" to reviews::report,
        "behavior.report" to ::behaviorReport,
        "playback.diagnostic" to ::playbackDiagnostic,
        "security.attest" to { c -> server.attest.attest(c) },
        // PC scan and phone confirmation
        "pc.unlock.claim" to { c -> server.pcScan.claim(c) },
        "pc.confirm.pending" to { c -> server.pcScan.pending(c) },
        "pc.confirm.answer" to { c -> server.pcScan.answer(c) },
        // client set-up
        "ui.version" to ui::version,
        "ui.config" to ui::config,
        "bubbleSkin.catalog" to ui::bubbleSkinCatalog,
        "transport.config" to ui::transportConfig,
    )

    fun handler(op: String): ((Call) -> JsonElement)? = table[op]

    private fun passwordPolicy(): JsonElement {
        val p = server.data.passwordPolicy
        return buildJsonObject {
            put("minLength", p.minLength)
            put("maxLength", p.maxLength)
            put("requireLetter", p.requireLetter)
            put("requireNumber", p.requireNumber)
            put("requireSpecial", p.requireSpecial)
        }
    }

    private fun session(user: BackendUser, message: String): JsonElement {
        val s = accounts.newSession(user)
        return buildJsonObject {
            tokens(s)
            putJsonObject("user") { put("id", user.id); put("email", user.email) }
            put("message", message)
        }
    }

    private fun kotlinx.serialization.json.JsonObjectBuilder.tokens(s: SessionTokens) {
        put("token", s.token)
        put("refreshToken", s.refreshToken)
        put("expireTime", s.expireTime)
        put("refreshExpireTime", s.refreshExpireTime)
    }

    private fun login(c: Call): JsonElement {
        val user = accounts.byEmail(c.require("email"))
        val password = accounts.decryptPassword(c.require("password"))
        // The codes the app's login reads (LoginErrorMapping): 404 no such user, 401 wrong password.
        if (user == null) throw BackendRefusal(404, "no account with this email")
        if (!accounts.checkPassword(user, password)) throw BackendRefusal(401, "wrong email or password")
        return session(user, "login ok")
    }

    private fun register(c: Call): JsonElement {
        val email = c.require("email")
        val password = accounts.decryptPassword(c.require("password"))
        if (password != accounts.decryptPassword(c.require("passwordConfirm"))) throw BackendRefusal(40012, "passwords differ")
        accounts.useCode(email, CODE_REGISTER, c.require("verifyCode"))
        val user = accounts.register(email, password, c.str("inviteCode"))
        user.invitedBy?.let { inviter -> welfare.rewardInvite(user, accounts.allUsers().first { it.id == inviter }) }
        return session(user, "registered")
    }

    private fun sendVerifyCode(c: Call): JsonElement {
        val email = c.require("email")
        val type = c.int("type", 0)
        val known = accounts.byEmail(email)
        when (type) {
            CODE_REGISTER -> if (known != null) throw BackendRefusal(40020, "email already registered")
            CODE_RESET -> if (known == null) throw BackendRefusal(40023, "no account with this email")
            CODE_BIND -> { c.user(); if (known != null) throw BackendRefusal(40020, "email already bound") }
            CODE_DEVICE -> if (c.user().email != email) throw BackendRefusal(40024, "not this account's email")
            else -> throw BackendRefusal(400, "unknown code type")
        }
        accounts.sendCode(email, type)
        return buildJsonObject { put("message", "code sent to $email"); put("retryAfter", 60) }
    }

    private fun resetPassword(c: Call): JsonElement {
        val email = c.require("email")
        val user = accounts.byEmail(email) ?: throw BackendRefusal(40023, "no account with this email")
        val password = accounts.decryptPassword(c.require("password"))
        if (password != accounts.decryptPassword(c.require("passwordConfirm"))) throw BackendRefusal(40012, "passwords differ")
        accounts.useCode(email, CODE_RESET, c.require("verifyCode"))
        accounts.setPassword(user, password)
        accounts.dropSessions(user, keep = null)
        return JsonNull
    }

    private fun refresh(c: Call): JsonElement {
        val s = accounts.refresh(c.require("refreshToken"))
        return buildJsonObject { tokens(s) }
    }

    private fun changePassword(c: Call): JsonElement {
        val user = c.user()
        if (!accounts.checkPassword(user, accounts.decryptPassword(c.require("oldPassword")))) throw BackendRefusal(40001, "old password is wrong")
        val password = accounts.decryptPassword(c.require("newPassword"))
        if (password != accounts.decryptPassword(c.require("passwordConfirm"))) throw BackendRefusal(40012, "passwords differ")
        accounts.setPassword(user, password)
        accounts.dropSessions(user, keep = c.token)
        return JsonNull
    }

    private fun bindEmail(c: Call): JsonElement {
        val user = c.user()
        val email = c.require("email")
        if (accounts.byEmail(email) != null) throw BackendRefusal(40020, "email already bound")
        accounts.useCode(email, CODE_BIND, c.require("verifyCode"))
        user.email = email
        return JsonNull
    }

    private fun userInfo(u: BackendUser): JsonElement = buildJsonObject {
        put("id", u.id)
        put("name", u.name)
        put("region", u.region)
        put("avatar", u.avatar.ifEmpty { "${server.url}/img/avatar-${u.id}.png" })
        put("showBindEmailBtn", if (u.email.isBlank()) 1 else 0)
        put("sex", u.sex)
        put("birthday", u.birthday)
        put("email", u.email)
        putJsonArray("titles") { if (u.isVip()) add(buildJsonObject { put("text", "VIP"); put("source", "membership") }) }
    }

    private fun defaultAvatars(c: Call): JsonElement {
        c.user()
        val (items, pageInfo) = catalogue.page(
            server.data.avatars.map { id -> buildJsonObject { put("id", id); put("url", "${server.url}/img/avatar-$id.png") } },
            c.int("page", 1), c.int("pageSize", 20),
        )
        return buildJsonObject { put("list", JsonArray(items)); put("pageInfo", pageInfo) }
    }

    private fun updateProfile(c: Call): JsonElement {
        val u = c.user()
        c.str("name")?.let { name ->
            if (name.isBlank() || name.length > 20) throw BackendRefusal(40040, "name must be 1 to 20 characters")
            u.name = name
        }
        c.str("newFace")?.let { face ->
            if (face !in server.data.avatars) throw BackendRefusal(40041, "unknown avatar")
            u.avatar = "${server.url}/img/avatar-$face.png"
        }
        c.str("sex")?.toIntOrNull()?.let { if (it !in 0..2) throw BackendRefusal(40042, "sex is 0, 1 or 2"); u.sex = it }
        c.str("birthday")?.let { b ->
            if (runCatching { java.time.LocalDate.parse(b) }.isFailure) throw BackendRefusal(40043, "birthday is not yyyy-MM-dd")
            u.birthday = b
        }
        return JsonNull
    }

    private fun favoriteCreate(c: Call): JsonElement {
        val u = c.user()
        val target = c.require("targetId")
        server.data.drama(target) ?: throw BackendRefusal(40400, "video not found")
        val record = u.favorites.remove(target) ?: BackendFavorite("fav${nextRecordId++}", target, c.int("category", 1), System.currentTimeMillis())
        u.favorites[target] = record
        return buildJsonObject { put("id", record.id) }
    }

    /** A delete names the favourite by its record id, which the app keeps, or by its video's id. */
    private fun BackendUser.dropFavorite(id: String) {
        favorites.remove(id) ?: favorites.values.firstOrNull { it.id == id }?.let { favorites.remove(it.targetId) }
    }

    private fun favoriteList(c: Call): JsonElement {
        val u = c.user()
        val folder = c.int("operation", 1)
        var favs = u.favorites.values.filter { it.category == folder }.reversed()
        if (c.bool("representativePerSeries") == true) {
            favs = favs.distinctBy { f -> server.data.drama(f.targetId)?.seriesId?.ifEmpty { null } ?: f.targetId }
        }
        val items = favs.mapNotNull { f ->
            val d = server.data.drama(f.targetId) ?: return@mapNotNull null
            val h = u.history[f.targetId]
            buildJsonObject {
                put("id", f.id)
                put("targetId", f.targetId)
                put("targetType", f.category)
                put("videoName", d.title)
                put("coverUrl", catalogue.cover(d))
                put("posterUrl", catalogue.poster(d))
                put("updateSchedule", d.updateSchedule)
                put("isFinished", d.isFinished)
                put("totalEpisodes", d.totalEpisodes)
                put("currentEpisodes", d.currentEpisodes)
                put("isOnline", 1)
                h?.let { put("watchEpisodeNum", it.episodeNum); put("watchPlayerCode", it.playerCode) }
                put("createdAt", f.createdAt)
                catalogue.series(d, u)?.let { put("series", it) }
            }
        }
        val (page, pageInfo) = catalogue.page(items, c.int("pageNo", 1), c.int("pageSize", 10))
        return buildJsonObject {
            put("userFavorites", JsonArray(page))
            if (c.int("needTotalCount", 0) == 1 || page.isNotEmpty()) put("pageInfo", pageInfo)
        }
    }

    private fun favoriteStatus(c: Call): JsonElement {
        val u = c.user()
        val folder = c.int("operation", 1)
        return buildJsonObject {
            putJsonObject("statusMap") { c.strings("targetId").forEach { put(it, u.favorites[it]?.category == folder) } }
        }
    }

    private fun resumeUpload(c: Call): JsonElement {
        val u = c.user()
        val videoId = c.require("videoId")
        val d = server.data.drama(videoId) ?: throw BackendRefusal(40400, "video not found")
        val episode = c.int("episodeNum", 0)
        if (episode !in 1..d.currentEpisodes) throw BackendRefusal(40401, "episode $episode not found")
        val playTime = c.long("playTime", System.currentTimeMillis())
        val old = u.history.remove(videoId)
        // An older report than the one kept does not move the position back.
        if (old != null && old.playTime > playTime) {
            u.history[videoId] = old
            return buildJsonObject { put("success", true); put("message", "kept newer position") }
        }
        u.history[videoId] = BackendHistory(
            videoId, episode, c.long("playPositionMs", 0), c.long("durationMs", d.episodeSeconds * 1000L),
            c.str("playerCode").orEmpty().ifEmpty { server.data.players.first().code }, playTime, c.int("episodeStatus", 1),
            old?.createdAt ?: System.currentTimeMillis(),
        )
        return buildJsonObject { put("success", true); put("message", "ok") }
    }

    private fun resumeList(c: Call): JsonElement {
        val u = c.user()
        var entries = u.history.values.sortedByDescending { it.playTime }
        if (c.int("compact", 0) == 1) entries = entries.distinctBy { h -> server.data.drama(h.videoId)?.seriesId?.ifEmpty { null } ?: h.videoId }
        val items = entries.mapNotNull { h ->
            val d = server.data.drama(h.videoId) ?: return@mapNotNull null
            buildJsonObject {
                put("videoId", h.videoId)
                put("videoName", d.title)
                put("playerName", server.data.players.firstOrNull { it.code == h.playerCode }?.name.orEmpty())
                put("coverUrl", catalogue.cover(d))
                put("posterUrl", catalogue.poster(d))
                put("videoStatus", 1)
                put("updateSchedule", d.updateSchedule)
                put("isFinished", d.isFinished)
                put("totalEpisodes", d.totalEpisodes)
                put("currentEpisodes", d.currentEpisodes)
                put("videoSource", h.playerCode)
                put("episodeNum", h.episodeNum)
                put("episodeName", "Episode ${h.episodeNum}")
                put("playProgress", h.positionMs)
                put("totalDuration", h.durationMs)
                put("lastPlayTime", h.playTime)
                put("createdAt", h.createdAt)
                put("updatedAt", h.playTime)
                catalogue.series(d, u)?.let { put("series", it) }
            }
        }
        val (page, pageInfo) = catalogue.page(items, c.int("offset", 1), c.int("limit", 20))
        return buildJsonObject {
            put("success", true)
            put("playHistorys", JsonArray(page))
            if (c.bool("needTotal") != false) put("pageinfo", pageInfo)
        }
    }

    /** The home guides; those meant for viewers without VIP are left out for a VIP viewer. */
    private fun guideList(c: Call): JsonElement {
        val vip = c.userOrNull()?.isVip() == true
        return buildJsonObject {
            putJsonArray("list") {
                server.data.guides.filter { !(vip && it.forNonVip) }.forEach { g ->
                    add(buildJsonObject { put("id", g.id); put("title", g.title); put("content", g.content); put("url", g.url); put("type", g.type) })
                }
            }
        }
    }

    private fun subscriptionToggle(c: Call): JsonElement {
        val u = c.user()
        val d = server.data.drama(c.require("videoId")) ?: throw BackendRefusal(40400, "video not found")
        when (c.int("status", 0)) {
            1 -> { if (d.isFinished == 1) throw BackendRefusal(40050, "a finished drama has no updates to follow"); u.subscriptions += d.id }
            2 -> u.subscriptions -= d.id
            else -> throw BackendRefusal(400, "status is 1 or 2")
        }
        return JsonNull
    }

    private fun device(u: BackendUser, devId: String): BackendDevice = u.devices[devId] ?: throw BackendRefusal(40060, "device not found")

    private fun heartbeat(c: Call): JsonElement {
        val now = System.currentTimeMillis()
        val u = c.userOrNull()
        // The security stack's heartbeat (api/heartbeat HeartbeatClient) names the device deviceId.
        val devId = c.str("devId")?.takeIf { it.isNotBlank() } ?: c.require("deviceId")
        if (u != null) {
            val d = u.devices[devId]
            if (d == null) {
                if (u.devices.size >= server.data.maxDevices) throw BackendRefusal(40061, "device limit reached")
                u.devices[devId] = BackendDevice(devId, "Device ${u.devices.size + 1}", "Android", c.str("osVersion").orEmpty(), u.devices.isEmpty(), now)
            } else {
                d.lastSeen = now
                d.osVersion = c.str("osVersion") ?: d.osVersion
            }
        }
        return buildJsonObject {
            put("serverTime", now)
            put("onlineCount", u?.devices?.values?.count { now - it.lastSeen < ONLINE_WINDOW_MS } ?: 1)
            put("encryptKeyVersion", server.security.keyVersion); put("configVersion", server.security.configVersion)
        }
    }

    private fun deviceList(c: Call): JsonElement {
        val u = c.user()
        val now = System.currentTimeMillis()
        return buildJsonObject {
            putJsonArray("devices") {
                u.devices.values.forEach { d ->
                    add(buildJsonObject {
                        put("id", d.devId)
                        put("deviceId", d.devId)
                        put("deviceName", d.name)
                        put("deviceModel", "Robolectric")
                        put("os", d.os)
                        put("osVersion", d.osVersion)
                        put("isPrimary", d.primary)
                        put("isOnline", now - d.lastSeen < ONLINE_WINDOW_MS)
                        put("lastLogin", d.lastSeen / 1000)
                    })
                }
            }
            put("onlineCount", u.devices.values.count { now - it.lastSeen < ONLINE_WINDOW_MS })
            put("maxDevices", server.data.maxDevices)
            put("maxConcurrent", if (u.isVip(now)) 2 else 1)
        }
    }

    /** Playback diagnostic events received (by event type). */
    private val diagnostics = HashMap<String, Int>()
    private var nextDiagnosticId = 1

    private fun playbackDiagnostic(c: Call): JsonElement {
        val type = c.require("eventType")
        if (type !in DIAGNOSTIC_TYPES) throw BackendRefusal(400, "unknown eventType $type")
        c.require("sessionId")
        diagnostics[type] = (diagnostics[type] ?: 0) + 1
        return buildJsonObject { put("reportId", "pd${nextDiagnosticId++}") }
    }

    private fun behaviorReport(c: Call): JsonElement {
        c.user()
        val events = c.params["events"] as? JsonArray ?: throw BackendRefusal(400, "missing param events")
        events.forEach { e ->
            val name = ((e as? JsonObject)?.get("event") ?: (e as? JsonObject)?.get("name"))?.toString()?.trim('"') ?: "unnamed"
            behaviorEvents[name] = (behaviorEvents[name] ?: 0) + 1
        }
        return JsonNull
    }

    /**
     * POST /api/v1/client/check-update and /api/v1/hotplug/check (PatchCheckRequestDto): the stand-in ships no patch
     * package, so no base version and resource key has one. The hotplug check gets the newest published full APK newer
     * than `baseVersion` as `upgrade`; the rescue check reads patches only, so it never sees one.
     */
    fun checkUpdate(request: JsonObject, hotplug: Boolean): JsonElement {
        fun field(name: String) = (request[name] as? kotlinx.serialization.json.JsonPrimitive)?.content.orEmpty()
        val apk = server.apks.values.filter { hotplug && compareVersions(it.version, field("baseVersion")) > 0 }
            .maxWithOrNull { a, b -> compareVersions(a.version, b.version) }
        return buildJsonObject {
            put("hasUpdate", apk != null)
            put("updateDesc", apk?.description ?: "no patch for ${field("baseVersion").ifEmpty { "this build" }} ${field("resourceKey")}".trim())
            if (apk != null) putJsonObject("upgrade") {
                put("updatePackageId", "apk-${apk.version}")
                put("version", apk.version)
                put("fileSize", apk.bytes.size)
                put("fileMd5", apk.md5)
                put("downloadUrl", "${server.url}/apk/${apk.version}.apk")
            }
        }
    }

    private companion object {
        const val CODE_REGISTER = 1
        const val CODE_RESET = 2
        const val CODE_BIND = 3
        const val CODE_DEVICE = 4
        const val ONLINE_WINDOW_MS = 5 * 60_000L
        val DIAGNOSTIC_TYPES = setOf("slow_start", "stall", "error", "engine_fallback")
    }
}
