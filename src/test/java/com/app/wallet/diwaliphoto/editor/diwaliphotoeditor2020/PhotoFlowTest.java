/*
 * Follows a photo through the app's screens under Robolectric with native graphics. It is picked
 * from the gallery into the editor, cut out on the free crop screen, passed through the eraser and
 * opened in a fresh editor. Screens hand pictures over in BitmapHolder and in static fields of the
 * crop classes, so reset() restores them before each test. Each next screen is built from the
 * intent the previous one started, as found by next(). trace() draws an outline on the newest crop
 * view from SQUARE, closed or open depending on how many points it sends.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_EraseActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_FreeCropActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_ImageEditingActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.CropDrawView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Static;

import utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = PhotoFlowTest.ShadowMedia.class)
public class PhotoFlowTest {
    // Robolectric's own shadow answers every getBitmap with a blank picture: this one runs the
    // platform's code, which reads the picked file through the ContentResolver.
    @Implements(MediaStore.Images.Media.class)
    public static class ShadowMedia {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) {
            return reflector(Media.class).getBitmap(resolver, uri);
        }
    }

    @ForType(MediaStore.Images.Media.class)
    interface Media {
        @Static @Direct Bitmap getBitmap(ContentResolver resolver, Uri uri);
    }

    // A square traced from (121,40) round to (120,42) is closed; without its last point it is open.
    private static final int[][] SQUARE = {{121, 40}, {300, 40}, {300, 220}, {120, 220}, {120, 42}};

    @Before
    public void reset() {
        // These are static fields the screens read and write, so each test starts them from the
        // same values.
        m_FreeCropActivity.flowState = 0;
        CropDrawView.points.clear();
        CropDrawView.selectionUsed = true;
        // Null pictures let the checks below see which of the two the crop screen fills.
        BitmapHolder.editBitmap = BitmapHolder.uncroppedBitmap = null;
    }

    private static Bitmap picture(int height) {
        Bitmap bitmap = Bitmap.createBitmap(200, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        return bitmap;
    }

    private static void trace(Activity crop, int count) {
        ViewGroup container = (ViewGroup) crop.findViewById(R.id.crop_it);
        // The newest crop view is the last child of crop_it; the second test checks that each new
        // view replaces the one before.
        View view = container.getChildAt(container.getChildCount() - 1);
        // The down and up points are fixed, so count alone decides whether the path comes back to
        // (120,42) before the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 120, 40, 0));
        for (int i = 0; i < count; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, SQUARE[i][0], SQUARE[i][1], 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 120, 42, 0));
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity takes the intent off Robolectric's queue, so each started screen
        // is returned once.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void pickedPhotoIsCroppedErasedAndOpensInANewEditor() throws Exception {
        // The picked photo is a 200x200 blue PNG in the app's cache, read back through the shadow
        // above.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture(200).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Activity editor = Robolectric.buildActivity(m_ImageEditingActivity.class).setup().get();
        editor.findViewById(R.id.gallery).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        // The gallery button asks for a picture with request code 110, and the result sent back
        // carries the file's Uri as its data.
        assertEquals(110, pick.requestCode);
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));

        Activity crop = Robolectric.buildActivity(m_FreeCropActivity.class, next(editor, m_FreeCropActivity.class)).setup().get();
        trace(crop, SQUARE.length);
        crop.findViewById(R.id.done).performClick();
        // 200 ms on the main looper lets delayed work after done run before the eraser intent is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Intent toEraser = next(crop, m_EraseActivity.class);
        Bitmap cropped = BitmapHolder.editBitmap;
        // Blue inside the traced square and transparent outside it shows that a closed outline
        // keeps the inside.
        assertEquals(Color.BLUE, cropped.getPixel(210, 130));
        assertEquals(0, Color.alpha(cropped.getPixel(40, 300)));

        Activity eraser = Robolectric.buildActivity(m_EraseActivity.class, toEraser).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The picture in galleryBitmap before saving is kept to show that saving puts a new bitmap
        // there.
        Bitmap picked = BitmapHolder.galleryBitmap;
        eraser.findViewById(R.id.iv_save).performClick();
        Activity result = Robolectric.buildActivity(m_ImageEditingActivity.class, next(eraser, m_ImageEditingActivity.class)).setup().get();
        assertNotSame(picked, BitmapHolder.galleryBitmap);
        ImageView photo = (ImageView) ((ViewGroup) result.findViewById(R.id.fl_gallery_img)).getChildAt(0);
        // The new editor's photo view shows that same bitmap object.
        assertSame(BitmapHolder.galleryBitmap, ((BitmapDrawable) photo.getDrawable()).getBitmap());
    }

    @Test
    public void doneWithoutOutlineAsksAndAnOpenOutlineKeepsTheOutside() {
        // A 200x300 picture is taller than wide, so its height is what limits fitting it to the
        // screen below.
        BitmapHolder.galleryBitmap = picture(300);
        Activity crop = Robolectric.buildActivity(m_FreeCropActivity.class).setup().get();
        crop.findViewById(R.id.done).performClick();
        // Done with no outline opens a dialog; its negative button cancels, and no screen is
        // started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(crop).getNextStartedActivity());

        crop.findViewById(R.id.done).performClick();
        // The positive button goes on uncropped: the eraser starts, flowState becomes 1 and
        // uncroppedBitmap holds the whole picture, blue from corner to corner.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        next(crop, m_EraseActivity.class);
        assertEquals(1, m_FreeCropActivity.flowState);
        Bitmap whole = BitmapHolder.uncroppedBitmap;
        assertEquals(Color.BLUE, whole.getPixel(0, 0));
        assertEquals(Color.BLUE, whole.getPixel(whole.getWidth() - 1, whole.getHeight() - 1));
        // Grown to fit, the picture stays above the 60dp button bar.
        DisplayMetrics screen = crop.getResources().getDisplayMetrics();
        assertTrue(whole.getHeight() <= screen.heightPixels - 60 * screen.density);

        trace(crop, SQUARE.length - 1);
        crop.findViewById(R.id.done).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        next(crop, m_EraseActivity.class);
        Bitmap cropped = BitmapHolder.editBitmap;
        // With the open outline, the inside of the square at (190,130) is cut to transparent, and
        // the outside below it at (150,330) stays blue.
        assertEquals(0, Color.alpha(cropped.getPixel(190, 130)));
        assertEquals(Color.BLUE, cropped.getPixel(150, 330));
        // Between the corner and the outline's ends nothing is cut.
        assertTrue(Color.alpha(cropped.getPixel(76, 64)) > 200);
        // Each new crop view takes the place of the one before.
        assertEquals(1, ((ViewGroup) crop.findViewById(R.id.crop_it)).getChildCount());
    }
}
