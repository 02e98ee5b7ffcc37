/*
 * Playback resolve ops of the backend stand-in. `resolve.episodes` lists a line's episodes;
 * `resolve.qualities` checks that the episode exists
 * and that the caller may watch it (episodes past a drama's free ones need VIP), and hands out the
 * qualities with a signed exchange token; `resolve.exchange` checks that token and the quality and
 * answers with the URL of a media file that this server makes and serves itself.
 */
package standin.backend

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

internal class BackendPlayback(private val server: BackendStandIn) {
    private val key = ByteArray(32).also(SecureRandom()::nextBytes)

    private fun sign(text: String): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return Base64.getUrlEncoder().withoutPadding().encodeToString(mac.doFinal(text.encodeToByteArray()))
    }

    /** The drama and episode of the call, refused when either is unknown or the caller may not watch it. */
    private fun episode(c: Call): Pair<DramaRecord, Int> {
        val d = server.data.drama(c.require("videoId")) ?: throw BackendRefusal(40400, "video not found")
        if (server.data.players.none { it.code == c.require("code") }) throw BackendRefusal(40402, "player line not found")
        val n = c.int("episodeNum", 0)
        if (n !in 1..d.currentEpisodes) throw BackendRefusal(40401, "episode $n not found")
        if (n > d.freeEpisodes && c.userOrNull()?.isVip() != true) {
            if (c.userOrNull() == null) c.user()
            throw BackendRefusal(40310, "episode $n is for VIP members")
        }
        return d to n
    }

    /** The episodes of a drama on one player line, as far as they are out. */
    fun episodes(c: Call): JsonElement {
        val d = server.data.drama(c.require("videoId")) ?: throw BackendRefusal(40400, "video not found")
        if (server.data.players.none { it.code == c.require("code") }) throw BackendRefusal(40402, "player line not found")
        return buildJsonObject {
            putJsonArray("episodes") {
                (1..d.currentEpisodes).forEach { n ->
                    add(buildJsonObject {
                        put("episodeNum", n)
                        put("episodeName", "Episode $n")
                    })
                }
            }
        }
    }

    fun qualities(c: Call): JsonElement {
        val (d, n) = episode(c)
        val expiresAt = System.currentTimeMillis() / 1000 + TOKEN_SECONDS
        val subject = "${c.userOrNull()?.id ?: "guest"}|${d.id}|${c.require("code")}|$n|$expiresAt"
        return buildJsonObject {
            put("success", true)
            putJsonArray("qualities") {
                server.data.qualities.forEach { q ->
                    add(buildJsonObject {
                        put("quality", q.quality)
                        put("label", q.label)
                        put("isVipOnly", q.isVipOnly)
                        put("requiredLevelId", q.requiredLevelId)
                    })
                }
            }
            put("exchangeToken", "$expiresAt.${sign(subject)}")
            put("expiresAt", expiresAt)
            put("isClientParse", false)
        }
    }

    fun exchange(c: Call): JsonElement {
        val (d, n) = episode(c)
        val token = c.require("exchangeToken")
        val expiresAt = token.substringBefore('.').toLongOrNull() ?: throw BackendRefusal(40320, "exchange token is malformed")
        val subject = "${c.userOrNull()?.id ?: "guest"}|${d.id}|${c.require("code")}|$n|$expiresAt"
        if (token.substringAfter('.') != sign(subject)) throw BackendRefusal(40321, "exchange token does not belong to this episode")
        if (expiresAt < System.currentTimeMillis() / 1000) throw BackendRefusal(40322, "exchange token expired")
        val quality = server.data.qualities.firstOrNull { it.quality == c.require("quality") }
            ?: throw BackendRefusal(40323, "quality not offered")
        if (quality.isVipOnly && c.userOrNull()?.isVip() != true) throw BackendRefusal(40311, "${quality.label} is for VIP members")
        return buildJsonObject {
            put("success", true)
            put("playUrl", "${server.url}/media/v${d.id}-e$n-q${quality.quality}.wav")
            put("quality", quality.quality)
            put("expiresIn", TOKEN_SECONDS)
            put("isClientParse", false)
            put("trial", false)
        }
    }

    private companion object {
        const val TOKEN_SECONDS = 600L
    }
}
