package com.yy.myuko.business.skins.font;

import java.util.List;

import kotlinx.coroutines.flow.StateFlow;

public interface FontsManager {
    void applyFont(String fontId);

    StateFlow<List<AppFontOption>> getAvailableFonts();

    StateFlow<String> getCurrentFontId();

    void mergeServerFonts(List<AppFontOption> fonts);
}
