/*
 * Fast-scroll bubble showing a section's first character, for example "B" for "Beatles".
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.util.AttributeSet;

import xyz.danoz.recyclerviewfastscroller.sectionindicator.title.SectionTitleIndicator;

public class SongGroupSectionIndicator extends SectionTitleIndicator<String> {

    public SongGroupSectionIndicator(Context context) {
        super(context);
    }

    public SongGroupSectionIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SongGroupSectionIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSection(String item) {
        // Null or empty text becomes a single space so charAt(0) has a character.
        item=item==null||item.equalsIgnoreCase("")?" ":item;
        setTitleText(item.charAt(0) + "");
    }
}
