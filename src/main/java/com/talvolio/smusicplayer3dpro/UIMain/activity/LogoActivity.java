/*
 * Start-up screen that binds to the music service and checks runtime permissions before opening
 * MainActivity. onStart requests permissions whenever they are missing, otherwise starts the data
 * load and hands over to MainActivity, finishing itself. When a permission result arrives, a
 * second check either launches MainActivity the same way or shows a blocking dialog offering the
 * app settings page, an explanation screen or exit. The service binding is held for the activity's
 * lifetime and released in onDestroy.
 */
package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.talvolio.smusicplayer3dpro.R;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.MyToast;
import com.talvolio.smusicplayer3dpro.UIMain.ulti.PermissionRequestUtils;
import com.talvolio.smusicplayer3dpro.data.I3DMusicData;
import com.talvolio.smusicplayer3dpro.music.MusicPlayerRemote;

public class LogoActivity extends AppCompatActivity {
    AlertDialog noPermissionDialog;
    public static final int REQUEST_INCLUDE_STORAGE = 2;
    public static final int REQUEST_DONT_INCLUDE_STORAGE = 3;
    /**
     * Token from bindToService, kept so onDestroy can release the same binding.
     */
    private MusicPlayerRemote.ServiceToken serviceToken;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("kimkakamain", "oncreate logo");
        setContentView(R.layout.acitivty_logo);

        // Both callbacks are empty; the binding is kept only for the activity's lifetime.
        serviceToken = MusicPlayerRemote.bindToService(this, new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {

            }

            @Override
            public void onServiceDisconnected(ComponentName name) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        MyToast.isShowAble = true;
        for (int grantResult : grantResults) {
        }
        // Permission state is checked again through PermissionRequestUtils rather than by reading
        // grantResults.
        if (!PermissionRequestUtils.havePermissions(this)) {
            showDialogRequestPermisson();
        } else {
            // On success the visualizer is re-initialised and the long data task started before
            // MainActivity opens with the "logo" extra set to true.
            MusicPlayerRemote.reInitVisualizer();
            I3DMusicData.getInstance(getApplicationContext()).initLongTask();
            Intent intent = new Intent(LogoActivity.this, MainActivity.class);
            intent.putExtra("logo",true);
            startActivity(intent);
            // Zero for both animations switches off the transition between this screen and
            // MainActivity.
            overridePendingTransition(0, 0);
            finish();
        }
    }




    @Override
    protected void onDestroy() {
        super.onDestroy();
        MusicPlayerRemote.unbindFromService(serviceToken);
    }

    private void showDialogRequestPermisson(){
        final AlertDialog dialog = new AlertDialog.Builder(LogoActivity.this)
                .setMessage(R.string.permission_request_all)
                .setTitle(R.string.grant_permissions)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens the system details page for this package so permissions can be
                        // granted by hand; coming back runs onStart again, which re-checks them.
                        startActivity(new Intent(
                                android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.parse("package:" + getPackageName())));
                        dialog.cancel();
                    }
                })
                .setNeutralButton(R.string.further_explanation, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(LogoActivity.this, ExplainPermissionActivity.class));
                        dialog.cancel();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        // Declining closes the start-up screen without opening MainActivity.
                        finish();
                    }
                })
                .create();
        noPermissionDialog = dialog;
        // With both cancel options off, back and outside touches do nothing, so the dialog only
        // closes through one of its three buttons.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible, including on return from the settings page or
        // the explanation screen.
        if (!PermissionRequestUtils.havePermissions(this)) {
            PermissionRequestUtils.requestPermissions(LogoActivity.this);
        } else {
            // Same hand-off as the granted path in onRequestPermissionsResult, except that the
            // visualizer is not re-initialised and the default transition is kept.
            I3DMusicData.getInstance(getApplicationContext()).initLongTask();
            Intent intent = new Intent(LogoActivity.this, MainActivity.class);
            intent.putExtra("logo",true);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onStop() {
        // The dialog is dismissed before the activity stops so its window is not left attached
        // while the activity is in the background.
        if (noPermissionDialog != null && noPermissionDialog.isShowing()) {
            noPermissionDialog.dismiss();
        }
        super.onStop();
    }
}
