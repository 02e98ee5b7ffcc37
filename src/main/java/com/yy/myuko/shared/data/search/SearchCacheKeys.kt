package com.yy.myuko.shared.data.search

/** Key of the cached search config in the raw response cache. */
const val SEARCH_CONFIG_KEY: String = "v1:search.config"
