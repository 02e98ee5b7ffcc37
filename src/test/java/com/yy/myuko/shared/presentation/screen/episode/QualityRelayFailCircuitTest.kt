/*
 * Checks the quality-relay failure circuit, which counts failures per episode key. Failures that
 * fall back to the soft switch add to that key's count, and the circuit opens at the second one.
 */
package com.yy.myuko.shared.presentation.screen.episode

import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class QualityRelayFailCircuitTest {
    @Test
    fun relayFailuresThatFallBackToTheSoftSwitchOpenTheCircuitAtTheSecond() {
        val circuit = QualityRelayFailCircuit()
        circuit.record("Ep:1", QualityRelayResult.Failed("standby_lost"))
        assertFalse(circuit.isOpen("Ep:1"))
        circuit.record("Ep:1", QualityRelayResult.Failed("timeout"))
        assertTrue(circuit.isOpen("Ep:1"))
        // another episode starts from zero
        assertFalse(circuit.isOpen("Ep:2"))
    }

    @Test
    fun oldPlaybackEndedAndCancelledRelaysNeitherFallBackNorCount() {
        // These two reasons do not fall back to the soft switch. The loop below shows that they,
        // and a Fallback result, still leave the count closed after three rounds.
        assertFalse(qualityRelayFailureFallsBackToSoftSwitch("old_ended"))
        assertFalse(qualityRelayFailureFallsBackToSoftSwitch("cancelled"))
        val circuit = QualityRelayFailCircuit()
        repeat(3) {
            circuit.record("Ep:1", QualityRelayResult.Failed("old_ended"))
            circuit.record("Ep:1", QualityRelayResult.Failed("cancelled"))
            circuit.record("Ep:1", QualityRelayResult.Fallback("seeked", waited = true))
        }
        assertFalse(circuit.isOpen("Ep:1"))
    }
}
