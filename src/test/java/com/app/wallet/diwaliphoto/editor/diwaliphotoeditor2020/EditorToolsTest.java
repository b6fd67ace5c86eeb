/*
 * Drives the photo editor screen through Robolectric with native graphics, starting it on a 4x4
 * orange picture handed over in BitmapHolder and checking what the photo view draws after each
 * tool is used. Helpers click views, pick list items and set bars, idling the main looper so
 * posted work runs before the next check. photo() renders the shown photo and reads its centre,
 * and look() runs a filter over the same orange, so expected colours come from the filters
 * themselves. Tests cover effects, tone tints, adjust bars, overlays, reset, dragging the photo
 * and the frame list.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_ImageEditingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.HashSet;
import java.util.Set;

import utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorToolsTest {
    private static final int ORANGE = Color.rgb(200, 120, 40);
    private Activity editor;

    @Before
    public void startEditor() {
        // BitmapHolder fields are static, so each test sets the picture and frame position again
        // before the editor's onCreate reads them.
        BitmapHolder.galleryBitmap = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        BitmapHolder.galleryBitmap.eraseColor(ORANGE);
        BitmapHolder.selectedFramePosition = 0;
        editor = Robolectric.buildActivity(m_ImageEditingActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private void pick(int listId, int position) {
        AdapterView<?> list = (AdapterView<?>) editor.findViewById(listId);
        // The clicked view is the child at the same index as the position, which matches only
        // while the list's child 0 is its first item.
        list.performItemClick(list.getChildAt(position), position, position);
        shadowOf(getMainLooper()).idle();
    }

    private void bar(int id, int progress) {
        ((SeekBar) editor.findViewById(id)).setProgress(progress);
    }

    // Draws the photo the editor shows and reads its middle.
    private int photo() {
        View photo = ((ViewGroup) editor.findViewById(R.id.fl_gallery_img)).getChildAt(0);
        // Drawing the first child of fl_gallery_img at its laid-out size includes whatever colour
        // filter the editor set on that view.
        Bitmap out = Bitmap.createBitmap(photo.getWidth(), photo.getHeight(), Bitmap.Config.ARGB_8888);
        photo.draw(new Canvas(out));
        return out.getPixel(out.getWidth() / 2, out.getHeight() / 2);
    }

    // The colour that a filter makes of the photo's orange.
    private static int look(ColorFilter filter) {
        // A 1x1 bitmap filled through the filtered paint gives the filter's output for orange
        // without any view involved.
        Bitmap out = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint();
        paint.setColor(ORANGE);
        paint.setColorFilter(filter);
        new Canvas(out).drawPaint(paint);
        return out.getPixel(0, 0);
    }

    private boolean shows(int id, int drawable) {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(editor.getResources(), drawable));
    }

    // Skia may round a filtered bitmap and a filtered colour a step apart.
    private static void near(int want, int color) {
        // The summed difference over red, green and blue may be at most 6, about 2 per channel;
        // the hex colour becomes the failure message.
        assertTrue(Integer.toHexString(color), Math.abs(Color.red(color) - Color.red(want))
                + Math.abs(Color.green(color) - Color.green(want)) + Math.abs(Color.blue(color) - Color.blue(want)) <= 6);
    }

    @Test
    public void eachEffectShowsItsButtonsDistinctLookAndTintsMultiply() {
        click(R.id.effect);
        ViewGroup row = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.HL_Effact)).getChildAt(0);
        Set<Integer> looks = new HashSet<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            ImageView button = (ImageView) ((ViewGroup) row.getChildAt(i)).getChildAt(0);
            button.performClick();
            // Each button's own filter, run over orange, must match the photo after that button is
            // clicked, so the button previews exactly the effect it applies.
            near(look(button.getColorFilter()), photo());
            looks.add(look(button.getColorFilter()));
        }
        // The set keeps only distinct colours, so two buttons giving the same look would leave it
        // below 18.
        assertEquals("18 buttons, 18 looks", 18, looks.size());
        click(R.id.ef_original);
        assertEquals(ORANGE, photo());

        click(R.id.tonning_op);
        pick(R.id.hlv_colorfilter, 1);
        // Tone 1 should multiply each channel of orange by the tint's channel over 255, with red
        // left at 200.
        near(Color.rgb(200, 120 * 0x8A / 255, 40 * 0x80 / 255), photo());
        pick(R.id.hlv_colorfilter, 0);
        assertEquals(ORANGE, photo());
    }

    @Test
    public void adjustBarsChangeTheirPropertyAndTenLeavesThePhoto() {
        click(R.id.adjust);
        bar(R.id.seek_brightness, 50);
        // Matching AdjustmentFilters' arithmetic, brightness 50 shifts each channel by (50 - 10) x
        // 2 = 80, so orange (200,120,40) becomes (280,200,120), with red clamped to 255.
        near(Color.rgb(255, 200, 120), photo());
        bar(R.id.seek_brightness, 10);
        bar(R.id.seek_contrast, 50);
        int c = photo();
        // Contrast 50 scales by 70/30 ≈ 2.33 around 128: red 200 goes past 255, green 120 drops to
        // about 109 and blue 40 falls below 0, clamped to 0.
        assertTrue(Color.red(c) > 200 && Color.green(c) < 120 && Color.blue(c) < 40);
        bar(R.id.seek_contrast, 10);
        bar(R.id.seek_saturation, 0);
        c = photo();
        // Saturation 0 gives grey, so all three channels come out equal.
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        bar(R.id.seek_saturation, 10);
        bar(R.id.seek_hue, 60);
        // Hue 60 turns colours by (60 - 10) x 3.6 = 180 degrees, where the matrix is -1/3 on its
        // diagonal and 2/3 elsewhere: red = (-200 + 240 + 80) / 3 = 40, green 120, blue 200.
        near(Color.rgb(40, 120, 200), photo());
        bar(R.id.seek_hue, 10);
        // With all four bars back at 10 the filter is the identity, so the exact orange returns.
        assertEquals(ORANGE, photo());
    }

    @Test
    public void overlayShowsWithItsOpacityAndNoneHidesIt() {
        click(R.id.overlay);
        pick(R.id.hlv_overlay, 3);
        View overlay = editor.findViewById(R.id.overlay_img);
        // Overlay item 3 must show the galaxy_00003 picture.
        assertTrue(overlay.isShown() && shows(R.id.overlay_img, R.drawable.galaxy_00003));
        bar(R.id.seek_opacity, 128);
        // Progress 128 is read as a 0-255 opacity, so the overlay's alpha becomes 128/255.
        assertEquals(128 / 255f, overlay.getAlpha(), 0.001);
        pick(R.id.hlv_overlay, 0);
        // Item 0 of the overlay list hides both the overlay and its opacity bar.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.seek_opacity).getVisibility());
    }

    @Test
    public void resetBringsTheFirstFrameBackAndClearsStickersAndEffects() {
        pick(R.id.hlv_frame, 4);
        assertTrue(shows(R.id.frame_img, R.drawable.bg6));
        click(R.id.sticker);
        pick(R.id.hlv_sticker, 0);
        ViewGroup stickers = (ViewGroup) editor.findViewById(R.id.fl_sticker);
        assertEquals(1, stickers.getChildCount());
        click(R.id.effect);
        click(R.id.ef2);

        click(R.id.reset);
        // Reset asks first; the latest dialog's positive button confirms it, and idling lets the
        // reset finish before the checks.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // bg2 is what frame 0 shows, the position set before the editor started.
        assertTrue(shows(R.id.frame_img, R.drawable.bg2));
        assertEquals(0, stickers.getChildCount());
        assertEquals(ORANGE, photo());
    }

    private void touch(View view, int action, float x) {
        // Each event is at y = 10 with times 0, so only x and the action vary between calls.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void draggingTheEditingAreaMovesThePhoto() {
        View area = editor.findViewById(R.id.fl_main);
        touch(area, MotionEvent.ACTION_DOWN, 10);
        touch(area, MotionEvent.ACTION_MOVE, 40);
        // At scale 1 the drag from x 10 to x 40 moves the photo's view by 30.
        assertEquals(30, ((ViewGroup) editor.findViewById(R.id.fl_gallery_img)).getChildAt(0).getTranslationX(), 0.01);
    }

    @Test
    public void listLaysItemsInARowAndATapAfterADragReachesItsItem() {
        ViewGroup list = (ViewGroup) editor.findViewById(R.id.hlv_frame);
        int width = list.getChildAt(0).getWidth();
        // All 14 frames are laid out as children at once, each one item width apart and as tall as
        // the list.
        assertEquals(14, list.getChildCount());
        for (int i = 0; i < 14; i++) {
            View item = list.getChildAt(i);
            assertEquals(i * width, item.getLeft());
            assertEquals(list.getHeight(), item.getHeight());
        }
        touch(list, MotionEvent.ACTION_DOWN, 200);
        touch(list, MotionEvent.ACTION_MOVE, 100);
        touch(list, MotionEvent.ACTION_UP, 100);
        // Dragging from 200 to 100 scrolls the list by the 100 px moved, and the drag must not
        // count as a tap on an item.
        assertEquals(100, list.getScrollX());
        assertTrue("a drag picks nothing", shows(R.id.frame_img, R.drawable.bg2));

        // Item 5 now lies 100 pixels further left than its place in the row.
        touch(list, MotionEvent.ACTION_DOWN, 5 * width + 1 - 100);
        // The extra pixel puts the touch just inside item 5's left edge rather than on its border
        // with item 4.
        touch(list, MotionEvent.ACTION_UP, 5 * width + 1 - 100);
        shadowOf(getMainLooper()).idle();
        // Item 5 shows bg7, and its cell takes the selection colour as background.
        assertTrue(shows(R.id.frame_img, R.drawable.bg7));
        assertEquals(editor.getResources().getColor(R.color.selecter_color),
                ((ColorDrawable) list.getChildAt(5).getBackground()).getColor());
    }
}
