/*
 * Runs a text-styling screen where the user types into one EditText and styles it with seven tool
 * buttons: font, color, shadow, background, opacity, size and texture. Six of the buttons open
 * their own panel and hide the other five. The shadow button instead toggles a shadow on the text.
 * Grids are filled from the color resource arrays, the font asset folder and a fixed list of
 * pattern drawables, and each pick is applied directly to the EditText. Confirming renders the
 * styled EditText into a bitmap and stores it with the opacity for the caller before finishing
 * with RESULT_OK.
 */
package com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.AppContent.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.app.wallet.diwaliphoto.editor.diwaliphotoeditor2020.R;

import java.io.IOException;

import adapters.FontAdapter;
import adapters.OverlayAdapter;
import adapters.TextColorAdapter;
import utils.BitmapHolder;

/**
 * Text-editing screen whose styled EditText is rendered to a bitmap on confirm.
 */
@SuppressLint("Range")
public class m_AddTextActivity extends AppCompatActivity {
    /**
     * Static, so another screen can read it after this activity finishes. It is set to true only
     * when Done captures non-empty text, and it is not reset anywhere here.
     */
    public static boolean textDone = false;
    /**
     * Asset paths under font/, filled by setupFontGrid. Because the array is static, it outlives
     * any single instance of the activity.
     */
    public static String[] fontNames;
    public int[] rainbowColors;
    /**
     * rainbowColors and textColors are filled by loadColorArrays. textColors feeds both the
     * text-color grid and the background grid, so grid position n always means textColors[n].
     */
    public int[] textColors;
    GridView textureGrid, fontGrid, colorGrid, bgGrid;
    EditText editText;
    LinearLayout fontButton;
    LinearLayout colorButton;
    LinearLayout shadowButton;
    LinearLayout bgButton;
    LinearLayout opacityButton;
    LinearLayout textureButton;
    LinearLayout sizeButton;
    ImageView fontIcon;
    ImageView colorIcon;
    ImageView shadowIcon;
    ImageView bgIcon;
    ImageView opacityIcon;
    ImageView sizeIcon;
    ImageView textureIcon;
    ImageView editDoneIcon;
    LinearLayout editTextLayout, sizeLayout;
    LinearLayout fontLayout;
    LinearLayout colorLayout;
    LinearLayout bgLayout;
    LinearLayout opacityLayout;
    LinearLayout textureLayout;
    /**
     * When true, the next press of the shadow button adds the shadow; when false, it removes it.
     * It starts true, so the first press turns the shadow on.
     */
    boolean shadowEnabled = true;
    /**
     * selectedFontIndex and fontSelected record the last pick from the font grid.
     */
    int selectedFontIndex;
    boolean fontSelected;
    private ImageView closeIcon;
    private ImageView doneIcon;
    private SeekBar opacitySeekBar, sizeSeekBar;

    /**
     * Binds every view, wires all listeners, loads the colors and fills the four grids, then hides
     * every panel except the font panel. onCreate must call this after setContentView, or the
     * findViewById lookups return null.
     */
    private void initViews() {
        fontIcon = (ImageView) findViewById(R.id.i1);
        colorIcon = (ImageView) findViewById(R.id.i2);
        bgIcon = (ImageView) findViewById(R.id.i4);
        opacityIcon = (ImageView) findViewById(R.id.i5);
        sizeIcon = (ImageView) findViewById(R.id.i6);
        textureIcon = (ImageView) findViewById(R.id.i7);
        editTextLayout = (LinearLayout) findViewById(R.id.edittextLL);
        // The listener reads editText only at click time, so assigning editText a few lines below
        // is fine.
        editTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                // Toggles the soft keyboard for the EditText's window with SHOW_FORCED, then moves
                // focus to the EditText so typing lands there.
                inputMethodManager.toggleSoftInputFromWindow(editText.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0);
                editText.requestFocus();
            }
        });
        editText = (EditText) findViewById(R.id.edittext);
        fontButton = (LinearLayout) findViewById(R.id.text_font);
        colorButton = (LinearLayout) findViewById(R.id.text_color);
        shadowButton = (LinearLayout) findViewById(R.id.text_shadow);
        shadowIcon = (ImageView) findViewById(R.id.ic_shadow);
        bgButton = (LinearLayout) findViewById(R.id.text_bg);
        sizeButton = (LinearLayout) findViewById(R.id.text_size);
        opacityButton = (LinearLayout) findViewById(R.id.text_opacity);
        textureButton = (LinearLayout) findViewById(R.id.text_bg_texture);
        fontLayout = (LinearLayout) findViewById(R.id.textfontLL);
        colorLayout = (LinearLayout) findViewById(R.id.textcolorLL);
        bgLayout = (LinearLayout) findViewById(R.id.textbgLL);
        textureLayout = (LinearLayout) findViewById(R.id.textureLL);
        opacityLayout = (LinearLayout) findViewById(R.id.textopacityLL);
        sizeLayout = (LinearLayout) findViewById(R.id.textsizeLL);
        fontGrid = (GridView) findViewById(R.id.fontGV);
        colorGrid = (GridView) findViewById(R.id.colorGV);
        bgGrid = (GridView) findViewById(R.id.bgGV);
        textureGrid = (GridView) findViewById(R.id.textureGv);
        opacitySeekBar = (SeekBar) findViewById(R.id.seek_opacity);
        opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress maps linearly to view alpha: 255 gives 1.0 (fully opaque), 128 gives
                // about 0.5 and 0 gives invisible. Because it is view alpha, it fades the
                // background color along with the text.
                editText.setAlpha(progress / 255F);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sizeSeekBar = (SeekBar) findViewById(R.id.seek_size);
        sizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress is used directly as a pixel size, so progress 40 gives 40px text
                // regardless of screen density, and progress 0 gives zero-size text.
                editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        closeIcon = (ImageView) findViewById(R.id.close);
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the text, opacity, background and color before cancelling. Shadow, font,
                // size and any texture shader are not reset here.
                editText.setText("");
                editText.clearFocus();
                editText.setAlpha(255);
                // Through the opacity listener, progress 255 maps to alpha 1.0, matching the fully
                // opaque reset.
                opacitySeekBar.setProgress(255);
                editText.setBackgroundColor(Color.TRANSPARENT);
                editText.setTextColor(Color.BLACK);
                // textDone is left unchanged, and BitmapHolder is not written.
                setResult(RESULT_CANCELED);
                finish();
                recreate();
            }
        });
        editDoneIcon = (ImageView) findViewById(R.id.editDone);
        editDoneIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.setText(editText.getText().toString());
                // Hides the cursor and the tick icon and closes the keyboard. The EditText click
                // listener below shows the cursor and tick again.
                editText.setCursorVisible(false);
                editDoneIcon.setVisibility(View.GONE);
                hideKeyboard(m_AddTextActivity.this);
            }
        });
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editDoneIcon.setVisibility(View.VISIBLE);
                editText.setCursorVisible(true);
            }
        });
        doneIcon = (ImageView) findViewById(R.id.done);
        doneIcon.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("Range")
            @Override
            public void onClick(View view) {
                // With an empty EditText only a toast appears; nothing is captured and the
                // activity stays open.
                if (editText.length() != 0) {
                    textDone = true;
                    // Opacity is stored as the raw seek bar progress, for example 128, not as the
                    // 0 to 1 alpha applied to the view.
                    BitmapHolder.textOpacity = opacitySeekBar.getProgress();
                    // The cursor is hidden before capture so it is not drawn into the bitmap. The
                    // capture must also happen before the text and styles are cleared on the
                    // following lines.
                    editText.setCursorVisible(false);
                    BitmapHolder.textBitmap = captureView(editText);
                    // After capture the EditText is reset to the same defaults the close button
                    // restores, plus a black hint color.
                    editText.setText("");
                    editText.clearFocus();
                    editText.setAlpha(255);
                    opacitySeekBar.setProgress(255);
                    editText.setBackgroundColor(Color.TRANSPARENT);
                    editText.setTextColor(Color.BLACK);
                    editText.setHintTextColor(Color.BLACK);
                    // The picture is handed over through BitmapHolder and the static textDone flag,
                    // not through an Intent.
                    setResult(RESULT_OK);
                    finish();
                    recreate();
                } else {
                    Toast.makeText(m_AddTextActivity.this, "Please Enter Something !!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // loadColorArrays must run before the color and background grids are set up, because both
        // of their adapters take textColors.
        loadColorArrays();
        setupColorGrid();
        setupFontGrid();
        setupBgGrid();
        setupTextureGrid();
        // Hides five of the six panels and leaves the font panel as the layout defines it, which
        // matches the font icon that onCreate highlights.
        colorLayout.setVisibility(View.GONE);
        bgLayout.setVisibility(View.GONE);
        opacityLayout.setVisibility(View.GONE);
        sizeLayout.setVisibility(View.GONE);
        textureLayout.setVisibility(View.GONE);
        // Each panel button follows the same steps: hide the keyboard, whiten every icon, tint its
        // own icon with the accent color, and, if its panel is GONE, show that panel and hide the
        // other five. Pressing a button whose panel is already visible leaves the panel visible.
        fontButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(m_AddTextActivity.this);
                resetIconColors();
                fontIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (fontLayout.getVisibility() == View.GONE) {
                    m_AddTextActivity.this.fontLayout.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.GONE);
                    textureLayout.setVisibility(View.GONE);
                }
            }
        });
        colorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(m_AddTextActivity.this);
                resetIconColors();
                colorIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (colorLayout.getVisibility() == View.GONE) {
                    colorGrid.setVisibility(View.GONE);
                    colorGrid.setVisibility(View.VISIBLE);
                    colorLayout.setVisibility(View.VISIBLE);
                    fontLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                    textureLayout.setVisibility(View.GONE);
                }
            }
        });
        bgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(m_AddTextActivity.this);
                resetIconColors();
                bgIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (bgLayout.getVisibility() == View.GONE) {
                    m_AddTextActivity.this.bgLayout.setVisibility(View.VISIBLE);
                    fontLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                    textureLayout.setVisibility(View.GONE);
                }
            }
        });
        shadowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(m_AddTextActivity.this);
                resetIconColors();
                shadowIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                // This button changes no panel. The first press adds a black shadow of radius 5,
                // offset one pixel left and one pixel down, and sets shadowEnabled to false. The
                // next press sets radius 0, which removes the shadow layer.
                if (shadowEnabled) {
                    editText.setShadowLayer(5, -1, 1, Color.BLACK);
                    shadowIcon.setImageResource(R.drawable.ic_shdow2);
                    shadowEnabled = false;
                } else {
                    shadowIcon.setImageResource(R.drawable.ic_shadow_fill);
                    editText.setShadowLayer(0, 0, 0, Color.WHITE);
                    shadowEnabled = true;
                }
            }
        });
        opacityButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(m_AddTextActivity.this);
                resetIconColors();
                opacityIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (opacityLayout.getVisibility() == View.GONE) {
                    m_AddTextActivity.this.opacityLayout.setVisibility(View.VISIBLE);
                    fontLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.GONE);
                    textureLayout.setVisibility(View.GONE);
                }
            }
        });
        sizeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(m_AddTextActivity.this);
                resetIconColors();
                sizeIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                textureLayout.setVisibility(View.GONE);
                if (sizeLayout.getVisibility() == View.GONE) {
                    m_AddTextActivity.this.sizeLayout.setVisibility(View.VISIBLE);
                    fontLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    textureLayout.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                }
            }
        });
        textureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideKeyboard(m_AddTextActivity.this);
                resetIconColors();
                textureIcon.setColorFilter(getResources().getColor(R.color.colorAccent));
                if (textureLayout.getVisibility() == View.GONE) {
                    m_AddTextActivity.this.textureLayout.setVisibility(View.VISIBLE);
                    fontLayout.setVisibility(View.GONE);
                    colorLayout.setVisibility(View.GONE);
                    bgLayout.setVisibility(View.GONE);
                    sizeLayout.setVisibility(View.GONE);
                    opacityLayout.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Renders a view into a new ARGB_8888 bitmap of the view's current size, drawing the
     * background drawable first and then the view. The view must already be laid out, because a
     * zero width or height makes Bitmap.createBitmap throw IllegalArgumentException.
     */
    public static Bitmap captureView(View view) {
        Bitmap returnedBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        Drawable bgDrawable = view.getBackground();
        if (bgDrawable != null) {
            bgDrawable.draw(canvas);
        } else {
            // Drawing transparent over a freshly created bitmap leaves its pixels transparent, so
            // areas with no background stay see-through.
            canvas.drawColor(Color.TRANSPARENT);
        }
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * Closes the soft keyboard for the focused view's window. When nothing has focus, it falls
     * back to a new View that is not attached to any window, so the token passed is that view's
     * window token.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus == null) {
            currentFocus = new View(activity);
        }
        inputMethodManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
    }

    /**
     * Tapping a swatch fills the EditText background with the matching textColors entry (for
     * example, position 3 uses textColors[3]) and marks that cell as selected.
     */
    private void setupBgGrid() {
        final TextColorAdapter bgAdapter = new TextColorAdapter(this, textColors);
        bgGrid.setAdapter(bgAdapter);
        bgGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                editText.setBackgroundColor(textColors[position]);
                bgAdapter.setSelectedPosition(position);
                bgAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Lists the asset font folder and prefixes each name with font/, so the entries become full
     * asset paths for Typeface.createFromAsset; for example, a.ttf becomes font/a.ttf. If listing
     * throws, fontNames keeps whatever the static field held before, and when that is null the
     * font grid gets no adapter.
     */
    private void setupFontGrid() {
        try {
            fontNames = getAssets().list("font");
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fontNames != null) {
            for (int i = 0; i < fontNames.length; i++)
                fontNames[i] = "font/" + fontNames[i];
            final FontAdapter fontAdapter = new FontAdapter(this, fontNames);
            fontGrid.setAdapter(fontAdapter);
            fontGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The typeface is loaded from assets on every tap, and the same position
                    // drives the adapter's highlighted cell.
                    editText.setTypeface(Typeface.createFromAsset(getAssets(), fontNames[position]));
                    fontSelected = true;
                    selectedFontIndex = position;
                    fontAdapter.selectedPosition = position;
                    fontAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * A color pick first removes any texture shader from the text paint, because a shader on the
     * paint takes over the fill from the plain color. After that, both the text and the hint take
     * textColors[position].
     */
    private void setupColorGrid() {
        final TextColorAdapter colorAdapter = new TextColorAdapter(this, textColors);
        colorGrid.setAdapter(colorAdapter);
        colorGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editText.getText().toString() != null) {
                    editText.getPaint().setShader(null);
                    editText.setTextColor(Color.TRANSPARENT);
                    editText.setTextColor(textColors[position]);
                    editText.setHintTextColor(textColors[position]);
                    colorAdapter.setSelectedPosition(position);
                    colorAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Offers ten pattern drawables. A pick decodes the chosen drawable into a bitmap on every tap
     * and tiles it in both directions across the text glyphs through the paint's shader. A later
     * color pick removes this shader again.
     */
    private void setupTextureGrid() {
        final int[] patternIds = {
                R.drawable.pattern_01,
                R.drawable.pattern_02,
                R.drawable.pattern_03,
                R.drawable.pattern_04,
                R.drawable.pattern_05,
                R.drawable.pattern_06,
                R.drawable.pattern_07,
                R.drawable.pattern_08,
                R.drawable.pattern_09,
                R.drawable.pattern_10,
        };
        final OverlayAdapter patternAdapter = new OverlayAdapter(this, patternIds);
        textureGrid.setAdapter(patternAdapter);
        textureGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Shader shader = new BitmapShader(BitmapFactory.decodeResource(getResources(), patternIds[position]), Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
                // Shaders on text need software rendering
                editText.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                editText.getPaint().setShader(shader);
                patternAdapter.selectedPosition = position;
                patternAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Copies the rainbow and textcolorarr resource arrays into int arrays, and any entry that
     * holds no color reads as 0. Each TypedArray is recycled once it has been read and must not be
     * used afterwards.
     */
    public void loadColorArrays() {
        TypedArray typedArray = getApplication().getResources().obtainTypedArray(R.array.rainbow);
        rainbowColors = new int[typedArray.length()];
        for (int i = 0; i < typedArray.length(); i++)
            rainbowColors[i] = typedArray.getColor(i, 0);

        typedArray.recycle();
        TypedArray typedArray2 = getApplication().getResources().obtainTypedArray(R.array.textcolorarr);
        textColors = new int[typedArray2.length()];
        for (int i = 0; i < typedArray2.length(); i++)
            textColors[i] = typedArray2.getColor(i, 0);

        typedArray2.recycle();
    }

    /**
     * Tints all seven tool icons white. Callers then tint a single icon with the accent color to
     * mark the active tool.
     */
    public void resetIconColors() {
        fontIcon.setColorFilter(getResources().getColor(R.color.white));
        colorIcon.setColorFilter(getResources().getColor(R.color.white));
        shadowIcon.setColorFilter(getResources().getColor(R.color.white));
        bgIcon.setColorFilter(getResources().getColor(R.color.white));
        opacityIcon.setColorFilter(getResources().getColor(R.color.white));
        sizeIcon.setColorFilter(getResources().getColor(R.color.white));
        textureIcon.setColorFilter(getResources().getColor(R.color.white));
    }

    /**
     * Inflates the layout before initViews so its lookups find their views. It then hides the
     * cursor until the EditText is tapped and marks the font tool active, since the font panel is
     * the one initViews leaves unhidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.m_textdemolayout);
        initViews();
        editText.setCursorVisible(false);
        resetIconColors();
        fontIcon.setColorFilter(getResources().getColor(R.color.colorAccent));

    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
