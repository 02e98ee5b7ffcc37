/*
 * The backend stand-in's shipped data (backend-data.json beside this file, read from the class
 * path): catalogue, categories, banners, plans, tasks, notices and the users with their passwords.
 */
package standin.backend

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

@Serializable
data class DramaRecord(
    val id: Long,
    val title: String,
    val subTitle: String = "",
    val description: String = "",
    val categoryId: String,
    val types: List<String> = emptyList(),
    val area: String = "",
    val language: String = "",
    val year: Int = 0,
    val director: String = "",
    val actors: String = "",
    val score: Double = 0.0,
    val playCount: Long = 0,
    val collectCount: Long = 0,
    val totalEpisodes: Int,
    val currentEpisodes: Int,
    val isFinished: Int = 0,
    val updateSchedule: String = "",
    val quality: String = "",
    /** Episodes 1..freeEpisodes play for everyone; later ones need VIP. */
    val freeEpisodes: Int = 0,
    val episodeSeconds: Int = 60,
    /** Days of the week (1 = Monday) on which new episodes come out. */
    val updateDays: List<Int> = emptyList(),
    val seriesId: String = "",
    val seasonNo: Int = 0,
    val color: String = "#808080",
    /** The ids an earlier app version knew this drama by (`video.idMapping`). */
    val legacyIds: List<Long> = emptyList(),
)

@Serializable
data class UserRecord(
    val id: String,
    val email: String,
    val password: String,
    val name: String = "",
    val region: String = "",
    val coins: Long = 0,
    val inviteCode: String = "",
    /** The login token an older app version kept for this user (who signed up there without an email). */
    val legacyToken: String = "",
)

@Serializable
data class CategoryRecord(val id: String, val name: String, val code: String = "", val isChannel: Int = 0)

@Serializable
data class PlayerRecord(
    val code: String,
    val name: String,
    /** The dramas this line carries; empty when it carries every drama. */
    val dramas: List<Long> = emptyList(),
)

@Serializable
data class QualityRecord(val quality: String, val label: String, val isVipOnly: Boolean = false, val requiredLevelId: String = "")

@Serializable
data class ModuleRecord(val id: String, val name: String, val sort: String, val size: Int, val layout: String = "Strip", val cover: String = "Vertical")

@Serializable
data class BannerRecord(val id: String, val categoryId: String, val videoId: Long, val title: String)

/** A splash: the poster of drama [videoId] for [durationSeconds]; [showStyle] 2 is shown only inside its UTC window. */
@Serializable
data class SplashRecord(
    val id: String,
    val videoId: Long,
    val durationSeconds: Int = 5,
    val skipEnabled: Boolean = true,
    val showStyle: Int = 1,
    val showStartTime: String = "",
    val showEndTime: String = "",
)

@Serializable
data class SignInRecord(val cycleDays: Int, val coins: List<Int>, val milestoneDays: List<Int> = emptyList())

@Serializable
data class TaskRecord(
    val id: String,
    val name: String,
    val taskType: Int,
    val taskCode: String = "",
    val rewardType: Int,
    val rewardAmount: Long,
    val dailyLimit: Int,
    val sortOrder: Int = 0,
    val targetSeconds: Long = 0,
)

@Serializable
data class PlanRecord(
    val id: String,
    val name: String,
    val durationHours: Float,
    val coinPrice: Long,
    val originalPrice: Long = coinPrice,
    val badgeText: String = "",
    val originalDuration: Int = 0,
    val originalUnit: String = "",
    val originalUnitLabel: String = "",
)

@Serializable
data class VipGroupRecord(
    val name: String,
    val levelId: String,
    val maxDevices: Int = 0,
    val maxConcurrentDevices: Int = 0,
    val dailyDownloadLimit: Int = 0,
    val dailyCastDuration: Int = 0,
    val plans: List<PlanRecord> = emptyList(),
)

@Serializable
data class NoticeRecord(
    val id: String,
    val title: String,
    val content: String,
    val isTop: Int = 0,
    val sortOrder: Int = 0,
    val version: Int = 0,
    val noticeTime: Long = 0,
    val pushFrequency: Int = 1,
)

/** A system notice sent to every user's "system" session; [route] opens a screen when set. */
@Serializable
data class SystemMessageRecord(val id: String, val title: String, val body: String, val createdAt: Long, val route: String = "")

/** A redeem card: number [cardKey], password [vkKeyword] (blank: none), and what it grants. */
@Serializable
data class RedeemCardRecord(val cardKey: String, val vkKeyword: String = "", val name: String, val vipDays: Int = 0, val coins: Int = 0)

@Serializable
data class FeedbackTypeRecord(val id: Int, val name: String)

/** A home guide entry; [forNonVip] ones are shown only to viewers without VIP. */
@Serializable
data class GuideRecord(val id: Int, val title: String, val content: String = "", val url: String = "", val type: Int = 0, val forNonVip: Boolean = false)

@Serializable
data class PasswordPolicyRecord(
    val minLength: Int,
    val maxLength: Int,
    val requireLetter: Boolean,
    val requireNumber: Boolean,
    val requireSpecial: Boolean,
)

/** What `ui.version`/`ui.config` hand out; skins, themes and fonts as UiConfigDtos.kt names their fields. */
@Serializable
data class UiRecord(
    val version: Int = 0,
    val defaultSkinId: String = "",
    val skins: List<JsonObject> = emptyList(),
    val themes: List<JsonObject> = emptyList(),
    val fonts: List<JsonObject> = emptyList(),
    /** Server-driven pages (UiPageTemplateDto), each layout as a JSON tree; "/img/..." urls are this server's. */
    val pageTemplates: List<JsonObject> = emptyList(),
)

/** The bubble-skin catalog; styles as BubbleSkinStyleApiData names their fields. */
@Serializable
data class BubbleSkinsRecord(val version: Long = 0, val styles: List<JsonObject> = emptyList())

/** `transport.config`: the mode ("http_only", "preferred", "required") and the hosts it covers. */
@Serializable
data class TransportRecord(val mode: String = "http_only", val eligibleHosts: List<String> = emptyList(), val version: String = "")

@Serializable
data class BackendData(
    val defaultKeyword: String = "",
    val emailSuffixes: List<String> = emptyList(),
    val passwordPolicy: PasswordPolicyRecord,
    val tokenLifetimeSeconds: Long,
    val refreshLifetimeSeconds: Long,
    val users: List<UserRecord>,
    val avatars: List<String> = emptyList(),
    val categories: List<CategoryRecord>,
    val players: List<PlayerRecord>,
    val qualities: List<QualityRecord>,
    val dramas: List<DramaRecord>,
    val homeModules: List<ModuleRecord> = emptyList(),
    val banners: List<BannerRecord> = emptyList(),
    val splashes: List<SplashRecord> = emptyList(),
    val signIn: SignInRecord,
    val tasks: List<TaskRecord> = emptyList(),
    val vipGroups: List<VipGroupRecord> = emptyList(),
    val notices: List<NoticeRecord> = emptyList(),
    val guides: List<GuideRecord> = emptyList(),
    val feedbackTypes: List<FeedbackTypeRecord> = emptyList(),
    val maxDevices: Int = 3,
    val danmakuCoinThreshold: Long = 0,
    /** The client config table `config.resolve` hands out (a user's own `config.batchSet` values win). */
    val clientConfigs: Map<String, String> = emptyMap(),
    val systemMessages: List<SystemMessageRecord> = emptyList(),
    val redeemCards: List<RedeemCardRecord> = emptyList(),
    /** Wrong card tries within [redeemWindowSeconds] after which redeeming answers 429. */
    val redeemMaxFailures: Int = 5,
    val redeemWindowSeconds: Long = 600,
    val ui: UiRecord = UiRecord(),
    val bubbleSkins: BubbleSkinsRecord = BubbleSkinsRecord(),
    val transport: TransportRecord = TransportRecord(),
    val risk: RiskRecord = RiskRecord(),
    val capability: CapabilityRecord = CapabilityRecord(),
) {
    fun drama(id: String?): DramaRecord? = id?.toLongOrNull()?.let { v -> dramas.firstOrNull { it.id == v } }

    companion object {
        private const val RESOURCE = "standin/backend/backend-data.json"

        fun load(): BackendData {
            val text = BackendData::class.java.classLoader.getResourceAsStream(RESOURCE)
                ?.use { it.readBytes().decodeToString() }
                ?: error("$RESOURCE is not on the class path")
            return Json { ignoreUnknownKeys = true }.decodeFromString(serializer(), text)
        }
    }
}
