/*
 * Supplies the gradient colour lists for each part of a member emblem: one fixed grey set, and one
 * built from a MemberColors instance. Both sets give each part the same number of stops (wings 2,
 * ring 3, shield 3, inner 2, triangle 2), and wings always begin with white, so either palette can
 * be swapped in without changing stop counts.
 */
package com.yy.myuko.shared.presentation.res.icon.dynamic.vip

import androidx.compose.ui.graphics.Color
import com.yy.myuko.shared.presentation.membership.theme.MemberColors

/**
 * 会员勋章各部位的渐变色。[Grey] 为非会员的灰阶配色, 其余由 [from] 从 [MemberColors] 推导。
 */
internal data class MemberEmblemPalette(
    /** 翅羽 */
    val wings: List<Color>,
    /** 环 */
    val ring: List<Color>,
    /** 盾牌 */
    val shield: List<Color>,
    /** 内圈 */
    val inner: List<Color>,
    /** 三角 */
    val triangle: List<Color>,
) {
    /**
     * In from, the ring's first and last stops use the same expression, so its gradient is
     * symmetric around labelBg, as Grey's ring is with its nearly equal end greys. The last
     * buttonIconLabelBorder colour feeds wings, shield and inner, so those three parts shift
     * together when it changes.
     */
    companion object {
        /** 非会员的灰阶配色。 */
        val Grey: MemberEmblemPalette = MemberEmblemPalette(
            wings = listOf(Color.White, Color(0xFFB7B7B7)),
            ring = listOf(Color(0xFF939393), Color(0xFFF1F1F1), Color(0xFF949494)),
            shield = listOf(Color(0xFF838383), Color(0xFFEFEFEF), Color(0xFFB1B1B1)),
            inner = listOf(Color(0xFFADADAD), Color(0xFFD1D1D1)),
            triangle = listOf(Color(0xFF989898), Color(0xFFBDBDBD)),
        )

        /**
         * 由 [MemberColors] 推导各部位的渐变色; 色表为空时取给定的单色兜底。
         */
        fun from(colors: MemberColors): MemberEmblemPalette = MemberEmblemPalette(
            wings = listOf(Color.White, colors.buttonIconLabelBorder.lastOr(colors.textButtonSecondary)),
            ring = listOf(
                colors.textIcon.lastOr(colors.textButtonSecondary),
                colors.labelBg,
                colors.textIcon.lastOr(colors.textButtonSecondary),
            ),
            shield = listOf(
                colors.textButtonPrimary,
                colors.buttonIconLabelBorder.firstOr(colors.labelBg),
                colors.buttonIconLabelBorder.lastOr(colors.textButtonSecondary),
            ),
            inner = listOf(
                colors.buttonIconLabelBorder.lastOr(colors.textButtonSecondary),
                colors.borderContainerBg.lastOr(colors.labelBg),
            ),
            triangle = listOf(
                colors.textIcon.lastOr(colors.textButtonSecondary),
                colors.borderContainerBg.firstOr(colors.labelBg),
            ),
        )
    }
}
