package com.yy.myuko.shared.data.bubbleskin

import co.touchlab.kermit.Logger

/** The repository's logger, declared in BubbleSkinCatalogRepositoryImplKt. */
internal val catalogRepositoryLogger: Logger get() = BubbleSkinCatalogRepositoryImplKt.catalogRepositoryLogger
