// Stand-in for the ShineButton library (com.sackcentury.shinebuttonlib), called members only: a round
// toggle drawn grey when off and pink when on. A tap toggles it and reports the change;
// setChecked() only shows the given state.
package com.sackcentury.shinebuttonlib;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;

public class ShineButton extends AppCompatImageView {
    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean checked);
    }

    private boolean checked;
    private OnCheckedChangeListener checkedChangeListener;
    private OnClickListener clickListener;

    public ShineButton(Context context) {
        this(context, null);
    }

    public ShineButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap here only swaps the dot's colour; the library's ShineButton also plays its
                // shine burst animation around the button when it is turned on.
                setChecked(!checked);
                if (checkedChangeListener != null) checkedChangeListener.onCheckedChanged(ShineButton.this, checked);
                if (clickListener != null) clickListener.onClick(v);
            }
        });
        showState();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        showState();
    }

    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        clickListener = l;
    }

    public void setOnCheckStateChangeListener(OnCheckedChangeListener listener) {
        checkedChangeListener = listener;
    }

    private void showState() {
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(checked ? Color.rgb(233, 30, 99) : Color.GRAY);
        setImageDrawable(dot);
    }
}
