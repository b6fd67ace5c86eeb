/*
 * Exercises the background eraser screen with Robolectric and native graphics. Each test builds a
 * striped picture, hands it over in BitmapHolder.editBitmap, opens the screen, then touches the
 * EraserView and reads its final bitmap. Tools are chosen by clicking their icons. The working
 * point sits OFFSET pixels above the finger, so tests touch at top + OFFSET to act on top. Undo
 * and redo need a real wait because their step arrives from a worker thread. The tests cover
 * manual erase and restore, undo and redo, colour-based auto erase, saving to the editor and zoom
 * mode.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_EraseActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_FreeCropActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_ImageEditingActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.EraserView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {
    private static final int RED = Color.rgb(200, 40, 40);
    // The screen's bars start at offset 200, radius 28 and threshold 30.
    private static final int OFFSET = 200;

    private m_EraseActivity activity;
    private ViewGroup mainRel;
    private EraserView editView;
    private View previewView;
    private int cx, top;

    // Opens the screen on a picture of the given colour bands, left to right; top + OFFSET is
    // where to touch to work on the middle row.
    private void start(int... bands) {
        // Each band is 40 columns wide and 400 rows tall; pixel i lies in column i % w, and
        // dividing the column by 40 picks the band, so with three bands (w = 120) column 85 takes
        // band 2.
        int w = 40 * bands.length;
        int[] pixels = new int[w * 400];
        for (int i = 0; i < pixels.length; i++) pixels[i] = bands[i % w / 40];
        BitmapHolder.editBitmap = Bitmap.createBitmap(pixels, w, 400, Bitmap.Config.ARGB_8888);
        // flowState is static, so it is set to 0 before each screen opens.
        m_FreeCropActivity.flowState = 0;
        activity = Robolectric.buildActivity(m_EraseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mainRel = activity.findViewById(R.id.main_rel);
        previewView = mainRel.getChildAt(0);
        // Child 0 is the preview beneath, and child 1 is the EraserView on top of it.
        editView = (EraserView) mainRel.getChildAt(1);
        cx = editView.getWidth() / 2;
        // top is chosen so that a finger at top + OFFSET sits OFFSET/2 below the view's centre,
        // leaving room above for the working point.
        top = editView.getHeight() / 2 - OFFSET / 2;
    }

    private void click(int id) throws InterruptedException {
        activity.findViewById(id).performClick();
        // Undo and redo post their step from a worker thread.
        if (id == R.id.iv_Undo || id == R.id.iv_Redo) Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void touch(View view, int action, float x, float y) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    private static void pinch(View view, int action, float x0, float x1, float y) {
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(),
                new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(),
                new MotionEvent.PointerCoords()};
        props[0].id = 0;
        props[1].id = 1;
        coords[0].x = x0;
        coords[1].x = x1;
        coords[0].y = coords[1].y = y;
        // The arguments are the action, two pointers with ids 0 and 1 at one y, zero meta and
        // button state, precision 1, and zero device, edge flags, source and flags.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    private void tap(float y) {
        touch(editView, MotionEvent.ACTION_DOWN, cx, y);
        touch(editView, MotionEvent.ACTION_UP, cx, y);
    }

    private int pixel(int y) {
        // The final bitmap is read at the same coordinates the tests touch, less OFFSET, so view
        // and bitmap coordinates are treated as the same here.
        return editView.getFinalBitmap().getPixel(cx, y);
    }

    @Test
    public void manualErasesAtTheOffsetPointAndRestoreBringsItBack() throws Exception {
        start(RED, RED, RED);
        tap(top + OFFSET);
        // Before a tool is picked, a tap leaves the picture whole.
        assertEquals("touches do nothing before a tool is chosen", RED, pixel(top));

        click(R.id.iv_Manual);
        tap(top + OFFSET);
        assertEquals("erased at the working point", 0, pixel(top));
        // 20 px to the side is inside the 28 px radius, and 40 px below is outside it.
        assertEquals("within the radius", 0, editView.getFinalBitmap().getPixel(cx + 20, top));
        assertEquals("not beyond the radius", RED, pixel(top + 40));
        assertEquals("not under the finger", RED, pixel(top + OFFSET));

        click(R.id.iv_Restore);
        Bitmap preview = Bitmap.createBitmap(
                previewView.getWidth(), previewView.getHeight(), Bitmap.Config.ARGB_8888);
        previewView.draw(new Canvas(preview));
        // In restore mode the preview under the EraserView shows the original red at the erased
        // point, and tapping there paints it back.
        assertEquals("the preview beneath shows the original", RED, preview.getPixel(cx, top));
        tap(top + OFFSET);
        assertEquals(RED, pixel(top));
    }

    @Test
    public void undoAndRedoStepThroughWholeEdits() throws Exception {
        start(RED, RED, RED);
        click(R.id.iv_Manual);
        touch(editView, MotionEvent.ACTION_DOWN, cx, 40 + OFFSET);
        // The stroke's working point runs from y 40 to 100, so y 70 in its middle is erased too.
        touch(editView, MotionEvent.ACTION_MOVE, cx, 100 + OFFSET);
        touch(editView, MotionEvent.ACTION_UP, cx, 100 + OFFSET);
        tap(160 + OFFSET);
        assertEquals("the stroke erases its whole path", 0, pixel(70));

        // One undo removes the last edit, the tap at 160, as a whole.
        click(R.id.iv_Undo);
        assertEquals("the tap is undone", RED, pixel(160));
        assertEquals("the stroke stays", 0, pixel(40));
        click(R.id.iv_Undo);
        click(R.id.iv_Undo);
        // The second undo removes the whole stroke, and the third has nothing left to undo.
        assertEquals("the whole stroke is undone; a third undo finds nothing", RED, pixel(70));

        click(R.id.iv_Redo);
        assertEquals(0, pixel(70));
        // A fresh tap after undoing must drop the redo list, so the later redo brings nothing back
        // and y 160 stays red.
        tap(220 + OFFSET);
        click(R.id.iv_Redo);
        assertEquals("a new edit drops the undone ones", RED, pixel(160));
        assertEquals(0, pixel(220));
    }

    @Test
    public void autoErasesTheConnectedColoursWithinTheThreshold() throws Exception {
        // Bands: near (within 30 of base in each channel), base, far (45 away in green), base.
        int near = Color.rgb(220, 60, 20), far = Color.rgb(200, 85, 40);
        start(near, RED, far, RED);
        int w = editView.getWidth();
        click(R.id.iv_Auto);
        // With four bands (w = 160), w*3/8 is the middle of band 1, the first RED band.
        cx = w * 3 / 8;
        // A finger at OFFSET/2 puts the working point at 100 - 200 = -100, above the picture.
        tap(OFFSET / 2f);
        assertEquals("a working point off the picture erases nothing", RED, pixel(top));

        tap(top + OFFSET);
        // Auto erase clears the touched colour along the whole connected column, up to y = 2.
        assertEquals("the touched colour", 0, pixel(2));
        Bitmap result = editView.getFinalBitmap();
        assertEquals("a colour within the threshold", 0, result.getPixel(w / 8, top));
        assertEquals("a colour beyond it", far, result.getPixel(w * 5 / 8, top));
        // The last RED band is cut off from the touched one by the far band, so it stays.
        assertEquals("the touched colour beyond that", RED, result.getPixel(w * 7 / 8, top));
    }

    @Test
    public void saveHandsTheEditedPictureToTheEditor() throws Exception {
        start(RED, RED, RED);
        click(R.id.iv_Manual);
        tap(top + OFFSET);
        click(R.id.iv_save);

        assertEquals(m_ImageEditingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        Bitmap saved = BitmapHolder.galleryBitmap;
        assertEquals(0, saved.getPixel(cx, top));
        assertEquals(RED, saved.getPixel(cx, top + OFFSET));
        tap(top + OFFSET + 60);
        // A finger at top + OFFSET + 60 erases at top + 60 in the view, yet the saved bitmap stays
        // red there, so saving hands over a separate bitmap.
        assertEquals("later erasing leaves the saved picture alone", RED, saved.getPixel(cx, top + 60));
    }

    @Test
    public void zoomModeDragsAndPinchesTheWorkAreaWithoutErasing() throws Exception {
        start(RED, RED, RED);
        click(R.id.iv_Manual);
        click(R.id.iv_Zoom);
        // Touches come through main_rel's parent, which maps them into main_rel as it moves. A
        // finger OFFSET below top would erase at top in manual mode.
        View parent = activity.findViewById(R.id.main_rel_parent);
        // y adds editView's top within main_rel to the touch point within editView.
        float x = mainRel.getWidth() / 2f, y = editView.getTop() + top + OFFSET;

        touch(parent, MotionEvent.ACTION_DOWN, x, y);
        touch(parent, MotionEvent.ACTION_MOVE, x + 30, y + 20);
        touch(parent, MotionEvent.ACTION_UP, x + 30, y + 20);
        // At scale 1, a finger moving 30 right and 20 down moves main_rel by the same amounts.
        assertEquals(30f, mainRel.getTranslationX(), 0.01f);
        assertEquals(20f, mainRel.getTranslationY(), 0.01f);

        // The second finger moves away: 100 px apart, then 150, then 200, twice the size. The one
        // left then drags on by its own 10 px, at that scale.
        x += 30;
        y += 20;
        touch(parent, MotionEvent.ACTION_DOWN, x - 50, y);
        // The bits from 8 up carry the action's pointer index, here 1 for the second finger; the
        // two fingers start 100 px apart.
        pinch(parent, MotionEvent.ACTION_POINTER_DOWN | 1 << 8, x - 50, x + 50, y);
        pinch(parent, MotionEvent.ACTION_MOVE, x - 50, x + 100, y);
        // Spans are measured in main_rel's scaled coordinates. After 150/100 gives 1.5, the 200 px
        // screen span reads as about 133 there, and 1.5 x 133/100 gives 2 rather than 3.
        pinch(parent, MotionEvent.ACTION_MOVE, x - 50, x + 150, y);
        pinch(parent, MotionEvent.ACTION_POINTER_UP | 1 << 8, x - 50, x + 150, y);
        // The finger left, index 0, moves from x - 50 to x - 40. That is 10 screen px, or 5 in
        // main_rel's coordinates at scale 2, which times 2 gives 10, so translation x goes from 30
        // to 40.
        touch(parent, MotionEvent.ACTION_MOVE, x - 40, y);
        touch(parent, MotionEvent.ACTION_UP, x - 40, y);
        assertEquals(2f, mainRel.getScaleX(), 0.01f);
        assertEquals(2f, mainRel.getScaleY(), 0.01f);
        assertEquals(40f, mainRel.getTranslationX(), 0.01f);
        assertEquals(20f, mainRel.getTranslationY(), 0.01f);
        assertEquals("nothing is erased", RED, pixel(top));
    }
}
