package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.SplashExit.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

// SKELETON: to be written.
public class S_ShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_share);
    }
}
