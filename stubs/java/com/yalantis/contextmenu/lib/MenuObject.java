// Stand-in for the Yalantis context-menu library (com.yalantis.contextmenu.lib), called members only.
package com.yalantis.contextmenu.lib;

import java.io.Serializable;

public class MenuObject implements Serializable {
    int resource;
    String title;
    int bgColor;
    /** A colour resource id, resolved when the menu is shown. */
    int dividerColor;

    public void setResource(int resource) {
        this.resource = resource;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
    }
}
