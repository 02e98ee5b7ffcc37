/*
 * Collects thirty one-argument callbacks into one Function1 class keyed by actionId. The instance
 * stores nothing else, and invoke casts its argument to the type the selected static method takes
 * and returns that method's result. The targets cover caching episode state, JSON and Koin
 * configuration, calendar view model creation, date formats, and mapping of calendar channels,
 * groups and films.
 */
package app.dispatch;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.lifecycle.viewmodel.CreationExtras;

import com.yy.myuko.application.di.CalendarModulesKt;
import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.component.koin.KoinBootDSL;
import com.yy.myuko.shared.data.calendar.di.CalendarDataModuleKt;
import com.yy.myuko.shared.data.calendar.local.CalendarCacheSettings;
import com.yy.myuko.shared.domain.calendar.di.CalendarDomainModuleKt;
import com.yy.myuko.shared.domain.calendar.model.CalendarChannel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarDayState;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScheduleGroupUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarScreenKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarStateKt;
import com.yy.myuko.shared.presentation.screen.calendar.CalendarViewModel;
import com.yy.myuko.shared.presentation.screen.calendar.FilmUiModel;
import com.yy.myuko.shared.presentation.screen.calendar.mapper.CalendarUiMapperKt;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailState;
import com.yy.myuko.shared.presentation.screen.download.CachingEpisodeDetailViewModel;

import kotlin.jvm.functions.Function1;

import kotlinx.datetime.format.DateTimeFormatBuilder;
import kotlinx.serialization.json.JsonBuilder;

/**
 * 单参数 Function1 的汇总：按 actionId 把参数转交给对应的静态方法。
 */
public final class ViewModelActionFunction1 implements Function1 {
	/**
	 * Has no range check. A value outside 0 to 28, including a negative one, selects the default
	 * branch rather than failing.
	 */
	public final int actionId;
	
	public ViewModelActionFunction1(int actionId) {
		this.actionId = actionId;
	}
	
	@Override
	public final Object invoke(Object state) {
		// Only cases 0 to 4 receive a CachingEpisodeDetailState. The other cases expect a
		// JsonBuilder, a Koin Module, a CreationExtras, a String and so on, and a mismatch throws
		// ClassCastException inside that case.
		switch (actionId) {
			case 0: {
				return CachingEpisodeDetailViewModel.enterEditMode((CachingEpisodeDetailState) state);
			}
			case 1: {
				return CachingEpisodeDetailViewModel.exitEditMode((CachingEpisodeDetailState) state);
			}
			case 2: {
				return CachingEpisodeDetailViewModel.selectAll((CachingEpisodeDetailState) state);
			}
			case 3: {
				return CachingEpisodeDetailViewModel.clearSelection((CachingEpisodeDetailState) state);
			}
			case 4: {
				return CachingEpisodeDetailViewModel.dismissDeleteDialog((CachingEpisodeDetailState) state);
			}
			case 5: {
				return CalendarCacheSettings.configureJson((JsonBuilder) state);
			}
			case 6: {
				// Cases 6 and 7 both take a Koin Module, so the actionId alone decides whether
				// CalendarDataModuleKt or CalendarDomainModuleKt receives it.
				return CalendarDataModuleKt.registerCalendarModule((org.koin.core.module.Module) state);
			}
			case 7: {
				return CalendarDomainModuleKt.registerCalendarDomainModule((org.koin.core.module.Module) state);
			}
			case 8: {
				return CalendarModulesKt.configure((KoinBootDSL) state);
			}
			case 9: {
				return CalendarScreenKt.selectCalendarSkin((SkinsConfig) state);
			}
			case 10: {
				return CalendarScreenKt.createCalendarViewModel((CreationExtras) state);
			}
			case 11: {
				return CalendarScreenKt.fullWidthSpan((LazyGridItemSpanScope) state);
			}
			case 12: {
				return CalendarStateKt.dayMonthFormat((DateTimeFormatBuilder.WithDate) state);
			}
			case 13: {
				return CalendarStateKt.yearMonthDayFormat((DateTimeFormatBuilder.WithDate) state);
			}
			case 14: {
				// Cases 14, 15 and 23 and the default branch all take a
				// CalendarScheduleGroupUiModel, so one group value can feed any of them depending
				// only on actionId.
				return CalendarStateKt.groupKey((CalendarScheduleGroupUiModel) state);
			}
			case 15: {
				return CalendarStateKt.groupTitle((CalendarScheduleGroupUiModel) state);
			}
			case 16: {
				return CalendarStateKt.filmKey((FilmUiModel) state);
			}
			case 17: {
				// Cases 17 and 25 both take a String, so the same text reaches formatKey or
				// isNotBlankId depending only on actionId.
				return CalendarStateKt.formatKey((String) state);
			}
			case 18: {
				return CalendarUiMapperKt.isValidChannel((CalendarChannel) state);
			}
			case 19: {
				return CalendarUiMapperKt.channelIdOrder((CalendarChannel) state);
			}
			case 20: {
				return CalendarUiMapperKt.toUiChannelModel((CalendarChannel) state);
			}
			case 21: {
				return CalendarUiMapperKt.isAllChannel((CalendarChannel) state);
			}
			case 22: {
				return CalendarUiMapperKt.channelIdKey((CalendarChannel) state);
			}
			case 23: {
				return CalendarUiMapperKt.filmsAsSequence((CalendarScheduleGroupUiModel) state);
			}
			case 24: {
				return CalendarUiMapperKt.channelIdOfFilm((FilmUiModel) state);
			}
			case 25: {
				return CalendarUiMapperKt.isNotBlankId((String) state);
			}
			case 26: {
				return CalendarUiMapperKt.isValidOrderChannel((CalendarChannel) state);
			}
			case 27: {
				return CalendarUiMapperKt.isAllChannelForOrder((CalendarChannel) state);
			}
			case 28: {
				// This case takes a CalendarDayState, while the default branch below takes a
				// CalendarScheduleGroupUiModel, even though both call CalendarViewModel.
				return CalendarViewModel.filmsInDay((CalendarDayState) state);
			}
			default: {
				return CalendarViewModel.filmsOfGroup((CalendarScheduleGroupUiModel) state);
			}
		}
	}
}
