// Stand-in for the Yalantis context-menu library (com.yalantis.contextmenu.lib), called members only.
package com.yalantis.contextmenu.lib.interfaces;

import android.view.View;

public interface OnMenuItemClickListener {
    void onMenuItemClick(View clickedView, int position);
}
