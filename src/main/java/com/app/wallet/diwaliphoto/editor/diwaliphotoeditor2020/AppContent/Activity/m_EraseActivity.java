/*
 * Shows an image from a shared static holder in an eraser view and lets the user switch between
 * zoom, manual, auto and restore tools, each of which sets a different MODE number on that view.
 * After layout, a posted runnable picks the source bitmap, builds two EraserView instances and
 * stacks them in mainLayout; the seek bar listeners then push offset, radius and threshold values
 * into the edit view. Undo and redo run the edit on the UI thread behind a short, uncancelable
 * progress dialog. Saving stores the final bitmap in BitmapHolder, opens the next editor and shows
 * an interstitial ad if one has loaded.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.EraserView;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import touch.ZoomTouchListener;
import utils.BitmapHolder;
import util.BitmapUtil;

public class m_EraseActivity extends AppCompatActivity implements View.OnClickListener {

  /**
   * Both views are created only in loadBitmap, so they stay null until InitImageRunnable has run;
   * the listeners and onClick dereference editView directly.
   */
  private EraserView editView, previewView;
  private SeekBar radiusSeekBar, offsetSeekBar, autoOffsetSeekBar, thresholdSeekBar;
  private RelativeLayout mainLayout;
  public LinearLayout manualButton;
  public LinearLayout zoomButton;
  public LinearLayout autoButton;
  public LinearLayout restoreButton;
  private FrameLayout bootLayer;
  private LinearLayout offsetSeekLayout;
  private LinearLayout thresholdSeekLayout;
  private ImageView backButton;
  private ImageView saveButton;
  private ImageView undoButton;
  private ImageView redoButton;
  /**
   * Set to null by the ad listener after the ad closes or fails to load, and replaced with a new
   * instance on each onResume.
   */
  private InterstitialAd interstitialAd;

  private void initViews() {
    backButton = (ImageView) findViewById(R.id.iv_Back);
    backButton.setOnClickListener(this);
    saveButton = (ImageView) findViewById(R.id.iv_save);
    saveButton.setOnClickListener(this);
    zoomButton = (LinearLayout) findViewById(R.id.iv_Zoom);
    zoomButton.setOnClickListener(this);
    restoreButton = (LinearLayout) findViewById(R.id.iv_Restore);
    restoreButton.setOnClickListener(this);
    autoButton = (LinearLayout) findViewById(R.id.iv_Auto);
    autoButton.setOnClickListener(this);
    manualButton = (LinearLayout) findViewById(R.id.iv_Manual);
    manualButton.setOnClickListener(this);
    redoButton = (ImageView) findViewById(R.id.iv_Redo);
    redoButton.setOnClickListener(this);
    undoButton = (ImageView) findViewById(R.id.iv_Undo);
    undoButton.setOnClickListener(this);
    offsetSeekLayout = (LinearLayout) findViewById(R.id.lay_offset_seek);
    radiusSeekBar = (SeekBar) findViewById(R.id.radius_seekbar);
    offsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar);
    thresholdSeekLayout = (LinearLayout) findViewById(R.id.lay_threshold_seek);
    thresholdSeekBar = (SeekBar) findViewById(R.id.threshold_seekbar);
    autoOffsetSeekBar = (SeekBar) findViewById(R.id.offset_seekbar1);

    // One listener instance serves both offset bars, so the manual and auto bars write the same
    // offset on editView.
    OffsetSeekListener offsetSeekListener = new OffsetSeekListener();

    autoOffsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);
    offsetSeekBar.setOnSeekBarChangeListener(offsetSeekListener);

    mainLayout = (RelativeLayout) findViewById(R.id.main_rel);
    // the image is loaded once the layout has been measured
    mainLayout.post(new InitImageRunnable());

    // Radius and threshold bars each get their own listener; all listeners read the editView field
    // at callback time rather than holding a reference.
    radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener());
    thresholdSeekBar.setOnSeekBarChangeListener(new ThresholdSeekListener());
    bootLayer = (FrameLayout) findViewById(R.id.bootmlayer);
  }

  /**
   * Each tool button calls this first and then reveals at most one of the two panels, so two
   * panels never show at once.
   */
  private void hideSeekLayouts() {
    offsetSeekLayout.setVisibility(View.GONE);
    thresholdSeekLayout.setVisibility(View.GONE);
  }

  private void loadBitmap(Bitmap bitmap) {
    // editView is assigned before the setProgress calls below because those calls can fire the
    // seek listeners, which read this field.
    this.editView = new EraserView(this);
    this.previewView = new EraserView(this);

    // The bitmap is fitted to mainLayout's current width and height, which are only known after
    // layout, hence the posted runnable.
    editView.setImageBitmap(
        BitmapUtil.resizeBitmap(
            bitmap,
            mainLayout.getWidth(),
            mainLayout.getHeight()));

    editView.setTouchEnabled(false);
    editView.setMODE(0);
    editView.invalidate();
    // The listeners subtract 300 from offset and add 10 to radius and threshold, so these defaults
    // give offset 200, radius 28 and threshold 30.
    offsetSeekBar.setProgress(500);
    radiusSeekBar.setProgress(18);
    thresholdSeekBar.setProgress(20);

    RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.main_rel_parent);
    // Pins main_rel_parent to the pixel size it has now, centred.
    FrameLayout.LayoutParams layoutParams =
            new FrameLayout.LayoutParams(
                    relativeLayout.getWidth(),
                    relativeLayout.getHeight(),
                                  Gravity.CENTER);

    // Clears views from any earlier load so only the new pair is stacked.
    mainLayout.removeAllViews();

    // Resets any scale left on the layout so the new views start unscaled.
    mainLayout.setScaleX(1.0f);
    mainLayout.setScaleY(1.0f);

    // previewView is added first, so the editView added next draws above it.
    mainLayout.addView(previewView);
    mainLayout.addView(editView);

    relativeLayout.setLayoutParams(layoutParams);
    // previewView stays hidden and untouchable here; only the restore tool makes it visible.
    previewView.setMODE(5);
    previewView.setTouchEnabled(false);
    editView.invalidate();
    previewView.setVisibility(View.GONE);
  }

  private void loadInterstitialAd(Context context) {

    interstitialAd = new InterstitialAd(context);

    interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));

    interstitialAd.loadAd(new AdRequest.Builder().build());

    // The other callbacks only delegate to the superclass.
    interstitialAd.setAdListener(
        new AdListener() {
          // Both onAdClosed and onAdFailedToLoad clear the field, so showInterstitialAd does
          // nothing until the next onResume reloads it.
          @Override
          public void onAdClosed() {
            super.onAdClosed();
            interstitialAd = null;
          }

          @Override
          public void onAdFailedToLoad(int errorCode) {
            super.onAdFailedToLoad(errorCode);
            interstitialAd = null;
          }

          @Override
          public void onAdLoaded() {
            super.onAdLoaded();
          }

          @Override
          public void onAdOpened() {
            super.onAdOpened();
          }

          @Override
          public void onAdLeftApplication() {
            super.onAdLeftApplication();
          }
        });
  }

  /**
   * Clears the highlight on all six tool buttons; each click handler then sets bgselector on one
   * button, so at most one is highlighted.
   */
  private void resetButtonBackgrounds() {
    undoButton.setBackgroundDrawable(null);
    redoButton.setBackgroundDrawable(null);
    manualButton.setBackgroundDrawable(null);
    autoButton.setBackgroundDrawable(null);
    restoreButton.setBackgroundDrawable(null);
    zoomButton.setBackgroundDrawable(null);
  }

  private void showInterstitialAd() {
    // This shows the ad only while the field is non-null and an ad has loaded.
    if (interstitialAd != null && interstitialAd.isLoaded()) {
      interstitialAd.show();
    }
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    // Built on every click but started only by the auto, manual and restore cases: it moves
    // bootLayer from 200 px below to its place over 500 ms, and fillAfter keeps it at the end
    // position.
    TranslateAnimation slideUpAnimation = new TranslateAnimation(0.0f, 0.0f, 200.0f, 0.0f);

    switch (view.getId()) {
      case R.id.iv_Auto:
        resetButtonBackgrounds();
        autoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselector));
        hideSeekLayouts();
        this.previewView.setVisibility(View.GONE);
        // The seek bar stores offset plus 300, the inverse of OffsetSeekListener; an offset of 200
        // shows as progress 500.
        autoOffsetSeekBar.setProgress(editView.getOffset() + 300);
        thresholdSeekLayout.setVisibility(View.VISIBLE);
        slideUpAnimation.setDuration(500);
        slideUpAnimation.setFillAfter(true);
        bootLayer.startAnimation(slideUpAnimation);
        editView.setTouchEnabled(true);
        // Removing the zoom listener stops mainLayout from handling touches meant for editView.
        mainLayout.setOnTouchListener(null);
        editView.setMODE(2);
        return;
      case R.id.iv_Back:
        hideSeekLayouts();
        this.previewView.setVisibility(View.GONE);
        finish();
        return;
      case R.id.iv_Manual:
        resetButtonBackgrounds();
        manualButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselector));
        hideSeekLayouts();
        this.previewView.setVisibility(View.GONE);
        offsetSeekBar.setProgress(editView.getOffset() + 300);
        editView.setTouchEnabled(true);
        mainLayout.setOnTouchListener(null);
        editView.setMODE(1);
        offsetSeekLayout.setVisibility(View.VISIBLE);
        slideUpAnimation.setDuration(500);
        slideUpAnimation.setFillAfter(true);
        bootLayer.startAnimation(slideUpAnimation);
        return;
      case R.id.iv_Redo:
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
        resetButtonBackgrounds();
        redoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselector));
        final ProgressDialog redoProgress =
                ProgressDialog.show(this, "", getString(R.string.redoing) + "...", true);
        // Uncancelable, so the dialog stays until the worker thread dismisses it.
        redoProgress.setCancelable(false);

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    try {
                      // The redo itself runs on the UI thread; the worker thread only waits 500 ms
                      // and then dismisses the dialog, so it stays up for about that long.
                      m_EraseActivity.this.runOnUiThread(
                              new Runnable() {
                                @Override
                                public void run() {
                                  m_EraseActivity.this.editView.redo();
                                }
                              });
                      Thread.sleep(500);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    redoProgress.dismiss();

                  }
                })
                .start();
        return;
      case R.id.iv_Restore:
        resetButtonBackgrounds();
        restoreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselector));
        hideSeekLayouts();
        // Restore is the only tool that shows previewView beneath editView.
        this.previewView.setVisibility(View.VISIBLE);
        offsetSeekBar.setProgress(editView.getOffset() + 300);
        offsetSeekLayout.setVisibility(View.VISIBLE);
        slideUpAnimation.setDuration(500);
        slideUpAnimation.setFillAfter(true);
        bootLayer.startAnimation(slideUpAnimation);
        editView.setTouchEnabled(true);
        mainLayout.setOnTouchListener(null);
        editView.setMODE(4);
        this.editView.invalidate();
        return;
      case R.id.iv_Undo:
        offsetSeekLayout.setVisibility(View.GONE);
        thresholdSeekLayout.setVisibility(View.GONE);
        resetButtonBackgrounds();
        undoButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselector));
        final ProgressDialog undoProgress =
                ProgressDialog.show(this, "", getString(R.string.undoing) + "...", true);
        undoProgress.setCancelable(false);

        new Thread(
                new Runnable() {
                  @Override
                  public void run() {
                    try {
                      m_EraseActivity.this.runOnUiThread(
                              new Runnable() {
                                @Override
                                public void run() {
                                  m_EraseActivity.this.editView.undo();
                                }
                              });
                      Thread.sleep(500);
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                    undoProgress.dismiss();
                  }
                })
                .start();
        return;
      case R.id.iv_Zoom:
        resetButtonBackgrounds();
        zoomButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgselector));
        hideSeekLayouts();
        this.previewView.setVisibility(View.GONE);
        this.editView.setTouchEnabled(false);
        // Zoom hands touches to mainLayout instead of editView, which is made untouchable above.
        mainLayout.setOnTouchListener(new ZoomTouchListener());
        editView.setMODE(0);
        editView.invalidate();
        return;
      case R.id.iv_save:
        hideSeekLayouts();
        // BitmapHolder.galleryBitmap is set before startActivity so the new editor can read it.
        BitmapHolder.galleryBitmap = this.editView.getFinalBitmap();
        this.previewView.setVisibility(View.GONE);
        startActivity(new Intent(this, m_ImageEditingActivity.class));
        // Called after startActivity, so the ad shows over the newly started editor.
        showInterstitialAd();

        return;
      default:
        return;
    }
  }

  @Override
  public void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // initViews needs the views from this layout, so it must follow setContentView.
    setContentView(R.layout.m_activity_ereseactivity);
    initViews();
  }

  @Override
  protected void onResume() {
    super.onResume();
    // On return from another screen no tool button is highlighted, and a fresh ad is requested
    // because the previous one may have been cleared.
    resetButtonBackgrounds();
    loadInterstitialAd(this);
  }

  /**
   * Posted to mainLayout from initViews so it runs after layout, when mainLayout has a size for
   * resizeBitmap.
   */
  class InitImageRunnable implements Runnable {
    @Override
    public void run() {

      // flowState 1, set by the crop screen's "don't crop", selects uncroppedBitmap once. It is
      // then reset to 0, so later loads take BitmapHolder.editBitmap, the crop screen's result.
      if (m_FreeCropActivity.flowState == 1) {
        loadBitmap(BitmapHolder.uncroppedBitmap);
        m_FreeCropActivity.flowState = 0;
      } else loadBitmap(BitmapHolder.editBitmap);
    }
  }

  /**
   * Maps progress to offset by subtracting 300: progress 300 gives offset 0, progress 500 gives
   * 200 and lower progress gives a negative offset.
   */
  class OffsetSeekListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // Reads the progress from the seek bar passed in, so both the manual and auto bars work
      // through this one listener.
      m_EraseActivity.this.editView.setOffset(seekBar.getProgress() - 300);
      m_EraseActivity.this.editView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
  }

  /**
   * Adds 10 to progress, so progress 0 gives radius 10 and the default 18 gives 28.
   */
  class RadiusSeekListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      m_EraseActivity.this.editView.setRadius(seekBar.getProgress() + 10);
      m_EraseActivity.this.editView.invalidate();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
  }

  /**
   * Adds 10 to progress like the radius listener, so progress 20 gives threshold 30; unlike the
   * other listeners it does not invalidate editView.
   */
  class ThresholdSeekListener implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      m_EraseActivity.this.editView.setThreshold(seekBar.getProgress() + 10);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {}
  }
}
