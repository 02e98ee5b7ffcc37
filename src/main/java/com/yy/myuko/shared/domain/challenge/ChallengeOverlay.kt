/*
 * Shows a slider captcha in a dialog for each solve call and hands back a challenge token, or null
 * when the user gives up. solve passes the request to the QueueOverlay base, and Overlay draws it.
 * A LaunchedEffect keyed on an attempt counter loads a puzzle through GenerateCaptchaUseCase.
 * Releasing the slider turns its fraction into a pixel position and submits it through
 * VerifyCaptchaUseCase. A correct answer completes with the token, while a wrong one shows a
 * failure, waits and raises the counter to load a new puzzle.
 */
package com.yy.myuko.shared.domain.challenge

import android.graphics.BitmapFactory
import android.util.Base64
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.yy.myuko.core.ui.foundation.overlay.QueueOverlay
import com.yy.myuko.shared.domain.auth.model.CaptchaData
import com.yy.myuko.shared.domain.challenge.usecase.GenerateCaptchaUseCase
import com.yy.myuko.shared.domain.challenge.usecase.VerifyCaptchaUseCase
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/** One request for a solved captcha; [reason] is the server's text, shown above the puzzle. */
data class ChallengeRequest(val reason: String?)

/**
 * The slider captcha asked for by [ChallengeExceptionHandler]: the user drags the piece into the
 * gap of the picture; a wrong answer loads a new puzzle. Gives the challenge token, or null when
 * the user closed it (or after [timeoutMs]).
 */
class ChallengeOverlay(
    private val generateCaptcha: GenerateCaptchaUseCase,
    private val verifyCaptcha: VerifyCaptchaUseCase,
) : QueueOverlay<ChallengeRequest, String?>() {

    /**
     * A timed-out request yields null, the same as a closed dialog, so ChallengeExceptionHandler
     * treats both as Abort.
     */
    override val timeoutResult: String? = null

    override val timeoutMs: Long = 180_000L

    override val zIndex: Int get() = 20

    suspend fun solve(reason: String?): String? = request(ChallengeRequest(reason))

    @Composable
    override fun Overlay(event: ChallengeRequest, onComplete: (String?) -> Unit) {
        var state by remember { mutableStateOf<CaptchaUiState>(CaptchaUiState.Loading) }
        // Changing attempt is the only way to fetch a new puzzle, because it restarts the
        // LaunchedEffect below.
        var attempt by remember { mutableIntStateOf(0) }
        // The slider position as a 0 to 1 share of the track; both the slider and the drawn piece
        // read it.
        var fraction by remember { mutableFloatStateOf(0f) }
        // Verification is launched here because onValueChangeFinished is not a suspend lambda.
        val scope = rememberCoroutineScope()

        LaunchedEffect(attempt) {
            state = CaptchaUiState.Loading
            fraction = 0f
            // A failed load shows the reload button rather than completing, so the user can retry
            // or close.
            state = generateCaptcha(CAPTCHA_WIDTH, CAPTCHA_HEIGHT).fold(
                ifLeft = { CaptchaUiState.ShowingFail("验证码加载失败") },
                ifRight = { CaptchaUiState.ShowingChallenge(it) },
            )
        }

        // Tapping outside or pressing back completes with null, like the close button.
        Dialog(onDismissRequest = { onComplete(null) }) {
            Column(
                Modifier.background(Color.White, RoundedCornerShape(12.dp)).padding(16.dp),
            ) {
                Text(event.reason?.takeIf { it.isNotBlank() } ?: "请拖动滑块完成拼图", color = Color.Black)
                // Verifying redraws the puzzle with a no-op drag, so the piece stays put while the
                // answer is checked; every other state shows the loading text.
                when (val current = state) {
                    is CaptchaUiState.ShowingChallenge -> Puzzle(current.captcha, fraction) { fraction = it }
                    is CaptchaUiState.Verifying -> Puzzle(current.captcha, fraction) {}
                    is CaptchaUiState.ShowingFail -> {
                        Text(current.message, color = Color(0xFFD32F2F), modifier = Modifier.padding(vertical = 12.dp))
                        TextButton(onClick = { attempt++ }) { Text("重新加载") }
                    }
                    else -> Text("加载中…", color = Color.Gray, modifier = Modifier.padding(vertical = 12.dp))
                }
                // The slider appears only while a puzzle awaits an answer, so no second submission
                // can start during Verifying.
                val shown = state as? CaptchaUiState.ShowingChallenge
                if (shown != null) {
                    Slider(
                        value = fraction,
                        onValueChange = { fraction = it },
                        onValueChangeFinished = {
                            val captcha = shown.captcha
                            val x = positionOf(captcha, fraction)
                            state = CaptchaUiState.Verifying(captcha, x)
                            scope.launch {
                                // The same position goes both as the answer string and as the int;
                                // on failure the message shows for RELOAD_DELAY_MS before a new
                                // attempt loads.
                                verifyCaptcha(captcha.captchaId, x.toString(), x).fold(
                                    ifLeft = {
                                        state = CaptchaUiState.ShowingFail("验证失败，请重试")
                                        delay(RELOAD_DELAY_MS)
                                        state = CaptchaUiState.ShowingReloading
                                        attempt++
                                    },
                                    ifRight = { token ->
                                        state = CaptchaUiState.ShowingSucceed(token)
                                        onComplete(token)
                                    },
                                )
                            }
                        },
                    )
                }
                TextButton(onClick = { onComplete(null) }) { Text("关闭") }
            }
        }
    }

    /**
     * Draws the background at 280 dp wide with the piece laid over it. The piece is moved right by
     * fraction of the free width and placed at sliderY, both scaled by the same factor.
     */
    @Composable
    private fun Puzzle(captcha: CaptchaData, fraction: Float, onDrag: (Float) -> Unit) {
        // Keyed on captchaId, so the images decode once per puzzle rather than on every slider
        // move.
        val background = remember(captcha.captchaId) { decodeImage(captcha.backgroundImage) }
        val piece = remember(captcha.captchaId) { decodeImage(captcha.sliderImage) }
        // If either image fails to decode, a text replaces the puzzle, while the slider still
        // shows.
        if (background == null || piece == null) {
            Text("验证码图片无法显示", color = Color.Gray)
            return
        }
        val density = LocalDensity.current
        val widthDp = 280.dp
        // Screen pixels per source-image pixel: for example, 280 dp at density 3 is 840 px, so a
        // 600 px wide background gives a scale of 1.4.
        val scale = with(density) { widthDp.toPx() } / background.width
        Box(Modifier.padding(vertical = 12.dp).width(widthDp)) {
            Image(background, contentDescription = null, contentScale = ContentScale.FillWidth, modifier = Modifier.fillMaxWidth())
            val x = positionOf(background.width, piece.width, fraction) * scale
            val y = captcha.sliderY * scale
            Image(
                piece,
                contentDescription = null,
                modifier = Modifier
                    .offset(with(density) { x.toDp() }, with(density) { y.toDp() })
                    .width(with(density) { (piece.width * scale).toDp() }),
            )
        }
    }

    /**
     * Decodes both images again to learn their widths; if either fails to decode, the position is
     * 0.
     */
    private fun positionOf(captcha: CaptchaData, fraction: Float): Int {
        val background = decodeImage(captcha.backgroundImage) ?: return 0
        val piece = decodeImage(captcha.sliderImage) ?: return 0
        return positionOf(background.width, piece.width, fraction)
    }

    /**
     * Clamps fraction to 0..1 and a negative free width to 0; for example, a 600 px background, a
     * 100 px piece and fraction 0.5 give (600 - 100) × 0.5 = 250.
     */
    private fun positionOf(backgroundWidth: Int, pieceWidth: Int, fraction: Float): Int =
        (fraction.coerceIn(0f, 1f) * (backgroundWidth - pieceWidth).coerceAtLeast(0)).toInt()

    /**
     * Decodes everything after "base64,", or the whole string when that marker is absent; any
     * failure yields null.
     */
    private fun decodeImage(data: String): ImageBitmap? = runCatching {
        val bytes = Base64.decode(data.substringAfter("base64,"), Base64.DEFAULT)
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size)?.asImageBitmap()
    }.getOrNull()

    private companion object {
        const val CAPTCHA_WIDTH = 596
        const val CAPTCHA_HEIGHT = 298
        const val RELOAD_DELAY_MS = 800L
    }
}
