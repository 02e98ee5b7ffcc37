/*
 * Holds one full set of 26 colours for the UI, split into brand, status, background, component,
 * text and icon, and dialog roles, so composables can read a role name instead of a raw colour. A
 * scheme can only be made through the internal companion invoke, which maps palette role
 * parameters onto these fields. One parameter may feed more than one field: onBrandColor fills
 * both the page background and the anti text colour. equals, hashCode and toString each walk all
 * 26 fields in the same order, and the getters near the end only re-read stored fields under other
 * names.
 */
package com.yy.myuko.core.ui.foundation.theme

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

@Immutable
class MyukoColorScheme private constructor(

    // region 品牌色
    /** 品牌色 */
    val brandColor: Color,

    /** 品牌色-点击 */
    val brandColorActive: Color,

    /** 品牌色-描边 */
    val brandColorBorder: Color,

    /** 品牌色-禁用 */
    val brandColorDisabled: Color,

    /** 品牌色-背景 */
    val brandColorContainer: Color,
    // endregion

    // region 特殊色
    /** 报错，风险颜色 */
    val errorColor: Color,

    /** 成功，安全颜色 */
    val successColor: Color,

    /** 警告颜色 */
    val warningColor: Color,

    /** 收藏颜色 */
    val collectColor: Color,
    // endregion

    // region 背景色
    /** 用在页面级背景颜色 e.g. LazyColumn 或者 Box 的一级背景 */
    val bgColorPage: Color,

    /** 用在页面级二级背景颜色  e.g. LazyColumn 或者 Box 的二级级背景 */
    val bgColorSecondaryPage: Color,

    /** 用在容器级背景颜色  e.g. Card 的背景 */
    val bgColorContainer: Color,

    /** 用在容器级二级背景颜色 e.g. Card 里容器的背景 */
    val bgColorSecondaryContainer: Color,

    /** 用在mask层背景颜色  e.g. 弹窗页面背景 */
    val bgColorMask: Color,

    /** 用在toast背景颜色 e.g. toast */
    val bgColorToast: Color,
    // endregion

    // region 功能组件色
    /** 组件描边色 e.g. 需要带描边的组件, green/DF2 */
    val componentStroke: Color,

    /** 组件边框色 e.g. Divider/fill/DF3 */
    val componentBorder: Color,
    // endregion

    // region 文字&图标色
    /** 用在黑夜模式下相对于背景 需要用深色 (no-palette-check) */
    val textAndIconColorPrimary: Color,

    /** 用在黑夜模式下相对于背景更需要浅色 */
    val textAndIconColorSecondary: Color,

    /** 用在黑夜模式下相对于背景 不需要太突出需要跟mask mix 得到 aside 的色 */
    val textAndIconColorAverage: Color,

    /** 禁用时的文字颜色 */
    val textAndIconColorDisabled: Color,

    /** 控件反色，如按钮和复选框 */
    val textAndIconColorAnti: Color,

    /** Toast 文本 */
    val textAndIconColorToast: Color,

    /** 背景相反颜色 */
    val textAndIconColorBg: Color,

    /** 文字品牌色，有些时候文字的可视化重要性会仅次于 primary */
    val textAndIconColorBrand: Color,
    // endregion

    /**
     * 弹窗的分割线颜色
     */
    val dialogDivider: Color
) {
    /**
     * Two schemes are equal when all 26 colours match. The identity check settles the case of
     * comparing a scheme with itself, and the first differing field returns false without checking
     * the rest. A field added to the constructor must also be compared here and folded into
     * hashCode, or schemes that differ only in that field would count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The class is final, so this check admits only MyukoColorScheme instances and smart-casts
        // other for the field reads below.
        if (other !is MyukoColorScheme) return false
        if (brandColor != other.brandColor) return false
        if (brandColorActive != other.brandColorActive) return false
        if (brandColorBorder != other.brandColorBorder) return false
        if (brandColorDisabled != other.brandColorDisabled) return false
        if (brandColorContainer != other.brandColorContainer) return false
        if (errorColor != other.errorColor) return false
        if (successColor != other.successColor) return false
        if (warningColor != other.warningColor) return false
        if (collectColor != other.collectColor) return false
        if (bgColorPage != other.bgColorPage) return false
        if (bgColorSecondaryPage != other.bgColorSecondaryPage) return false
        if (bgColorContainer != other.bgColorContainer) return false
        if (bgColorSecondaryContainer != other.bgColorSecondaryContainer) return false
        if (bgColorMask != other.bgColorMask) return false
        if (bgColorToast != other.bgColorToast) return false
        if (componentStroke != other.componentStroke) return false
        if (componentBorder != other.componentBorder) return false
        if (textAndIconColorPrimary != other.textAndIconColorPrimary) return false
        if (textAndIconColorSecondary != other.textAndIconColorSecondary) return false
        if (textAndIconColorAverage != other.textAndIconColorAverage) return false
        if (textAndIconColorDisabled != other.textAndIconColorDisabled) return false
        if (textAndIconColorAnti != other.textAndIconColorAnti) return false
        if (textAndIconColorToast != other.textAndIconColorToast) return false
        if (textAndIconColorBg != other.textAndIconColorBg) return false
        if (textAndIconColorBrand != other.textAndIconColorBrand) return false
        if (dialogDivider != other.dialogDivider) return false
        return true
    }

    /**
     * Folds the same 26 fields, in the same order as equals, with the usual multiply-by-31 step,
     * so equal schemes always hash equally. With only two fields whose hashes were 1 and 2, the
     * result would be 31 * 1 + 2 = 33. Int overflow simply wraps, which does no harm for hashing.
     */
    override fun hashCode(): Int {
        var result = brandColor.hashCode()
        result = 31 * result + brandColorActive.hashCode()
        result = 31 * result + brandColorBorder.hashCode()
        result = 31 * result + brandColorDisabled.hashCode()
        result = 31 * result + brandColorContainer.hashCode()
        result = 31 * result + errorColor.hashCode()
        result = 31 * result + successColor.hashCode()
        result = 31 * result + warningColor.hashCode()
        result = 31 * result + collectColor.hashCode()
        result = 31 * result + bgColorPage.hashCode()
        result = 31 * result + bgColorSecondaryPage.hashCode()
        result = 31 * result + bgColorContainer.hashCode()
        result = 31 * result + bgColorSecondaryContainer.hashCode()
        result = 31 * result + bgColorMask.hashCode()
        result = 31 * result + bgColorToast.hashCode()
        result = 31 * result + componentStroke.hashCode()
        result = 31 * result + componentBorder.hashCode()
        result = 31 * result + textAndIconColorPrimary.hashCode()
        result = 31 * result + textAndIconColorSecondary.hashCode()
        result = 31 * result + textAndIconColorAverage.hashCode()
        result = 31 * result + textAndIconColorDisabled.hashCode()
        result = 31 * result + textAndIconColorAnti.hashCode()
        result = 31 * result + textAndIconColorToast.hashCode()
        result = 31 * result + textAndIconColorBg.hashCode()
        result = 31 * result + textAndIconColorBrand.hashCode()
        result = 31 * result + dialogDivider.hashCode()
        return result
    }

    /**
     * Prints every field as name=value in constructor order, for logs and debugging. The alias
     * getters below are left out because they only repeat these values.
     */
    override fun toString(): String {
        return "MyukoColorScheme(brandColor=$brandColor, brandColorActive=$brandColorActive, " +
            "brandColorBorder=$brandColorBorder, brandColorDisabled=$brandColorDisabled, " +
            "brandColorContainer=$brandColorContainer, errorColor=$errorColor, successColor=$successColor, " +
            "warningColor=$warningColor, collectColor=$collectColor, bgColorPage=$bgColorPage, " +
            "bgColorSecondaryPage=$bgColorSecondaryPage, bgColorContainer=$bgColorContainer, " +
            "bgColorSecondaryContainer=$bgColorSecondaryContainer, bgColorMask=$bgColorMask, " +
            "bgColorToast=$bgColorToast, componentStroke=$componentStroke, componentBorder=$componentBorder, " +
            "textAndIconColorPrimary=$textAndIconColorPrimary, textAndIconColorSecondary=$textAndIconColorSecondary, " +
            "textAndIconColorAverage=$textAndIconColorAverage, textAndIconColorDisabled=$textAndIconColorDisabled, " +
            "textAndIconColorAnti=$textAndIconColorAnti, textAndIconColorToast=$textAndIconColorToast, " +
            "textAndIconColorBg=$textAndIconColorBg, textAndIconColorBrand=$textAndIconColorBrand, " +
            "dialogDivider=$dialogDivider)"
    }

    // Other names under which callers read the colors above.
    /** [brandColor]. */
    val brand: Color get() = brandColor
    /**
     * Each alias computes on every read and stores nothing, so primary, mainBrandColor,
     * theMostColor and textAndIconColorSelected always return exactly brandColor.
     */
    val primary: Color get() = brandColor
    val mainBrandColor: Color get() = brandColor
    val theMostColor: Color get() = brandColor
    /**
     * Selected text and icons take the raw brand colour, not textAndIconColorBrand, so the two
     * differ whenever the palette's brandColor and onBrandColorContainer differ.
     */
    val textAndIconColorSelected: Color get() = brandColor

    /** [textAndIconColorBrand] (the palette's on-brand-container color). */
    val brandTextColor: Color get() = textAndIconColorBrand
    /**
     * Reads textAndIconColorBrand, which invoke fills from onBrandColorContainer, so this name
     * leads back to that same palette parameter.
     */
    val colorOnBrandColorContainer: Color get() = textAndIconColorBrand

    /** [textAndIconColorPrimary]. */
    val fgColorPrimary: Color get() = textAndIconColorPrimary
    /**
     * Strong text is the same colour as primary text, because the scheme has no separate strong
     * role.
     */
    val textAndIconColorStrong: Color get() = textAndIconColorPrimary
    /**
     * Alias for textAndIconColorSecondary that differs only by the missing "ary" suffix.
     */
    val textAndIconColorSecond: Color get() = textAndIconColorSecondary

    /** [textAndIconColorAverage] (the palette's hint text). */
    val textAndIconColorHint: Color get() = textAndIconColorAverage
    /**
     * Unlike the other aliases, this reads no field: it is always Color.White in every scheme,
     * dark or light alike.
     */
    val textAndIconColorWhite: Color get() = Color.White

    /** [componentBorder] (the palette's divider color). */
    val appColorDivideLine: Color get() = componentBorder

    /**
     * The companion gives other code a receiver for extensions on
     * MyukoColorScheme.Companion.
     */
    companion object {
        /**
         * Builds a scheme from the palette roles that [darkColorScheme] and [lightColorScheme] name.
         * The brand tints give the active, border and disabled brand colors. The page background
         * is the colour opposite [textAndIconColorBg] (cardBg_1), which is the on-brand colour:
         * black in the dark scheme, white in the light one, so the dark scheme's translucent white
         * text stands on a dark page. inputBg is white in both schemes and is no page colour.
         */
        internal operator fun invoke(
            brandColor: Color,
            brandColor_a56: Color,
            brandColor_a36: Color,
            brandColor_a26: Color,
            brandColor_a16: Color,
            errorColor: Color,
            successColor: Color,
            warningColor: Color,
            collectColor: Color,
            onBrandColor: Color,
            primaryText: Color,
            secondaryText: Color,
            hintText: Color,
            disableText: Color,
            toastBg: Color,
            toastText: Color,
            cardBg_0: Color,
            cardBg_1: Color,
            cardBg_2: Color,
            cardBg_3: Color,
            cardBg: Color,
            inputBg: Color,
            dividerColor: Color,
            brandColorContainer: Color,
            onBrandColorContainer: Color,
            dialogDivider: Color,
        ) = MyukoColorScheme(
            brandColor = brandColor,
            brandColorActive = brandColor_a56,
            brandColorBorder = brandColor_a36,
            brandColorDisabled = brandColor_a26,
            brandColorContainer = brandColorContainer,
            errorColor = errorColor,
            successColor = successColor,
            warningColor = warningColor,
            collectColor = collectColor,
            bgColorPage = onBrandColor,
            bgColorSecondaryPage = cardBg_0,
            bgColorContainer = cardBg,
            bgColorSecondaryContainer = cardBg_3,
            bgColorMask = cardBg_2,
            bgColorToast = toastBg,
            componentStroke = brandColor_a16,
            componentBorder = dividerColor,
            textAndIconColorPrimary = primaryText,
            textAndIconColorSecondary = secondaryText,
            textAndIconColorAverage = hintText,
            textAndIconColorDisabled = disableText,
            textAndIconColorAnti = onBrandColor,
            textAndIconColorToast = toastText,
            textAndIconColorBg = cardBg_1,
            textAndIconColorBrand = onBrandColorContainer,
            dialogDivider = dialogDivider,
        )
    }
}
