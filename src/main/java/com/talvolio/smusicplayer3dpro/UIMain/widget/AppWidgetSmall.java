/*
 * The plain player widget. BaseAppWidget draws everything; this class adds only its layout, its
 * name for the service, and a lazily made shared instance.
 */
package com.talvolio.smusicplayer3dpro.UIMain.widget;

import com.talvolio.smusicplayer3dpro.R;

public class AppWidgetSmall extends BaseAppWidget {
    private static AppWidgetSmall instance;

    public static synchronized AppWidgetSmall getInstance() {
        if (instance == null) {
            instance = new AppWidgetSmall();
        }
        return instance;
    }

    @Override
    protected String getName() {
        return "app_widget_small";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.app_widget_small;
    }
}
