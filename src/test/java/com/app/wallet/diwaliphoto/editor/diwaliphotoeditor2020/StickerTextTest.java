/*
 * Robolectric tests, drawing with native graphics, cover the editor's sticker layer and the
 * add-text screen. The helpers open the editor, add stickers by clicking sticker-list positions,
 * and idle the main looper. They also snapshot views into bitmaps to read alpha, and send raw
 * touch events to the fl_sticker layer. The sticker tests check selection, dragging, a touch
 * falling through to a lower sticker, deletion at the corner handle, and scaling with rotation
 * from the opposite corner. The text tests check that the typed word, its colour and its opacity
 * come back as a sticker, and that panels switch, empty text is refused and close cancels.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_AddTextActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_ImageEditingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StickerTextTest {
    /**
     * Both fields are set by openEditor, which must run before the touch helpers use layer.
     */
    private m_ImageEditingActivity editor;
    private FrameLayout layer;

    /**
     * Positions are clicked in order, so the last one given becomes the top child, with index 1
     * for openEditor(0, 1).
     */
    private void openEditor(int... stickers) {
        editor = Robolectric.buildActivity(m_ImageEditingActivity.class).setup().get();
        layer = (FrameLayout) editor.findViewById(R.id.fl_sticker);
        for (int i : stickers) {
            ((AdapterView<?>) editor.findViewById(R.id.hlv_sticker)).performItemClick(null, i, i);
        }
        // Idling runs the work the clicks posted, so the stickers are added and laid out before
        // the test reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Bitmap shot(View v) {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    // The alpha a view draws at one point.
    private static int alpha(View v, int x, int y) {
        // The unsigned shift gives 0..255; a signed shift would turn an opaque pixel's 255 into
        // -1.
        return shot(v).getPixel(x, y) >>> 24;
    }

    private boolean touch(int action, int x, int y) {
        // Arguments are down time 0, event time 0, the action, x, y and meta state 0; the result
        // says whether the layer took the event.
        return layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
    }

    /**
     * One ACTION_MOVE carries the whole distance, so the sticker has to follow a single move step.
     */
    private void drag(int x, int y, int toX, int toY) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        touch(MotionEvent.ACTION_MOVE, toX, toY);
        touch(MotionEvent.ACTION_UP, toX, toY);
    }

    @Test
    public void stickersAreSelectedMovedPassedThroughAndDeleted() {
        openEditor(0, 1);
        View a = layer.getChildAt(0), b = layer.getChildAt(1);
        // Both 96-pixel pictures start centred; k is their top-left corner, the delete handle.
        int c = layer.getWidth() / 2, k = c - 48;
        // Only the selected top sticker, b, draws the handle at k; with a 400-pixel layer, c is
        // 200 and k is 152.
        assertEquals(0, alpha(a, k, k));
        assertEquals(255, alpha(b, k, k));

        // After the 100-pixel drag, b's old centre is empty and b draws 100 pixels to the right.
        drag(c, c, c + 100, c);
        assertEquals(0, alpha(b, c, c));
        assertEquals(255, alpha(b, c + 100, c));

        // Where b was, the touch reaches a beneath it, which takes the selection and the top.
        drag(c, c, c, c);
        // Being last in the FrameLayout means a is drawn on top.
        assertSame(a, layer.getChildAt(1));
        assertEquals(255, alpha(a, k, k));
        // b lost the selection, so its moved handle at k + 100 is no longer drawn.
        assertEquals(0, alpha(b, k + 100, k));

        // Deletion happens on ACTION_DOWN alone, with no UP needed.
        touch(MotionEvent.ACTION_DOWN, k, k);
        assertEquals(1, layer.getChildCount());
        assertSame(b, layer.getChildAt(0));
        // A touch on no sticker returns false, so it is not consumed.
        assertFalse(touch(MotionEvent.ACTION_DOWN, 5, 5));
    }

    @Test
    public void handleScalesAndTurnsAboutTheCentre() {
        openEditor(0);
        int c = layer.getWidth() / 2;
        // Twice as far and a quarter turn clockwise: the delete handle goes from (-48, -48) to (96, -96).
        drag(c + 48, c + 48, c - 96, c + 96);
        // The handle's old place no longer deletes anything.
        touch(MotionEvent.ACTION_DOWN, c - 48, c - 48);
        assertEquals(1, layer.getChildCount());
        touch(MotionEvent.ACTION_DOWN, c + 96, c - 96);
        assertEquals(0, layer.getChildCount());
    }

    @Test
    public void doneTextBecomesAStickerWithItsColourAndOpacity() {
        openEditor();
        editor.findViewById(R.id.text).performClick();
        // The recorded request is passed back to receiveResult below, so the result reaches the
        // editor's onActivityResult.
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        m_AddTextActivity text = Robolectric.buildActivity(m_AddTextActivity.class, request).setup().get();
        ((EditText) text.findViewById(R.id.edittext)).setText("Hi");
        // Closing the keyboard with the edit-done icon keeps what was typed.
        text.findViewById(R.id.edittext).performClick();
        text.findViewById(R.id.editDone).performClick();
        ((AdapterView<?>) text.findViewById(R.id.colorGV)).performItemClick(null, 2, 2);
        ((SeekBar) text.findViewById(R.id.seek_opacity)).setProgress(128);
        shadowOf(Looper.getMainLooper()).idle();
        text.findViewById(R.id.done).performClick();
        assertTrue(text.isFinishing());
        // Done with text entered must both finish the screen and report RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());

        // The result carries null data, so the editor has to build the sticker without reading
        // extras from it.
        shadowOf(editor).receiveResult(request, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Deselecting first removes the selection drawing, so only the text's own pixels are
        // sampled.
        m_ImageEditingActivity.deselectListener.deselect();
        Bitmap sticker = shot(layer.getChildAt(0));
        // Finds the most opaque pixel; with ties the earlier one stays, and it starts from alpha
        // 0.
        int best = 0;
        for (int x = 0; x < sticker.getWidth(); x++) {
            for (int y = 0; y < sticker.getHeight(); y++) {
                int p = sticker.getPixel(x, y);
                best = (p >>> 24) > (best >>> 24) ? p : best;
            }
        }
        // Progress 128 has to give alpha 128, give or take 1 for rounding.
        assertEquals(128, best >>> 24, 1);
        // The third colour of textcolorarr, #F44336.
        assertEquals(0xF4, (best >> 16) & 255, 3);
    }

    @Test
    public void panelsSwitchEmptyDoneToastsAndStaysAndCloseCancels() {
        // Built with no intent, the text screen starts empty.
        m_AddTextActivity text = Robolectric.buildActivity(m_AddTextActivity.class).setup().get();
        // Each tool's panel takes the place of the one shown before.
        text.findViewById(R.id.text_size).performClick();
        text.findViewById(R.id.text_bg_texture).performClick();
        // Opening the texture panel has hidden the size panel opened just before.
        assertEquals(View.GONE, text.findViewById(R.id.textsizeLL).getVisibility());
        assertEquals(View.VISIBLE, text.findViewById(R.id.textureLL).getVisibility());
        text.findViewById(R.id.done).performClick();
        assertEquals("Please Enter Something !!", ShadowToast.getTextOfLatestToast());
        // An empty done shows the toast but leaves the screen open.
        assertFalse(text.isFinishing());
        text.findViewById(R.id.close).performClick();
        assertTrue(text.isFinishing());
        // Close finishes with RESULT_CANCELED, so the editor adds no sticker.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
    }
}
