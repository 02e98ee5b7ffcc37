/*
 * The slider captcha of the backend stand-in: each puzzle is a picture with a square gap at a
 * random place and the piece that fills it, both as base64 PNG. A puzzle takes one answer; an x
 * within a few pixels of the gap earns a challenge token. Param and reply fields are those of
 * shared/data/challenge/model/ChallengeApiModels.kt.
 */
package standin.backend

import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.util.Base64
import java.util.UUID
import javax.imageio.ImageIO
import kotlin.random.Random
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

internal class BackendChallenge(private val server: BackendStandIn) {
    private class Puzzle(val gapX: Int, val expiresAt: Long)

    private val puzzles = HashMap<String, Puzzle>()
    /** Tokens handed out for solved puzzles. */
    val tokens = HashSet<String>()

    fun captcha(c: Call): JsonElement {
        val width = c.int("width", 596).coerceIn(2 * PIECE, 2000)
        val height = c.int("height", 298).coerceIn(PIECE + 2, 1000)
        val gapX = Random.nextInt(PIECE, width - PIECE)
        val gapY = Random.nextInt(0, height - PIECE)
        val background = BufferedImage(width, height, BufferedImage.TYPE_INT_RGB)
        for (x in 0 until width) for (y in 0 until height) {
            background.setRGB(x, y, Color(40 + 150 * x / width, 90, 40 + 150 * y / height).rgb)
        }
        val piece = background.getSubimage(gapX, gapY, PIECE, PIECE).let { sub ->
            BufferedImage(PIECE, PIECE, BufferedImage.TYPE_INT_RGB).also { it.graphics.drawImage(sub, 0, 0, null) }
        }
        background.graphics.apply { color = Color(20, 20, 20); fillRect(gapX, gapY, PIECE, PIECE) }
        val id = "cap-" + UUID.randomUUID()
        puzzles[id] = Puzzle(gapX, System.currentTimeMillis() + TTL_MS)
        return buildJsonObject {
            put("captchaId", id)
            put("backgroundImage", png(background))
            put("sliderImage", png(piece))
            put("sliderY", gapY)
        }
    }

    fun verify(c: Call): JsonElement {
        val puzzle = puzzles.remove(c.require("challengeId"))
            ?.takeIf { it.expiresAt > System.currentTimeMillis() }
            ?: throw BackendRefusal(40061, "captcha expired, load a new one")
        val x = c.require("position").toIntOrNull() ?: throw BackendRefusal(400, "position is not a number")
        if (kotlin.math.abs(x - puzzle.gapX) > TOLERANCE) throw BackendRefusal(40060, "captcha not solved")
        val token = "ctk-" + UUID.randomUUID()
        tokens += token
        return buildJsonObject { put("challengeToken", token) }
    }

    private fun png(image: BufferedImage): String =
        ByteArrayOutputStream().use { out -> ImageIO.write(image, "png", out); Base64.getEncoder().encodeToString(out.toByteArray()) }

    /** The gap of [captchaId] (tests solve puzzles with it). */
    fun gapOf(captchaId: String): Int? = puzzles[captchaId]?.gapX

    private companion object {
        const val PIECE = 60
        const val TOLERANCE = 6
        const val TTL_MS = 2 * 60_000L
    }
}
