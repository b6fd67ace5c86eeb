package touch;

import android.os.Build;
import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a view, this lets the user move it with one finger (its translation) and scale it with a
 * two-finger pinch (its scaleX and scaleY, about its pivot, by default its centre). It works in
 * screen coordinates, so the view moving or growing under the fingers does not feed back into the
 * gesture. It consumes every event it is given, to keep receiving the gesture.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    public static final float MIN_SCALE = 0.5f;
    public static final float MAX_SCALE = 10f;

    // The drag: the finger it follows, where that finger and the view were when it began.
    private int dragPointerId = MotionEvent.INVALID_POINTER_ID;
    private float dragStartX;
    private float dragStartY;
    private float startTranslationX;
    private float startTranslationY;

    // The pinch: the fingers' distance and the view's scale when it began; 0 when not pinching.
    private float pinchStartSpan;
    private float pinchStartScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                pinchStartSpan = 0;
                startDrag(view, event, 0);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                if (event.getPointerCount() >= 2) {
                    startPinch(view, event);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (pinchStartSpan > 0 && event.getPointerCount() >= 2) {
                    float span = span(view, event);
                    if (span > 0) {
                        float scale = clamp(pinchStartScale * span / pinchStartSpan);
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    int index = event.findPointerIndex(dragPointerId);
                    if (index >= 0) {
                        view.setTranslationX(
                                startTranslationX + rawX(view, event, index) - dragStartX);
                        view.setTranslationY(
                                startTranslationY + rawY(view, event, index) - dragStartY);
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP: {
                int lifted = event.getActionIndex();
                // Two fingers left: pinch on with them. One left: drag on with it from here.
                int remaining = event.getPointerCount() - 1;
                if (remaining >= 2) {
                    startPinch(view, event, lifted);
                } else {
                    pinchStartSpan = 0;
                    startDrag(view, event, lifted == 0 ? 1 : 0);
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pinchStartSpan = 0;
                dragPointerId = MotionEvent.INVALID_POINTER_ID;
                break;
            default:
                break;
        }
        return true;
    }

    private void startDrag(View view, MotionEvent event, int index) {
        dragPointerId = event.getPointerId(index);
        dragStartX = rawX(view, event, index);
        dragStartY = rawY(view, event, index);
        startTranslationX = view.getTranslationX();
        startTranslationY = view.getTranslationY();
    }

    private void startPinch(View view, MotionEvent event) {
        startPinch(view, event, -1);
    }

    /** Starts pinching with the first two pointers other than the one at skipIndex. */
    private void startPinch(View view, MotionEvent event, int skipIndex) {
        int[] pair = pinchPair(event, skipIndex);
        pinchStartSpan = distance(view, event, pair[0], pair[1]);
        pinchStartScale = view.getScaleX();
    }

    private float span(View view, MotionEvent event) {
        int[] pair = pinchPair(event, -1);
        return distance(view, event, pair[0], pair[1]);
    }

    private static int[] pinchPair(MotionEvent event, int skipIndex) {
        int[] pair = new int[2];
        int found = 0;
        for (int i = 0; i < event.getPointerCount() && found < 2; i++) {
            if (i != skipIndex) {
                pair[found++] = i;
            }
        }
        return pair;
    }

    private static float distance(View view, MotionEvent event, int a, int b) {
        float dx = rawX(view, event, a) - rawX(view, event, b);
        float dy = rawY(view, event, a) - rawY(view, event, b);
        return (float) Math.hypot(dx, dy);
    }

    private static float clamp(float scale) {
        return Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
    }

    /** The pointer's x on the screen (before Android 10: from its view position and the scale). */
    private static float rawX(View view, MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawX(index);
        }
        return event.getRawX() + (event.getX(index) - event.getX(0)) * view.getScaleX();
    }

    private static float rawY(View view, MotionEvent event, int index) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return event.getRawY(index);
        }
        return event.getRawY() + (event.getY(index) - event.getY(0)) * view.getScaleY();
    }
}
