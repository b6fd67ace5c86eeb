package app.selvitro;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.CompoundButtonCompat;

import com.google.android.material.R;
import com.google.android.material.color.MaterialColors;
import com.google.android.material.internal.ThemeEnforcement;
import com.google.android.material.resources.MaterialResources;
import com.google.android.material.theme.overlay.MaterialThemeOverlay;

/**
 * Button whose tint comes either from the buttonTint attribute or, when the useMaterialThemeColors
 * flag is set, from a state list built from theme colours.
 */
public class SelviTroButton extends AppCompatCheckBox {

  /**
   * Passed both to MaterialThemeOverlay.wrap and to obtainStyledAttributes, so the wrapped context
   * and the attribute lookup use the same default style.
   */
  private static final int defStyleRes = R.style.Widget_MaterialComponents_CompoundButton_CheckBox;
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
    this(context, attrs, R.attr.checkboxStyle);
  }

  public SelviTroButton(
          Context context, AttributeSet attrs, int defStyleAttr) {
    super(
        MaterialThemeOverlay.wrap(context, attrs, defStyleAttr, defStyleRes), attrs, defStyleAttr);
    // Attributes are read with getContext(), the context handed to super, not the constructor
    // argument.
    Context themedContext = getContext();
    TypedArray a =
            ThemeEnforcement.obtainStyledAttributes(
                    themedContext,
                    attrs,
                    R.styleable.MaterialCheckBox,
                    defStyleAttr,
                    defStyleRes);

    if (a.hasValue(R.styleable.MaterialCheckBox_buttonTint)) {
      CompoundButtonCompat.setButtonTintList(
          this,
          MaterialResources.getColorStateList(
              themedContext, a, R.styleable.MaterialCheckBox_buttonTint));
    }

    // Read before recycle(); the TypedArray must not be touched afterwards.
    useMaterialThemeColors =
        a.getBoolean(R.styleable.MaterialCheckBox_useMaterialThemeColors, false);

    a.recycle();
  }

  private ColorStateList getMaterialThemeColorsTintList() {
    // Built on the first call and reused afterwards.
    if (materialTintList == null) {
      int colorControlActivated = MaterialColors.getColor(this, R.attr.colorControlActivated);
      int colorSurface = MaterialColors.getColor(this, R.attr.colorSurface);

      int colorOnSurface = MaterialColors.getColor(this, R.attr.colorOnSurface);

      // Same order as enabledCheckedStates. The alpha is full for enabled+checked, medium for
      // enabled+unchecked, and disabled for both disabled rows.
      int[] colors =
          new int[] {
            MaterialColors.layer(colorSurface, colorControlActivated, MaterialColors.ALPHA_FULL),
            MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_MEDIUM),
            MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED),
            MaterialColors.layer(colorSurface, colorOnSurface, MaterialColors.ALPHA_DISABLED)
          };

      materialTintList = new ColorStateList(enabledCheckedStates, colors);
    }

    return materialTintList;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();

    // Deferred to attach and skipped when getButtonTintList returns non-null, so an existing tint
    // list is kept.
    if (useMaterialThemeColors && CompoundButtonCompat.getButtonTintList(this) == null) {
      setUseMaterialThemeColors(true);
    }
  }

  /**
   * Passing false hands null to setButtonTintList instead of the cached list.
   */
  public void setUseMaterialThemeColors(boolean useMaterialThemeColors) {
    this.useMaterialThemeColors = useMaterialThemeColors;
    CompoundButtonCompat.setButtonTintList(
        this, useMaterialThemeColors ? getMaterialThemeColorsTintList() : null);
  }

}
