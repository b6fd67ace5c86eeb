/*
 * Robolectric tests, drawing with native graphics, press the editor's save button and then drive
 * the share screen. The first test sets the shared gallery bitmap to solid blue before the editor
 * opens. It then checks four things: the JPEG written into the app-named folder on external
 * storage against a drawing of the editing area, the broadcast, the share preview, and the content
 * URI sent through a chooser. The second test puts a plain file where that folder goes and expects
 * no share screen and a failure toast.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity.m_ImageEditingActivity;
import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.SplashExit.activities.S_ShareActivity;

import java.io.File;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import utils.BitmapHolder;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveShareTest {

    // JPEG is lossy, so a saved colour only has to come near the shown one.
    private static void assertNear(int expected, int actual) {
        // Checks blue, green and red (shifts 0, 8 and 16), each within 39, and skips alpha. For
        // example, 0xFF0000FF against 0xFF0208F4 differs by 11, 8 and 2, so it passes.
        for (int shift = 0; shift < 24; shift += 8) {
            assertTrue(Math.abs((expected >> shift & 255) - (actual >> shift & 255)) < 40);
        }
    }

    @Test
    public void saveWritesTheEditingAreaAndShareSendsItAsContent() throws Exception {
        // The bitmap is set before the editor is built, so the photo in the middle of the saved
        // image should come out blue.
        BitmapHolder.galleryBitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        BitmapHolder.galleryBitmap.eraseColor(Color.BLUE);
        // setup() runs the lifecycle through resume and makes the window visible, so fl_main is
        // laid out with real sizes before save is clicked.
        Activity editor = Robolectric.buildActivity(m_ImageEditingActivity.class).setup().get();
        editor.findViewById(R.id.save).performClick();
        // The captured intent is used again below to build the share screen with whatever extras
        // the editor put in it.
        Intent toShare = shadowOf(editor).getNextStartedActivity();
        assertEquals(S_ShareActivity.class.getName(), toShare.getComponent().getClassName());

        File file = new File(BitmapHolder.savedImagePath);
        assertEquals(new File(Environment.getExternalStorageDirectory(),
                editor.getString(R.string.app_name)), file.getParentFile());
        BitmapFactory.Options options = new BitmapFactory.Options();
        // decodeFile fills options.outMimeType from the bytes, so the format is checked whatever
        // the file is named.
        Bitmap saved = BitmapFactory.decodeFile(file.getPath(), options);
        assertEquals("image/jpeg", options.outMimeType);
        // The saved picture is the editing area as shown: the frame's border over its edge and
        // the photo in its middle.
        View main = editor.findViewById(R.id.fl_main);
        // Redrawing fl_main at its own size gives the reference for the saved size and for pixel
        // (1, 1), which lies on the frame border.
        Bitmap shown = Bitmap.createBitmap(main.getWidth(), main.getHeight(), Bitmap.Config.ARGB_8888);
        main.draw(new Canvas(shown));
        assertEquals(shown.getWidth() + "x" + shown.getHeight(), saved.getWidth() + "x" + saved.getHeight());
        assertNear(shown.getPixel(1, 1), saved.getPixel(1, 1));
        assertNear(Color.BLUE, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertEquals(Uri.fromFile(file), shadowOf(RuntimeEnvironment.getApplication())
                .getBroadcastIntents().get(0).getData());

        Activity share = Robolectric.buildActivity(S_ShareActivity.class, toShare).setup().get();
        ImageView image = (ImageView) share.findViewById(R.id.share_image);
        // sameAs compares every pixel, so the preview must match the decoded file and not merely
        // look close.
        assertTrue(saved.sameAs(((BitmapDrawable) image.getDrawable()).getBitmap()));

        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Without the read grant, the app picked in the chooser could not open the content URI
        // checked below.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        // Opening the URI through the share screen's resolver proves that it leads to the same
        // image; try-with-resources closes the stream.
        try (InputStream in = share.getContentResolver().openInputStream(stream)) {
            assertTrue(saved.sameAs(BitmapFactory.decodeStream(in)));
        }

        share.findViewById(R.id.share_back).performClick();
        assertTrue(share.isFinishing());
    }

    @Test
    public void aSaveThatCannotWriteOpensNoShareScreen() throws Exception {
        Activity editor = Robolectric.buildActivity(m_ImageEditingActivity.class).setup().get();
        // A file where the app's folder should be leaves nowhere to write.
        assertTrue(new File(Environment.getExternalStorageDirectory(), editor.getString(R.string.app_name)).createNewFile());
        editor.findViewById(R.id.save).performClick();
        // Null means the failed save started no activity at all.
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Image could not be saved", ShadowToast.getTextOfLatestToast());
    }
}
