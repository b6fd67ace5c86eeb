package touch;

import android.view.MotionEvent;
import android.view.View;

// One finger drags the view, two fingers pinch-scale it. Touch points are in the view's own
// coordinates, which move and scale with it: each step moves or scales the view just enough to
// bring the point (or span) the fingers started on back under them, so nothing runs away.
public class ZoomTouchListener implements View.OnTouchListener {
    private float downX, downY, startSpan;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startSpan = span(event);
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left behind drags on from where it is, without a jump.
                int left = event.getActionIndex() == 0 ? 1 : 0;
                downX = event.getX(left);
                downY = event.getY(left);
                break;
            case MotionEvent.ACTION_MOVE:
                float scale = view.getScaleX();
                if (event.getPointerCount() > 1) {
                    scale *= span(event) / startSpan;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                } else {
                    view.setTranslationX(view.getTranslationX() + (event.getX() - downX) * scale);
                    view.setTranslationY(view.getTranslationY() + (event.getY() - downY) * scale);
                }
                break;
        }
        return true;
    }

    private static float span(MotionEvent event) {
        return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
    }
}
