package com.yy.myuko.shared.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

// Other spellings of SingleText's parameters that callers use: the style as textStyle or
// typography, the overflow as overFlow, the line count as maxLine. Each form needs its own name,
// so a plain SingleText(text) call keeps resolving to the main function; parameter order keeps
// the forms' JVM signatures apart.

/** [SingleText] with the style passed as [textStyle]. */
@Composable
fun SingleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    letterSpacing: TextUnit = TextUnit.Unspecified,
    textAlign: TextAlign? = null,
    lineHeight: TextUnit = TextUnit.Unspecified,
    overFlow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = 1,
    textStyle: TextStyle,
) = SingleText(
    text = text, modifier = modifier, color = color, fontSize = fontSize, fontWeight = fontWeight,
    letterSpacing = letterSpacing, textAlign = textAlign, lineHeight = lineHeight, overflow = overFlow,
    maxLines = maxLines, style = textStyle,
)

/** [SingleText] with the style passed as [typography]. */
@Composable
fun SingleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    maxLines: Int = 1,
    typography: TextStyle,
) = SingleText(
    text = text, modifier = modifier, color = color, fontWeight = fontWeight, textAlign = textAlign,
    overflow = overflow, maxLines = maxLines, style = typography,
)

/** [SingleText] with the line count passed as [maxLine]. */
@Composable
fun SingleText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Clip,
    style: TextStyle = androidx.compose.material3.LocalTextStyle.current,
    maxLine: Int,
) = SingleText(
    text = text, modifier = modifier, color = color, fontWeight = fontWeight, textAlign = textAlign,
    overflow = overflow, maxLines = maxLine, style = style,
)
