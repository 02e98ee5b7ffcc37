/*
 * Normalises episode details into the pieces of a feedback-source description and passes them to
 * buildFeedbackSource under the fixed page name "影片详情页". Blank or missing inputs become null
 * rather than empty strings.
 */
package com.yy.myuko.shared.presentation.screen.episode;

import com.yy.myuko.shared.presentation.screen.feedback.FeedbackSourceKt;

import kotlin.text.StringsKt;

public final class EpisodeFeedbackSourceKt {
   /**
    * The label is chosen by precedence: a non-blank episodeLabel wins. Otherwise a positive
    * episodeNumber n gives "第n集", so 12 becomes "第12集". Zero, a negative number or null leaves the
    * label null.
    */
   public static final String buildFilmDetailFeedbackSource(String seriesTitle, String episodeLabel, Integer episodeNumber, String lineName) {
      String resolvedLabel = null;
      if (episodeLabel != null) {
         String nonBlankLabel = StringsKt.isBlank(episodeLabel) ? null : episodeLabel;
         if (nonBlankLabel != null) {
            resolvedLabel = nonBlankLabel;
         }
      }

      // Fall back to a label built from a positive episode number
      if (resolvedLabel == null) {
         if (episodeNumber != null) {
            int number = episodeNumber.intValue();
            Integer positiveNumber = number > 0 ? episodeNumber : null;
            if (positiveNumber != null) {
               resolvedLabel = "第" + positiveNumber.intValue() + "集";
            }
         }
      }

      // The episodeLabel parameter is reused to carry the resolved label, so the original value is
      // no longer read below this point.
      episodeLabel = resolvedLabel;
      if (seriesTitle != null) {
         String nonBlankTitle = StringsKt.isBlank(seriesTitle) ? null : seriesTitle;
         if (nonBlankTitle != null) {
            // Wraps a non-blank title in book-title marks, so "Foo" becomes "《Foo》"; a blank or
            // null title becomes null.
            seriesTitle = "《" + nonBlankTitle + "》";
         } else {
            seriesTitle = null;
         }
      } else {
         seriesTitle = null;
      }

      if (lineName != null) {
         // Only a non-blank line name gets the "线路：" prefix.
         String nonBlankLine = !StringsKt.isBlank(lineName) ? lineName : null;
         if (nonBlankLine != null) {
            lineName = "线路：" + nonBlankLine;
         } else {
            lineName = null;
         }
      } else {
         lineName = null;
      }

      // The arguments are passed in a fixed order: page name, title, episode label, line; any of
      // the last three may be null here.
      return FeedbackSourceKt.buildFeedbackSource("影片详情页", seriesTitle, episodeLabel, lineName);
   }
}
