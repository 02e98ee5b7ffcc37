package com.yy.myuko.shared.domain.ad

/** 广告 SDK 初始化状态。 */
enum class AdInitStatus { Loading, Ready, Unavailable, Unsupported }
