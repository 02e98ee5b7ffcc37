// Stand-in for the Garlenex SDK's curve generator (app.core), which the tree lacks: turns per-second
// audience telemetry into a smoothed, normalised "high energy" curve for the progress bar. Written from
// RequestEngineListener; no telemetry gives no curve.
package app.core

class HighEnergyCurveGenerator(
    private val params: Params,
    @Suppress("unused") private val dataSource: DataSource,
) {
    data class Params(val windowSec: Int = 5, val points: Int = 100)

    /** [samples]: one engagement value per second of the video. */
    data class Telemetry(val samples: List<Float>)

    data class CurvePoint(val positionMs: Long, val value: Float)

    interface DataSource

    fun generate(
        trackSegments: List<Any>,
        durationMs: Long,
        telemetry: Telemetry?,
        actualVideoWidth: Int,
        actualVideoHeight: Int,
        curSpeed: Float,
    ): List<CurvePoint> {
        val samples = telemetry?.samples.orEmpty()
        if (samples.isEmpty() || durationMs <= 0) return emptyList()
        val window = params.windowSec.coerceAtLeast(1)
        val smoothed = samples.indices.map { i ->
            val from = (i - window / 2).coerceAtLeast(0)
            val to = (i + window / 2).coerceAtMost(samples.lastIndex)
            (from..to).map { samples[it] }.average().toFloat()
        }
        val max = smoothed.maxOrNull()?.takeIf { it > 0f } ?: return emptyList()
        val count = params.points.coerceAtLeast(2)
        return (0 until count).map { k ->
            val posMs = durationMs * k / (count - 1)
            val idx = ((posMs / 1000).toInt()).coerceIn(0, smoothed.lastIndex)
            CurvePoint(posMs, smoothed[idx] / max)
        }
    }
}
