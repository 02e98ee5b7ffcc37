/*
 * Runs ChallengeRepositoryImpl through an RdicRuntime that talks to the local server from
 * BackendStandIn.start(); the server's URL reaches the runtime through a Koin property. gapOf
 * finds the gap's x position in the returned background image by scanning one pixel row. The test
 * answers one puzzle wrongly and then correctly and expects both to be rejected. It then answers a
 * new puzzle 3 px off and expects a token.
 */
package com.yy.myuko.shared.data.challenge

import com.yy.myuko.component.ktor.addressing.rdic.RdicCoreReadiness
import com.yy.myuko.component.ktor.addressing.rdic.RdicFirstScreenGate
import com.yy.myuko.component.ktor.addressing.rdic.RdicRuntime
import com.yy.myuko.shared.data.challenge.api.ChallengeApi
import com.yy.myuko.shared.domain.auth.model.CaptchaData
import java.io.ByteArrayInputStream
import java.util.Base64
import javax.imageio.ImageIO
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import standin.backend.BackendStandIn

/** The slider captcha against the backend stand-in: a puzzle takes one answer, only the gap's place earns a token. */
@RunWith(RobolectricTestRunner::class)
class ChallengeRepositoryImplTest {
    private val backend = BackendStandIn.start()
    private val runtime: RdicRuntime

    init {
        startKoin { properties(mapOf("ktor.client.request.url" to backend.url)) }
        runtime = RdicRuntime(firstScreenGate = RdicFirstScreenGate.ALWAYS_OPEN, coreReadiness = RdicCoreReadiness())
        runtime.start()
    }

    /**
     * Kotlin runs initialisers in order, so the init block has built and started runtime before
     * this line reads its invoker.
     */
    private val repository = ChallengeRepositoryImpl(ChallengeApi(runtime.invoker))

    @After
    fun tearDown() {
        stopKoin()
        backend.stop()
    }

    /** Where the dark gap starts in the picture, as a user sees it. */
    private fun gapOf(captcha: CaptchaData): Int {
        val image = ImageIO.read(ByteArrayInputStream(Base64.getDecoder().decode(captcha.backgroundImage)))
        // Samples the row five pixels below sliderY.
        val y = captcha.sliderY + 5
        // The mask drops alpha. first() throws if no column has exactly this colour, which fails
        // the test.
        return (0 until image.width).first { image.getRGB(it, y) and 0xFFFFFF == 0x141414 }
    }

    @Test
    fun onlyThePieceInTheGapPasses() = runBlocking {
        val first = repository.generateCaptcha(596, 298).getOrNull()!!
        val gap = gapOf(first)
        // A position 40 px from the gap, wrapped below 500; for example, a gap at 470 gives 10.
        assertTrue(repository.verifyCaptcha(first.captchaId, "", (gap + 40) % 500).isLeft())
        // The puzzle is used up, even with the right answer now.
        assertTrue(repository.verifyCaptcha(first.captchaId, "", gap).isLeft())

        val second = repository.generateCaptcha(596, 298).getOrNull()!!
        // An answer 3 px off is still accepted.
        val token = repository.verifyCaptcha(second.captchaId, "", gapOf(second) + 3).getOrNull()
        assertTrue(token!!.startsWith("ctk-"))
    }
}
