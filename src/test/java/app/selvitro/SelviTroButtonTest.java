/*
 * Checks how SelviTroButton picks its button tint. Robolectric builds the button from attribute
 * sets on an AppTheme-wrapped activity, and the tint list is read back through
 * CompoundButtonCompat. An explicit buttonTint is expected to win even with useMaterialThemeColors
 * set. The flag alone should tint from the theme once the button is attached, and turning it off
 * should leave no tint list.
 */
package app.selvitro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;

import androidx.core.widget.CompoundButtonCompat;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SelviTroButtonTest {
    /**
     * The two state sets differ only in state_checked, so comparing their colours shows whether
     * the tint tells checked from unchecked.
     */
    private static final int[] ENABLED_CHECKED = {android.R.attr.state_enabled, android.R.attr.state_checked};
    private static final int[] ENABLED_UNCHECKED = {android.R.attr.state_enabled};

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Wrapping the activity in AppTheme lets theme attributes such as colorControlActivated
     * resolve for the button.
     */
    private final ContextThemeWrapper themed = new ContextThemeWrapper(activity, R.style.AppTheme);

    private SelviTroButton attachedButton(AttributeSet attrs) {
        SelviTroButton button = new SelviTroButton(themed, attrs);
        // Setting the button as the content view attaches it to a window, and the flag's theme
        // tint is expected to appear after that.
        activity.setContentView(button);
        return button;
    }

    private static int tint(SelviTroButton button, int[] state) {
        ColorStateList tint = CompoundButtonCompat.getButtonTintList(button);
        // Black is only the fallback for a state the list has no colour for; with no tint list
        // set, this call throws a NullPointerException.
        return tint.getColorForState(state, Color.BLACK);
    }

    @Test
    public void tintComesFromTheAttributeAndIsKeptOverThemeColours() {
        SelviTroButton plain = attachedButton(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "#FF0000").build());
        assertEquals(Color.RED, tint(plain, ENABLED_CHECKED));

        // With the flag set too, the tint that the attribute gave is kept when the button attaches.
        SelviTroButton both = attachedButton(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.buttonTint, "#FF0000")
                .addAttribute(R.attr.useMaterialThemeColors, "true").build());
        assertEquals(Color.RED, tint(both, ENABLED_CHECKED));
    }

    @Test
    public void flagTintsFromThemeColoursOnAttachAndFalseClearsIt() {
        SelviTroButton button = attachedButton(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.useMaterialThemeColors, "true").build());

        TypedValue activated = new TypedValue();
        button.getContext().getTheme().resolveAttribute(R.attr.colorControlActivated, activated, true);
        assertEquals(activated.data, tint(button, ENABLED_CHECKED));
        // The checked and unchecked colours must differ, so the theme tint is a state list and not
        // one flat colour.
        assertNotEquals(tint(button, ENABLED_CHECKED), tint(button, ENABLED_UNCHECKED));

        button.setUseMaterialThemeColors(false);
        assertNull(CompoundButtonCompat.getButtonTintList(button));
    }
}
