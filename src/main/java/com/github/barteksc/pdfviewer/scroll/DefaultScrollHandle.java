/*
 * Runs a draggable scroll thumb for a PDFView, shown as a RelativeLayout with a centered TextView
 * that holds the page number. setupLayout must run first: it picks size, edge and background from
 * the swipe direction and the inverted flag, then adds itself to the PDFView and keeps the
 * reference that setScroll, destroyLayout and the position code use. setScroll turns a 0..1 scroll
 * fraction into pixels, setPosition clamps and moves the view, and calculateMiddle refreshes
 * relativeHandlerMiddle, which onTouchEvent also reads. A drag feeds raw touch coordinates back
 * through setPosition and reports relativeHandlerMiddle divided by the handle size to
 * setPositionOffset.
 */
package com.github.barteksc.pdfviewer.scroll;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.util.Util;
import com.github.barteksc.pdfviewer.R;

/**
 * Scroll handle attached to a PDFView. When isSwipeVertical() is true it moves along Y using heights,
 * otherwise along X using widths.
 */
public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {

    /**
     * Used to load the background drawables and to turn dp into pixels.
     */
    protected Context context;
    // places the handle at the left or top edge
    private boolean inverted;
    private PDFView pdfView;
    // relative offset applied when moving the handle
    private float relativeHandlerMiddle = 0.0F;
    // touch position minus the handle position at touch down
    private float currentPos;
    /**
     * new Handler() binds to the Looper of the thread that builds the view, so the hide runnable
     * runs on that thread.
     */
    private Handler handler = new Handler();
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the runnable that
     * hideDelayed posted.
     */
    private Runnable hidePageScrollerRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    protected TextView textView;

    public DefaultScrollHandle(Context context) {
        // By default the handle sits at the right or bottom edge.
        this(context, false);
    }

    public DefaultScrollHandle(Context context, boolean leftOrTop) {
        super(context);
        this.context = context;
        this.inverted = leftOrTop;
        // The TextView is created here but only added as a child in setupLayout.
        textView = new TextView(context);

        // The handle starts hidden. setScroll shows it, and hideDelayed() hides it again after a delay.
        setVisibility(INVISIBLE);
        // These setters write to textView, so they must run after it is created.
        setTextColor(Color.BLACK);
        setTextSize(16);
    }

    @Override
    public void setupLayout(PDFView pdfView) {
        boolean vertical = pdfView.isSwipeVertical();

        int align, width, height;
        Drawable background;

        if (vertical) {
            // These sizes pass through Util.getDP before use. The 40 matches the handle extent subtracted
            // in setPosition's clamp.
            width = 65;
            height = 40;

            if (inverted) {
                align = ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_left);
            } else {
                align = ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_right);
            }
        } else {
            width = 40;
            height = 65;

            if (inverted) {
                align = ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_top);
            } else {
                align = ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(context, R.drawable.default_scroll_handle_bottom);
            }
        }

        // setBackground only exists from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        // The sizes are in dp, for example 65 x 40 dp for a vertical handle.
        LayoutParams lp = new LayoutParams(Util.getDP(context, width), Util.getDP(context, height));
        lp.setMargins(0, 0, 0, 0);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tvlp.addRule(CENTER_IN_PARENT, TRUE);
        addView(textView, tvlp);

        lp.addRule(align);
        pdfView.addView(this, lp);

        // isPDFViewReady() checks pdfView for null, so touches before setupLayout get default handling.
        this.pdfView = pdfView;
    }

    @Override
    public void destroyLayout() {
        // Needs setupLayout to have run, or pdfView is still null.
        pdfView.removeView(this);
    }

    @Override
    public void setScroll(float position) {
        // A handle that is already visible has its pending hide cancelled, so it stays up while
        // scrolling goes on.
        if (!shown()) {
            show();
        } else {
            handler.removeCallbacks(hidePageScrollerRunnable);
        }
        // Example: position 0.5 in a 1000 px tall vertical PDFView passes 500 to setPosition.
        setPosition((pdfView.isSwipeVertical() ? pdfView.getHeight() : pdfView.getWidth()) * position);
    }

    private void setPosition(float pos) {
        // A non-finite value leaves both the view position and relativeHandlerMiddle unchanged.
        if (Float.isInfinite(pos) || Float.isNaN(pos)) {
            return;
        }
        float pdfViewSize;
        if (pdfView.isSwipeVertical()) {
            pdfViewSize = pdfView.getHeight();
        } else {
            pdfViewSize = pdfView.getWidth();
        }

        // Remove the current offset, then clamp to 0..(size - Util.getDP(context, 40)) so the handle stays
        // inside the PDFView.
        pos -= relativeHandlerMiddle;
        // Example: size 1000 px at density 2 gives a 80 px handle extent, so pos is clamped to
        // 0..920.
        if (pos < 0) {
            pos = 0;
        } else if (pos > pdfViewSize - Util.getDP(context, 40)) {
            pos = pdfViewSize - Util.getDP(context, 40);
        }

        if (pdfView.isSwipeVertical()) {
            setY(pos);
        } else {
            setX(pos);
        }

        // Recomputed after every move so the next setPosition and the next drag use the new
        // correction.
        calculateMiddle();
        invalidate();
    }

    private void calculateMiddle() {
        float pos, viewSize, pdfViewSize;
        // Before the handle is laid out getHeight and getWidth return 0, which makes
        // relativeHandlerMiddle 0.
        if (pdfView.isSwipeVertical()) {
            pos = getY();
            viewSize = getHeight();
            pdfViewSize = pdfView.getHeight();
        } else {
            pos = getX();
            viewSize = getWidth();
            pdfViewSize = pdfView.getWidth();
        }
        // Example: pos 250, relativeHandlerMiddle 0, pdfViewSize 1000, viewSize 40 gives 10.
        // onTouchEvent adds relativeHandlerMiddle back to the raw touch.
        relativeHandlerMiddle = ((pos + relativeHandlerMiddle) / pdfViewSize) * viewSize;
    }

    @Override
    public void hideDelayed() {
        // Hides after 1000 ms unless setScroll or a new touch removes the runnable first.
        handler.postDelayed(hidePageScrollerRunnable, 1000);
    }

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        // setText is skipped when the shown text already matches, so repeated scrolls on the same
        // page change nothing.
        if (!textView.getText().equals(text)) {
            textView.setText(text);
        }
    }

    @Override
    public boolean shown() {
        // INVISIBLE keeps the view's layout space, and only VISIBLE counts as shown.
        return getVisibility() == VISIBLE;
    }

    @Override
    public void show() {
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(INVISIBLE);
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextSize(int size) {
        // The size is in dip, so the text scales with screen density.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private boolean isPDFViewReady() {
        // Touches are handled only with a PDFView set, at least one page, and documentFitsView() false.
        return pdfView != null && pdfView.getPageCount() > 0 && !pdfView.documentFitsView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isPDFViewReady()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stops any running fling so it cannot move the document against the drag.
                pdfView.stopFling();
                handler.removeCallbacks(hidePageScrollerRunnable);
                if (pdfView.isSwipeVertical()) {
                    // Stores where the finger sits inside the handle: rawY 530 on a handle at Y
                    // 500 gives 30, so a move to rawY 600 puts the handle near 570 rather than
                    // jumping to the finger.
                    currentPos = event.getRawY() - getY();
                } else {
                    currentPos = event.getRawX() - getX();
                }
                // fall through to move the handle
            case MotionEvent.ACTION_MOVE:
                if (pdfView.isSwipeVertical()) {
                    setPosition(event.getRawY() - currentPos + relativeHandlerMiddle);
                    // Since calculateMiddle set relativeHandlerMiddle to fraction times handle
                    // size, dividing by the height gives the fraction back, e.g. 10 / 40 = 0.25.
                    pdfView.setPositionOffset(relativeHandlerMiddle / getHeight(), false);
                } else {
                    setPosition(event.getRawX() - currentPos + relativeHandlerMiddle);
                    pdfView.setPositionOffset(relativeHandlerMiddle / getWidth(), false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Lifting or cancelling starts the delayed hide instead of hiding at once.
                hideDelayed();
                break;
            default:
                return super.onTouchEvent(event);
        }
        // Down, move and up events are consumed so they do not reach the views underneath.
        return true;
    }
}
