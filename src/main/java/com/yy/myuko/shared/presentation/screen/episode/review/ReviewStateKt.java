/*
 * Holds one stateless static method that returns a fixed literal message.
 */
package com.yy.myuko.shared.presentation.screen.episode.review;

/** 评论内容超长时的提示文案。 */
public final class ReviewStateKt {
    public static final String reviewContentOverLimitMessage() {
        return "最多输入 200 字";
    }
}
