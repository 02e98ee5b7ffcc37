package com.yy.myuko.shared.presentation.ad

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.yy.myuko.shared.domain.welfare.model.AdTaskCode
import org.koin.mp.KoinPlatform

/**
 * Returns the currently running ad task code, or null when idle.
 *
 * All consumers observe the SAME source [AdTaskRewardRunner.loadingTaskCode].
 * Returns null as well when no [AdTaskRewardRunner] is available from Koin.
 */
@Composable
fun rememberLoadingAdTaskCode(): AdTaskCode? {
    val runner = remember { KoinPlatform.getKoinOrNull()?.getOrNull<AdTaskRewardRunner>() } ?: return null
    return runner.loadingTaskCode.collectAsState().value
}
