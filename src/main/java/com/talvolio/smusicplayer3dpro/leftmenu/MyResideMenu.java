/*
 * Wraps the activity's layout in a frame whose bottom layer holds the menu: a background image, a
 * sky surface and a list 70% of the width wide. The layout slides right by that same fraction to
 * uncover the menu. onInterceptTouchEvent records the down point, decides whether the gesture is
 * tracked and takes a mainly horizontal move in the allowed direction. onTouchEvent then opens or
 * closes the menu on the up. open and tracking are the state shared between them.
 */
package com.talvolio.smusicplayer3dpro.leftmenu;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvolio.smusicplayer3dpro.LockscreenLib.backgroundsky.SkyNoteBackgroundView;

import java.util.ArrayList;
import java.util.List;

/**
 * Side menu. attachToActivity puts the activity's layout inside this view, above the menu layer
 * (background image, sky surface and the drawer list). Opening slides the layout to the right and
 * uncovers the list; a swipe to the right opens it, a swipe to the left or a tap on the layout
 * closes it. Swipes that start on an ignored view are left to that view, except at the left edge.
 */
public class MyResideMenu extends FrameLayout {
    public static final int DIRECTION_LEFT = 0;
    public static final int DIRECTION_RIGHT = 1;
    /**
     * Used for both the list width and the layout's slide. On a 1080 px screen the list is 756 px
     * and the layout moves 756 px, so the list is exactly uncovered.
     */
    private static final float MENU_FRACTION = 0.7f;
    /**
     * The left strip where an opening swipe is tracked even over an ignored view; 24 dp at density
     * 3 is 72 px.
     */
    private static final int EDGE_DP = 24;
    private static final long ANIMATION_DURATION = 250;

    public interface OnMenuListener {
        void openMenu();

        void closeMenu();
    }

    private final FrameLayout menuLayer;
    private final ImageView background;
    private final SkyNoteBackgroundView sky;
    private final RecyclerView recyclerView;
    private final List<View> ignoredViews = new ArrayList<>();
    /**
     * Only DIRECTION_LEFT is ever looked up, and with contains, so duplicate entries do no harm.
     */
    private final List<Integer> disabledDirections = new ArrayList<>();
    private final int touchSlop;
    private final int edge;
    private View content;
    private OnMenuListener menuListener;
    /**
     * Flips as soon as an animation starts, not when it ends.
     */
    private boolean open;
    private boolean tracking;
    private float downX;
    private float downY;

    /**
     * The menu layer is added first and starts invisible, so the layout added later by
     * attachToActivity draws above it.
     */
    public MyResideMenu(Activity activity) {
        super(activity);
        touchSlop = ViewConfiguration.get(activity).getScaledTouchSlop();
        edge = (int) (EDGE_DP * getResources().getDisplayMetrics().density);
        menuLayer = new FrameLayout(activity);
        background = new ImageView(activity);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
        sky = new SkyNoteBackgroundView(activity, null);
        recyclerView = new RecyclerView(activity);
        menuLayer.addView(background, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuLayer.addView(sky, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuLayer.addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        menuLayer.setVisibility(INVISIBLE);
        addView(menuLayer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Moves the first child of the content frame into this view and puts this view in its place.
     * openMenu does nothing until this has run, because content stays null.
     */
    public void attachToActivity(Activity activity) {
        ViewGroup parent = activity.findViewById(android.R.id.content);
        content = parent.getChildAt(0);
        parent.removeView(content);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        parent.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The list's width is set before super measures, so it is measured at 70% of this pass's
        // width.
        recyclerView.getLayoutParams().width = (int) (MeasureSpec.getSize(widthMeasureSpec) * MENU_FRACTION);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void addIgnoredView(View view) {
        ignoredViews.add(view);
    }

    public void setSwipeDirectionDisable(int direction) {
        disabledDirections.add(direction);
    }

    public void setMenuListener(OnMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    /**
     * Only the left menu exists; DIRECTION_RIGHT does nothing.
     */
    public void openMenu(int direction) {
        if (direction != DIRECTION_LEFT || open || content == null) return;
        open = true;
        menuLayer.setVisibility(VISIBLE);
        content.animate().translationX(getWidth() * MENU_FRACTION).setDuration(ANIMATION_DURATION);
        if (menuListener != null) menuListener.openMenu();
    }

    public void closeMenu() {
        if (!open) return;
        open = false;
        content.animate().translationX(0).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
            @Override
            public void run() {
                // Hides the layer only if no openMenu came during the close animation; otherwise a
                // quick reopen would show an empty, invisible menu.
                if (!open) menuLayer.setVisibility(INVISIBLE);
            }
        });
        if (menuListener != null) menuListener.closeMenu();
    }

    public void setBackground(int resId) {
        background.setBackgroundResource(resId);
    }

    public void setBackgroundBitmap(Bitmap bitmap) {
        background.setImageBitmap(bitmap);
    }

    /**
     * The list is tinted with the colour, kept slightly see-through over the background.
     */
    public void setListBackgroundColor(int color) {
        // Keeps the RGB and forces the alpha to 0xCC: 0xFF336699 becomes 0xCC336699, about 80%
        // opaque.
        recyclerView.setBackgroundColor((color & 0x00FFFFFF) | 0xCC000000);
    }

    public void setSurfaceConfig(Context context, int slot) {
        sky.initConfig(context, slot);
    }

    public void setSurfaceSkyVisible(boolean visible) {
        sky.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setSurfaceFirstTime(boolean firstTime) {
        sky.setFirstTime(firstTime);
    }

    public void setSurfaceAlpha(float alpha) {
        sky.setAlpha(alpha);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                if (open) {
                    tracking = true;
                    // A touch on the uncovered part of the layout belongs to the menu.
                    return content != null && ev.getX() >= content.getTranslationX();
                }
                // While closed, the gesture is tracked only if this view is enabled, left swipes
                // are not disabled and the touch starts at the edge or outside every ignored view.
                tracking = isEnabled() && !disabledDirections.contains(DIRECTION_LEFT)
                        && (downX < edge || !isInIgnoredView(ev));
                return false;
            case MotionEvent.ACTION_MOVE:
                if (!tracking) return false;
                float dx = ev.getX() - downX;
                // Takes the gesture once the move passes the slop, is more horizontal than
                // vertical and points the right way: rightward to open, leftward to close.
                return Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)
                        && (open ? dx < 0 : dx > 0);
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (tracking && ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float dx = ev.getX() - downX;
            // Decided on the up from the total horizontal travel. A rightward drag while the menu
            // is open leaves it open. Returning tracking keeps only tracked gestures.
            if (!open && dx > touchSlop) {
                openMenu(DIRECTION_LEFT);
            } else if (open && (dx < -touchSlop || Math.abs(dx) <= touchSlop)) {
                closeMenu();
            }
        }
        return tracking;
    }

    private boolean isInIgnoredView(MotionEvent ev) {
        Rect rect = new Rect();
        for (View view : ignoredViews) {
            // A view with no visible part on screen never matches.
            if (view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY())) {
                return true;
            }
        }
        return false;
    }
}
