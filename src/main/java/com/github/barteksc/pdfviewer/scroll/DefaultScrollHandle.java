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
 * Scroll handle attached to a PDFView. When e.isSwipeVertical() is true it moves along Y using heights,
 * otherwise along X using widths.
 */
public class DefaultScrollHandle extends RelativeLayout implements ScrollHandle {

    protected Context b;
    // places the handle at the left or top edge
    private boolean d_3;
    private PDFView e;
    // relative offset applied when moving the handle
    private float c = 0.0F;
    // touch position minus the handle position at touch down
    private float f_3;
    private Handler g = new Handler();
    private Runnable h = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };
    protected TextView a;

    public DefaultScrollHandle(Context context) {
        this(context, false);
    }

    public DefaultScrollHandle(Context context, boolean leftOrTop) {
        super(context);
        this.b = context;
        this.d_3 = leftOrTop;
        a = new TextView(context);

        // The handle starts hidden. setScroll shows it, and hideDelayed() hides it again after a delay.
        setVisibility(INVISIBLE);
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

            if (d_3) {
                align = ALIGN_PARENT_LEFT;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_left);
            } else {
                align = ALIGN_PARENT_RIGHT;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_right);
            }
        } else {
            width = 40;
            height = 65;

            if (d_3) {
                align = ALIGN_PARENT_TOP;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_top);
            } else {
                align = ALIGN_PARENT_BOTTOM;
                background = ContextCompat.getDrawable(b, R.drawable.default_scroll_handle_bottom);
            }
        }

        // setBackground exists only from API 16.
        if (Build.VERSION.SDK_INT < 16) {
            setBackgroundDrawable(background);
        } else {
            setBackground(background);
        }

        LayoutParams lp = new LayoutParams(Util.getDP(b, width), Util.getDP(b, height));
        lp.setMargins(0, 0, 0, 0);

        LayoutParams tvlp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // -1 is RelativeLayout.TRUE for a rule that takes no anchor.
        tvlp.addRule(CENTER_IN_PARENT, -1);
        addView(a, tvlp);

        lp.addRule(align);
        pdfView.addView(this, lp);

        // g() checks e for null, so touches before setupLayout get default handling.
        this.e = pdfView;
    }

    @Override
    public void destroyLayout() {
        e.removeView(this);
    }

    @Override
    public void setScroll(float position) {
        if (!shown()) {
            show();
        } else {
            // Cancel a pending hide so the handle stays visible while scrolling continues.
            g.removeCallbacks(h);
        }
        // Position is a fraction of the PDFView size. Example: height 1000 and position 0.25 give
        // 250 before the offset is applied.
        setPosition((e.isSwipeVertical() ? e.getHeight() : e.getWidth()) * position);
    }

    private void setPosition(float pos) {
        // NaN or infinite values would otherwise reach setX/setY.
        if (Float.isInfinite(pos) || Float.isNaN(pos)) {
            return;
        }
        float pdfViewSize;
        if (e.isSwipeVertical()) {
            pdfViewSize = e.getHeight();
        } else {
            pdfViewSize = e.getWidth();
        }

        // Remove the current offset, then clamp to 0..(size - Util.getDP(b, 40)) so the handle stays
        // inside the PDFView.
        pos -= c;
        if (pos < 0) {
            pos = 0;
        } else if (pos > pdfViewSize - Util.getDP(b, 40)) {
            pos = pdfViewSize - Util.getDP(b, 40);
        }

        if (e.isSwipeVertical()) {
            setY(pos);
        } else {
            setX(pos);
        }

        f();
        invalidate();
    }

    private void f() {
        float pos, viewSize, pdfViewSize;
        if (e.isSwipeVertical()) {
            pos = getY();
            viewSize = getHeight();
            pdfViewSize = e.getHeight();
        } else {
            pos = getX();
            viewSize = getWidth();
            pdfViewSize = e.getWidth();
        }
        // Example: pos 250, c 0, pdfViewSize 1000, viewSize 40 gives c = 10. onTouchEvent adds c
        // back to the raw touch.
        c = ((pos + c) / pdfViewSize) * viewSize;
    }

    @Override
    public void hideDelayed() {
        // Hide after one second unless a new scroll or touch removes this callback first.
        g.postDelayed(h, 1000);
    }

    @Override
    public void setPageNum(int pageNum) {
        String text = String.valueOf(pageNum);
        // Skip setText when the number is unchanged, so repeated scroll updates cause no text
        // change.
        if (!a.getText().equals(text)) {
            a.setText(text);
        }
    }

    @Override
    public boolean shown() {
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
        a.setTextColor(color);
    }

    public void setTextSize(int size) {
        a.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size);
    }

    private boolean g() {
        // Touches are handled only with a PDFView set, at least one page, and e.documentFitsView() false.
        return e != null && e.getPageCount() > 0 && !e.documentFitsView();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!g()) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                e.stopFling();
                g.removeCallbacks(h);
                if (e.isSwipeVertical()) {
                    // Record where the handle was grabbed so it does not jump to the finger.
                    f_3 = event.getRawY() - getY();
                } else {
                    f_3 = event.getRawX() - getX();
                }
                // fall through to move the handle
            case MotionEvent.ACTION_MOVE:
                if (e.isSwipeVertical()) {
                    setPosition(event.getRawY() - f_3 + c);
                    e.setPositionOffset(c / getHeight(), false);
                } else {
                    setPosition(event.getRawX() - f_3 + c);
                    e.setPositionOffset(c / getWidth(), false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                // Releasing the handle schedules the delayed hide.
                hideDelayed();
                break;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }
}
