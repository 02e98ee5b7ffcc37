/*
 * Captures the arguments of a records-tabs card so they can be replayed later with a fresh
 * Composer and changed flags. Kind chooses between restarting the whole card and restarting only
 * its body. Both targets get all seven captured values unchanged.
 */
package app.dispatch;

import androidx.compose.runtime.Composer;

import com.yy.myuko.shared.presentation.screen.main.me.MeRecordsTabsCardKt;
import com.yy.myuko.shared.presentation.screen.main.me.MeSectionLoad;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

public final class MeRecordsTabsContent implements Function2 {
    public final int kind;
    public final MeSectionLoad load;
    public final boolean expanded;
    public final Function0 onClick;
    public final String title;
    public final int tabIndex;
    public final Function4 content;
    /**
     * Changed flags recorded with the original call. They are passed to the target alongside the
     * fresh changed value given to invoke.
     */
    public final int changedBits;

    public MeRecordsTabsContent(MeSectionLoad load, boolean expanded, Function0 onClick, String title, int tabIndex, Function4 content, int changedBits, int kind) {
        this.kind = kind;
        this.load = load;
        this.expanded = expanded;
        this.onClick = onClick;
        this.title = title;
        this.tabIndex = tabIndex;
        this.content = content;
        this.changedBits = changedBits;
    }

    @Override
    public final Object invoke(Object obj, Object changedObj) {
        Composer composer = (Composer) obj;
        // Unboxed from the Integer the caller passes; a null here throws NullPointerException.
        int changed = (Integer) changedObj;
        switch (this.kind) {
            case 0:
                return MeRecordsTabsCardKt.recordsTabsCardRestart(this.load, this.expanded, this.onClick, this.title, this.tabIndex, this.content, this.changedBits, composer, changed);
            // Every kind other than 0 restarts only the body.
            default:
                return MeRecordsTabsCardKt.recordsTabsBodyRestart(this.load, this.expanded, this.onClick, this.title, this.tabIndex, this.content, this.changedBits, composer, changed);
        }
    }
}
