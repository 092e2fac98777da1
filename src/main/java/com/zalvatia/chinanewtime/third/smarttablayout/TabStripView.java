/*
 * Builds a horizontal tab strip that holds the tab views and paints the selection decorations: an
 * indicator, an overline, an underline and vertical dividers between tabs. The constructor reads
 * styled attributes once into final fields, using density-scaled defaults for anything the style
 * leaves out. Callers report scroll progress through onPageScrolled, which stores the position and
 * offset and requests a redraw. Each draw pass runs drawTabStrip, either from onDraw beneath the
 * children or from dispatchDraw above them. drawTabStrip moves the indicator's edges, height and
 * color from the current tab toward the next one, then paints the borders and dividers. Colors
 * come from a TabColorizer: either one set from outside, or the array-backed default that the
 * color setters fall back to.
 */
package com.zalvatia.chinanewtime.third.smarttablayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.third.smarttablayout.SmartTabLayout.TabColorizer;

class TabStripView extends LinearLayout {

    /**
     * Fallback colorizer built from the indicator and divider color attributes. getTabColorizer
     * returns it whenever no custom colorizer is set, and both color setters write their arrays
     * into it.
     */
    private final ColorizerArray defaultColorizer;
    private final int overlineThickness;
    private final int overlineColor;
    private final int underlineThickness;
    private final int underlineColor;
    private final Paint borderPaint;
    /**
     * Not read by any drawing code here; it is only returned through isIndicatorAlwaysInCenter.
     */
    private final boolean indicatorAlwaysInCenter;
    /**
     * Passed as the second argument to ViewUtils.getStart and getEnd whenever the current or next
     * tab's edges are measured.
     */
    private final boolean useTabContentWidth;
    private final boolean indicatorInFront;
    /**
     * Configured thickness in pixels. drawIndicator uses it to place the indicator's band, while
     * the height actually drawn can be scaled down during a scroll.
     */
    private final int indicatorHeight;
    /**
     * MATCH_PARENT means the indicator spans the measured tab edges, and any other value is a
     * width centered between them. Zero hides the indicator.
     */
    private final int indicatorWidth;
    private final Paint indicatorPaint;
    /**
     * Reused on every draw, so drawIndicator allocates no new rectangle per frame.
     */
    private final RectF indicatorRect = new RectF();
    private final float indicatorCornerRadius;
    /**
     * 1 puts the indicator band at the top and 2 centers it vertically. Any other value puts it at
     * the bottom.
     */
    private final int indicatorGravity;
    /**
     * Fraction of the strip height that each divider spans; drawDividers clamps it to the range 0
     * to 1.
     */
    private final float dividerHeightRatio;
    private final Paint dividerPaint;
    private final int dividerWidth;
    /**
     * When true, the decorations are painted after the children in dispatchDraw; otherwise they
     * are painted before them in onDraw.
     */
    private final boolean drawOnTop;

    private SmartTabIndicationInterpolator interpolator;
    private TabColorizer tabColorizer;
    /**
     * Updated to the scroll position whenever onPageScrolled reports an offset of exactly zero.
     */
    private int lastSettledPosition;
    /**
     * onPageScrolled writes this field and positionOffset, and drawTabStrip reads them. Together
     * they place the indicator between tab currentPosition and the tab after it.
     */
    private int currentPosition;
    private float positionOffset;

    TabStripView(Context context, AttributeSet attrs) {
        // Only the context goes to the superclass; attrs is used below solely to read the
        // stl_SmartTabLayout attributes.
        super(context);
        // A ViewGroup skips onDraw by default. Clearing this flag lets onDraw paint the
        // decorations when drawOnTop is false.
        setWillNotDraw(false);

        final float density = getResources().getDisplayMetrics().density;

        TypedValue outValue = new TypedValue();
        // Resolves the theme's foreground color, following references, so the default border and
        // divider colors come from the theme.
        context.getTheme().resolveAttribute(android.R.attr.colorForeground,
                outValue, true);
        final int themeForegroundColor = outValue.data;

        // Each default keeps the foreground's red, green and blue channels and replaces only the
        // alpha with a small value.
        final int defaultOverlineColor = withAlpha(themeForegroundColor, (byte) 0x26);
        final int defaultUnderlineColor = withAlpha(themeForegroundColor, (byte) 0x26);
        final int defaultDividerColor = withAlpha(themeForegroundColor, (byte) 0x20);

        // Pixel defaults scale by density and the int cast truncates. At density 1.5 the 1dp
        // divider becomes 1px and the 2dp underline becomes 3px.
        final int defaultDividerWidth = (int) (1 * density);
        // With a zero default, the overline is drawn only when the style gives a positive
        // thickness.
        final int defaultOverlineThickness = (int) (0 * density);
        final int defaultUnderlineThickness = (int) (2 * density);
        final int defaultSelectedIndicatorThickness = (int) (8 * density);
        final float defaultSelectedIndicatorCornerRadius = 0.0f * density;

        // Every read from this array has a fallback, so a missing attribute gets the default
        // computed above.
        final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.stl_SmartTabLayout);
        final boolean stlIndicatorAlwaysInCenter = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_indicatorAlwaysInCenter, false);
        final boolean stlUseContentWidth = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_indicatorWithoutPadding, false);

        final boolean stlIndicatorInFront = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_indicatorInFront, false);

        final int stlIndicatorInterpolation = a.getInt(
                R.styleable.stl_SmartTabLayout_stl_indicatorInterpolation,
                0);

        final int stlIndicatorGravity = a.getInt(
                R.styleable.stl_SmartTabLayout_stl_indicatorGravity, 0);

        final int selectedIndicatorColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_indicatorColor, 0xFF33B5E5);
        // -1 means no color-array resource was given, and it selects the single-color path below.
        final int selectedIndicatorColorsId = a.getResourceId(
                R.styleable.stl_SmartTabLayout_stl_indicatorColors,
                -1);

        final int selectedIndicatorThickness = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_indicatorThickness,
                defaultSelectedIndicatorThickness);
        final int selectedIndicatorWidth = a.getLayoutDimension(
                R.styleable.stl_SmartTabLayout_stl_indicatorWidth,
                // fill parent
                LayoutParams.MATCH_PARENT);
        final float selectedIndicatorCornerRadius = a.getDimension(
                R.styleable.stl_SmartTabLayout_stl_indicatorCornerRadius,
                defaultSelectedIndicatorCornerRadius);

        final int overlineColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_overlineColor, defaultOverlineColor);
        final int overlineThickness = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_overlineThickness, defaultOverlineThickness);

        final int underlineColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_underlineColor, defaultUnderlineColor);
        final int underlineThickness = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_underlineThickness, defaultUnderlineThickness);

        final int dividerColor = a.getColor(
                R.styleable.stl_SmartTabLayout_stl_dividerColor, defaultDividerColor);
        final int dividerColorsId = a.getResourceId(
                R.styleable.stl_SmartTabLayout_stl_dividerColors,
                -1);

        final float dividerHeightRatio = 0.5f;
        final int dividerWidth = a.getDimensionPixelSize(
                R.styleable.stl_SmartTabLayout_stl_dividerThickness,
                defaultDividerWidth);

        final boolean drawOnTop = a.getBoolean(
                R.styleable.stl_SmartTabLayout_stl_drawDecorationAfterTab, false);

        a.recycle();

        // Without a resource array, the one configured color becomes a one-element array, so every
        // tab gets that color.
        int[] indicatorColors = (selectedIndicatorColorsId == -1) ? new int[]{selectedIndicatorColor} :
                getResources().getIntArray(selectedIndicatorColorsId);
        int[] dividerColors = (dividerColorsId == -1) ? new int[]{dividerColor} :
                getResources().getIntArray(dividerColorsId);

        defaultColorizer = new ColorizerArray();
        defaultColorizer.setIndicatorColors(indicatorColors);
        defaultColorizer.setDividerColors(dividerColors);

        // overline
        this.overlineThickness = overlineThickness;
        this.overlineColor = overlineColor;
        // underline
        this.underlineThickness = underlineThickness;
        this.underlineColor = underlineColor;
        // Shared by the overline and the underline; each draw method sets its own color just
        // before drawing.
        this.borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // tabs
        this.indicatorAlwaysInCenter = stlIndicatorAlwaysInCenter;
        this.useTabContentWidth = stlUseContentWidth;

        // indicator over the borders
        this.indicatorInFront = stlIndicatorInFront;

        // indicator
        this.indicatorHeight = selectedIndicatorThickness;
        this.indicatorWidth = selectedIndicatorWidth;
        this.indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.indicatorCornerRadius = selectedIndicatorCornerRadius;
        this.indicatorGravity = stlIndicatorGravity;

        // dividers
        this.dividerHeightRatio = dividerHeightRatio;
        this.dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Dividers are drawn as vertical lines, so the stroke width sets their horizontal
        // thickness.
        this.dividerPaint.setStrokeWidth(dividerWidth);
        this.dividerWidth = dividerWidth;

        // draw location
        this.drawOnTop = drawOnTop;

        // interpolator
        interpolator = SmartTabIndicationInterpolator.ofMode(stlIndicatorInterpolation);
    }

    /**
     * Create a compatible color that has an alpha value.
     *
     * @param baseColor The base color
     * @param alpha     The alpha value, as a uint8 value in [0,255] range.
     * @return a new color based on {@code baseColor}, but with a new alpha value.
     */
    private static int withAlpha(int baseColor, byte alpha) {
        // Replaces only the alpha channel and keeps baseColor's red, green and blue.
        return Color.argb(alpha, Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
    }

    /**
     * Blend {@code color1} and {@code color2} using the given ratio.
     *
     * @param ratio of which to blend. 1.0 will return {@code color1}, 0.5 will give an even blend,
     *              0.0 will return {@code color2}.
     */
    private static int blendColors(int color1, int color2, float ratio) {
        // Channels mix linearly and are truncated to int. For red values of 200 and 100 at ratio
        // 0.25, the result is 200*0.25 + 100*0.75 = 125. Color.rgb builds the result, so it is
        // fully opaque.
        final float inverseRatio = 1f - ratio;
        float r = (Color.red(color1) * ratio) + (Color.red(color2) * inverseRatio);
        float g = (Color.green(color1) * ratio) + (Color.green(color2) * inverseRatio);
        float b = (Color.blue(color1) * ratio) + (Color.blue(color2) * inverseRatio);
        return Color.rgb((int) r, (int) g, (int) b);
    }

    /**
     * Sets the interpolator of the indicator position.
     *
     * @param interpolator indicator position interpolator
     */
    void setInterpolator(SmartTabIndicationInterpolator interpolator) {
        this.interpolator = interpolator;
        invalidate();
    }

    /**
     * Set the custom {@link TabColorizer} to be used.
     * <p>
     * If you only require simple customisation then you can use
     * {@link #setIndicatorColors(int...)} and {@link #setDividerColors(int...)} to achieve
     * similar effects.
     */
    void setTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        invalidate();
    }

    /**
     * Set the colors to be used for indicating the selected tab. These colors are
     * treated as a circular array. Providing one color will mean that all tabs are
     * indicated with the same color.
     */
    void setIndicatorColors(int... colors) {
        // Clearing the custom colorizer makes getTabColorizer fall back to the default colorizer,
        // which receives these colors.
        tabColorizer = null;
        defaultColorizer.setIndicatorColors(colors);
        invalidate();
    }

    /**
     * Set the colors to be used for tab dividers. These colors are treated as a
     * circular array. Providing one color will mean that all tabs are indicated
     * with the same color.
     */
    void setDividerColors(int... colors) {
        tabColorizer = null;
        defaultColorizer.setDividerColors(colors);
        invalidate();
    }

    /**
     * Stores the scroll state for the next draw. position names the tab the indicator starts from,
     * and a positive positionOffset moves it toward position + 1.
     */
    void onPageScrolled(int position, float positionOffset) {
        this.currentPosition = position;
        this.positionOffset = positionOffset;

        // Only an offset of exactly 0f counts as settled; any fractional offset leaves
        // lastSettledPosition unchanged.
        if (positionOffset == 0f
                && this.lastSettledPosition != this.currentPosition) {
            this.lastSettledPosition = this.currentPosition;
        }

        invalidate();
    }

    boolean isIndicatorAlwaysInCenter() {
        return indicatorAlwaysInCenter;
    }

    TabColorizer getTabColorizer() {
        // A colorizer set through setTabColorizer takes priority; otherwise the array-backed
        // default is used.
        return tabColorizer != null ? tabColorizer : defaultColorizer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // View.draw calls onDraw before dispatchDraw paints the children, so this branch puts the
        // decorations underneath the tabs.
        if (!this.drawOnTop) {
            drawTabStrip(canvas);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // This runs after super.dispatchDraw, so the decorations cover the tab views.
        if (this.drawOnTop) {
            drawTabStrip(canvas);
        }
    }

    private void drawTabStrip(Canvas canvas) {
        final int height = getHeight();
        final int width = getWidth();
        final int childCount = getChildCount();
        final TabColorizer tabColorizer = getTabColorizer();
        final boolean rtl = ViewUtils.isLayoutRtl(this);

        // When indicatorInFront is true, the borders are painted before the indicator and end up
        // under it; otherwise they are painted after it.
        if (this.indicatorInFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, width, height);
        }

        // draw indicator line
        if (childCount > 0) {
            // The indicator starts from the edges of the tab at currentPosition and is drawn only
            // when at least one child exists.
            View selectedTitle = getChildAt(currentPosition);
            int selectedLeft = ViewUtils.getStart(selectedTitle, this.useTabContentWidth);
            int selectedRight = ViewUtils.getEnd(selectedTitle, this.useTabContentWidth);
            // This swap, combined with the reversed argument order in the drawIndicator call
            // below, gives drawIndicator's selectedLeft the getStart value in left-to-right
            // layouts and the getEnd value in right-to-left layouts.
            if (!rtl) {
                // swap
                int tmpLeft = selectedLeft;
                selectedLeft = selectedRight;
                selectedRight = tmpLeft;
            }

            int color = tabColorizer.getIndicatorColor(currentPosition);
            float indicatorHeight = this.indicatorHeight;

            // Interpolation happens only mid-scroll and only when a next tab exists. At offset 0,
            // or on the last tab, the indicator keeps the current tab's edges, color and full
            // height.
            if (positionOffset > 0f && currentPosition < (getChildCount() - 1)) {
                int nextColor = tabColorizer.getIndicatorColor(currentPosition + 1);
                if (color != nextColor) {
                    // positionOffset weights the next tab's color. At 0.25 the mix is one quarter
                    // next color and three quarters current color. Equal colors skip blending.
                    color = blendColors(nextColor, color, positionOffset);
                }

                // The interpolator turns the single offset into separate progress values for each
                // edge plus a height scale, so the two edges can move at different rates.
                float leftProp = interpolator.getLeftEdge(positionOffset);
                float rightProp = interpolator.getRightEdge(positionOffset);
                float heightProp = interpolator.getHeightScale(positionOffset);

                View nextTitle = getChildAt(currentPosition + 1);
                int nextLeft = ViewUtils.getStart(nextTitle, this.useTabContentWidth);
                int nextRight = ViewUtils.getEnd(nextTitle, this.useTabContentWidth);
                // In both branches the getStart edge moves toward the next tab's start by
                // leftProp, and the getEnd edge moves toward the next tab's end by rightProp. For
                // example, a start of 0 heading to 100 with leftProp 0.5 becomes 50; the int cast
                // drops fractions.
                if (rtl) {
                    selectedRight = (int) ((selectedRight * (1 - rightProp)) + (nextRight * rightProp));
                    selectedLeft = (int) ((selectedLeft * (1 - leftProp)) + (nextLeft * leftProp));
                } else {
                    selectedRight = (int) ((selectedRight * (1 - leftProp)) + (nextLeft * leftProp));
                    selectedLeft = (int) ((selectedLeft * (1 - rightProp)) + (nextRight * rightProp));
                }

                // Only the local copy is scaled. The field keeps the configured thickness, which
                // drawIndicator still uses to position the band.
                indicatorHeight = indicatorHeight * heightProp;
            }

            drawIndicator(canvas, selectedRight, selectedLeft, height, indicatorHeight, color);
        }

        if (!this.indicatorInFront) {
            drawOverline(canvas, 0, width);
            drawUnderline(canvas, 0, getWidth(), height);
        }

        // draw divider
        drawDividers(canvas, height, childCount);
    }

    private void drawDividers(Canvas canvas, int height, int childCount) {
        // A divider thickness of zero or less turns off all dividers.
        if (dividerWidth <= 0) {
            return;
        }

        // Example: a ratio of 0.5 at a height of 48 gives 24px dividers, which centering places
        // from 12 to 36.
        final int dividerHeightPx = (int) (Math.min(Math.max(0f, dividerHeightRatio), 1f) * height);
        final TabColorizer tabColorizer = getTabColorizer();

        // Vertically center the dividers
        final int dividerTop = (height - dividerHeightPx) / 2;
        final int dividerBottom = dividerTop + dividerHeightPx;

        int dividerLeft;
        final boolean rtl = ViewUtils.isLayoutRtl(this);
        // The loop stops before the last child, so n tabs get n - 1 dividers, and zero or one tab
        // gets none.
        for (int i = 0; i < childCount - 1; i++) {
            View child = getChildAt(i);
            // The divider sits at the child's end edge, pushed past its end margin: rightward in
            // left-to-right layouts, leftward in right-to-left ones.
            dividerLeft = ViewUtils.getEndEdge(child);
            int endMargin = ViewUtils.getEndMargin(child);
            if (rtl) {
                dividerLeft -= endMargin;
            } else {
                dividerLeft += endMargin;
            }

            // Each divider takes the color of the tab just before it.
            dividerPaint.setColor(tabColorizer.getDividerColor(i));
            canvas.drawLine(dividerLeft, dividerTop, dividerLeft, dividerBottom, dividerPaint);
        }
    }

    private void drawIndicator(Canvas canvas, int selectedLeft, int selectedRight, int height,
                               float indicatorHeight, int color) {

        // This checks the configured thickness, not the scaled height passed in, and also stops
        // when the width setting is zero.
        if (this.indicatorHeight <= 0 || indicatorWidth == 0) {
            return;
        }

        float indicatorTop;
        final float indicatorBottom;
        switch (this.indicatorGravity) {
            case 1:
                // Top gravity centers the current height within a band at y = 0 that is as tall as
                // the configured thickness. With thickness 8 and a scaled height of 4, the rect
                // spans 2 to 6.
                indicatorTop = this.indicatorHeight / 2F - indicatorHeight / 2F;
                indicatorBottom = this.indicatorHeight / 2F + indicatorHeight / 2F;
                break;
            case 2:
                // Center gravity centers the current height on the vertical middle of the strip.
                indicatorTop = height / 2F - indicatorHeight / 2F;
                indicatorBottom = height / 2F + indicatorHeight / 2F;
                break;
            default:
                // The band ends at the view's bottom. With height 48 and thickness 8 at full
                // scale, the rect spans 40 to 48.
                indicatorTop = height - this.indicatorHeight / 2F - indicatorHeight / 2F;
                indicatorBottom = height - this.indicatorHeight / 2F + indicatorHeight / 2F;
                break;
        }

        indicatorPaint.setColor(color);
        if (indicatorWidth == LayoutParams.MATCH_PARENT) {
            indicatorRect.set(selectedLeft, indicatorTop, selectedRight, indicatorBottom);
        } else {
            // Centers a fixed-width indicator between the edges. Edges 100 apart with width 40
            // give an inset of 30 on each side.
            float inset = (Math.abs(selectedLeft - selectedRight) - indicatorWidth) / 2F;
            indicatorRect.set(selectedLeft + inset, indicatorTop, selectedRight - inset, indicatorBottom);
        }
        // A positive radius rounds the corners; the default radius of zero draws a plain
        // rectangle.
        if (indicatorCornerRadius > 0) {
            canvas.drawRoundRect(indicatorRect, indicatorCornerRadius, indicatorCornerRadius,
                    indicatorPaint);
        } else {
            canvas.drawRect(indicatorRect, indicatorPaint);
        }
    }

    private void drawOverline(Canvas canvas, int start, int end) {
        if (overlineThickness > 0) {
            borderPaint.setColor(overlineColor);
            canvas.drawRect(start, 0, end, overlineThickness, borderPaint);
        }
    }

    private void drawUnderline(Canvas canvas, int start, int end, int height) {
        if (underlineThickness > 0) {
            borderPaint.setColor(underlineColor);
            // Fills the bottom underlineThickness pixels across the given span.
            canvas.drawRect(start, height - underlineThickness, end, height, borderPaint);
        }
    }

    /**
     * Default implementation of {@link TabColorizer} using an array of
     * colors.
     */
    private static class ColorizerArray implements SmartTabLayout.TabColorizer {

        private int[] indicatorColors;
        private int[] dividerColors;

        @Override
        public final int getIndicatorColor(int position) {
            // Colors repeat by position: with three colors, position 4 uses index 1. The array
            // needs at least one color, because a remainder by zero throws ArithmeticException.
            return indicatorColors[position % indicatorColors.length];
        }

        @Override
        public final int getDividerColor(int position) {
            return dividerColors[position % dividerColors.length];
        }

        void setIndicatorColors(int... colors) {
            indicatorColors = colors;
        }

        void setDividerColors(int... colors) {
            dividerColors = colors;
        }
    }
}
