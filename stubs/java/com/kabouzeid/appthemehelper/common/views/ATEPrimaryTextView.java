// Stand-in for app-theme-helper's ATEPrimaryTextView, called members only: a plain TextView.
package com.kabouzeid.appthemehelper.common.views;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ATEPrimaryTextView extends AppCompatTextView {
    public ATEPrimaryTextView(Context context) {
        super(context);
    }

    public ATEPrimaryTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
