/*
 * Catalogue ops of the backend stand-in: home, banners, categories, filters, category lists,
 * search, calendar and the video detail. Field names are those of the app's reply models
 * (shared/data/<part>/model); home.load and video.detail, whose models the tree lacks, use the names
 * of the domain models they map to (HomeVideo, VideoModule, VideoDetail).
 */
package standin.backend

import java.time.LocalDate
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

internal class BackendCatalogue(private val server: BackendStandIn) {
    private val data get() = server.data
    /** Times each video was found by a search since start (the hot list's heat and trend). */
    private val searchHits = HashMap<Long, Int>()

    fun cover(d: DramaRecord) = "${server.url}/img/cover-${d.id}.png"
    fun poster(d: DramaRecord) = "${server.url}/img/poster-${d.id}.png"

    fun page(items: List<JsonElement>, page: Int, size: Int): Pair<List<JsonElement>, JsonObject> {
        val s = size.coerceAtLeast(1)
        val p = page.coerceAtLeast(1)
        val pageInfo = buildJsonObject {
            put("total", items.size)
            put("pages", (items.size + s - 1) / s)
        }
        return items.drop((p - 1) * s).take(s) to pageInfo
    }

    fun sorted(list: List<DramaRecord>, sort: String, keyword: String? = null): List<DramaRecord> = when (sort) {
        "latest" -> list.sortedWith(compareByDescending<DramaRecord> { it.year }.thenByDescending { it.id })
        "hottest" -> list.sortedByDescending { it.playCount + (searchHits[it.id] ?: 0) * 1000L }
        "score" -> list.sortedByDescending { it.score }
        "discuss" -> list.sortedByDescending { server.ops.social.discussCount(it.id) }
        else -> if (keyword.isNullOrBlank()) list.sortedByDescending { it.playCount * it.score }
        else list.sortedWith(compareByDescending<DramaRecord> { it.title.contains(keyword, true) }.thenByDescending { it.playCount })
    }

    fun series(d: DramaRecord, user: BackendUser?): JsonObject? {
        if (d.seriesId.isEmpty()) return null
        val seasons = data.dramas.filter { it.seriesId == d.seriesId }.sortedBy { it.seasonNo }
        return buildJsonObject {
            put("seriesId", d.seriesId)
            put("name", seasons.first().title)
            putJsonArray("seasons") {
                seasons.forEach { s ->
                    add(buildJsonObject {
                        put("videoId", s.id.toString())
                        put("label", "Season ${s.seasonNo}")
                        put("seasonNo", s.seasonNo)
                        put("title", s.title)
                        put("posterUrl", poster(s))
                        put("totalEpisodes", s.totalEpisodes)
                        put("currentEpisodes", s.currentEpisodes)
                        put("isFinished", s.isFinished)
                        put("isUpdating", if (s.isFinished == 0) 1 else 0)
                    })
                }
            }
            putJsonArray("favoriteIds") {
                seasons.filter { user?.favorites?.containsKey(it.id.toString()) == true }.forEach { add(it.id.toString()) }
            }
        }
    }

    /** A video as search, suggestion and category lists carry it (SearchVideoApiItem). */
    fun listItem(d: DramaRecord, user: BackendUser?, keyword: String? = null): JsonObject = buildJsonObject {
        put("id", d.id)
        put("title", d.title)
        put("subTitle", d.subTitle)
        put("coverUrl", cover(d))
        put("posterUrl", poster(d))
        put("totalEpisodes", d.totalEpisodes)
        put("currentEpisodes", d.currentEpisodes)
        put("isFinished", d.isFinished)
        put("playCount", d.playCount)
        put("score", d.score)
        put("tags", d.types.joinToString(","))
        put("types", d.types.joinToString(","))
        put("area", d.area)
        put("year", d.year)
        put("quality", d.quality)
        put("vipLevel", if (d.freeEpisodes < d.totalEpisodes) 1 else 0)
        put("director", d.director)
        put("actors", d.actors)
        if (!keyword.isNullOrBlank()) put("highlightMatch", keyword)
        put("updateSchedule", d.updateSchedule)
        put("customText", if (d.isFinished == 1) "${d.totalEpisodes} episodes" else "Ep. ${d.currentEpisodes}/${d.totalEpisodes}")
        series(d, user)?.let { put("series", it) }
    }

    /** A video as home modules carry it (HomeVideo). */
    fun homeItem(d: DramaRecord): JsonObject = buildJsonObject {
        put("id", d.id.toString())
        put("title", d.title)
        put("subTitle", d.subTitle)
        put("coverUrl", cover(d))
        put("posterUrl", poster(d))
        put("totalEpisodes", d.totalEpisodes)
        put("currentEpisodes", d.currentEpisodes)
        put("isFinished", d.isFinished == 1)
        put("playCount", d.playCount)
        put("score", d.score)
        putJsonArray("tags") { d.types.forEach { add(it) } }
        put("updateSchedule", d.updateSchedule)
        put("customText", if (d.isFinished == 1) "${d.totalEpisodes} episodes" else "Ep. ${d.currentEpisodes}")
    }

    private fun inCategory(categoryId: String?): List<DramaRecord> =
        if (categoryId.isNullOrBlank() || recommendChannel(categoryId) == "0") data.dramas else data.dramas.filter { it.categoryId == categoryId }

    fun homeLoad(c: Call): JsonElement {
        val categoryId = c.str("categoryId")
        val (modules, pageInfo) = page(
            data.homeModules.map { m ->
                buildJsonObject {
                    put("id", m.id)
                    put("name", m.name)
                    put("displayCount", m.size)
                    put("displayRows", 1)
                    put("returnLimit", m.size)
                    put("builtin", false)
                    put("source", when (m.sort) { "hottest" -> "Hot"; "latest" -> "New"; "guess" -> "Guess"; else -> "Manual" })
                    put("layout", m.layout)
                    put("cover", m.cover)
                    putJsonArray("videos") { sorted(inCategory(categoryId), m.sort).take(m.size).forEach { add(homeItem(it)) } }
                }
            },
            c.int("page", c.int("pageIndex", 1)),
            c.int("pageSize", 10),
        )
        return buildJsonObject {
            put("modules", JsonArray(modules))
            put("pageInfo", pageInfo)
        }
    }

    fun bannerList(c: Call): JsonElement {
        val categoryId = recommendChannel(c.str("categoryId").orEmpty().ifBlank { "0" })
        return buildJsonObject {
            putJsonArray("list") {
                data.banners.filter { it.categoryId == categoryId }.forEach { b ->
                    val d = data.drama(b.videoId.toString()) ?: return@forEach
                    add(buildJsonObject {
                        put("id", b.id)
                        put("title", b.title)
                        put("imageUrl", "${server.url}/img/banner-${d.id}.png")
                        put("linkType", 1)
                        put("linkId", d.id.toString())
                        put("subTitle", d.subTitle)
                    })
                }
            }
        }
    }

    fun typeList(c: Call): JsonElement {
        // keyword "0" asks for every top-level channel.
        val keyword = c.str("keyword")?.takeIf { it.isNotBlank() && it != "0" }
        return buildJsonObject {
            putJsonArray("types") {
                data.categories.filter { keyword == null || it.name.contains(keyword, true) }.forEach { t ->
                    add(buildJsonObject {
                        put("id", t.id)
                        put("name", t.name)
                        put("code", t.code)
                        put("isChannel", t.isChannel)
                    })
                }
            }
        }
    }

    private fun dimensionValues(d: DramaRecord, code: String): List<String> = when (code) {
        "type" -> d.types
        "area" -> listOf(d.area)
        "year" -> listOf(d.year.toString())
        else -> emptyList()
    }

    fun filterDimensions(c: Call): JsonElement {
        val dramas = inCategory(c.str("categoryId"))
        val names = mapOf("type" to "Type", "area" to "Area", "year" to "Year")
        return buildJsonObject {
            putJsonArray("dimensions") {
                names.entries.forEachIndexed { i, (code, name) ->
                    add(buildJsonObject {
                        put("id", code)
                        put("name", name)
                        put("code", code)
                        put("sortOrder", i + 1)
                        putJsonArray("options") {
                            dramas.flatMap { dimensionValues(it, code) }.distinct().sorted().forEach { v ->
                                add(buildJsonObject { put("id", v); put("name", v); put("code", v) })
                            }
                        }
                        if (i == 0) {
                            putJsonArray("sortOptions") {
                                listOf("" to "Recommended", "latest" to "Latest", "hottest" to "Hottest", "score" to "Top rated", "discuss" to "Most discussed")
                                    .forEach { (k, l) -> add(buildJsonObject { put("key", k); put("label", l) }) }
                            }
                            putJsonArray("billingOptions") {
                                listOf("" to "All", "free" to "Free", "vip" to "VIP").forEachIndexed { o, (k, l) ->
                                    add(buildJsonObject { put("key", k); put("label", l); put("order", o) })
                                }
                            }
                        }
                    })
                }
            }
        }
    }

    fun categoryList(c: Call): JsonElement {
        val user = c.userOrNull()
        val filters = (c.params["filters"] as? JsonArray).orEmpty().mapNotNull { f ->
            val o = f as? JsonObject ?: return@mapNotNull null
            o["dimensionCode"]?.jsonPrimitive?.content.orEmpty() to o["optionId"]?.jsonPrimitive?.content.orEmpty()
        }.filter { it.second.isNotBlank() }
        var list = inCategory(c.str("categoryId")).filter { d -> filters.all { (code, v) -> v in dimensionValues(d, code) } }
        list = when (c.str("billing")) {
            "free" -> list.filter { it.freeEpisodes >= it.totalEpisodes }
            "vip" -> list.filter { it.freeEpisodes < it.totalEpisodes }
            else -> list
        }
        list = sorted(list, c.str("sort").orEmpty())
        if (c.int("seriesMerge", 0) == 1) list = list.distinctBy { it.seriesId.ifEmpty { it.id.toString() } }
        val (items, pageInfo) = page(list.map { listItem(it, user) }, c.int("pageIndex", 1), c.int("pageSize", 20))
        return buildJsonObject {
            put("videos", JsonArray(items))
            put("pageInfo", pageInfo)
        }
    }

    private fun matches(d: DramaRecord, keyword: String): Boolean =
        keyword.isBlank() || d.title.contains(keyword, true) || d.subTitle.contains(keyword, true) ||
            d.actors.contains(keyword, true) || d.director.contains(keyword, true) || d.types.any { it.contains(keyword, true) }

    fun searchVideos(c: Call): JsonElement {
        val keyword = c.str("keyword").orEmpty().trim()
        val filter = c.str("filter").orEmpty()
        val found = data.dramas.filter { matches(it, keyword) && (filter.isBlank() || it.categoryId == filter || filter in it.types) }
        found.forEach { searchHits[it.id] = (searchHits[it.id] ?: 0) + 1 }
        val user = c.userOrNull()
        val (items, pageInfo) = page(sorted(found, c.str("sort").orEmpty(), keyword).map { listItem(it, user, keyword) }, c.int("offset", 1), c.int("limit", 20))
        return buildJsonObject {
            put("videos", JsonArray(items))
            if (items.isNotEmpty()) put("pageInfo", pageInfo)
        }
    }

    fun searchSuggest(c: Call): JsonElement {
        val keyword = c.str("keyword").orEmpty().trim()
        val user = c.userOrNull()
        return buildJsonObject {
            putJsonArray("videos") {
                if (keyword.isNotEmpty()) {
                    data.dramas.filter { it.title.contains(keyword, true) }.sortedByDescending { it.playCount }
                        .take(c.int("limit", 10)).forEach { add(listItem(it, user, keyword)) }
                }
            }
        }
    }

    fun searchConfig(c: Call): JsonElement {
        val byPlays = data.dramas.sortedByDescending { it.playCount }
        val byHeat = data.dramas.sortedByDescending { it.playCount / 1000 + (searchHits[it.id] ?: 0) * 10L }
        return buildJsonObject {
            put("defaultKeyword", data.defaultKeyword)
            putJsonObject("hotSearchData") {
                put("title", "Hot searches")
                putJsonArray("items") {
                    byHeat.forEachIndexed { i, d ->
                        val before = byPlays.indexOf(d)
                        add(buildJsonObject {
                            put("rank", i + 1)
                            put("heatValue", d.playCount / 1000 + (searchHits[d.id] ?: 0) * 10L)
                            put("trendType", when { before > i -> "up"; before < i -> "down"; else -> "flat" })
                            putJsonObject("video") {
                                put("id", d.id)
                                put("title", d.title)
                                put("coverUrl", cover(d))
                                put("categoryId", d.categoryId)
                                put("totalEpisodes", d.totalEpisodes)
                                put("currentEpisodes", d.currentEpisodes)
                                put("isFinished", d.isFinished)
                                put("updateSchedule", d.updateSchedule)
                                put("playCount", d.playCount)
                            }
                        })
                    }
                }
            }
        }
    }

    fun calendar(c: Call): JsonElement {
        val user = c.userOrNull()
        val date = runCatching { LocalDate.parse(c.require("playDate")) }.getOrNull() ?: throw BackendRefusal(400, "playDate is not yyyy-MM-dd")
        val day = data.dramas.filter { date.dayOfWeek.value in it.updateDays }
        val size = c.int("pageSize", 20).coerceAtLeast(1)
        val (items, _) = page(
            day.map { d ->
                buildJsonObject {
                    put("id", d.id.toString())
                    put("name", d.title)
                    put("coverUrl", cover(d))
                    put("episodeNum", if (d.isFinished == 1) "Complete" else "Ep. ${d.currentEpisodes}")
                    put("updateDesc", d.updateSchedule)
                    put("channelId", d.categoryId)
                    put("categoryName", data.categories.firstOrNull { it.id == d.categoryId }?.name.orEmpty())
                    putJsonArray("typeItems") { d.types.forEach { t -> add(buildJsonObject { put("id", t); put("name", t) }) } }
                    put("quality", d.quality)
                    put("isVip", if (d.freeEpisodes < d.totalEpisodes) 1 else 0)
                    put("isFavorite", if (user?.favorites?.containsKey(d.id.toString()) == true) 1 else 0)
                    put("isSubscribed", if (user?.subscriptions?.contains(d.id) == true) 1 else 0)
                    put("subTitle", d.subTitle)
                    put("description", d.description)
                    put("year", d.year)
                    put("area", d.area)
                }
            },
            c.int("pageIndex", 1), size,
        )
        return buildJsonObject {
            putJsonArray("data") {
                add(buildJsonObject {
                    put("playDate", date.toString())
                    put("videoCalendarData", JsonArray(items))
                })
            }
            putJsonArray("channels") {
                data.categories.filter { it.id != "0" }.forEach { t -> add(buildJsonObject { put("id", t.id); put("name", t.name) }) }
            }
            put("totalPages", ((day.size + size - 1) / size).coerceAtLeast(1))
        }
    }

    fun episodes(d: DramaRecord): JsonArray = buildJsonArray {
        (1..d.currentEpisodes).forEach { n ->
            add(buildJsonObject {
                put("episodeNum", n)
                put("name", "Episode $n")
                put("duration", d.episodeSeconds)
                put("isVip", n > d.freeEpisodes)
                put("isFree", n <= d.freeEpisodes)
            })
        }
    }

    fun videoDetail(c: Call): JsonElement {
        val user = c.userOrNull()
        val d = data.drama(c.str("videoId") ?: c.str("id")) ?: throw BackendRefusal(404, "video not found")
        val history = user?.history?.get(d.id.toString())
        val video = buildJsonObject {
            put("id", d.id.toString())
            put("title", d.title)
            put("subTitle", d.subTitle)
            put("coverUrl", cover(d))
            put("posterUrl", poster(d))
            put("description", d.description)
            putJsonArray("tags") { d.types.forEach { add(it) } }
            put("score", d.score)
            put("totalEpisodes", d.totalEpisodes)
            put("currentEpisodes", d.currentEpisodes)
            put("isFinished", d.isFinished == 1)
            put("categoryId", d.categoryId)
            put("categoryName", data.categories.firstOrNull { it.id == d.categoryId }?.name.orEmpty())
            putJsonArray("typeNames") { d.types.forEach { add(it) } }
            put("area", d.area)
            put("language", d.language)
            put("year", d.year)
            put("director", d.director)
            put("actors", d.actors)
            put("updateSchedule", d.updateSchedule)
            put("playCount", d.playCount)
            put("collectCount", d.collectCount + countFavorites(d.id))
            put("quality", d.quality)
            put("isFavorite", user?.favorites?.containsKey(d.id.toString()) == true)
            put("isSubscribed", user?.subscriptions?.contains(d.id) == true)
            history?.let { put("watchEpisodeNum", it.episodeNum); put("watchPositionMs", it.positionMs) }
            series(d, user)?.let { put("series", it) }
            putJsonArray("players") {
                data.players.filter { it.dramas.isEmpty() || d.id in it.dramas }.forEach { p ->
                    add(buildJsonObject {
                        put("code", p.code)
                        put("name", p.name)
                        put("episodes", episodes(d))
                    })
                }
            }
        }
        return buildJsonObject { put("video", video) }
    }

    private fun countFavorites(videoId: Long): Long = server.accounts.allUsers().count { it.favorites.containsKey(videoId.toString()) }.toLong()
}

/** The app's own recommend tab ("99", put before the channels the server lists) is the data file's recommend channel "0". */
internal fun recommendChannel(categoryId: String): String = if (categoryId == "99") "0" else categoryId

private fun JsonArray?.orEmpty(): List<JsonElement> = this ?: emptyList()

