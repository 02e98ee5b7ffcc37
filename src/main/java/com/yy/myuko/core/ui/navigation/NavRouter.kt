package com.yy.myuko.core.ui.navigation

/**
 * Marker for every navigation destination; routes are serializable classes or objects that
 * implement it.
 */
interface NavRouter
