/*
 * Lets the user reorder the nine library tabs by dragging and switch each tab on or off. Order and
 * enabled state are loaded from AppPreferents and written back after every toggle and move. After
 * each change the adapter calls the hosting activity's configSpinner. Tabs with id 0 and 1 are
 * always enabled and their checkboxes are locked. getListTabString returns the enabled titles in
 * list order, and setStartupTab maps a title back to a tab id stored under "tablibrarystartup".
 */
package com.talvolio.smusicplayer3dpro.UIMain.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.CompoundButtonCompat;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.ManageTabSettingActivity;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.Constants;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.SharkColorUtils;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.ViewUtils;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemConstants;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;
import com.h6ah4i.android.widget.advrecyclerview.utils.AbstractDraggableItemViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ManageTabSettingAdapter extends RecyclerView.Adapter<ManageTabSettingAdapter.TabViewHolder> implements DraggableItemAdapter<ManageTabSettingAdapter.TabViewHolder> {
    private List<TabItem> tabItems = new ArrayList<>();

    /**
     * Typed as the activity itself, not a plain Context, so configSpinner can be called after each
     * change.
     */
    private ManageTabSettingActivity context ;

    private ColorStateList colorTextPrimary ;


    public ManageTabSettingAdapter(ManageTabSettingActivity context){
        this.context = context ;
        // Slot i stores a tab id under KEY_TAB[i]. That id indexes the title ids and the enable
        // keys. Enable state is therefore stored per tab id, not per slot.
        for(int i = 0 ; i < 9 ;i++){
            int tabId = AppPreferents.getInstance(context).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            TabItem item = new TabItem(tabId) ;
            item.setTitle(Constants.TAB_OFFLINE_TITLE_IDS[tabId]);
            item.setEnable(AppPreferents.getInstance(context).getBoolean(AppPreferents.KEY_TAB_ENABLE[tabId],Constants.ENABLE_TAB_DEFAULTS[tabId]));
            // Ids 0 and 1 are forced on, whatever flag is stored.
            if(tabId == 0 || tabId == 1){
                item.setEnable(true);
            }
            tabItems.add(item) ;
        }

        // A new instance always has a null colorTextPrimary, so the list is built on every
        // construction.
        if (colorTextPrimary == null)
            initializeColorStateList(context);

        // getItemId returns the tab id, so ids are unique only while the nine stored slots hold
        // distinct tab ids.
        setHasStableIds(true) ;
    }
    @NonNull
    @Override
    public TabViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_manage_tab, parent, false);
        return new TabViewHolder(view) ;
    }

    @Override
    public void onBindViewHolder(@NonNull final TabViewHolder holder, int position) {
        final TabItem item = tabItems.get(position);
        // The drag flags are read here and used at the end of this method to pick the highlight
        // colour.
        int dragState = holder.getDragStateFlags();
        holder.title.setText(item.getTitle());
        CompoundButtonCompat.setButtonTintList(holder.checkBox,colorTextPrimary);
        holder.checkBox.setChecked(item.isEnable());
        holder.dragView.setColorFilter(MyThemeStore.textColorPrimary(context));
        // Locked tabs show a disabled checkbox, which takes the faded colour from
        // colorTextPrimary.
        if(item.getId() == 1 || item.getId() == 0){
            holder.checkBox.setEnabled(false);
        }else {
            holder.checkBox.setEnabled(true);
        }
        // The row and the checkbox run the same toggle. If the tab being switched off is the
        // stored startup tab, startup falls back to tab 1. For example, with startup 4, disabling
        // tab 4 stores 1.
        holder.itemManageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getId() == 1 || item.getId() == 0){
                    return;
                }
                item.setEnable(!item.isEnable());
                holder.checkBox.setChecked(item.isEnable());
                AppPreferents.getInstance(context).setBoolean(AppPreferents.KEY_TAB_ENABLE[item.getId()], item.isEnable());
                if(!item.isEnable()) {
                    if (AppPreferents.getInstance(context).getInt("tablibrarystartup", 1) == item.getId()) {
                        AppPreferents.getInstance(context).setInt("tablibrarystartup", 1);
                    }
                }
                context.configSpinner();
            }
        });

        // Handled on the checkbox too, because its own click would otherwise flip the box without
        // updating the stored flag.
        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(item.getId() == 1 || item.getId() == 0){
                    return;
                }
                item.setEnable(!item.isEnable());
                holder.checkBox.setChecked(item.isEnable());
                AppPreferents.getInstance(context).setBoolean(AppPreferents.KEY_TAB_ENABLE[item.getId()], item.isEnable());
                if(!item.isEnable()) {
                    if (AppPreferents.getInstance(context).getInt("tablibrarystartup", 1) == item.getId()) {
                        AppPreferents.getInstance(context).setInt("tablibrarystartup", 1);
                    }
                }
                context.configSpinner();
            }
        });

        if (position % 2 == 1) {
            holder.itemManageLayout.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(context));

        } else {
            holder.itemManageLayout.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(context));
        }


        // highlight the item that is currently being dragged
        if ((dragState & DraggableItemConstants.STATE_FLAG_IS_UPDATED) != 0 && (dragState & DraggableItemConstants.STATE_FLAG_IS_ACTIVE) != 0) {
            // Applied after the stripe colour, so it replaces it only while both the updated and
            // active flags are set.
            holder.itemManageLayout.setBackgroundColor(MyThemeStore.itemBackgroundSelectedColor(context));

        }
    }

    @Override
    public int getItemCount() {
        return tabItems.size();
    }

    @Override
    public boolean onCheckCanStartDrag(TabViewHolder holder, int position, int x, int y) {
        final View containerView = holder.itemManageSubLayout;
        final View dragHandleView = holder.dragView ;

        // Converts the touch point from the item's coordinates to the sub-layout's coordinates,
        // rounding the translation. For example, left 16 with translationX 3.4 gives offset 19, so
        // a touch at x=60 is tested at 41. Only touches on the drag handle start a drag.
        final int offsetX = containerView.getLeft() + (int) (ViewCompat.getTranslationX(containerView) + 0.5f);
        final int offsetY = containerView.getTop() + (int) (ViewCompat.getTranslationY(containerView) + 0.5f);

        return ViewUtils.hitTest(dragHandleView, x - offsetX, y - offsetY);
    }



    @Override
    public void onMoveItem(int fromPosition, int toPosition) {
        if (fromPosition == toPosition) {
            return;
        }

        // moveTab saves the new order before notifyItemMoved updates the displayed rows.
        moveTab(fromPosition, toPosition);

        notifyItemMoved(fromPosition, toPosition);
    }

    private void moveTab(final int from, final int to) {
        if (from < 0 || to < 0 || to >= tabItems.size() || from >= tabItems.size()) {
            return;
        }
        // Removes and then inserts at the target index. For example, moving 0 to 2 in [A,B,C]
        // gives [B,C] and then [B,C,A]. Every slot is then rewritten, so KEY_TAB matches the list
        // order.
        TabItem move  =  tabItems.get(from) ;
        tabItems.remove(from);
        tabItems.add(to, move);
        AppPreferents pref = AppPreferents.getInstance(context) ;
        for (int i = 0 ; i < tabItems.size() ; i++){
            TabItem tab = tabItems.get(i) ;
            pref.setInt(AppPreferents.KEY_TAB[i], tab.getId());
            pref.setBoolean(AppPreferents.KEY_TAB_ENABLE[tab.getId()], tab.isEnable());
        }
        context.configSpinner();

    }

    @Override
    public long getItemId(int position) {
        return tabItems.get(position).getId();
    }

    @Override
    public ItemDraggableRange onGetItemDraggableRange(TabViewHolder holder, int position) {
        // Returns null for the range, and onCheckCanDrop accepts every position, so any tab,
        // locked ones included, can be moved anywhere.
        return null;
    }

    @Override
    public boolean onCheckCanDrop(int draggingPosition, int dropPosition) {
        return true;
    }

    @Override
    public void onItemDragStarted(int position) {
        // Rebinds every row so onBindViewHolder can apply or clear the drag highlight.
        notifyDataSetChanged();
    }

    @Override
    public void onItemDragFinished(int fromPosition, int toPosition, boolean result) {
        notifyDataSetChanged();
    }


    public void setStartupTab(String tab){
        for (TabItem item : tabItems){
            // Matches on the localized title, and the first match wins. If no title matches, the
            // stored startup tab is left unchanged.
            if (context.getString(item.getTitle()).equals(tab)){
                AppPreferents.getInstance(context).setInt("tablibrarystartup",item.getId());
                break;
            }
        }
    }

    public void reloadData(){
        // Rebuilds the list from preferences the same way the constructor does, then rebinds all
        // rows.
        tabItems.clear();
        for(int i = 0 ; i < 9 ;i++){
            int tabId = AppPreferents.getInstance(context).getInt(AppPreferents.KEY_TAB[i], Constants.TAB_DEFAULTS[i]);
            TabItem item = new TabItem(tabId) ;
            item.setTitle(Constants.TAB_OFFLINE_TITLE_IDS[tabId]);
            item.setEnable(AppPreferents.getInstance(context).getBoolean(AppPreferents.KEY_TAB_ENABLE[tabId],Constants.ENABLE_TAB_DEFAULTS[tabId]));
            if(tabId == 0 || tabId == 1){
                item.setEnable(true);
            }
            tabItems.add(item) ;
        }
        notifyDataSetChanged();
    }

    /**
     * After this call, binding and click handlers must not run, because they need context.
     */
    public void releaseData(){
        context = null ;
        colorTextPrimary = null ;

    }

    /**
     * title holds a string resource id, which is resolved through context.getString when it is
     * displayed or compared.
     */
    private static class TabItem {
        int id ;
        int title ;
        boolean enable ;

        public TabItem(int id) {
            this.id = id ;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getTitle() {
            return title;
        }

        public void setTitle(int title) {
            this.title = title;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }
    }

    public static class TabViewHolder extends AbstractDraggableItemViewHolder{
        FrameLayout itemManageLayout ;

        RelativeLayout itemManageSubLayout ;

        TextView title ;

        AppCompatCheckBox checkBox ;

        AppCompatImageView dragView ;

        public TabViewHolder(View itemView) {
            super(itemView);
            itemManageLayout = itemView.findViewById(R.id.itemManageLayout) ;
            itemManageSubLayout = itemView.findViewById(R.id.itemManageSubLayout);
            title = itemView.findViewById(R.id.title) ;
            checkBox = itemView.findViewById(R.id.checkbox) ;
            dragView = itemView.findViewById(R.id.dragView) ;
        }
    }

    private void initializeColorStateList(Context context){
        // A ColorStateList uses the first matching state set, so the enabled entry gets the full
        // primary colour. The disabled entry gets that colour passed through SharkColorUtils.alpha
        // with 62.
        int[][] states = new int[][] {
                new int[] { android.R.attr.state_enabled}, // enabled
                new int[] {-android.R.attr.state_enabled}, // disabled

        };
        int[] colors = new int[] {
                MyThemeStore.textColorPrimary(context),
                SharkColorUtils.alpha(MyThemeStore.textColorPrimary(context),62)
        };
        colorTextPrimary =  new ColorStateList(states, colors);
    }

    public List<String> getListTabString(){
        List<String> listTab = new ArrayList<>() ;
        // Returns titles in the current list order, leaving out tabs that are switched off.
        for (TabItem tab : tabItems){
            if(tab.isEnable()){
                listTab.add(context.getString(tab.getTitle()));
            }
        }
        return listTab ;
    }
}
