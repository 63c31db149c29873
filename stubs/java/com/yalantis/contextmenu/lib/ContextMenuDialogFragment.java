// Stand-in for the Yalantis context-menu library (com.yalantis.contextmenu.lib), called members only:
// a plain dialog with one row per MenuObject (icon, title, divider); a tap reports the row and closes.
package com.yalantis.contextmenu.lib;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yalantis.contextmenu.lib.interfaces.OnMenuItemClickListener;

public class ContextMenuDialogFragment extends DialogFragment {
    public static final String TAG = ContextMenuDialogFragment.class.getSimpleName();
    private static final String ARG_PARAMS = "menu_params";

    private OnMenuItemClickListener itemClickListener;

    public static ContextMenuDialogFragment newInstance(MenuParams menuParams) {
        ContextMenuDialogFragment fragment = new ContextMenuDialogFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAMS, menuParams);
        fragment.setArguments(args);
        return fragment;
    }

    public void setItemClickListener(OnMenuItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MenuParams params = (MenuParams) getArguments().getSerializable(ARG_PARAMS);
        // The rows are plain views that appear and vanish with the dialog; the library's context
        // menu animates its items open and shut instead.
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(LinearLayout.VERTICAL);
        for (int i = 0; i < params.menuObjects.size(); i++) {
            MenuObject item = params.menuObjects.get(i);
            LinearLayout row = new LinearLayout(getContext());
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setBackgroundColor(item.bgColor);
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.resource);
            row.addView(icon, new LinearLayout.LayoutParams(params.actionBarSize, params.actionBarSize));
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setTextColor(0xFFFFFFFF);
            title.setPadding(params.actionBarSize / 4, 0, params.actionBarSize / 4, 0);
            row.addView(title);
            final int position = i;
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) itemClickListener.onMenuItemClick(v, position);
                    dismiss();
                }
            });
            list.addView(row);
            View divider = new View(getContext());
            divider.setBackgroundColor(ContextCompat.getColor(getContext(), item.dividerColor));
            list.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(list);
        dialog.setCanceledOnTouchOutside(params.closableOutside);
        return dialog;
    }
}
