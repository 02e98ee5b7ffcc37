/*
 * Flattens notice HTML into trimmed, non-empty lines. It walks the body depth-first, appending
 * text and newline markers, then cleans the result line by line.
 */
package com.yy.myuko.shared.domain.notice.html

import com.fleeksoft.ksoup.Ksoup
import com.fleeksoft.ksoup.nodes.Element
import com.fleeksoft.ksoup.nodes.Node
import com.fleeksoft.ksoup.nodes.TextNode
import com.fleeksoft.ksoup.select.NodeTraversor
import com.fleeksoft.ksoup.select.NodeVisitor

/**
 * 将公告 HTML 转成按行排列的纯文本。
 *
 * <br> 和块级元素的边界会显式转成换行，随后去掉每行首尾空白并丢弃空行。
 */
fun noticeHtmlToPlainText(html: String): String {
    val body = Ksoup.parse(html).body()
    val builder = StringBuilder()

    NodeTraversor.traverse(object : NodeVisitor {
        override fun head(node: Node, depth: Int) {
            when (node) {
                is TextNode -> builder.append(node.text())
                is Element -> {
                    // br is handled on entry, since it has no children to wait for.
                    if (node.normalName() == "br") {
                        builder.append('\n')
                    }
                }
            }
        }

        override fun tail(node: Node, depth: Int) {
            // tail runs after a node's children, so the newline follows the block's text:
            // <p>a</p><p>b</p> gives a, newline, b, newline.
            if (node is Element && node.isBlock()) {
                builder.append('\n')
            }
        }
    }, body)

    // Nested blocks emit several newlines in a row; the blank lines this produces are removed
    // here.
    return builder.lines()
        .map { it.trim() }
        .filter { it.isNotEmpty() }
        .joinToString("\n")
}
