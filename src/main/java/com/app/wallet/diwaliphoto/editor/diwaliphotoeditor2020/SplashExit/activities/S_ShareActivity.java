package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.SplashExit.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

import java.io.File;

import utils.BitmapHolder;

/**
 * Shows the JPEG the editor has just saved and hands it on to other apps.
 */
public class S_ShareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.s_activity_share);
        final File file = new File(BitmapHolder.savedImagePath);
        ImageView shareImage = (ImageView) findViewById(R.id.share_image);
        shareImage.setImageBitmap(BitmapFactory.decodeFile(file.getPath()));

        findViewById(R.id.share_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A file Uri cannot leave the app on Android 7 and later, so the file goes out
                // as a content Uri that the receiver is allowed to read.
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("image/jpeg");
                intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                        S_ShareActivity.this, getPackageName() + ".fileprovider", file));
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share Image"));
            }
        });
    }
}
