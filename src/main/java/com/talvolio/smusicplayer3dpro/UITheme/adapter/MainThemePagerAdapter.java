package com.talvolio.smusicplayer3dpro.UITheme.adapter;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.talvolio.smusicplayer3dpro.data.MainThemeData;
import com.talvolio.smusicplayer3dpro.data.model.theme.MainTheme;

/**
 * One preview page per entry of MainThemeData.mainThemes, in list order, so a pager position is an
 * index into that list.
 */
public class MainThemePagerAdapter extends FragmentStatePagerAdapter {

    public MainThemePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putInt(PreviewFragment.POSITION, position);
        PreviewFragment fragment = new PreviewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getCount() {
        return MainThemeData.mainThemes.size();
    }

    /**
     * Pages are built again on every refresh: after a delete the same position shows another theme.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    public static class PreviewFragment extends Fragment {
        static final String POSITION = "position";

        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            ImageView preview = new ImageView(getContext());
            preview.setScaleType(ImageView.ScaleType.FIT_CENTER);
            MainTheme theme = MainThemeData.mainThemes.get(getArguments().getInt(POSITION));
            // Themes made by the user have no preview picture: their colours stand for them.
            if (theme.getImageId() != 0) {
                preview.setImageResource(theme.getImageId());
            } else {
                preview.setBackgroundColor(theme.getPrimaryColor());
            }
            return preview;
        }
    }
}
