package app.selvitro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.s_2;

import com.google.android.material.internal.i_2;

import d4.c_2;

import q3.b_2;
import q3.j_2;
import q3.k_2;

/**
 * Button whose tint comes either from the t1 attribute or, when the u1 flag is set, from a state
 * list built from theme colours.
 */
public class SelviTroButton extends s_2 {

  /**
   * Passed both to i4.a_2.c and to i_2.h, so the wrapped context and the attribute lookup use the
   * same default style.
   */
  private static final int defStyleRes = j_2.j;
  /**
   * Row order is fixed; the colors array in getMaterialThemeColorsTintList is matched to these
   * rows by index.
   */
  private static final int[][] enabledCheckedStates =
      new int[][] {
        new int[] {android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {android.R.attr.state_enabled, -android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, android.R.attr.state_checked},
        new int[] {-android.R.attr.state_enabled, -android.R.attr.state_checked}
      };

  private ColorStateList materialTintList;
  private boolean useMaterialThemeColors;

  public SelviTroButton(Context context, AttributeSet attrs) {
    this(context, attrs, b_2.s);
  }

  public SelviTroButton(
          Context context, AttributeSet attrs, int defStyleAttr) {
    super(i4.a_2.c(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
    // Attributes are read with getContext(), the context handed to super, not the constructor
    // argument.
    Context context2 = getContext();
    TypedArray a =
            i_2.h(
                    context2,
                    attrs,
                    k_2.s1,
                    defStyleAttr,
                    defStyleRes);

    if (a.hasValue(k_2.t1)) {
      androidx.core.widget.c_2.c(
          this,
          c_2.a(
              context2, a, k_2.t1));
    }

    // Read before recycle(); the TypedArray must not be touched afterwards.
    useMaterialThemeColors =
        a.getBoolean(k_2.u1, false);

    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built on the first call and reused afterwards.
    if (materialTintList == null) {
      int[][] states = enabledCheckedStates;

      int checkedThumbColor = x3.a_2.c(this, b_2.f);
      int checkedTrackColor = x3.a_2.c(this, b_2.k);

      int defaultThumbColor = x3.a_2.c(this, b_2.h);

      // Same order as enabledCheckedStates. The last argument is 1.00 for enabled+checked, 0.54
      // for enabled+unchecked, and 0.38 for both disabled rows.
      int[] colors =
          new int[] {
            x3.a_2.f(checkedTrackColor, checkedThumbColor, 1.00f),
            x3.a_2.f(checkedTrackColor, defaultThumbColor, 0.54f),
            x3.a_2.f(checkedTrackColor, defaultThumbColor, 0.38f),
            x3.a_2.f(checkedTrackColor, defaultThumbColor, 0.38f)
          };

      materialTintList = new ColorStateList(states, colors);
    }

    return materialTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Deferred to attach and skipped when c_2.b(this) returns non-null, so an existing tint list
    // is kept.
    if (useMaterialThemeColors && androidx.core.widget.c_2.b(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Passing false hands null to c_2.c instead of the cached list.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    androidx.core.widget.c_2.c(
        this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

}
