/*
 * Runs a square photo-editing screen in which the gallery image sits zoomable inside fl_main,
 * together with a frame picture, an optional overlay picture and a layer of movable sticker and
 * text views. onCreate builds everything through initViews, and every tool button is routed into
 * onClick, which shows one option list at a time and tints the chosen tool through highlightTool.
 * Frame clicks change frameImage, while tone colours, effects and the adjustment sliders all work
 * on previewImage. Stickers live in fl_sticker and stickerList, and the static currentSticker
 * marks the one in edit mode. Saving draws fl_main into a bitmap, writes it as a JPEG, opens the
 * share screen and then shows an interstitial ad loaded in onResume.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.EffectFilters;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.HorizontalListView;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.StickerView;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.SplashExit.activities.S_ShareActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import adapters.ColorFilterAdapter;
import adapters.FrameAdapter;
import adapters.OverlayAdapter;
import adapters.StickerAdapter;
import listeners.DeselectListener;
import models.FrameItem;
import touch.ZoomTouchListener;
import utils.AdjustmentFilters;
import utils.BitmapHolder;

/**
 * Serves as the single click listener for every tool, option and effect button; the init methods
 * register this activity on each of them and onClick dispatches on the view id.
 */
public class m_ImageEditingActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Switches off edit mode on whatever sticker currentSticker holds. Touches that reach fl_main
     * call it, and so do many tool buttons, so edit mode ends when the user moves to another tool.
     * currentSticker itself is left pointing at that sticker.
     */
    public static DeselectListener deselectListener = new DeselectListener() {
        @Override
        public void deselect() {
            // currentSticker stays null until the first sticker or text is added, so this check
            // covers touches on an empty canvas.
            if (currentSticker != null) {
                currentSticker.setInEdit(false);
            }
        }
    };
    /**
     * These five fields are static, so they belong to the class, not to one activity instance.
     * overlayImage and opacitySeek are reassigned by each instance's init code, currentSticker by
     * sticker selection, selectedFrame by the frame list and editedBitmap by saving.
     */
    public static ImageView overlayImage;
    /**
     * Holds the latest capture of fl_main and is replaced on every save attempt, including one
     * whose file write then fails.
     */
    public static Bitmap editedBitmap;
    public static StickerView currentSticker;
    public static SeekBar opacitySeek;
    /**
     * Index into photoFrames of the frame on display; the reset dialog puts it back to 0, the
     * position of bg2.
     */
    public static int selectedFrame;
    /**
     * Twenty-two labels passed together with colorFilterValues to ColorFilterAdapter; a clicked
     * list position indexes colorFilterValues directly.
     */
    public String[] colorFilterNames = new String[]{"None", "C1", "C2", "C3", "C4", "C5", "C6", "C7", "C8", "C9", "C10", "C11", "C12", "C13", "C14", "C15", "C16", "C17", "C18", "C19", "C20", "C21"};
    /**
     * Stays null until loadColorFilterValues fills it from the colorfilter array resource, so that
     * call has to come before initColorFilterList hands the array to its adapter.
     */
    public int[] colorFilterValues;
    private HorizontalListView hlvColorfilter;
    private HorizontalListView hlvSticker;
    private HorizontalListView hlvOverlay;
    /**
     * Stickers and text stickers currently added to fl_sticker. Each one is appended when created,
     * reordered by onTop, and removed by its delete callback or by the reset dialog.
     */
    private ArrayList<View> stickerList = new ArrayList();
    private HorizontalListView hlvFrame;
    private ArrayList<FrameItem> photoFrames;
    private FrameAdapter photoFrameAdapter;
    private ImageView back;
    private ImageView reset;
    private ImageView save;
    private TextView TitleNameImageEditing;
    private TextView tv_seekName;
    /**
     * Screen width in pixels, used for both sides of the square fl_main.
     */
    private int width;
    private ImageView iv_gallery;
    /**
     * Each press/unpress pair is switched together, one VISIBLE and the other GONE, to show
     * whether the frame list or the sticker list is open.
     */
    ImageView iv_frame_unpress;
    ImageView iv_frame_press;
    ImageView iv_sticker_unpress;
    ImageView iv_sticker_press;
    private FrameLayout fl_main;
    private FrameLayout fl_gallery_img;
    private ImageView previewImage;
    private ImageView frameImage;
    private FrameLayout fl_sticker;
    private FrameLayout fl_list_panel;
    private ImageView frame;
    private ImageView effect;
    private ImageView adjust;
    private ImageView text;
    private ImageView sticker;
    private ImageView hue;
    private ImageView overlay;
    /**
     * filter_option_LL holds the filter, tone, overlay and close options and takes bottomPanel's
     * place while shown; close_op and the reset dialog swap them back.
     */
    LinearLayout filter_option_LL, bottomPanel;
    ImageView filter_op, tonning_op, overlay_op, close_op,
            brightbtn, contrsatbtn, saturationbtn, huebtn,adjust_close_btn;
    /**
     * adjustpannel holds the brightness, contrast, saturation and hue buttons and the close
     * button; the adjust tool shows it, and adjust_close_btn and the reset dialog hide it.
     */
    LinearLayout adjustpannel;
    private ArrayList<Integer> stickerImages;
    private StickerAdapter stickerAdapter;
    /**
     * Eighteen effect thumbnails, ef_Original plus seventeen numbered ones. Each is rendered with
     * its own effect in initEffectButtons and applies that effect to previewImage when clicked.
     */
    private ImageView ef1, ef2, ef4, ef5, ef6, ef7, ef9, ef12, ef14, ef15, ef16, ef17, ef18, ef19, ef20, ef21, ef22,ef_Original;
    private HorizontalScrollView HLEffact;
    /**
     * Containers around the effect thumbnails; the aaa background on one of them marks the effect
     * last chosen.
     */
    LinearLayout ll1, ll2, ll4, ll5, ll6, ll7, ll9, ll12, ll14, ll15, ll16, ll17, ll18, ll19, ll20, ll21, ll22,ll_original;
    private LinearLayout ll_adjust;
    /**
     * All four sliders feed AdjustmentFilters.createColorFilter together, so each filter built
     * from them reflects every current value.
     */
    private SeekBar seek_brightness, seek_hue, seek_contrast, seek_saturation;
    /**
     * Replaced by a fresh object on each onResume and set to null when a load fails or the ad is
     * closed.
     */
    private InterstitialAd interstitialAd;

    /**
     * Called only from the save case of onClick, after edit mode and the option lists have been
     * closed.
     */
    private void shareImage() {
        // Order matters here. The layout is captured first, then written to disk synchronously.
        // The share screen starts only after that, and only if the file was written; the
        // interstitial is shown afterwards.
        editedBitmap = captureLayout(fl_main);

        // On a failed write the share screen and the ad are both skipped, but editedBitmap already
        // holds the new capture.
        if (!saveBitmap(editedBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_SHORT).show();
            return;
        }
        // The intent carries no extras; the share screen is started with nothing but its class.
        Intent sh_intent = new Intent(this, S_ShareActivity.class);

        startActivity(sh_intent);
        showInterstitialAd();

        // Returns the save icon to white, the same colour highlightTool gives every unselected
        // tool.
        save.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Binds the eighteen effect thumbnails and their highlight containers. It renders each
     * thumbnail with the same EffectFilters method its click later applies to previewImage, and
     * then hides the effect strip. It reads HLEffact, so initViews must assign that field before
     * calling it.
     */
    private void initEffectButtons() {

        ef_Original = (ImageView) findViewById(R.id.ef_original);
        ef_Original.setOnClickListener(this);
        ef1 = (ImageView) findViewById(R.id.ef1);
        ef1.setOnClickListener(this);
        ef2 = (ImageView) findViewById(R.id.ef2);
        ef2.setOnClickListener(this);
        ef4 = (ImageView) findViewById(R.id.ef4);
        ef4.setOnClickListener(this);
        ef5 = (ImageView) findViewById(R.id.ef5);
        ef5.setOnClickListener(this);
        ef6 = (ImageView) findViewById(R.id.ef6);
        ef6.setOnClickListener(this);
        ef7 = (ImageView) findViewById(R.id.ef7);
        ef7.setOnClickListener(this);
        ef9 = (ImageView) findViewById(R.id.ef9);
        ef9.setOnClickListener(this);
        ef12 = (ImageView) findViewById(R.id.ef12);
        ef12.setOnClickListener(this);
        ef14 = (ImageView) findViewById(R.id.ef14);
        ef14.setOnClickListener(this);
        ef15 = (ImageView) findViewById(R.id.ef15);
        ef15.setOnClickListener(this);
        ef16 = (ImageView) findViewById(R.id.ef16);
        ef16.setOnClickListener(this);
        ef17 = (ImageView) findViewById(R.id.ef17);
        ef17.setOnClickListener(this);
        ef18 = (ImageView) findViewById(R.id.ef18);
        ef18.setOnClickListener(this);
        ef19 = (ImageView) findViewById(R.id.ef19);
        ef19.setOnClickListener(this);
        ef20 = (ImageView) findViewById(R.id.ef20);
        ef20.setOnClickListener(this);
        ef21 = (ImageView) findViewById(R.id.ef21);
        ef21.setOnClickListener(this);
        ef22 = (ImageView) findViewById(R.id.ef22);
        ef22.setOnClickListener(this);
        //layout
        ll_original = (LinearLayout) findViewById(R.id.ll_original);
        ll1 = (LinearLayout) findViewById(R.id.ll_1);
        ll2 = (LinearLayout) findViewById(R.id.ll_2);
        ll4 = (LinearLayout) findViewById(R.id.ll_4);
        ll5 = (LinearLayout) findViewById(R.id.ll_5);
        ll6 = (LinearLayout) findViewById(R.id.ll_6);
        ll7 = (LinearLayout) findViewById(R.id.ll_7);
        ll9 = (LinearLayout) findViewById(R.id.ll_9);
        ll12 = (LinearLayout) findViewById(R.id.ll_12);
        //layout
        ll14 = (LinearLayout) findViewById(R.id.ll_14);
        ll15 = (LinearLayout) findViewById(R.id.ll_15);
        ll16 = (LinearLayout) findViewById(R.id.ll_16);
        ll17 = (LinearLayout) findViewById(R.id.ll_17);
        ll18 = (LinearLayout) findViewById(R.id.ll_18);
        ll19 = (LinearLayout) findViewById(R.id.ll_19);
        //layout
        ll20 = (LinearLayout) findViewById(R.id.ll_20);
        ll21 = (LinearLayout) findViewById(R.id.ll_21);
        ll22 = (LinearLayout) findViewById(R.id.ll_22);

        // Each effect is applied to the thumbnail view passed in, so the strip previews every
        // effect before the photo is touched.
        EffectFilters.applyOriginal(ef_Original);
        EffectFilters.applyEffect1(ef1);
        EffectFilters.applyEffect2(ef2);
        EffectFilters.applyEffect4(ef4);
        EffectFilters.applyEffect5(ef5);
        EffectFilters.applyEffect6(ef6);
        EffectFilters.applyEffect7(ef7);
        EffectFilters.applyEffect9(ef9);
        EffectFilters.applyEffect12(ef12);
        EffectFilters.applyEffect14(ef14);
        EffectFilters.applyEffect15(ef15);
        EffectFilters.applyEffect16(ef16);
        EffectFilters.applyEffect17(ef17);
        EffectFilters.applyEffect18(ef18);
        EffectFilters.applyEffect19(ef19);
        EffectFilters.applyEffect20(ef20);
        EffectFilters.applyEffect21(ef21);
        EffectFilters.applyEffect22(ef22);

        HLEffact.setVisibility(View.GONE);
    }

    /**
     * Looks up and wires every view of the screen, builds previewImage in code and then runs the
     * list builders. Order matters: HLEffact must exist before initEffectButtons hides it, and
     * colorFilterValues must be loaded before initColorFilterList uses it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initViews() {

        frame = (ImageView) findViewById(R.id.frame);
        frame.setOnClickListener(this);
        adjust = (ImageView) findViewById(R.id.adjust);
        adjust.setOnClickListener(this);
        hue = (ImageView) findViewById(R.id.hue);
        hue.setOnClickListener(this);
        effect = (ImageView) findViewById(R.id.effect);
        effect.setOnClickListener(this);
        overlay = (ImageView) findViewById(R.id.overlay);
        overlay.setOnClickListener(this);
        sticker = (ImageView) findViewById(R.id.sticker);
        sticker.setOnClickListener(this);
        text = (ImageView) findViewById(R.id.text);
        text.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.iv_back);
        TitleNameImageEditing = (TextView) findViewById(R.id.titleImageEditing);
        // A TextView scrolls a marquee only while selected, so this matters only when the title is
        // set up to ellipsize as a marquee.
        TitleNameImageEditing.setSelected(true);


        back.setOnClickListener(this);
        reset = (ImageView) findViewById(R.id.reset);
        reset.setOnClickListener(this);
        save = (ImageView) findViewById(R.id.save);
        save.setOnClickListener(this);

        HLEffact = (HorizontalScrollView) findViewById(R.id.HL_Effact);

        tv_seekName = (TextView) findViewById(R.id.seek_name);
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        this.width = displayMetrics.widthPixels;
        fl_main = (FrameLayout) findViewById(R.id.fl_main);
        // Makes the editing area a square as wide as the screen and centres it. On a
        // 1080-pixel-wide display the canvas is 1080x1080.
        this.fl_main.setLayoutParams(new FrameLayout.LayoutParams(this.width, this.width, Gravity.CENTER));
        // Any touch delivered to fl_main clears sticker edit mode; returning false reports the
        // event as not consumed.
        this.fl_main.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                deselectListener.deselect();
                return false;
            }
        });
        /* bottom panel tools*/
        filter_option_LL = (LinearLayout) findViewById(R.id.filter_option_LL);
        bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);

        filter_op = findViewById(R.id.filter_op);
        tonning_op = findViewById(R.id.tonning_op);
        overlay_op = findViewById(R.id.overlay_op);
        close_op = findViewById(R.id.close_op);
        filter_op.setOnClickListener(this);
        tonning_op.setOnClickListener(this);
        overlay_op.setOnClickListener(this);
        close_op.setOnClickListener(this);
        brightbtn = findViewById(R.id.brightbtn);
        contrsatbtn = findViewById(R.id.contrsatbtn);
        saturationbtn = findViewById(R.id.saturationbtn);
        huebtn = findViewById(R.id.huebtn);
        adjust_close_btn = findViewById(R.id.adjust_close_btn);
        adjustpannel = (LinearLayout) findViewById(R.id.adjustpanel);
        brightbtn.setOnClickListener(this);
        contrsatbtn.setOnClickListener(this);
        saturationbtn.setOnClickListener(this);
        huebtn.setOnClickListener(this);
        adjust_close_btn.setOnClickListener(this);

        fl_gallery_img = (FrameLayout) findViewById(R.id.fl_gallery_img);

        // previewImage is created here, not taken from the layout, so the reset dialog can swap it
        // for a new, unfiltered view. It shows whatever bitmap BitmapHolder.galleryBitmap holds
        // when this screen is built.
        previewImage = new ImageView(this);
        previewImage.setImageBitmap(BitmapHolder.galleryBitmap);
        previewImage.setOnTouchListener(new ZoomTouchListener());
        fl_gallery_img.addView(previewImage);

        frameImage = (ImageView) findViewById(R.id.frame_img);
        // The frame starts as bg2, the drawable at position 0 of photoFrames.
        frameImage.setImageResource(R.drawable.bg2);

        overlayImage = (ImageView) findViewById(R.id.overlay_img);

        fl_sticker = (FrameLayout) findViewById(R.id.fl_sticker);
        // opacitySeek is assigned later, in initOverlayList; this listener reads it only at touch
        // time, after initViews has finished.
        fl_sticker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                opacitySeek.setVisibility(View.GONE);
                return false;
            }
        });

        iv_frame_unpress = (ImageView) findViewById(R.id.frame_unpress);
        iv_frame_press = (ImageView) findViewById(R.id.frame_press);

        iv_sticker_unpress = (ImageView) findViewById(R.id.sticker_unpress);
        iv_sticker_press = (ImageView) findViewById(R.id.sticker_press);

        this.fl_list_panel = (FrameLayout) findViewById(R.id.fl_list_panel);


        // initFrameList leaves hlvFrame visible, which is why the frame's pressed indicator is
        // turned on at the end of this method.
        initFrameList();
        initAdjustSliders();
        // Requires HLEffact, assigned above, because it ends by hiding that strip.
        initEffectButtons();
        // Must run before initColorFilterList, which passes colorFilterValues to
        // ColorFilterAdapter.
        loadColorFilterValues();
        initColorFilterList();
        initStickerList();
        initOverlayList();

        iv_gallery = (ImageView) findViewById(R.id.gallery);
        iv_gallery.setOnClickListener(this);

        // The frame list starts open, so the pressed frame indicator is shown and the unpressed
        // one hidden.
        iv_frame_unpress.setVisibility(View.GONE);
        iv_frame_press.setVisibility(View.VISIBLE);

    }

    /**
     * Asks for confirmation before reverting anything. YES rebuilds the editing state: a new
     * previewImage, the bg2 frame at position 0, no stickers, all four sliders at 10, and
     * bottomPanel back in place. NO only cancels the dialog.
     */
    private void showResetDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Are you sure you want to revert all changes?");

        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                // Removing the old previewImage and adding a new one drops every colour filter
                // that was set on the old view; the new view gets its own ZoomTouchListener.
                fl_gallery_img.removeAllViews();

                previewImage = new ImageView(m_ImageEditingActivity.this);
                previewImage.setImageBitmap(BitmapHolder.galleryBitmap);
                previewImage.setOnTouchListener(new ZoomTouchListener());
                fl_gallery_img.addView(previewImage);

                frameImage.setImageResource(R.drawable.bg2);
                selectedFrame = 0;
                photoFrameAdapter.setSelectedPosition(selectedFrame);
                photoFrameAdapter.notifyDataSetChanged();


                // Stickers are removed from both fl_sticker and stickerList so the two stay in
                // step.
                fl_sticker.removeAllViews();
                stickerList.clear();

                // setProgress notifies a listener only when the value actually changes. The new
                // previewImage therefore gets a slider filter only if some slider was away from
                // 10. If brightness and hue had moved, for example, the first call builds (10,
                // contrast, saturation, old hue) and the hue reset then builds (10, 10, 10, 10),
                // so the final filter always uses all four at 10.
                seek_brightness.setProgress(10);
                seek_contrast.setProgress(10);
                seek_saturation.setProgress(10);
                seek_hue.setProgress(10);
                // Closes the adjust panel and the filter options and restores bottomPanel, as
                // adjust_close_btn and close_op do.
                adjustpannel.setVisibility(View.GONE);
                seek_brightness.setVisibility(View.GONE);
                filter_option_LL.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);

            }
        });

        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        builder.show();

    }

    /**
     * Draws the layout and all its children into a new ARGB_8888 bitmap of the layout's current
     * size. On a 1080-pixel-wide screen that is 1080x1080 at four bytes per pixel, about 4.7 MB.
     * Bitmap.createBitmap throws when a side is zero, so this only works after the layout has been
     * measured and laid out.
     */
    private Bitmap captureLayout(FrameLayout layout) {
        Bitmap returnedBitmap = Bitmap.createBitmap(layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
        layout.draw(new Canvas(returnedBitmap));
        return returnedBitmap;
    }

    /**
     * Creates a new InterstitialAd on each call, replacing any earlier one, and starts loading it
     * with a default request. The listener sets the field back to null after a failed load or
     * after the ad is closed, so showInterstitialAd never reuses such an ad.
     */
    private void loadInterstitialAd(Context context) {

        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getResources().getString(R.string.admob_interstitial));
        interstitialAd.loadAd(new AdRequest.Builder().build());
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // Clearing the field is what lets showInterstitialAd skip a failed ad with its
                // null check.
                m_ImageEditingActivity.this.interstitialAd = null;

            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                // Once closed, the ad is dropped; the next onResume loads a new one.
                m_ImageEditingActivity.this.interstitialAd = null;

            }

            // The remaining callbacks only pass on to the superclass and change no state here.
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
     * Builds the tone-colour strip from colorFilterValues and colorFilterNames. A click tints
     * previewImage in MULTIPLY mode: each colour channel is scaled by the chosen colour's channel
     * over 255, so white leaves the photo unchanged and a channel value of 128 roughly halves it.
     */
    private void initColorFilterList() {
        this.hlvColorfilter = (HorizontalListView) findViewById(R.id.hlv_colorfilter);
        final ColorFilterAdapter colorFilterAdapter = new ColorFilterAdapter(this, this.colorFilterValues, this.colorFilterNames);
        this.hlvColorfilter.setAdapter(colorFilterAdapter);
        this.hlvColorfilter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                colorFilterAdapter.setSelectedPosition(position);
                // An ImageView keeps one colour filter, so this replaces any filter set by the
                // adjustment sliders, and a later slider move replaces this tint.
                m_ImageEditingActivity.this.previewImage.setColorFilter(m_ImageEditingActivity.this.colorFilterValues[position], PorterDuff.Mode.MULTIPLY);
            }
        });
    }

    /**
     * Resets all nineteen tool and option icons to white and then tints only the given view with
     * selecter_color. Callers that want a second highlight, such as the adjust and effect cases,
     * tint it after this call. The passed view must already be assigned.
     */
    private void highlightTool(ImageView imageView) {
        frame.setColorFilter(getResources().getColor(R.color.white));
        adjust.setColorFilter(getResources().getColor(R.color.white));
        effect.setColorFilter(getResources().getColor(R.color.white));
        sticker.setColorFilter(getResources().getColor(R.color.white));
        text.setColorFilter(getResources().getColor(R.color.white));
        reset.setColorFilter(getResources().getColor(R.color.white));
        hue.setColorFilter(getResources().getColor(R.color.white));
        overlay.setColorFilter(getResources().getColor(R.color.white));
        iv_gallery.setColorFilter(getResources().getColor(R.color.white));
        brightbtn.setColorFilter(getResources().getColor(R.color.white));
        contrsatbtn.setColorFilter(getResources().getColor(R.color.white));
        saturationbtn.setColorFilter(getResources().getColor(R.color.white));
        huebtn.setColorFilter(getResources().getColor(R.color.white));
        adjust_close_btn.setColorFilter(getResources().getColor(R.color.white));
        filter_op.setColorFilter(getResources().getColor(R.color.white));
        tonning_op.setColorFilter(getResources().getColor(R.color.white));
        overlay_op.setColorFilter(getResources().getColor(R.color.white));
        close_op.setColorFilter(getResources().getColor(R.color.white));

        save.setColorFilter(getResources().getColor(R.color.white));
        imageView.setColorFilter(getResources().getColor(R.color.selecter_color));
        // setAnimation only attaches the bottom_up_slide animation, which plays when fl_list_panel
        // is next drawn; it is attached again on each highlight.
        this.fl_list_panel.setAnimation(AnimationUtils.loadAnimation(this, R.anim.bottom_up_slide));
    }

    /**
     * Clears the selection background from all eighteen effect containers. Each effect click calls
     * this and then marks only its own container, so exactly one marker shows after any effect
     * click.
     */
    private void clearEffectBackgrounds() {
        ll_original.setBackgroundDrawable(null);
        ll1.setBackgroundDrawable(null);
        ll2.setBackgroundDrawable(null);
        ll4.setBackgroundDrawable(null);
        ll5.setBackgroundDrawable(null);
        ll6.setBackgroundDrawable(null);
        ll7.setBackgroundDrawable(null);
        ll9.setBackgroundDrawable(null);
        ll12.setBackgroundDrawable(null);
        ll14.setBackgroundDrawable(null);
        ll15.setBackgroundDrawable(null);
        ll16.setBackgroundDrawable(null);
        ll17.setBackgroundDrawable(null);
        ll18.setBackgroundDrawable(null);
        ll19.setBackgroundDrawable(null);
        ll21.setBackgroundDrawable(null);
        ll20.setBackgroundDrawable(null);
        ll22.setBackgroundDrawable(null);
    }

    /**
     * iv_back clicks also route here, so the back arrow and the system back key behave the same.
     */
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Opens a chooser for any content typed as an image; onActivityResult matches request code 110
     * to load the picked image.
     */
    private void openGallery() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), 110);
    }

    // Writes the bitmap as a JPEG into the app's folder and asks the media scanner to index it.
    // Returns whether the whole file was written.
    private boolean saveBitmap(Bitmap finalBitmap) {

        // The folder is named after the app_name string at the root of external storage. mkdirs
        // returns false when it already exists, and a failure to create it shows up later as an
        // exception from FileOutputStream, which the catch turns into false.
        File myDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name));
        myDir.mkdirs();
        // The name carries the local time down to the second, so two saves within the same second
        // get the same name, and the later write replaces the earlier file because
        // FileOutputStream truncates by default.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = timeStamp + ".jpg";
        File file = new File(myDir, fname);
        file.renameTo(new File(myDir, fname));

        Uri contentUri = Uri.fromFile(file);
        // Recorded before the write, as the same path that file points to.
        BitmapHolder.savedImagePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + getResources().getString(R.string.app_name) + "/" + fname;

        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG keeps no alpha channel, and 100 is the highest quality setting. compress
            // reports a failed write by returning false; the stream is closed either way.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
            out.flush();
            out.close();

            // The media scanner is asked to index the file only after compress has returned true
            // and the stream has been flushed.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri));
            return true;

        } catch (Exception e) {
            // Any exception, such as an unwritable folder or a failed write, is reported to the
            // caller as a failed save.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Sets up four sliders, each of which rebuilds one combined colour filter from all four
     * current values, so moving one keeps the other three settings. Each starts at 10. setProgress
     * runs before each listener is attached, so no filter is applied at startup.
     */
    private void initAdjustSliders() {

        ll_adjust = (LinearLayout) findViewById(R.id.ll_adjust);


        seek_brightness = (SeekBar) findViewById(R.id.seek_brightness);
        seek_brightness.setProgress(10);
        seek_brightness.setMax(100);
        seek_brightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads all four sliders rather than the progress argument, so the filter always
                // reflects the full set of adjustments.
                previewImage.setColorFilter(AdjustmentFilters.createColorFilter(seek_brightness.getProgress(), seek_contrast.getProgress(), seek_saturation.getProgress(), seek_hue.getProgress()));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Hue, contrast and saturation follow the same pattern as brightness, and their listeners
        // build the identical filter from all four sliders.
        seek_hue = (SeekBar) findViewById(R.id.seek_hue);
        seek_hue.setProgress(10);
        seek_hue.setMax(100);
        seek_hue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                previewImage.setColorFilter(AdjustmentFilters.createColorFilter(seek_brightness.getProgress(), seek_contrast.getProgress(), seek_saturation.getProgress(), seek_hue.getProgress()));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_contrast = (SeekBar) findViewById(R.id.seek_contrast);
        seek_contrast.setProgress(10);
        seek_contrast.setMax(100);
        seek_contrast.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                previewImage.setColorFilter(AdjustmentFilters.createColorFilter(seek_brightness.getProgress(), seek_contrast.getProgress(), seek_saturation.getProgress(), seek_hue.getProgress()));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        seek_saturation = (SeekBar) findViewById(R.id.seek_saturation);
        seek_saturation.setProgress(10);
        seek_saturation.setMax(100);
        seek_saturation.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                previewImage.setColorFilter(AdjustmentFilters.createColorFilter(seek_brightness.getProgress(), seek_contrast.getProgress(), seek_saturation.getProgress(), seek_hue.getProgress()));
            }

            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    /**
     * Keeps at most one sticker in edit mode: the previous currentSticker is switched off before
     * the new one becomes current and is switched on.
     */
    private void selectSticker(StickerView stickerView) {

        if (currentSticker != null) {
            currentSticker.setInEdit(false);
        }
        currentSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Fills the frame strip with fourteen FrameItems, each built from the same drawable twice, and
     * shows the strip. The adapter's mark starts at BitmapHolder.selectedFramePosition.
     */
    private void initFrameList() {

        this.hlvFrame = (HorizontalListView) findViewById(R.id.hlv_frame);

        this.photoFrames = new ArrayList();

        this.photoFrames.add(new FrameItem(R.drawable.bg2, R.drawable.bg2));
        this.photoFrames.add(new FrameItem(R.drawable.bg3, R.drawable.bg3));
        this.photoFrames.add(new FrameItem(R.drawable.bg4, R.drawable.bg4));
        this.photoFrames.add(new FrameItem(R.drawable.bg5, R.drawable.bg5));
        this.photoFrames.add(new FrameItem(R.drawable.bg6, R.drawable.bg6));
        this.photoFrames.add(new FrameItem(R.drawable.bg7, R.drawable.bg7));
        this.photoFrames.add(new FrameItem(R.drawable.bg8, R.drawable.bg8));
        this.photoFrames.add(new FrameItem(R.drawable.bg9, R.drawable.bg9));
        this.photoFrames.add(new FrameItem(R.drawable.bg10, R.drawable.bg10));
        this.photoFrames.add(new FrameItem(R.drawable.bg11, R.drawable.bg11));
        this.photoFrames.add(new FrameItem(R.drawable.bg12, R.drawable.bg12));
        this.photoFrames.add(new FrameItem(R.drawable.bg17, R.drawable.bg17));
        this.photoFrames.add(new FrameItem(R.drawable.bg18, R.drawable.bg18));
        this.photoFrames.add(new FrameItem(R.drawable.bg19, R.drawable.bg19));
        this.photoFrameAdapter = new FrameAdapter(this, this.photoFrames);
        this.hlvFrame.setAdapter(this.photoFrameAdapter);

        this.photoFrameAdapter.setSelectedPosition(BitmapHolder.selectedFramePosition);
        this.photoFrameAdapter.notifyDataSetChanged();


        this.hlvFrame.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A click stores the index in the static selectedFrame, moves the adapter's mark and
            // redraws the list, then loads that item's frame into frameImage. Position indexes
            // photoFrames directly, so position 11 uses the item built from bg17.
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                m_ImageEditingActivity.selectedFrame = position;
                m_ImageEditingActivity.this.photoFrameAdapter.setSelectedPosition(m_ImageEditingActivity.selectedFrame);
                m_ImageEditingActivity.this.photoFrameAdapter.notifyDataSetChanged();
                m_ImageEditingActivity.this.frameImage.setImageResource(m_ImageEditingActivity.this.photoFrames.get(position).getFrameResId());
            }
        });
        this.hlvFrame.setVisibility(View.VISIBLE);
    }

    /**
     * Sets up the overlay strip with eleven entries, where index 0 means no overlay and indices 1
     * to 10 are overlay pictures. It also wires the opacity slider kept in the static opacitySeek.
     */
    private void initOverlayList() {
        final int[] overlays = new int[]{R.mipmap.no_image, R.drawable.galaxy_00001, R.drawable.galaxy_00002, R.drawable.galaxy_00003, R.drawable.galaxy_00004, R.drawable.galaxy_00005, R.drawable.galaxy_00006, R.drawable.galaxy_00007, R.drawable.galaxy_00008, R.drawable.galaxy_00009, R.drawable.galaxy_00010};
        this.hlvOverlay = (HorizontalListView) findViewById(R.id.hlv_overlay);
        final OverlayAdapter overlayAdapter = new OverlayAdapter(this, overlays);
        this.hlvOverlay.setAdapter(overlayAdapter);
        opacitySeek = (SeekBar) findViewById(R.id.seek_opacity);
        opacitySeek.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStartTrackingTouch(SeekBar opa) {
            }

            public void onStopTrackingTouch(SeekBar opa) {
            }

            public void onProgressChanged(SeekBar opa, int progress, boolean manual) {
                // Dividing by 255.0f makes this a float division: progress 255 gives 1.0, 128
                // gives about 0.5 and 0 makes the overlay invisible. Integer division would give 0
                // for every value below 255.
                m_ImageEditingActivity.overlayImage.setAlpha(progress / 255.0f);
            }
        });
        this.hlvOverlay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                // Position 0 hides the overlay and its slider but keeps the last drawable loaded;
                // any other position shows both and loads overlays[position]. The view keeps its
                // alpha, so a newly picked overlay appears at the opacity last set.
                if (position == 0) {
                    m_ImageEditingActivity.overlayImage.setVisibility(View.GONE);
                    m_ImageEditingActivity.opacitySeek.setVisibility(View.GONE);

                } else {
                    m_ImageEditingActivity.overlayImage.setVisibility(View.VISIBLE);
                    m_ImageEditingActivity.opacitySeek.setVisibility(View.VISIBLE);
                    m_ImageEditingActivity.overlayImage.setImageResource(overlays[position]);
                }
                overlayAdapter.setSelectedPosition(position);
                overlayAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Offers twenty-five sticker drawables. Each click decodes the chosen one into a new
     * StickerView, adds it over the whole of fl_sticker, records it in stickerList and makes it
     * the sticker in edit mode.
     */
    private void initStickerList() {
        this.hlvSticker = (HorizontalListView) findViewById(R.id.hlv_sticker);
        this.stickerImages = new ArrayList();

        this.stickerImages.add(R.drawable.str_1);
        this.stickerImages.add(R.drawable.str_2);
        this.stickerImages.add(R.drawable.str_3);
        this.stickerImages.add(R.drawable.str_4);
        this.stickerImages.add(R.drawable.str_5);
        this.stickerImages.add(R.drawable.str_6);
        this.stickerImages.add(R.drawable.str_7);
        this.stickerImages.add(R.drawable.str_8);
        this.stickerImages.add(R.drawable.str_9);
        this.stickerImages.add(R.drawable.str_10);
        this.stickerImages.add(R.drawable.str_11);
        this.stickerImages.add(R.drawable.str_12);
        this.stickerImages.add(R.drawable.str_13);
        this.stickerImages.add(R.drawable.str_14);
        this.stickerImages.add(R.drawable.str_15);
        this.stickerImages.add(R.drawable.str_16);
        this.stickerImages.add(R.drawable.str_17);
        this.stickerImages.add(R.drawable.str_18);
        this.stickerImages.add(R.drawable.str_19);
        this.stickerImages.add(R.drawable.str_20);
        this.stickerImages.add(R.drawable.str_21);
        this.stickerImages.add(R.drawable.str_22);
        this.stickerImages.add(R.drawable.str_23);
        this.stickerImages.add(R.drawable.str_24);
        this.stickerImages.add(R.drawable.str_25);
        this.stickerAdapter = new StickerAdapter(this, this.stickerImages);
        this.hlvSticker.setAdapter(this.stickerAdapter);
        this.hlvSticker.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                final StickerView newSticker = new StickerView(m_ImageEditingActivity.this);
                // The resource is decoded again on every click, so each added sticker has its own
                // bitmap.
                newSticker.setBitmap(BitmapFactory.decodeResource(m_ImageEditingActivity.this.getResources(), m_ImageEditingActivity.this.stickerImages.get(position)));
                newSticker.setOperationListener(new StickerView.OperationListener() {
                    // Moves the sticker to the end of stickerList unless it is already last; with
                    // [A, B, C], onTop(A) removes index 0 and appends A, giving [B, C, A]. The
                    // children of fl_sticker are not reordered here.
                    public void onTop(StickerView stickerView) {
                        int position = m_ImageEditingActivity.this.stickerList.indexOf(stickerView);
                        if (position != m_ImageEditingActivity.this.stickerList.size() - 1) {
                            StickerView stickerView2 = (StickerView) m_ImageEditingActivity.this.stickerList.remove(position);
                            m_ImageEditingActivity.this.stickerList.add(m_ImageEditingActivity.this.stickerList.size(), stickerView2);
                        }
                    }

                    // Removes the sticker this listener was created for from both stickerList and
                    // fl_sticker; it takes no argument.
                    public void onDelete() {
                        m_ImageEditingActivity.this.stickerList.remove(newSticker);
                        m_ImageEditingActivity.this.fl_sticker.removeView(newSticker);
                    }

                    // Hands edit mode from the current sticker to the touched one, as
                    // selectSticker does.
                    public void onEdit(StickerView stickerView) {
                        m_ImageEditingActivity.currentSticker.setInEdit(false);
                        m_ImageEditingActivity.currentSticker = stickerView;
                        stickerView.setInEdit(true);
                    }
                });
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
                // addView(child, params) installs params in place of this 200x200 setting. The
                // sticker view therefore fills fl_sticker.
                newSticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
                m_ImageEditingActivity.this.fl_sticker.addView(newSticker, params);
                // Recorded in stickerList once it is in fl_sticker, then selected so that only the
                // new sticker is in edit mode.
                m_ImageEditingActivity.this.stickerList.add(newSticker);
                selectSticker(newSticker);
            }
        });
    }

    private void showInterstitialAd() {
        // Shows nothing when no ad object exists, which is the case after a failed load or after
        // the last ad was closed, or when no ad has loaded yet.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            // Shows the ad over whatever screen is in front, which is the share screen started
            // just before.
            interstitialAd.show();
        }
    }

    // Scales the bitmap's alpha by the given 0-255 value.
    public Bitmap applyAlpha(Bitmap bitmap, int alpha) {
        // Canvas needs a mutable bitmap and throws on an immutable one, so immutable input is
        // copied first and the caller gets a new object; mutable input is changed in place and
        // returned.
        if (!bitmap.isMutable()) {
            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        Canvas canvas = new Canvas(bitmap);
        // The colour holds only an alpha byte; alpha 128 gives 0x80000000, and DST_IN scales each
        // pixel's alpha by 128/255, so an opaque pixel ends near 128 and transparent pixels stay
        // transparent. The mask keeps only the low byte, so 256 becomes 0 and the whole bitmap
        // turns transparent.
        canvas.drawColor((alpha & 255) << 24, PorterDuff.Mode.DST_IN);
        return bitmap;
    }

    /**
     * Copies each entry of the colorfilter array resource into colorFilterValues, using 0
     * (transparent black) for an undefined entry.
     */
    public void loadColorFilterValues() {
        TypedArray typedArray = getApplication().getResources().obtainTypedArray(R.array.colorfilter);
        this.colorFilterValues = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++) {
            this.colorFilterValues[i] = typedArray.getColor(i, 0);
        }
        // recycle returns the TypedArray to the system and it must not be read afterwards, which
        // is why the loop finishes before this call.
        typedArray.recycle();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code used when starting m_AddTextActivity from the text tool.
        if (resultCode == RESULT_OK && requestCode == 111) {
            // The text screen returns its result as a bitmap in BitmapHolder rather than in the
            // intent. The bitmap is faded, doubled in size and added through the same sticker path
            // as image stickers.
            final StickerView textSticker = new StickerView(this);
            // Requires BitmapHolder.textBitmap to be non-null whenever the text screen returns an
            // OK result. textOpacity is applied through applyAlpha before scaling.
            BitmapHolder.textBitmap = applyAlpha(BitmapHolder.textBitmap, BitmapHolder.textOpacity);
            // Doubles both sides without filtering, so 150x60 becomes 300x120 with pixels copied
            // and not smoothed. The faded, scaled bitmap replaces the one held in
            // BitmapHolder.textBitmap.
            BitmapHolder.textBitmap = Bitmap.createScaledBitmap(BitmapHolder.textBitmap, BitmapHolder.textBitmap.getWidth() * 2, BitmapHolder.textBitmap.getHeight() * 2, false);
            textSticker.setBitmap(BitmapHolder.textBitmap);
            // These callbacks match the image-sticker ones: onTop reorders stickerList, onDelete
            // removes this text sticker, and onEdit hands over edit mode.
            textSticker.setOperationListener(new StickerView.OperationListener() {
                public void onTop(StickerView stickerView) {
                    int position = m_ImageEditingActivity.this.stickerList.indexOf(stickerView);
                    if (position != m_ImageEditingActivity.this.stickerList.size() - 1) {
                        StickerView stickerView2 = (StickerView) m_ImageEditingActivity.this.stickerList.remove(position);
                        m_ImageEditingActivity.this.stickerList.add(m_ImageEditingActivity.this.stickerList.size(), stickerView2);
                    }
                }

                public void onDelete() {
                    m_ImageEditingActivity.this.stickerList.remove(textSticker);
                    m_ImageEditingActivity.this.fl_sticker.removeView(textSticker);
                }

                public void onEdit(StickerView stickerView) {
                    m_ImageEditingActivity.currentSticker.setInEdit(false);
                    m_ImageEditingActivity.currentSticker = stickerView;
                    stickerView.setInEdit(true);
                }
            });
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            // As with image stickers, addView with params replaces this 200x200 setting, so the
            // text sticker fills fl_sticker.
            textSticker.setLayoutParams(new FrameLayout.LayoutParams(200, 200, Gravity.CENTER));
            this.fl_sticker.addView(textSticker, params);
            this.stickerList.add(textSticker);
            selectSticker(textSticker);
        }
        // The two request codes are checked separately, so only the gallery branch needs non-null
        // data. The picked image is loaded at full size into BitmapHolder.galleryBitmap and the
        // crop screen is started; this screen's previewImage keeps its current bitmap. A failed
        // read only prints the stack trace and the crop screen is not opened.
        if (requestCode == 110 && resultCode == RESULT_OK && data != null && data.getData() != null) {
            Uri selectedImage = data.getData();
            try {
                BitmapHolder.galleryBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                startActivity(new Intent(this, m_FreeCropActivity.class));
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches every registered button by id. Panel-opening cases hide the other option lists so
     * only one is open. Cases that return handle their own tinting or none, and cases that break
     * leave it to the highlightTool call after the switch.
     */
    @SuppressLint("ClickableViewAccessibility")
    public void onClick(View view) {
        ImageView highlight;
        switch (view.getId()) {
            // Opens the adjust panel on the brightness slider in place of bottomPanel, hiding
            // every other list and the opacity slider. The contrast, saturation and hue sliders
            // keep whatever visibility they had.
            case R.id.adjust:
                deselectListener.deselect();
                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);
                filter_option_LL.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.VISIBLE);
                seek_brightness.setVisibility(View.VISIBLE);
                tv_seekName.setText("Brightness");
                adjustpannel.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.GONE);
                this.hlvFrame.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.hlvColorfilter.setVisibility(View.GONE);
                seek_brightness.setVisibility(View.VISIBLE);
                highlightTool(this.adjust);
                // the adjust panel opens on brightness, so its button is highlighted as well
                this.brightbtn.setColorFilter(getResources().getColor(R.color.selecter_color));
                return;
            // Returns from the adjust panel to bottomPanel and hides every list, the slider area
            // ll_adjust and the brightness slider.
            case R.id.adjust_close_btn:
                this.hlvFrame.setVisibility(View.GONE);
                filter_option_LL.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.hlvFrame.setVisibility(View.GONE);
                this.hlvColorfilter.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                adjustpannel.setVisibility(View.GONE);
                seek_brightness.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);

                highlight=adjust_close_btn;
                break;
            // Each of the four adjust buttons shows its own slider, hides the other three and sets
            // the label; the filter itself changes only when a slider moves.
            case R.id.brightbtn:
                tv_seekName.setText("Brightness");
                ll_adjust.setVisibility(View.VISIBLE);
                seek_brightness.setVisibility(View.VISIBLE);
                seek_contrast.setVisibility(View.GONE);
                seek_saturation.setVisibility(View.GONE);
                seek_hue.setVisibility(View.GONE);
                highlight = this.brightbtn;
                break;
            // Leaves the filter options for bottomPanel and hides the effect strip and every list.
            case R.id.close_op:
                this.hlvFrame.setVisibility(View.GONE);
                filter_option_LL.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.hlvFrame.setVisibility(View.GONE);
                this.hlvColorfilter.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.VISIBLE);
                highlight = this.close_op;
                break;
            case R.id.contrsatbtn:
                tv_seekName.setText("Contrast");
                ll_adjust.setVisibility(View.VISIBLE);
                seek_brightness.setVisibility(View.GONE);
                seek_contrast.setVisibility(View.VISIBLE);
                seek_saturation.setVisibility(View.GONE);
                seek_hue.setVisibility(View.GONE);
                highlight = this.contrsatbtn;
                break;
            // Swaps bottomPanel for filter_option_LL and opens the effect strip straight away;
            // highlightTool runs before the extra filter_op tint so that tint isn't cleared.
            case R.id.effect:
                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);
                hlvFrame.setVisibility(View.GONE);
                filter_option_LL.setVisibility(View.VISIBLE);
                deselectListener.deselect();
                this.HLEffact.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.hlvFrame.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.hlvColorfilter.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                highlight = this.effect;
                highlightTool(highlight);
                this.HLEffact.setVisibility(View.VISIBLE);
                // the effect list is shown, so the filter option is highlighted as well
                filter_op.setColorFilter(getResources().getColor(R.color.selecter_color));
                return;
            case R.id.huebtn:
                tv_seekName.setText("Hue");
                ll_adjust.setVisibility(View.VISIBLE);
                seek_brightness.setVisibility(View.GONE);
                seek_contrast.setVisibility(View.GONE);
                seek_saturation.setVisibility(View.GONE);
                seek_hue.setVisibility(View.VISIBLE);
                highlight = this.huebtn;
                break;
            // Goes through onBackPressed, the same path as the system back key.
            case R.id.iv_back:
                onBackPressed();
                return;
            // Clears edit mode and the lists and hides the overlay before the dialog opens, so the
            // overlay stays hidden even when the user answers NO.
            case R.id.reset:
                deselectListener.deselect();
                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);
                this.hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                overlayImage.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                highlightTool(this.reset);
                showResetDialog();
                return;
            // Ends edit mode and closes the lists before shareImage draws fl_main, so the current
            // sticker is out of edit mode in the capture.
            case R.id.save:
                deselectListener.deselect();
                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);
                this.hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                shareImage();

                return;
            case R.id.saturationbtn:
                tv_seekName.setText("Saturation");
                ll_adjust.setVisibility(View.VISIBLE);
                seek_brightness.setVisibility(View.GONE);
                seek_contrast.setVisibility(View.GONE);
                seek_saturation.setVisibility(View.VISIBLE);
                seek_hue.setVisibility(View.GONE);
                highlight = this.saturationbtn;
                break;
            // Every effect case applies its effect to previewImage, clears all container markers
            // and then marks only its own; ef12, for example, marks ll12.
            case R.id.ef1:
                EffectFilters.applyEffect1(previewImage);
                clearEffectBackgrounds();
                ll1.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));

                return;
            case R.id.ef12:
                EffectFilters.applyEffect12(previewImage);
                clearEffectBackgrounds();
                ll12.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef14:
                EffectFilters.applyEffect14(previewImage);
                clearEffectBackgrounds();
                ll14.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef15:
                EffectFilters.applyEffect15(previewImage);
                clearEffectBackgrounds();
                ll15.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef16:
                EffectFilters.applyEffect16(previewImage);
                clearEffectBackgrounds();
                ll16.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef17:
                EffectFilters.applyEffect17(previewImage);
                clearEffectBackgrounds();
                ll17.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef18:
                EffectFilters.applyEffect18(previewImage);
                clearEffectBackgrounds();
                ll18.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef19:
                EffectFilters.applyEffect19(previewImage);
                clearEffectBackgrounds();
                ll19.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef2:
                EffectFilters.applyEffect2(previewImage);
                clearEffectBackgrounds();
                ll2.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef20:
                EffectFilters.applyEffect20(previewImage);
                clearEffectBackgrounds();
                ll20.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef21:
                EffectFilters.applyEffect21(previewImage);
                clearEffectBackgrounds();
                ll21.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef22:
                EffectFilters.applyEffect22(previewImage);
                clearEffectBackgrounds();
                ll22.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef4:
                EffectFilters.applyEffect4(previewImage);
                clearEffectBackgrounds();
                ll4.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef5:
                EffectFilters.applyEffect5(previewImage);
                clearEffectBackgrounds();
                ll5.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef6:
                EffectFilters.applyEffect6(previewImage);
                clearEffectBackgrounds();
                ll6.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef7:
                EffectFilters.applyEffect7(previewImage);
                clearEffectBackgrounds();
                ll7.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef9:
                EffectFilters.applyEffect9(previewImage);
                clearEffectBackgrounds();
                ll9.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            case R.id.ef_original:
                EffectFilters.applyOriginal(previewImage);
                clearEffectBackgrounds();
                ll_original.setBackgroundDrawable(getResources().getDrawable(R.drawable.aaa));
                return;
            // Toggles the effect strip, so a second press hides it. bottomPanel stays hidden
            // because filter_option_LL is showing.
            case R.id.filter_op:
                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);
                deselectListener.deselect();
                if (HLEffact.getVisibility() == View.VISIBLE) {
                    HLEffact.setVisibility(View.GONE);
                } else {
                    HLEffact.setVisibility(View.VISIBLE);
                }
                hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                hlvSticker.setVisibility(View.GONE);
                hlvOverlay.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                hlvColorfilter.setVisibility(View.GONE);
                highlight = filter_op;
                break;

            // Toggles the frame list and its pressed indicator. Unlike most tools it returns
            // without calling highlightTool and only resets the reset icon to white.
            case R.id.frame:
                reset.setColorFilter(getResources().getColor(R.color.white));
                deselectListener.deselect();

                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                if (this.hlvFrame.getVisibility() == View.VISIBLE) {
                    this.hlvFrame.setVisibility(View.GONE);
                    iv_frame_unpress.setVisibility(View.VISIBLE);
                    iv_frame_press.setVisibility(View.GONE);
                } else {
                    this.hlvFrame.setVisibility(View.VISIBLE);
                    iv_frame_unpress.setVisibility(View.GONE);
                    iv_frame_press.setVisibility(View.VISIBLE);
                }
                ll_adjust.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.hlvColorfilter.setVisibility(View.GONE);
                return;
            // The picked image comes back in onActivityResult under request code 110.
            case R.id.gallery:
                openGallery();
                opacitySeek.setVisibility(View.GONE);
                return;
            // overlay and overlay_op both toggle the overlay list. The opacity slider is hidden
            // each time and reappears only when an overlay picture is picked.
            case R.id.overlay:
                deselectListener.deselect();
                if (this.hlvOverlay.getVisibility() == View.VISIBLE) {
                    this.hlvOverlay.setVisibility(View.GONE);
                } else {
                    this.hlvOverlay.setVisibility(View.VISIBLE);
                }
                this.hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                highlight = this.overlay;
                break;
            case R.id.overlay_op:
                deselectListener.deselect();
                if (this.hlvOverlay.getVisibility() == View.VISIBLE) {
                    this.hlvOverlay.setVisibility(View.GONE);
                } else {
                    this.hlvOverlay.setVisibility(View.VISIBLE);
                }
                this.hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                this.hlvColorfilter.setVisibility(View.GONE);
                highlight = overlay_op;
                break;
            // Toggles the sticker list and its pressed indicator the same way the frame case does,
            // and also returns without calling highlightTool.
            case R.id.sticker:
                reset.setColorFilter(getResources().getColor(R.color.white));
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);

                deselectListener.deselect();
                if (this.hlvSticker.getVisibility() == View.VISIBLE) {
                    this.hlvSticker.setVisibility(View.GONE);
                    iv_sticker_unpress.setVisibility(View.VISIBLE);
                    iv_sticker_press.setVisibility(View.GONE);
                } else {
                    this.hlvSticker.setVisibility(View.VISIBLE);
                    iv_sticker_unpress.setVisibility(View.GONE);
                    iv_sticker_press.setVisibility(View.VISIBLE);
                }
                this.hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                return;
            // Opens the text screen with request code 111; onActivityResult adds the returned text
            // as a sticker.
            case R.id.text:
                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);

                deselectListener.deselect();
                this.hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                startActivityForResult(new Intent(this, m_AddTextActivity.class), 111);
                return;
            // Toggles the tone-colour list built in initColorFilterList.
            case R.id.tonning_op:
                iv_sticker_unpress.setVisibility(View.VISIBLE);
                iv_sticker_press.setVisibility(View.GONE);
                iv_frame_unpress.setVisibility(View.VISIBLE);
                iv_frame_press.setVisibility(View.GONE);
                deselectListener.deselect();
                if (this.hlvColorfilter.getVisibility() == View.VISIBLE) {
                    this.hlvColorfilter.setVisibility(View.GONE);
                } else {
                    this.hlvColorfilter.setVisibility(View.VISIBLE);
                }
                this.hlvFrame.setVisibility(View.GONE);
                ll_adjust.setVisibility(View.GONE);
                this.hlvSticker.setVisibility(View.GONE);
                this.hlvOverlay.setVisibility(View.GONE);
                opacitySeek.setVisibility(View.GONE);
                this.HLEffact.setVisibility(View.GONE);
                highlight = tonning_op;
                break;
            // Ids not handled above do nothing and leave all tints unchanged.
            default:
                return;
        }
        // Every case that ends in break must have set highlight first; cases that return skip this
        // call. highlightTool first turns every tool white, so only the view passed here keeps the
        // selection colour.
        highlightTool(highlight);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // FLAG_FULLSCREEN is passed as both the value and the mask, so only that flag is changed.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.m_activity_image_editing);
        // initViews looks up views with findViewById, so it has to run after setContentView.
        initViews();

    }

    protected void onResume() {
        super.onResume();
        // Loads a new interstitial on every resume, including the return from the share screen, so
        // the next save can show it if it has loaded by then.
        loadInterstitialAd(this);

    }
}
