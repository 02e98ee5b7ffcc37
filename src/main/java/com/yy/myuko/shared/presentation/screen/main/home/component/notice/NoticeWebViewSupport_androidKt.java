/*
 * Decides once per process whether the home notice may render in a system WebView or must fall
 * back to plain text. The composable entry reads the current Context and returns true at once
 * below API level 26. Otherwise it calls the private probe, whose answer is stored in a static
 * field and reused for every later call and every Context. The probe builds and destroys a
 * throwaway WebView, treats any exception as unsupported and logs a warning on each failing path.
 */
package com.yy.myuko.shared.presentation.screen.main.home.component.notice;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import androidx.compose.runtime.Composable;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.internal.FunctionKeyMeta;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import app.dispatch.CompositeHelpers;
import app.dispatch.GraphicsUtilsKt;
import app.dispatch.KoinScopeResolver;
import app.dispatch.MultiListener;

import co.touchlab.kermit.Logger;
import co.touchlab.kermit.Severity;

import com.yy.myuko.core.platform.LoggerKt;

import java.lang.reflect.Modifier;

public final class NoticeWebViewSupport_androidKt {

    private static final Logger noticeWebViewLogger;

    /**
     * Null until the first probe finishes. After that it holds the result, false included, so a
     * failed probe is never retried in the same process.
     */
    private static Boolean cachedNoticeWebViewSupported;

    static {
        noticeWebViewLogger = LoggerKt.logger("NoticeWebViewSupport");
    }

    private static final boolean isNoticeWebViewSupported(Context context) {

        // Because the cache is read first, later callers with a different Context still get the
        // first answer.
        Boolean value = cachedNoticeWebViewSupported;

        if (value != null) {
            return value;
        }

        boolean resultValue = false;

        try {

            int sdk = Build.VERSION.SDK_INT;

            // From API level 28 the class loader lookup runs before construction. Any exception it
            // throws is caught below and yields false.
            if (sdk >= 28) {
                WebView.getWebViewClassLoader();
            }

            // Building a real WebView is the probe itself, so a throw here also lands in the outer
            // catch.
            WebView webView = new WebView(context);

            boolean supported = true;

            // Only API levels up to 27 get the reflective check. Through the composable that means
            // 26 and 27, because lower levels never reach this method.
            if (sdk <= 27) {

                boolean missingImplementation;

                // Older system WebViews may leave this settings method abstract.
                try {

                    // getMethod throws if setSafeBrowsingEnabled(boolean) is absent. So a missing
                    // method ends as unsupported by exception, and an abstract method ends as
                    // unsupported through the flag.
                    missingImplementation =
                            Modifier.isAbstract(
                                    webView.getSettings()
                                            .getClass()
                                            .getMethod(
                                                    "setSafeBrowsingEnabled",
                                                    Boolean.TYPE
                                            )
                                            .getModifiers()
                            );

                } catch (Throwable th) {
                    // The WebView is destroyed before rethrowing so it is released on this path
                    // too. The outer catch then treats the probe as failed.
                    webView.destroy();
                    throw th;
                }

                if (missingImplementation) {
                    supported = false;
                }
            }

            webView.destroy();

            resultValue = supported;

        } catch (Throwable th) {

            Logger logger =
                    noticeWebViewLogger;

            String tag =
                    logger.getTag();

            Severity level =
                    Severity.Warn;

            // Logs only when Warn passes the logger's minimum-severity check. The message carries
            // the exception's simple name, not the stack trace.
            if (CompositeHelpers.compareMinSeverity(logger, level) <= 0) {

                logger.processLog(
                        level,
                        tag,
                        null,
                        KoinScopeResolver.concat(
                                "公告 WebView 不可用，改为纯文本展示: reason=",
                                GraphicsUtilsKt.getExceptionSimpleName(
                                        th
                                )
                        )
                );
            }
        }

        // This also runs after the catch above, so an exception produces two warnings: first the
        // reason, then the SDK level.
        if (!resultValue) {

            Logger logger =
                    noticeWebViewLogger;

            String tag =
                    logger.getTag();

            Severity level =
                    Severity.Warn;

            if (CompositeHelpers.compareMinSeverity(logger, level) <= 0) {

                logger.processLog(
                        level,
                        tag,
                        null,
                        MultiListener.concatStringInt(
                                "系统 WebView 未实现组件库依赖的接口，公告改为纯文本展示: sdk=",
                                Build.VERSION.SDK_INT
                        )
                );
            }
        }

        // Written whatever the outcome. This is the only place the cache is set.
        cachedNoticeWebViewSupported =
                Boolean.valueOf(resultValue);

        return resultValue;
    }

    @Composable
    @FunctionKeyMeta(endOffset = 1171, key = 1132641693, startOffset = 955)
    public static final boolean rememberNoticeWebViewSupported(
            Composer composer,
            int flags
    ) {

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(
                    1132641693,
                    flags,
                    -1,
                    "com.yy.myuko.shared.presentation.screen.main.home.component.notice.rememberNoticeWebViewSupported (NoticeWebViewSupport.android.kt:29)"
            );
        }

        Context context =
                composer.consume(
                        AndroidCompositionLocals_androidKt.getLocalContext()
                );

        // A changed Context forces a new remembered value. The probe still answers from the static
        // cache, though, so the recomputed value matches the old one.
        boolean changed =
                composer.changed(context);

        Object nextValue =
                composer.rememberedValue();

        if (changed ||
                nextValue == Composer.Companion.getEmpty()) {

            // The order of the short circuit matters: below API level 26, the probe and its
            // WebView are skipped entirely.
            nextValue =
                    Boolean.valueOf(
                            Build.VERSION.SDK_INT < 26 ||
                                    NoticeWebViewSupport_androidKt
                                            .isNoticeWebViewSupported(
                                                    context
                                            )
                    );

            composer.updateRememberedValue(nextValue);
        }

        boolean supported =
                ((Boolean) nextValue).booleanValue();

        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }

        return supported;
    }
}
