package com.yy.myuko.shared.domain.ad

/** 广告展示方向；竖屏优先用槽位的竖屏 placement。 */
enum class AdOrientation { Portrait, Landscape }
