/*
 * Builds the tab-management screen from three parts: a themed toolbar whose back arrow finishes
 * the activity, a drag-sortable tab list backed by ManageTabSettingAdapter, and a spinner for the
 * start-up tab. The list adapter is wrapped by RecyclerViewDragDropManager, and the spinner
 * reports each choice to the same adapter. configSpinner needs both the adapter and startupSpinner
 * assigned, so onCreate calls it last. onPause cancels a running drag. onDestroy releases the
 * manager and the adapter before resetting the remembered library tab.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.adapter.ManageTabSettingAdapter;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.AppPreferents;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.Constants;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.StaticVariables;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.h6ah4i.android.widget.advrecyclerview.animator.DraggableItemAnimator;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

import java.util.List;

/**
 * Library tabs: their order (dragged by the handle), which are shown, and the start-up tab.
 * ManageTabSettingAdapter stores every change at once; the library reads them when it is next
 * built.
 */
public class ManageTabSettingActivity extends AppCompatActivity {
    /**
     * Shared by the list and the spinner: the list edits tabs through it, and the spinner reads
     * the shown tabs from it and sends it the chosen start-up tab.
     */
    private ManageTabSettingAdapter adapter;
    private RecyclerViewDragDropManager dragDropManager;
    private Spinner startupSpinner;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_tab_setting);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(MyThemeStore.primaryColor(this));
        toolbar.setTitleTextColor(MyThemeStore.headerTextColor(this));
        setSupportActionBar(toolbar);
        setTitle(R.string.lib_manage_tabs_title);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.manageTabRoot).setBackgroundColor(MyThemeStore.listBackgroundColor(this));
        ((TextView) findViewById(R.id.startupTabLabel)).setTextColor(MyThemeStore.textColorPrimary(this));

        // The RecyclerView gets the wrapped adapter made by the drag manager, not the plain one.
        // attachRecyclerView comes after the adapter and the item animator are set, so the manager
        // works on the finished setup.
        RecyclerView recyclerView = findViewById(R.id.tabList);
        adapter = new ManageTabSettingAdapter(this);
        dragDropManager = new RecyclerViewDragDropManager();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(dragDropManager.createWrappedAdapter(adapter));
        recyclerView.setItemAnimator(new DraggableItemAnimator());
        dragDropManager.attachRecyclerView(recyclerView);

        startupSpinner = findViewById(R.id.startupTabSpinner);
        // The listener is in place before configSpinner selects the stored tab, so that selection
        // is also passed to the adapter as a start-up choice.
        startupSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner items are tab titles, so the adapter receives the title string
                // rather than a position.
                adapter.setStartupTab((String) parent.getItemAtPosition(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        configSpinner();
    }

    /**
     * Offers the shown tabs, in their order, with the stored start-up tab selected.
     */
    public void configSpinner() {
        List<String> tabs = adapter.getListTabString();
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, tabs);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        startupSpinner.setAdapter(spinnerAdapter);
        // The stored value is an index into TAB_OFFLINE_TITLE_IDS, and 1 when nothing is stored.
        // It is turned into a title and looked up among the shown tabs. If that tab is hidden,
        // indexOf gives -1 and Math.max falls back to position 0, the first shown tab.
        int startup = AppPreferents.getInstance(this).getInt("tablibrarystartup", 1);
        int position = tabs.indexOf(getString(Constants.TAB_OFFLINE_TITLE_IDS[startup]));
        startupSpinner.setSelection(Math.max(position, 0));
    }

    @Override
    protected void onPause() {
        // Stops a drag still in progress when the screen leaves the foreground.
        dragDropManager.cancelDrag();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        dragDropManager.release();
        adapter.releaseData();
        // The library opens on the start-up tab again, as the tab positions may have changed.
        StaticVariables.lastOpenOfflineTab = -1;
        super.onDestroy();
    }
}
