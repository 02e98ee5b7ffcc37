/*
 * Stateless singletons hold the episode screen's user-facing Chinese text: a retry-progress
 * message, a line-switch notice, paywall title and button text, and pools of messages for slow
 * loading. Callers reach each group through its INSTANCE field. The methods only insert their
 * arguments into fixed templates. The Stuck lists are built once and returned as the same shared
 * objects on every call.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import androidx.compose.runtime.internal.StabilityInferred;

import java.util.List;

import kotlin.collections.CollectionsKt;

@StabilityInferred(parameters = 1)
public final class EpisodeCopy {
   public static final EpisodeCopy INSTANCE = new EpisodeCopy();

   private EpisodeCopy() {
   }

   /**
    * Both numbers are inserted as given, with no range check, so (2, 3) yields "网络不稳定，正在重试（2/3）…"
    * and nothing stops attempt from exceeding total.
    */
   public final String autoReopenPending(int attempt, int total) {
      return "网络不稳定，正在重试（" + attempt + "/" + total + "）…";
   }

   @StabilityInferred(
      parameters = 1
   )
   public static final class Error {
      public static final EpisodeCopy.Error INSTANCE = new EpisodeCopy.Error();

      private Error() {
      }

      /**
       * The name is placed straight after the fixed prefix, with no separator or quoting.
       */
      public final String switchedToLine(String name) {
         return "已为你切换到" + name;
      }
   }

   @StabilityInferred(
      parameters = 1
   )
   public static final class Gate {
      public static final EpisodeCopy.Gate INSTANCE = new EpisodeCopy.Gate();

      private Gate() {
      }

      /**
       * A null gearName falls back to the generic word 会员 (membership), giving "开通会员"; otherwise
       * the gear name itself follows 开通.
       */
      public final String vipRequiredButton(String gearName) {
         return "开通" + (gearName != null ? gearName : "会员");
      }

      public final String vipRequiredTitle(String gearName) {
         // Uses the same null fallback as vipRequiredButton, but the null case is a separate
         // literal rather than a substitution into the template.
         return gearName != null ? "本剧集需开通" + gearName + "观看" : "本剧集需开通会员观看";
      }
   }

   @StabilityInferred(
      parameters = 0
   )
   public static final class Stuck {
      public static final int $stable = 8;
      public static final EpisodeCopy.Stuck INSTANCE = new EpisodeCopy.Stuck();
      /**
       * Each pool is created once when Stuck is first loaded, and its getter hands back that same
       * list every time, so every caller shares it.
       */
      private static final List<String> calming = CollectionsKt.listOf(new String[]{"正在努力加载，马上就好…", "马上就来，再等一小下下…", "拼命加载中，别走开"});
      private static final List<String> humorous = CollectionsKt.listOf(new String[]{"不是你网慢，是这部片太抢手", "正在和缓冲较劲，马上就赢", "再给我 3 秒，这次我赌它能成", "片源藏得有点深，正在挖地三尺"});
      /**
       * These messages suggest switching source, while the two NoSwitch pools below only ask the
       * viewer to wait.
       */
      private static final List<String> upgrade = CollectionsKt.listOf(new String[]{"加载有点久，换个源也许更快", "这条线路有点堵，要不换个源试试？", "等太久啦？换个源说不定秒开", "片源开小差了，换一个通常更顺"});
      private static final List<String> upgradeLoadingNoSwitch = CollectionsKt.listOf(new String[]{"加载有点久，请稍候", "网络有点慢，正在努力加载"});
      /**
       * Its second entry is identical to the second entry of the loading pool above.
       */
      private static final List<String> upgradeBufferingNoSwitch = CollectionsKt.listOf(new String[]{"缓冲有点久，请稍候", "网络有点慢，正在努力加载"});

      private Stuck() {
      }

      public final List<String> getCalming() {
         return calming;
      }

      public final List<String> getHumorous() {
         return humorous;
      }

      public final List<String> getUpgrade() {
         return upgrade;
      }

      public final List<String> getUpgradeLoadingNoSwitch() {
         return upgradeLoadingNoSwitch;
      }

      public final List<String> getUpgradeBufferingNoSwitch() {
         return upgradeBufferingNoSwitch;
      }
   }
}
