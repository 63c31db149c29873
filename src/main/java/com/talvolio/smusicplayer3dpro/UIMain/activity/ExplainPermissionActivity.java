package com.talvolio.smusicplayer3dpro.UIMain.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.talvolio.smusicplayer3dpro.R;

/**
 * Explains why the storage and record-audio permissions are needed. OK goes back to the screen
 * that opened it; LogoActivity then asks for the permissions again.
 */
public class ExplainPermissionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_explain_permission);
        findViewById(R.id.explainPermissionOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
