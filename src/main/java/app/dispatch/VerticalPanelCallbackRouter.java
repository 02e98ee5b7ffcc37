/*
 * A single Function1 can stand in for many one-argument callbacks of the vertical player and its
 * panels. Each instance captures a downstream callback and a kind code. On invoke it casts the
 * incoming value to the type the selected handler expects and unboxes Boolean and Float values to
 * primitives. It then passes the value together with the captured callback to a static handler and
 * returns that handler's result unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.DisposableEffectScope;
import androidx.compose.ui.layout.LayoutCoordinates;

import com.yy.myuko.feature.danmaku.config.DanmakuConfig;
import com.yy.myuko.feature.videoplayer.ui.vertical.VerticalDraggableProgressBarKt;
import com.yy.myuko.shared.domain.comment.repository.CommentSortType;
import com.yy.myuko.shared.presentation.screen.episode.comment.ReportReason;
import com.yy.myuko.shared.presentation.screen.episode.component.DanmakuSendConfig;
import com.yy.myuko.shared.presentation.screen.episode.domain.Comment;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.VerticalPlayerContentKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalCommentPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalDanmakuReportSheetKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalMoreSettingsPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.layout.narrowfull.panel.VerticalReportPanelKt;
import com.yy.myuko.shared.presentation.screen.episode.model.SkipConfigurationUpdate;
import com.yy.myuko.shared.presentation.screen.episode.model.VideoQualityUi;

import kotlin.jvm.functions.Function1;

 /** Routes a one-argument call to the vertical player panel handler selected by {@code kind}. */
 public final class VerticalPanelCallbackRouter implements Function1 {
 /**
  * Picks the handler in invoke. Values 0 to 28 choose a named case and any other value falls to
  * the report-panel text handler.
  */
 public final int kind;
 /**
  * The router never calls this itself; every handler receives it and decides what to do with the
  * value.
  */
 public final Function1 callback;

 /**
  * Neither argument is checked, so a wrong kind only shows up when invoke casts p to an unexpected
  * type.
  */
 public VerticalPanelCallbackRouter(Function1 callback, int kind) {
     this.kind = kind;
     this.callback = callback;
 }

 @Override
 public final Object invoke(Object p) {
     // Some handlers take the value first and others take the callback first. The argument order
     // below follows each handler's signature, so swapping them would not compile.
     switch (this.kind) {
         case 0:
             return VerticalCommentPanelKt.forwardComment((Comment) p, this.callback);
         case 1:
             return VerticalCommentPanelKt.relayComment((Comment) p, this.callback);
         case 2:
             return VerticalCommentPanelKt.forwardSortType(this.callback, (CommentSortType) p);
         case 3:
             return VerticalCommentPanelKt.forwardText((String) p, this.callback);
         case 4:
             return VerticalCommentPanelKt.passComment((Comment) p, this.callback);
         case 5:
             return VerticalCommentPanelKt.relayText((String) p, this.callback);
         case 6:
             // Unboxing here means a null argument throws NullPointerException before the handler
             // is reached. The same holds for the Float in kind 18 and the other Boolean cases.
             boolean commentFlag = ((Boolean) p).booleanValue();
             return VerticalCommentPanelKt.forwardToggle(this.callback, commentFlag);
         case 7:
             return VerticalCommentPanelKt.deliverComment((Comment) p, this.callback);
         case 8:
             return VerticalCommentPanelKt.relaySortType(this.callback, (CommentSortType) p);
         case 9:
             return VerticalCommentPanelKt.passText((String) p, this.callback);
         case 10:
             return VerticalCommentPanelKt.deliverText((String) p, this.callback);
         case 11:
             return VerticalDanmakuReportSheetKt.forwardReportReason(this.callback, (ReportReason) p);
         case 12:
             String str = (String) p;
             return VerticalDanmakuReportSheetKt.forwardText(str, this.callback);
         case 13:
             boolean reportFlag = ((Boolean) p).booleanValue();
             return VerticalDanmakuReportSheetKt.forwardToggle(this.callback, reportFlag);
         case 14:
             // The disposable-effect scope is passed straight through, and whatever the handler
             // builds is returned as the result of invoke.
             return VerticalDraggableProgressBarKt.onDisposableEffect(this.callback, (DisposableEffectScope) p);
         case 15:
             return VerticalDraggableProgressBarKt.forwardLayoutCoordinates(this.callback, (LayoutCoordinates) p);
         case 16:
             // The Integer stays boxed, unlike the Boolean and Float cases, so a null value
             // reaches the handler instead of failing here.
             return VerticalMoreSettingsPanelKt.forwardIntValue((Integer) p, this.callback);
         case 17:
             boolean settingsFlag = ((Boolean) p).booleanValue();
             return VerticalMoreSettingsPanelKt.forwardToggle(this.callback, settingsFlag);
         case 18:
             float floatValue = ((Float) p).floatValue();
             return VerticalPlayerContentKt.forwardFloatValue(this.callback, floatValue);
         case 19:
             return VerticalPlayerContentKt.forwardVideoQuality(this.callback, (VideoQualityUi) p);
         case 20:
             return VerticalPlayerContentKt.forwardSkipConfigurationUpdate(this.callback, (SkipConfigurationUpdate) p);
         case 21:
             return VerticalPlayerContentKt.forwardDanmakuConfig(this.callback, (DanmakuConfig) p);
         case 22:
             boolean playerFlag = ((Boolean) p).booleanValue();
             return VerticalPlayerContentKt.forwardToggle(this.callback, playerFlag);
         case 23:
             return VerticalPlayerContentKt.forwardText((String) p, this.callback);
         case 24:
             return VerticalPlayerContentKt.relayText((String) p, this.callback);
         case 25:
             return VerticalPlayerContentKt.passText((String) p, this.callback);
         case 26:
             return VerticalPlayerContentKt.forwardDanmakuSendConfig(this.callback, (DanmakuSendConfig) p);
         case 27:
             return VerticalPlayerContentKt.deliverText((String) p, this.callback);
         case 28:
             return VerticalPlayerContentKt.emitText((String) p, this.callback);
         // Covers kind 29 and every value outside 0 to 28, treating the argument as a String.
         default:
             return VerticalReportPanelKt.forwardText((String) p, this.callback);
     }
 }
}
