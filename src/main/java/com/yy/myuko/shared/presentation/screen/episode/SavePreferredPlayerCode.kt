/*
 * Saves the category and player code as the preferred selection; a failure returned as Left is
 * only logged as a warning.
 */
package com.yy.myuko.shared.presentation.screen.episode

internal suspend fun EpisodeViewModel.savePreferredPlayerCode(categoryId: String, sourceCode: String) {
    rememberPlayerSelectionUseCase(
        preferredCategoryId = categoryId,
        preferredPlayerCode = sourceCode,
    ).onLeft { error ->
        logger.w { "savePreferredPlayerCode failed: ${error.message}" }
    }
}
