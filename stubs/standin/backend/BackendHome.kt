/*
 * Home feed and engagement ops of the backend stand-in: `home.guessYouLike` (one page of videos
 * not yet shown, ranked for the caller) and `engagement.counts` (like and favourite totals per
 * video). Param and reply field names are those of shared/data/home/model (RecommendRequest,
 * GuessYouLikeInfo) and shared/data/engagement/model.
 */
package standin.backend

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class BackendHome(private val server: BackendStandIn) {
    private val data get() = server.data
    private val catalogue get() = server.ops.catalogue

    /**
     * Videos of the category (all for "0" or blank) less [excludeIds], the caller's taste first:
     * a video sharing a type with the caller's favourites or history ranks above the rest, then by
     * popularity. A pageKey ("p<n>") from the previous reply wins over page.
     */
    fun guessYouLike(c: Call): JsonElement {
        val user = c.userOrNull()
        val categoryId = c.str("categoryId")
        val excluded = c.strings("excludeIds").toSet()
        val pageSize = c.int("pageSize", 20).coerceAtLeast(1)
        val page = c.str("pageKey")?.removePrefix("p")?.toIntOrNull() ?: c.int("page", 1).coerceAtLeast(1)
        val seen = user?.let { (it.favorites.keys + it.history.keys).toSet() }.orEmpty()
        val liked = seen.mapNotNull { data.drama(it) }.flatMap { it.types }.toSet()
        val candidates = data.dramas
            .filter { categoryId.isNullOrBlank() || recommendChannel(categoryId) == "0" || it.categoryId == categoryId }
            .filter { it.id.toString() !in excluded }
            .sortedWith(
                compareByDescending<DramaRecord> { d -> d.types.count { it in liked } }
                    .thenBy { it.id.toString() in seen }
                    .thenByDescending { it.playCount * it.score },
            )
        val items = candidates.drop((page - 1) * pageSize).take(pageSize)
        val hasMore = page * pageSize < candidates.size
        return buildJsonObject {
            put("list", JsonArray(items.map { d -> catalogue.homeItem(d) }))
            put("hasMore", hasMore)
            put("page", page)
            if (hasMore) put("nextPageKey", "p${page + 1}")
        }
    }

    /** Likes of the video (and of its episodes' items) and favourites: the data file's count plus live ones. */
    fun engagementCounts(c: Call): JsonElement {
        val users = server.accounts.allUsers()
        return buildJsonObject {
            putJsonArray("items") {
                c.strings("videoIds").forEach { id ->
                    val d = data.drama(id) ?: return@forEach
                    add(buildJsonObject {
                        put("videoId", id)
                        put("likeCount", server.ops.social.likeCountOfVideo(id))
                        put("favoriteCount", d.collectCount + users.count { it.favorites.containsKey(id) })
                    })
                }
            }
        }
    }
}
