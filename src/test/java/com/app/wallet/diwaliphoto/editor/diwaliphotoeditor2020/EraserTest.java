package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_EraseActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_FreeCropActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_ImageEditingActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.view.EraserView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import touch.ZoomTouchListener;
import utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EraserTest {
    private static final int RED = Color.rgb(200, 40, 40);
    // The screen's bars start at offset 200, radius 28 and threshold 30.
    private static final int OFFSET = 200;

    private m_EraseActivity activity;
    private RelativeLayout mainRel;
    private EraserView editView;
    private EraserView previewView;

    @After
    public void tearDown() {
        BitmapHolder.editBitmap = null;
        BitmapHolder.galleryBitmap = null;
    }

    private void start(Bitmap picture) {
        BitmapHolder.editBitmap = picture;
        m_FreeCropActivity.flowState = 0;
        activity = Robolectric.buildActivity(m_EraseActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        mainRel = activity.findViewById(R.id.main_rel);
        assertEquals(2, mainRel.getChildCount());
        previewView = (EraserView) mainRel.getChildAt(0);
        editView = (EraserView) mainRel.getChildAt(mainRel.getChildCount() - 1);
    }

    private static Bitmap solid(int width, int height, int colour) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        return bitmap;
    }

    private void click(int id) {
        assertTrue(activity.findViewById(id).performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks undo or redo, lets its worker thread post the step, and runs it. */
    private void clickAndWait(int id) throws InterruptedException {
        click(id);
        Thread.sleep(700);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MotionEvent event(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, x, y, 0);
    }

    private static boolean touch(View view, int action, float x, float y) {
        MotionEvent event = event(action, x, y);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    private static void tap(View view, float x, float y) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    private static void drag(View view, float x0, float y0, float x1, float y1) {
        touch(view, MotionEvent.ACTION_DOWN, x0, y0);
        touch(view, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
        touch(view, MotionEvent.ACTION_MOVE, x1, y1);
        touch(view, MotionEvent.ACTION_UP, x1, y1);
    }

    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
        float[][] points = {{x0, y0}, {x1, y1}};
        for (int i = 0; i < 2; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = points[i][0];
            coords[i].y = points[i][1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, action, 2, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private static int pointerAction(int action, int index) {
        return action | (index << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
    }

    private int pixel(int x, int y) {
        return editView.getFinalBitmap().getPixel(x, y);
    }

    private static void assertUnchanged(Bitmap bitmap, int colour) {
        for (int y = 0; y < bitmap.getHeight(); y++) {
            for (int x = 0; x < bitmap.getWidth(); x++) {
                assertEquals("at " + x + "," + y, colour, bitmap.getPixel(x, y));
            }
        }
    }

    private static boolean cleared(int colour) {
        return Color.alpha(colour) == 0;
    }

    @Test
    public void editViewMeasuresToThePictureResizedToTheScreen() {
        start(solid(100, 400, RED));

        Bitmap shown = editView.getFinalBitmap();
        assertTrue("the picture fills the height of main_rel",
                shown.getHeight() == mainRel.getHeight() || shown.getWidth() == mainRel.getWidth());
        assertEquals(100f / 400f, (float) shown.getWidth() / shown.getHeight(), 0.02f);
        assertEquals(shown.getWidth(), editView.getWidth());
        assertEquals(shown.getHeight(), editView.getHeight());
        assertEquals(EraserView.MODE_PREVIEW, previewView.getMODE());
        assertEquals(View.GONE, previewView.getVisibility());
        assertEquals(OFFSET, editView.getOffset());
        assertEquals(28, editView.getRadius());
        assertEquals(30, editView.getThreshold());
    }

    @Test
    public void touchesDoNothingUntilAToolIsChosen() {
        start(solid(100, 400, RED));
        int cx = editView.getWidth() / 2;
        int cy = editView.getHeight() / 2;

        assertFalse(touch(editView, MotionEvent.ACTION_DOWN, cx, cy + OFFSET));
        touch(editView, MotionEvent.ACTION_UP, cx, cy + OFFSET);

        assertUnchanged(editView.getFinalBitmap(), RED);
        assertFalse(editView.canUndo());
    }

    @Test
    public void manualErasesAtTheOffsetPointAndRestoreBringsItBack() {
        start(solid(100, 400, RED));
        int cx = editView.getWidth() / 2;
        int top = editView.getHeight() / 2 - OFFSET / 2;
        assertTrue("the picture is tall enough for the test", top - 28 > 0);

        click(R.id.iv_Manual);
        tap(editView, cx, top + OFFSET);

        assertTrue("erased at the working point", cleared(pixel(cx, top)));
        assertTrue("within the radius", cleared(pixel(cx + 20, top)));
        assertEquals("not beyond the radius", RED, pixel(cx, top + 40));
        assertEquals("not under the finger", RED, pixel(cx, top + OFFSET));

        click(R.id.iv_Restore);
        assertEquals(View.VISIBLE, previewView.getVisibility());
        tap(editView, cx, top + OFFSET);

        assertEquals(RED, pixel(cx, top));
        assertEquals(RED, pixel(cx + 20, top));
        assertEquals(RED, pixel(cx, top + OFFSET));
    }

    @Test
    public void aStrokeErasesAlongItsPath() {
        start(solid(100, 400, RED));
        int x = editView.getWidth() / 2;
        int y0 = 40;
        int y1 = editView.getHeight() - OFFSET - 40;
        assertTrue(y1 - y0 > 80);

        click(R.id.iv_Manual);
        drag(editView, x, y0 + OFFSET, x, y1 + OFFSET);

        for (int y = y0; y <= y1; y += 10) {
            assertTrue("cleared at y=" + y, cleared(pixel(x, y)));
        }
        assertEquals(RED, pixel(x, y1 + 40));
    }

    @Test
    public void undoAndRedoStepThroughWholeEdits() throws Exception {
        start(solid(100, 400, RED));
        int x = editView.getWidth() / 2;
        int y0 = 40;
        int y1 = y0 + 60;
        int y2 = y1 + 60;
        click(R.id.iv_Manual);
        drag(editView, x, y0 + OFFSET, x, y1 + OFFSET);
        tap(editView, x, y2 + OFFSET);
        assertTrue(cleared(pixel(x, y0)));
        assertTrue(cleared(pixel(x, y2)));

        clickAndWait(R.id.iv_Undo);
        assertTrue("the first stroke stays", cleared(pixel(x, y0)));
        assertEquals("the tap is undone", RED, pixel(x, y2));

        clickAndWait(R.id.iv_Undo);
        assertEquals("the whole stroke is undone", RED, pixel(x, y0));
        assertEquals(RED, pixel(x, (y0 + y1) / 2));
        assertEquals(RED, pixel(x, y1));

        clickAndWait(R.id.iv_Undo);
        assertEquals("nothing more to undo", RED, pixel(x, y0));

        clickAndWait(R.id.iv_Redo);
        assertTrue(cleared(pixel(x, y0)));
        assertTrue(cleared(pixel(x, y1)));
        assertEquals(RED, pixel(x, y2));

        clickAndWait(R.id.iv_Redo);
        assertTrue(cleared(pixel(x, y2)));

        // A new edit after an undo drops what could have been redone.
        clickAndWait(R.id.iv_Undo);
        click(R.id.iv_Manual);
        tap(editView, x, y2 + 60 + OFFSET);
        assertFalse(editView.canRedo());
        clickAndWait(R.id.iv_Redo);
        assertEquals(RED, pixel(x, y2));
    }

    @Test
    public void autoClearsTheConnectedColoursWithinTheThreshold() {
        // Three bands, left to right: near (within 30 of base in every channel), base, and far (45
        // away in green), then a band of base again cut off from the first by the far band.
        int base = RED;
        int near = Color.rgb(220, 60, 20);
        int far = Color.rgb(200, 85, 40);
        Bitmap picture = Bitmap.createBitmap(160, 400, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        int[] bands = {near, base, far, base};
        Paint paint = new Paint();
        for (int i = 0; i < bands.length; i++) {
            paint.setColor(bands[i]);
            canvas.drawRect(i * 40, 0, (i + 1) * 40, 400, paint);
        }
        start(picture);
        int w = editView.getWidth();
        int h = editView.getHeight();
        int y = h / 2 - OFFSET / 2;

        click(R.id.iv_Auto);
        tap(editView, w * 3 / 8f, y + OFFSET);

        assertTrue("the touched colour", cleared(pixel(w * 3 / 8, y)));
        assertTrue("the touched colour everywhere in its band", cleared(pixel(w * 3 / 8, 2)));
        assertTrue("a colour within the threshold", cleared(pixel(w / 8, h - 2)));
        assertEquals("a colour beyond the threshold", far, pixel(w * 5 / 8, y));
        assertEquals("the same colour beyond it", base, pixel(w * 7 / 8, y));

        editView.undo();
        assertEquals(base, pixel(w * 3 / 8, y));
        assertEquals(near, pixel(w / 8, y));
    }

    @Test
    public void previewShowsTheOriginalPicture() {
        start(solid(100, 400, RED));
        click(R.id.iv_Manual);
        int cx = editView.getWidth() / 2;
        int top = editView.getHeight() / 2 - OFFSET / 2;
        tap(editView, cx, top + OFFSET);
        click(R.id.iv_Restore);

        assertEquals(editView.getWidth(), previewView.getWidth());
        assertEquals(editView.getHeight(), previewView.getHeight());
        Bitmap drawn = Bitmap.createBitmap(
                previewView.getWidth(), previewView.getHeight(), Bitmap.Config.ARGB_8888);
        previewView.draw(new Canvas(drawn));
        assertEquals(RED, drawn.getPixel(cx, top));
    }

    @Test
    public void saveHandsTheEditedPictureToTheEditor() {
        start(solid(100, 400, RED));
        int cx = editView.getWidth() / 2;
        int top = editView.getHeight() / 2 - OFFSET / 2;
        click(R.id.iv_Manual);
        tap(editView, cx, top + OFFSET);

        click(R.id.iv_save);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(m_ImageEditingActivity.class.getName(), next.getComponent().getClassName());
        Bitmap saved = BitmapHolder.galleryBitmap;
        assertNotNull(saved);
        assertEquals(editView.getWidth(), saved.getWidth());
        assertEquals(editView.getHeight(), saved.getHeight());
        assertTrue(cleared(saved.getPixel(cx, top)));
        assertEquals(RED, saved.getPixel(cx, top + OFFSET));

        // Later edits do not change the picture already handed on.
        click(R.id.iv_Manual);
        tap(editView, cx, top + OFFSET + 60);
        assertEquals(RED, saved.getPixel(cx, top + 60));
    }

    @Test
    public void zoomModeMovesAndScalesTheWorkArea() {
        start(solid(100, 400, RED));
        click(R.id.iv_Manual);
        click(R.id.iv_Zoom);
        int cx = editView.getLeft() + editView.getWidth() / 2;
        int cy = editView.getTop() + editView.getHeight() / 2;

        // A drag over the picture moves main_rel and erases nothing.
        touch(mainRel, MotionEvent.ACTION_DOWN, cx, cy);
        touch(mainRel, MotionEvent.ACTION_MOVE, cx + 15, cy + 10);
        touch(mainRel, MotionEvent.ACTION_MOVE, cx + 30, cy + 20);
        touch(mainRel, MotionEvent.ACTION_UP, cx + 30, cy + 20);
        assertEquals(30f, mainRel.getTranslationX(), 0.01f);
        assertEquals(20f, mainRel.getTranslationY(), 0.01f);
        assertFalse(editView.canUndo());
        assertUnchanged(editView.getFinalBitmap(), RED);

        // Fingers 100 px apart, then 200: twice the size.
        touch(mainRel, MotionEvent.ACTION_DOWN, cx - 50, cy);
        MotionEvent event =
                twoFingers(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), cx - 50, cy, cx + 50, cy);
        mainRel.dispatchTouchEvent(event);
        event = twoFingers(MotionEvent.ACTION_MOVE, cx - 75, cy, cx + 75, cy);
        mainRel.dispatchTouchEvent(event);
        event = twoFingers(MotionEvent.ACTION_MOVE, cx - 100, cy, cx + 100, cy);
        mainRel.dispatchTouchEvent(event);
        event = twoFingers(pointerAction(MotionEvent.ACTION_POINTER_UP, 1), cx - 100, cy, cx + 100, cy);
        mainRel.dispatchTouchEvent(event);
        touch(mainRel, MotionEvent.ACTION_UP, cx - 100, cy);
        assertEquals(2f, mainRel.getScaleX(), 0.01f);
        assertEquals(2f, mainRel.getScaleY(), 0.01f);
        assertEquals("a pinch does not move it", 30f, mainRel.getTranslationX(), 0.01f);

        // Choosing a drawing tool stops the zoom and makes touches erase again.
        click(R.id.iv_Manual);
        touch(mainRel, MotionEvent.ACTION_DOWN, cx, cy);
        touch(mainRel, MotionEvent.ACTION_MOVE, cx + 40, cy);
        touch(mainRel, MotionEvent.ACTION_UP, cx + 40, cy);
        assertEquals(30f, mainRel.getTranslationX(), 0.01f);
    }

    @Test
    public void zoomListenerFollowsTheFingerAndPinch() {
        View view = new View(RuntimeEnvironment.getApplication());
        ZoomTouchListener listener = new ZoomTouchListener();

        MotionEvent down = event(MotionEvent.ACTION_DOWN, 10, 10);
        assertTrue("it keeps the gesture", listener.onTouch(view, down));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 40, -10));
        assertEquals(30f, view.getTranslationX(), 0.01f);
        assertEquals(-20f, view.getTranslationY(), 0.01f);

        listener.onTouch(view, twoFingers(pointerAction(MotionEvent.ACTION_POINTER_DOWN, 1), 40, -10, 40, 90));
        listener.onTouch(view, twoFingers(MotionEvent.ACTION_MOVE, 40, -10, 40, 40));
        assertEquals(0.5f, view.getScaleX(), 0.01f);
        assertEquals(0.5f, view.getScaleY(), 0.01f);

        // The second finger lifts; the first drags on from where it is without a jump.
        listener.onTouch(view, twoFingers(pointerAction(MotionEvent.ACTION_POINTER_UP, 1), 40, -10, 40, 40));
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 40, -10));
        assertEquals(30f, view.getTranslationX(), 0.01f);
        listener.onTouch(view, event(MotionEvent.ACTION_MOVE, 50, -10));
        assertEquals(40f, view.getTranslationX(), 0.01f);
        assertTrue(listener.onTouch(view, event(MotionEvent.ACTION_UP, 50, -10)));
    }
}
