// Stand-in for app-theme-helper's ATEPrimaryTextView, called members only: a TextView in ThemeStore's
// primary text colour.
package com.kabouzeid.appthemehelper.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.kabouzeid.appthemehelper.ThemeStore;

public class ATEPrimaryTextView extends AppCompatTextView {
    public ATEPrimaryTextView(Context context) {
        super(context);
        setTextColor(ThemeStore.textColorPrimary(context));
    }

    public ATEPrimaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(ThemeStore.textColorPrimary(context));
    }
}
