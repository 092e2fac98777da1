/*
 * Draws a rounded box split into num equal cells and paints one character of the typed text in
 * each cell. The typing itself happens in a separate EditText passed to setInputView, which gets a
 * length filter of num and a text watcher; each change stores the text and triggers a redraw. A
 * tap on this view focuses that EditText and asks for the soft keyboard. Colors, widths and the
 * corner radius come from styled attributes, with the field values as defaults.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.zalvatia.chinanewtime.R;

public class PasswordInputView extends View {
	/** 文字颜色 */
	private int textColor = Color.BLACK;
	/** 输入框边框颜色 */
	private int borderColor = 0xFF888888;
	/** 输入框边框宽度 */
	private float borderWidth = 2f;
	/** 背景颜色 */
	private int backgroundColor = Color.WHITE;
	/** 密码间隔线宽度 */
	private float dividerWidth = 1f;
	/** 密码间隔线颜色 */
	private int dividerColor = 0xFF888888;
	/** 输入框圆角半径 */
	private float borderRadius = 6f;
	/** 文字大小 */
	private float textSize = 20f;
	/** 输入密码个数 */
	private int num = 4;
	/** 用于画输入框 */
	private Paint borderPaint;
	/** 用于画字符 */
	private Paint textPaint;
	/** 用于画密码间隔线 */
	private Paint dividerPaint;

	/**
	 * EditText that receives the keystrokes. It stays null until setInputView is called, and
	 * showKeyboard and setNum skip it while it is null.
	 */
	private EditText inputView;
	
	/**
	 * Latest text from the EditText, stored after each change and rendered by onDraw; it is null
	 * before any input, which getInputTxt then returns.
	 */
	private String inputText;
	
	private float textWidth ; 
	private float textBottom ;

	/**
	 * 点击事件
	 */
	private OnClickListener clickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			showKeyboard();
		}
	};
	/**
	 * 输入字符监听
	 */
	private TextWatcher textWatcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// This only schedules a redraw. inputText is set in afterTextChanged, which runs right
			// after this callback and before the redraw happens.
			invalidate();
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			inputText = s.toString() + "";
		}
	};

	public PasswordInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttributes(attrs, 0);
	}

	public PasswordInputView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttributes(attrs, defStyle);
	}

	public EditText getInputView() {
		return inputView;
	}

	public void setInputView(EditText inputView) {
		if (inputView == null)
			return;
		this.inputView = inputView;
		//设置EditText字符透明
		inputView.setTextColor(backgroundColor);
		// The length filter caps the EditText at num characters, matching the number of cells
		// drawn.
		inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
				num) });
		inputView.addTextChangedListener(textWatcher);
	}

	/**
	 * 显示键盘
	 */
	private void showKeyboard() {
		if (inputView == null)
			return;

		// Focusability is switched on before requestFocus because a view that is not focusable
		// cannot take focus, and the keyboard request needs a focused target.
		inputView.setFocusable(true);
		inputView.setFocusableInTouchMode(true);
		inputView.requestFocus();
		InputMethodManager imm = (InputMethodManager) getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView, InputMethodManager.SHOW_IMPLICIT);
	}

	private void initAttributes(AttributeSet attrs, int defStyle) {

		// Missing attributes fall back to the current field values; textSize and num are not read
		// from attributes here.
		TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.PasswordInputView, defStyle, 0);

		textColor = a.getColor(R.styleable.PasswordInputView_textColor,
				textColor);

		borderColor = a.getColor(R.styleable.PasswordInputView_borderColor,
				borderColor);

		backgroundColor = a.getColor(
				R.styleable.PasswordInputView_backGroundColor,
				backgroundColor);
		
		dividerColor = a.getColor(
				R.styleable.PasswordInputView_dividerColor,
				dividerColor);
		
		dividerWidth = a
				.getDimension(R.styleable.PasswordInputView_dividerW,
						dividerWidth);

		borderWidth = a.getDimension(
				R.styleable.PasswordInputView_borderW, borderWidth);

		borderRadius = a.getDimension(
				R.styleable.PasswordInputView_borderRadius1, borderRadius);

		// 释放内存
		a.recycle();
		
		textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setColor(textColor);
		// textSize is in sp; setPaintTextSize converts it to pixels for the paint.
		setPaintTextSize(textSize);
		
		borderPaint = new Paint();
		borderPaint.setColor(borderColor);
		borderPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
		
		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		setOnClickListener(clickListener);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int width = getWidth();
		int height = getHeight();
		RectF r = new RectF(0, 0, width, height);
		
		// 为了重新绘画背景颜色,先隐藏borderPaint 后面在显示
		resetBorderPaint();
		// A fresh Paint each frame resets the style to its default fill, so this pass fills the
		// background before the same paint is switched to stroke for the border.
		borderPaint.setColor(backgroundColor);
		// 背景
		canvas.drawRoundRect(r, borderRadius, borderRadius, borderPaint);
		
		// 边框获取设置的颜色
		borderPaint.setStrokeWidth(borderWidth);
		borderPaint.setColor(borderColor);
		borderPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRoundRect(r, borderRadius, borderRadius, borderPaint);
		
		// 密码间隔线设置
		dividerPaint.setStrokeWidth(dividerWidth);
		//分隔线
		for (int i = 1; i < num; i++) {
			// Cell width uses integer division: for a width of 400 and num 4, lines fall at x =
			// 100, 200 and 300. Each line is inset by half the border width at the top and bottom
			// so it meets the stroke.
			canvas.drawLine(width/num*i, 0+borderWidth/2, width/num*i, height-borderWidth/2, dividerPaint);
		}
		
		// 字符绘画
		if (!TextUtils.isEmpty(inputText)) {
			int len = Math.min(inputText.length(), num);
			for (int i = 0; i < len; i++) {
				String mTextContent = inputText.substring(i, i + 1);
				textWidth = textPaint.measureText(mTextContent);
				// Each character is centred in its cell: with width 400, num 4 and a glyph 20 px
				// wide, character 1 starts at 100 + 50 - 10 = 140. The baseline sits at mid-height
				// plus the font's bottom metric.
				textBottom = textPaint.getFontMetrics().bottom;
				//计算base line的位置
				canvas.drawText(mTextContent, width/num*i+width/num/2-textWidth/2, height/2+textBottom, textPaint);
			}
		}
	}
	
	private void resetBorderPaint() {
		borderPaint = null;
		borderPaint = new Paint();
		System.gc();
	}
	
	public String getInputTxt() {
		return inputText;
	}
	/**
	 * 设置textSize
	 * @param textSize
	 */
	public void setTextSize(float textSize) {
		this.textSize = textSize;
		setPaintTextSize(textSize);
	}
	/**
	 * 获得textSize
	 * @return
	 */
	public float getTextSize() {
		return textSize;
	}
	/**
	 * 设置textColor
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		textPaint.setColor(textColor);
	}
	/**
	 * 获得textColor
	 * @return
	 */
	public int getTextColor() {
		return textColor;
	}
	/**
	 * 设置backgroundColor
	 * @param backgroundColor
	 */
	@Override
	public void setBackgroundColor(int backgroundColor) {
		// Only the stored color changes. It is used for the background fill in onDraw, but the
		// EditText text color was set from it in setInputView and is not updated here.
		this.backgroundColor = backgroundColor;
	}
	/**
	 * 获得backgroundColor
	 * @return
	 */
	public int getBackgroundColor() {
		return backgroundColor;
	}
	/**
	 * 设置borderColor
	 * @param borderColor
	 */
	public void setBorderColor(int borderColor) {
		this.borderColor = borderColor;
		borderPaint.setColor(borderColor);
	}
	/**
	 * 获得borderColor
	 * @return
	 */
	public int getBorderColor() {
		return borderColor;
	}
	/**
	 * 设置borderWidth
	 * @param borderWidth
	 */
	public void setBorderWidth(float borderWidth) {
		this.borderWidth = borderWidth;
	}
	/**
	 * 获得borderWidth
	 * @return
	 */
	public float getBorderWidth() {
		return borderWidth;
	}
	/**
	 * 设置dividerWidth
	 * @param dividerWidth
	 */
	public void setDividerWidth(float dividerWidth) {
		this.dividerWidth = dividerWidth;
	}
	/**
	 * 获得dividerWidth
	 * @return
	 */
	public float getDividerWidth() {
		return dividerWidth;
	}
	/**
	 * 设置dividerColor
	 * @param dividerColor
	 */
	public void setDividerColor(int dividerColor) {
		this.dividerColor = dividerColor;
	}
	/**
	 * 获得dividerColor
	 * @return
	 */
	public int getDividerColor() {
		return dividerColor;
	}
	/**
	 * 设置borderRadius
	 * @param borderRadius
	 */
	public void setBorderRadius(float borderRadius) {
		this.borderRadius = borderRadius;
	}
	/**
	 * 获得borderRadius
	 * @return
	 */
	public float getBorderRadius() {
		return borderRadius;
	}
	
	
	
	/**
	 * 设置密码个数
	 * @param num
	 */
	public void setNum(int num) {
		// The EditText filter is rebuilt so its length limit follows the new count. Without an
		// EditText only the field changes, and the new count shows at the next draw.
		this.num = num;
		if (inputView != null) {
			inputView.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					num) });
			invalidate();
		}
	}

	/**
	 * 获取密码个数
	 * @return
	 */
	public int getNum() {
		return num;
	}

	private void setPaintTextSize(float textSize) {
		Resources r;
		Context context = getContext();

		if (context == null)
			r = Resources.getSystem();
		else
			r = context.getResources();

		// The sp value is compared with the paint's current pixel size. When they differ,
		// applyDimension multiplies by the scaled density (20 sp at 2.0 gives 40 px), and the view
		// is laid out and redrawn.
		if (textSize != textPaint.getTextSize()) {
			textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
					r.getDisplayMetrics()));
			requestLayout();
			invalidate();
		}
	}
}
