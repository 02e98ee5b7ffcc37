/*
 * Asks the splash repository whether this is the app's first launch, logs the answer at debug
 * level and returns it unchanged.
 */
package com.yy.myuko.shared.domain.splash.usecase

import com.yy.myuko.shared.domain.splash.SplashRepository

/** 检查是否首次启动应用。 */
class FirstLaunchUseCase(
    private val repository: SplashRepository,
) {

    private val logger = com.yy.myuko.core.platform.logger("FirstLaunchUseCase")

    operator fun invoke(): Boolean {
        val isFirst = repository.isFirstLaunch()
        logger.d { "检查是否首次启动: $isFirst" }
        return isFirst
    }
}
