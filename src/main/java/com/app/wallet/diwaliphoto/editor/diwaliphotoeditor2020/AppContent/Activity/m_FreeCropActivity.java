/*
 * Lets the user trace a freehand outline over a gallery image and cut it out before moving on to
 * m_EraseActivity. onCreate reads BitmapHolder.galleryBitmap, rescales it in 10% steps to fit
 * above the button bar, and places a CropDrawView of exactly that size in cropContainer. On done,
 * the outline in the static CropDrawView.points is filled with a blurred edge, and the image is
 * drawn through it into previewImage. 100 ms later, rootLayout is captured into
 * BitmapHolder.editBitmap and the erase screen opens. The static flag CropDrawView.selectionUsed
 * decides whether a crop runs, and reset, rotate and each hand-off rebuild the crop view so a
 * fresh outline starts.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.CropDrawView;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

import utils.BitmapHolder;

public class m_FreeCropActivity extends AppCompatActivity
        implements View.OnClickListener {
    /**
     * Set to 90 on every rotate tap, so each tap turns the current image a further quarter turn
     * rather than to a fixed angle.
     */
    int rotation = 0;
    /**
     * Screen-sized result of applyCrop, shown in previewImage.
     */
    Bitmap croppedBitmap;
    /**
     * Assigned only when the user skips cropping; nothing in this class reads it.
     */
    CropDrawView activeCropView;
    private CropDrawView cropView;
    private RelativeLayout cropContainer, rootLayout, closeLayout;
    private Bitmap sourceBitmap;
    private LinearLayout resetLayout, doneLayout, rotateLayout;
    private ImageView previewImage, backImage;
    private int imageWidth, imageHeight, screenWidth, screenHeight;
    /**
     * Set to 1 only when the user confirms continuing without a crop.
     */
    public static int flowState = 0;

    /**
     * Looks up the views and registers this activity as the click listener for back, close, done,
     * reset and rotate. rootLayout starts INVISIBLE, which hides it but keeps its laid-out size,
     * the size captureView later uses.
     */
    @SuppressLint("WrongConstant")
    private void bindViews() {
        cropContainer = (RelativeLayout) findViewById(R.id.crop_it);
        resetLayout = (LinearLayout) findViewById(R.id.reset);
        resetLayout.setOnClickListener(this);
        doneLayout = (LinearLayout) findViewById(R.id.done);
        doneLayout.setOnClickListener(this);
        closeLayout = (RelativeLayout) findViewById(R.id.closeView);
        closeLayout.setOnClickListener(this);
        previewImage = (ImageView) findViewById(R.id.our_image);

        backImage = (ImageView) findViewById(R.id.back);
        backImage.setOnClickListener(this);
        rotateLayout = (LinearLayout) findViewById(R.id.rotate);
        rotateLayout.setOnClickListener(this);

        rootLayout = (RelativeLayout) findViewById(R.id.rootRelative);


        rootLayout.setVisibility(View.INVISIBLE);
    }

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size; the view must already be
     * laid out, since Bitmap.createBitmap rejects a zero width or height.
     */
    private Bitmap captureView(View view) {
        Bitmap bmp = Bitmap
                .createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bmp);
        view.draw(canvas);
        return bmp;
    }

    private void clearButtonBackgrounds() {
        resetLayout.setBackgroundDrawable(null);
        rotateLayout.setBackgroundDrawable(null);
    }

    /**
     * Turns the bitmap with filtering; for 90 degrees the width and height swap, so 1062x795 comes
     * back as 795x1062.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
                bitmap.getHeight(), matrix, true);
    }

    /**
     * Posts SaveCropTask on this thread's looper 100 ms after applyCrop has set the cut image into
     * previewImage, instead of running it inside the click.
     */
    private void scheduleSave() {
        new Handler().postDelayed(new SaveCropTask(), 100);
    }

    /**
     * Sizes cropContainer to the current sourceBitmap in pixels and puts a new CropDrawView on it;
     * reset, rotate, skip and save all call this, so the next outline is drawn on the current
     * image.
     */
    private void setupCropView() {
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cropContainer
                .getLayoutParams();
        lp.height = sourceBitmap.getHeight();
        lp.width = sourceBitmap.getWidth();
        cropContainer.setLayoutParams(lp);

        // The crop view before this one, with its bitmap and outline, gives way to the new one.
        cropContainer.removeAllViews();
        cropView = new CropDrawView(this, sourceBitmap);
        cropContainer.addView(cropView);
    }

    /**
     * Builds croppedBitmap from the outline. The path is first painted with a 40 px normal blur to
     * give a soft-edged alpha mask, and then the source is drawn through that mask. With
     * keepInside, SRC_IN keeps only the pixels under the filled shape; otherwise SRC_OUT keeps
     * only those outside it.
     */
    public void applyCrop(boolean keepInside) {
        System.out.println("ImageCrop=-=-=-=-=-");
        // The canvas is screen-sized, not image-sized, and the image is drawn at the top-left
        // corner, so the area beyond its width and height stays transparent.
        croppedBitmap = Bitmap.createBitmap(screenWidth, screenHeight,
                sourceBitmap.getConfig());
        Canvas cv = new Canvas(croppedBitmap);
        Paint pnt = new Paint();

        pnt.setMaskFilter(new BlurMaskFilter(40, BlurMaskFilter.Blur.NORMAL));
        pnt.setAntiAlias(true);

        Path path = new Path();
        int i = 0;
        while (i < CropDrawView.points.size()) {
            // The outline opens at its first point; a path left to start at the origin would add
            // a wedge from the corner to the cut shape.
            if (i == 0) {
                path.moveTo(CropDrawView.points.get(0).x, CropDrawView.points.get(0).y);
            }
            path.lineTo(CropDrawView.points.get(i).x, CropDrawView.points.get(i).y);
            i++;
        }
        System.out.println("points" + CropDrawView.points.size());

        // Paint's default FILL style fills the open path as if it were closed from the last point
        // back to the first.
        cv.drawPath(path, pnt);

        // Keep the bitmap inside or outside the drawn path
        pnt.setXfermode((keepInside) ? new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN) : new PorterDuffXfermode(
                PorterDuff.Mode.SRC_OUT));
        cv.drawBitmap(sourceBitmap, 0, 0, pnt);
        previewImage.setImageBitmap(croppedBitmap);
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.closeView:
                closeLayout.setVisibility(View.GONE);
                break;
            case R.id.done:
                // A crop runs only when an outline exists and selectionUsed is not true; setting
                // the flag true afterwards sends later taps on done to the confirmation dialog
                // while it stays true.
                if (CropDrawView.points.size() != 0 && CropDrawView.selectionUsed != true) {
                    boolean keepInside = CropDrawView.keepInside();
                    System.out.println("boolean_value" + keepInside);
                    applyCrop(keepInside);
                    CropDrawView.selectionUsed = true;
                    scheduleSave();
                    break;
                }
                // Reached with no outline or with selectionUsed already true; the flag is set
                // before the dialog, so it stays set even when the user answers NO.
                CropDrawView.selectionUsed = true;
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setMessage("Are you sure you Don't want Crop Image?");
                adb.setPositiveButton("YES",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                flowState = 1;
                                activeCropView = cropView;
                                // Skipping the crop hands over the whole current image, already
                                // scaled and possibly rotated, and leaves editBitmap untouched.
                                BitmapHolder.uncroppedBitmap = sourceBitmap;
                                startActivity(new Intent(
                                        m_FreeCropActivity.this,
                                        m_EraseActivity.class));
                                previewImage.setImageBitmap(null);
                                setupCropView();
                            }

                        });

                adb.setNegativeButton("NO",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                dialog.cancel();
                            }
                        });
                adb.show();
                break;
            case R.id.reset:
                clearButtonBackgrounds();
                CropDrawView.selectionUsed = true;
                resetLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bgselector));
                previewImage.setImageBitmap(null);
                // Same source image with a new empty CropDrawView; earlier rotations are kept.
                setupCropView();
                break;
            case R.id.rotate:
                clearButtonBackgrounds();
                rotateLayout.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.bgselector));
                rotation = 90;
                // The rotated copy replaces sourceBitmap and is not rescaled, so the crop
                // container takes the swapped width and height.
                sourceBitmap = rotateBitmap(sourceBitmap, rotation);
                previewImage.setImageBitmap(null);
                setupCropView();
                break;
            default:
                break;
        }

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_activity_free_crop);
        // BitmapHolder.galleryBitmap must be set before this screen starts, because its width is
        // read a few lines down.
        sourceBitmap = BitmapHolder.galleryBitmap;

        bindViews();
        imageWidth = sourceBitmap.getWidth();
        imageHeight = sourceBitmap.getHeight();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        // Height reserved for the button bar, in dp; with density 3 it takes 180 px from the
        // usable height, and 1 dp (3 px) is taken from the width.
        int buttonHeight = 60;

        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (1 * scale);

        int maxWidth = screenWidth - dpAsPixels;
        int maxHeight = screenHeight - (int) (buttonHeight * scale);

        // Starts true, so done shows the confirmation dialog until the flag is false; nothing in
        // this class sets it false.
        CropDrawView.selectionUsed = true;

        // Scale the image up or down to fit the space above the buttons
        if ((imageWidth < maxWidth) && (imageHeight < maxHeight)) {
            // Growth is in 10% steps and stops before a step would take the width past maxWidth or
            // the height past maxHeight.
            while ((imageWidth * 1.1 <= maxWidth)
                    && (imageHeight * 1.1 <= maxHeight)) {
                // Compound assignment truncates to int at each step. For maxWidth 1077, a 500x400
                // image grows 550x440, 605x484, 665x532 and so on up to 1069x854, since one more
                // step would pass 1077.
                imageWidth *= 1.1;
                imageHeight *= 1.1;
                System.out.println("mImageWidth" + imageWidth + "mImageHeight"
                        + imageHeight);
            }
            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth,
                    imageHeight, true);
            System.out.println("mImageWidth" + imageWidth + "mImageHeight"
                    + imageHeight);
        } else {
            // Runs when either side already reaches its limit, and shrinks by 10% until both fit.
            // For maxWidth 1077, a 2000x1500 image passes 1800x1350, 1620x1215, 1458x1093,
            // 1312x983 and 1180x884 before stopping at 1062x795.
            while ((imageWidth > maxWidth)
                    || (imageHeight > maxHeight)) {
                imageWidth *= 0.9;
                imageHeight *= 0.9;
                System.out.println("mImageWidth" + imageWidth + "mImageHeight"
                        + imageHeight);
            }

            sourceBitmap = Bitmap.createScaledBitmap(sourceBitmap, imageWidth,
                    imageHeight, true);

            System.out.println("mImageWidth" + imageWidth + "mImageHeight"
                    + imageHeight);
        }

        setupCropView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        clearButtonBackgrounds();
    }

    /**
     * Runs on the main thread after the delay: it captures rootLayout as the edited image, opens
     * m_EraseActivity and resets this screen for a new outline.
     */
    class SaveCropTask implements Runnable {
        @Override
        public void run() {
            CropDrawView.selectionUsed = true;
            BitmapHolder.editBitmap = captureView(rootLayout);
            startActivity(new Intent(m_FreeCropActivity.this,
                    m_EraseActivity.class));
            previewImage.setImageBitmap(null);
            setupCropView();
        }
    }

}
