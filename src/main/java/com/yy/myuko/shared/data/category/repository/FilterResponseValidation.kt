package com.yy.myuko.shared.data.category.repository

import com.yy.myuko.shared.data.category.model.FilterDimensionsApiData

/** A sort row without any option marks a broken reply (the extension form the repository calls). */
internal fun FilterDimensionsApiData.isValidFilterResponse(): Boolean =
    dimensions.none { it.code == "sort" && it.sortOptions.isEmpty() }
