package com.yy.myuko.business.skins.api;

import coil3.ImageLoader;

import com.yy.myuko.business.skins.data.models.PageTemplate;
import com.yy.myuko.business.skins.data.models.SkinsConfig;
import com.yy.myuko.business.skins.data.models.ThemeConfig;
import com.yy.myuko.core.ui.foundation.theme.ActualDarkMode;

import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.StateFlow;

/**
 * State is exposed through StateFlows. The suspend methods report their outcome as a Result rather
 * than a bare value, with the SkinsConfig or list on success.
 */
public interface SkinsManager {
    StateFlow<SkinsConfig> getCurrentSkins();
    StateFlow<String> getHomeTemplate();

    ImageLoader getSkinsImageLoader();

    StateFlow<Map<String, PageTemplate>> getPageTemplates();

    StateFlow<Map<ActualDarkMode, SkinsConfig>> getServerDefaultsByMode();

    Object getSkinsList_IoAF18A(Continuation<? super Result<? extends List<SkinsConfig>>> continuation);

    StateFlow<List<ThemeConfig>> getThemes();

    Object refreshCurrentSkins_IoAF18A(Continuation<? super Result<SkinsConfig>> continuation);

    Object restoreAndRefresh_IoAF18A(Continuation<? super Result<SkinsConfig>> continuation);

    Object switchSkins_gIAlu_s(String skinsId, Continuation<? super Result<SkinsConfig>> continuation);
}
