/*
 * Marks the app as having been launched: it logs a debug line, then tells the splash repository,
 * so later first-launch checks read false.
 */
package com.yy.myuko.shared.domain.splash.usecase

import com.yy.myuko.shared.domain.splash.SplashRepository

/** 将当前标记为已启动过应用，下次不再是首次启动。 */
class AlreadyFirstLaunchUseCase(
    private val repository: SplashRepository,
) {

    private val logger = com.yy.myuko.core.platform.logger("AlreadyFirstLaunchUseCase")

    operator fun invoke() {
        logger.d { "标记应用已启动过" }
        repository.alreadyFirstLaunch()
    }
}
