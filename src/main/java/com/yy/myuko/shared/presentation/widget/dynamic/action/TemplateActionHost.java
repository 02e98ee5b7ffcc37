/*
 * Callback contract through which dynamic template actions reach the app. It covers navigation to
 * tabs, pages, video detail, playback, search and fixed screens, plus generic operations, event
 * tracking, opening a browser and showing toasts.
 */
package com.yy.myuko.shared.presentation.widget.dynamic.action;

import kotlinx.serialization.json.JsonObject;

public interface TemplateActionHost {

    void toHomeTab(String tab);

    void toTemplatePage(String code);

    void toVideoDetail(String vodId);

    void toPlay(String vodId, int lineId);

    void toSearch(String keyWords);

    void toWelfare();

    void toCalendar();

    void toMemberCenter();

    void toMine();

    void toSettings();

    void callOp(String op, JsonObject data);

    void track(String event);

    /** Returns whether the URL was handed to a browser. */
    boolean openBrowser(String url);

    void toast(String message);
}
