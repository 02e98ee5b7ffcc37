package com.yy.myuko.business.skins.api

import coil3.ImageLoader
import com.yy.myuko.business.skins.cache.SkinsImageLoaderFactory

/** The loader of [SkinsImageLoaderFactory.skinsImageLoader], read under its getter's name. */
internal fun SkinsImageLoaderFactory.getSkinsImageLoader(): ImageLoader = skinsImageLoader
