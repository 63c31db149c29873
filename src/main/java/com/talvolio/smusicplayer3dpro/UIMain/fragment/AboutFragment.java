/*
 * Shows the about screen: onCreateView inflates the layout, binds views with ButterKnife and
 * colours them from MyThemeStore, choosing the dark or light toolbar as currentToolbar. Every
 * later step relies on that choice. onViewCreated installs the toolbar as the action bar and gives
 * it a tinted drawer icon, and onActivityCreated sets its title. Buttons open the permission
 * explanation screen, the store rating page or the store's more-apps listing. The menu opens the
 * sleep timer dialog or the skin selector, sometimes behind an interstitial ad. onDestroyView
 * releases the bindings and clears currentToolbar.
 */
package com.talvolio.smusicplayer3dpro.UIMain.fragment;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.content.res.AppCompatResources;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.activity.ExplainPermissionActivity;
import com.talvolio.smusicplayer3dpro.UIMain.activity.MainActivity;
import com.talvolio.smusicplayer3dpro.UIMain.dialog.SleepTimerDialog;
import com.talvolio.smusicplayer3dpro.UITheme.activity.SkinSelectActivity;
import com.talvolio.smusicplayer3dpro.UITheme.themehelper.MyThemeStore;
import com.talvolio.smusicplayer3dpro.admobadapter.AdMobManager.AdManager;
import com.talvolio.smusicplayer3dpro.framework.view.CustomNestedScrollView;
import com.talvolio.smusicplayer3dpro.ultis.PlayStoreUtils;

public class AboutFragment extends MainFragment {

  @BindView(R.id.rateApp)
  protected Button rateApp;
  @BindView(R.id.moreApp)
  protected Button moreApp;
  @BindView(R.id.aboutContent)
  protected CustomNestedScrollView aboutContent;
  @BindView(R.id.toolBarDark)
  protected Toolbar toolBarDark;
  @BindView(R.id.toolBarLight)
  protected Toolbar toolBarLight;
  @BindView(R.id.app_bar)
  protected AppBarLayout appBarLayout;
  @BindView(R.id.show_permission) protected Button show_permission;
  @BindView(R.id.status_bar) protected View statusBar;

  /**
   * Handle returned by ButterKnife.bind; onDestroyView uses it to null the bound view fields.
   */
  private Unbinder unbinder;
  /**
   * One of toolBarDark or toolBarLight, picked in initialTheme and set to null in onDestroyView;
   * setUpToolbar, setNavigationButton and onActivityCreated dereference it without a null check.
   */
  private Toolbar currentToolbar;

  // //////////////////////////////////////////////////////////////////
  //
  // LIFE CYCLE
  //
  // ///////////////////////////////////////////////////////////////////
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    View rootView = inflater.inflate(R.layout.fragment_about, container, false);
    // Binding must come before initialTheme, which reads the bound views and would hit null fields
    // otherwise.
    unbinder = ButterKnife.bind(this, rootView);
    initialTheme();
    return rootView;
  }

  /**
   * The three buttons get normal, odd, normal item backgrounds so neighbours alternate. The
   * toolbar for the other theme is set to GONE so only one shows, and the dark toolbar gets the
   * black_100 title colour while the light one gets black_900.
   */
  private void initialTheme(){
    statusBar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
    show_permission.setTextColor(MyThemeStore.textColorPrimary(getContext()));
    rateApp.setTextColor(MyThemeStore.textColorPrimary(getContext()));
    moreApp.setTextColor(MyThemeStore.textColorPrimary(getContext()));
    show_permission.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(getContext()));
    rateApp.setBackgroundColor(MyThemeStore.itemBackgroundOddColor(getContext()));
    moreApp.setBackgroundColor(MyThemeStore.itemBackgroundNormalColor(getContext()));
    if (MyThemeStore.isDark(getContext())){
      currentToolbar = toolBarDark;
      toolBarLight.setVisibility(View.GONE);
      toolBarDark.setTitleTextColor(ContextCompat.getColor(getContext(),R.color.black_100));
    }else {
      currentToolbar = toolBarLight;
      toolBarDark.setVisibility(View.GONE);
      toolBarLight.setTitleTextColor(ContextCompat.getColor(getContext(),R.color.black_900));
    }
    currentToolbar.setBackgroundColor(MyThemeStore.primaryColor(getContext()));
  }
  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Runs after onCreateView, so currentToolbar is already chosen when setUpToolbar and
    // setNavigationButton use it.
    initialConfiguration();
    initialListener();
    setUpToolbar();
    setNavigationButton();
  }

  private void setUpToolbar() {
    // Making the chosen toolbar the support action bar is what routes onCreateOptionsMenu and
    // onOptionsItemSelected through it.
    getMainActivity().setSupportActionBar(currentToolbar);
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    super.onCreateOptionsMenu(menu, inflater);
    Log.d("kimkakaofflinefragment", "onCreateOptionsMenu");
    // Reuses the shared main_menu and hides the search and scan items; findItem returns null for
    // an id not in that menu, so both ids must exist there or setVisible throws.
    inflater.inflate(R.menu.main_menu, menu);
    MenuItem searchMenuItem = menu.findItem(R.id.search);
    MenuItem actionScanSong = menu.findItem(R.id.action_scan_song);
    searchMenuItem.setVisible(false);
    actionScanSong.setVisible(false);

  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    switch (id) {
      case R.id.action_sleep_timer:
        showDialogSleepTimer();
        return true;
      case R.id.skin:
        // If an interstitial is loaded, the skin screen opens only from onClosed after the ad is
        // dismissed, and onFailed does nothing. If the last load failed, a new load starts and the
        // screen opens at once. In any other case the screen opens directly without waiting for an
        // ad.
        if (AdManager.isInterstitialAdLoaded()){
          AdManager.setInterstitialAdListener(new AdManager.InterstitialAdListener() {
            @Override
            public void onLoaded() {

            }
            @Override
            public void onFailed() {

            }

            @Override
            public void onClosed() {
              startActivity(new Intent(getContext(),SkinSelectActivity.class));
            }
          });
          AdManager.showInterstitial();
        }else if (AdManager.isLastFailed()){
          AdManager.loadInterstitial();
          startActivity(new Intent(getContext(),SkinSelectActivity.class));
        }else {
          startActivity(new Intent(getContext(),SkinSelectActivity.class));
        }
        // Consumes the skin item; ids not matched by the switch fall through to the superclass.
        return true;
      default:
        break;
    }
    return super.onOptionsItemSelected(item);
  }

  private void showDialogSleepTimer() {
    SleepTimerDialog.show(getMainActivity());
  }

  public void setNavigationButton() {
    // SRC_IN keeps the icon's shape but paints it entirely in headerTextColor, so the drawer
    // toggle matches the header text.
    Drawable drawable = AppCompatResources.getDrawable(getContext(), R.drawable.ic_drawer_toggle);
    drawable.setColorFilter(MyThemeStore.headerTextColor(getContext()), PorterDuff.Mode.SRC_IN);
    currentToolbar.setNavigationIcon(drawable);
    setNavigationButtonlistener();
  }

  public void setNavigationButtonlistener() {
    // Returns quietly if the toolbar has already been cleared by onDestroyView.
    if (currentToolbar == null) {
      return;
    }
    currentToolbar.setNavigationOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Skips the click once the fragment is detached; the cast assumes the host is
        // MainActivity.
        if (getActivity() != null) {
          ((MainActivity) getActivity()).showNavigationDrawer();
        }
      }
    });
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Sets the title on the toolbar chosen in onCreateView; this callback runs after the view
    // exists, so currentToolbar is set.
    currentToolbar.setTitle(R.string.about);
  }

  @Override
  public void onDetach() {
    super.onDetach();

  }

  private void initialConfiguration() {
  }

  private void initialListener() {
    show_permission.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startActivity(new Intent(getContext(), ExplainPermissionActivity.class));
      }
    });
    rateApp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        rate();
      }
    });
    moreApp.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        PlayStoreUtils.moreApp(getActivity(), "YOUR_DEVELOPER_ID");
      }
    });
    // A swipe that runs out past the start of the scroll content opens the drawer, like the
    // navigation icon, but without that listener's null check on getActivity.
    aboutContent.setOnSwipeOutListener(new CustomNestedScrollView.OnSwipeOutListener() {
      @Override
      public void onSwipeOutAtStart() {
        ((MainActivity)getActivity()).showNavigationDrawer();
      }
    });
  }

  private void rate() {
    final Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
    final Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);

    goToMarket.addFlags(
        Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK
            | Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

    try {
      startActivity(goToMarket);
    } catch (ActivityNotFoundException e) {
      // Reached when no app handles market: links; falls back to the web store page with the same
      // id. If nothing handles that either, this second startActivity throws uncaught.
      startActivity(new Intent(Intent.ACTION_VIEW,
          Uri.parse("http://play.google.com/store/apps/details?id=" + getActivity()
              .getPackageName())));
    }
  }

  private void showFirstDialogRequestPermisson() {
    final AlertDialog ad = new AlertDialog.Builder(getActivity())
        .setMessage(Html.fromHtml("<h3>"
            + "Cloud music"
            + " need these following permissions: </h3>\n"
            + "\n"
            + "<ul>\n"
            + "<li><b>    READ_EXTERNAL_STORAGE:</b> Cloud Music Player needs read permission to display your music library</li>\n"
            + "<li><b>    RECORD_AUDIO:</b>"
            + "Cloud Music Player"
            + " needs record audio permission to display visualizer for online song</li>\n"
            + "</ul>"))
        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            dialog.cancel();
          }
        })
        .create();

    ad.setCancelable(true);
    ad.setCanceledOnTouchOutside(true);

    ad.show();
  }

  /**
   * Back is not handled here; it always goes to MainActivity.onClickExit.
   */
  @Override public void onBackPress() {
    ((MainActivity) getActivity()).onClickExit();
  }

  @Override public void onDestroyView() {
    // Unbinding twice throws, so the guard also keeps the toolbar from being cleared before any
    // binding exists.
    if (unbinder != null) {
      unbinder.unbind();
      currentToolbar= null;
    }
    super.onDestroyView();
  }
}
