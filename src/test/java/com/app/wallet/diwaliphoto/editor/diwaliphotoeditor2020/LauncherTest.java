/*
 * Finds the launcher activity that the manifest names through the package manager and starts it
 * with its launch intent under Robolectric. It checks that this activity opens as the editor, with
 * the editing area and frame list shown and the effect row hidden.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    @SuppressWarnings("unchecked")
    public void launcherOpensTheEditorWithItsFrameList() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher", launch);

        Class<? extends Activity> launcher =
                (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity editor = Robolectric.buildActivity(launcher, launch).setup().get();

        assertEquals(View.VISIBLE, editor.findViewById(R.id.fl_main).getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(R.id.hlv_frame).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.HL_Effact).getVisibility());
    }
}
