/*
 * mCurrent is kept in mStart..mEnd and copied into the text field after every change through
 * updateView. Clicks step it through changeCurrent. A long press sets mIncrement or mDecrement and
 * mSpeed, posts a RepeatRunnable built with this picker on mHandler, and starts a Timer for
 * AccelerateTask. onTouch clears the flags and cancels the timer on release. Typed text reaches
 * mCurrent only through validateInput, which runs before every step and in getCurrent.
 */
package com.norneren.views;

import android.content.Context;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.util.Timer;

/**
 * A number between + and - buttons. A click steps by one, wrapping at either end of the range;
 * holding a button repeats the step every mSpeed ms, faster the longer it is held. The number can
 * also be typed; values past the range are refused.
 */
public class NumberPicker extends LinearLayout implements View.OnClickListener,
		View.OnLongClickListener, View.OnTouchListener {

	public interface Formatter {
		String toString(int value);
	}

	static final char[] DIGIT_CHARACTERS = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };

	final Handler mHandler = new Handler();
	private final Runnable mRunnable = new RepeatRunnable(this);
	final InputFilter mNumberInputFilter = new PickerKeyListener(this);
	String[] mDisplayedValues;
	final EditText mText;
	final Button mIncrementButton;
	final Button mDecrementButton;
	/**
	 * Null until the first long press and again after each release; at most one Timer is live at a
	 * time.
	 */
	private Timer mTimer;
	private int mStart;
	int mEnd;
	int mCurrent;
	/**
	 * Repeat interval in ms, set back to 300 at each long press.
	 */
	long mSpeed = 300;
	/**
	 * Set only by onLongClick from the pressed button, so at most one of the two is true; both are
	 * cleared on release.
	 */
	boolean mIncrement;
	boolean mDecrement;

	public NumberPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		mIncrementButton = addButton(context, "+");
		mText = new EditText(context);
		mText.setGravity(Gravity.CENTER);
		mText.setSingleLine(true);
		// Each edit passes through a PickerInputFilter built with this picker, and the raw input
		// type asks for a number keyboard.
		mText.setFilters(new InputFilter[] { new PickerInputFilter(this) });
		mText.setRawInputType(InputType.TYPE_CLASS_NUMBER);
		addView(mText, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		mDecrementButton = addButton(context, "-");
	}

	private Button addButton(Context context, String label) {
		Button button = new Button(context);
		button.setText(label);
		button.setOnClickListener(this);
		button.setOnLongClickListener(this);
		button.setOnTouchListener(this);
		addView(button, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		return button;
	}

	/**
	 * Resets the value to start; start must not be above end, because changeCurrent wraps by
	 * comparing against both bounds.
	 */
	public void setRange(int start, int end) {
		mStart = start;
		mEnd = end;
		mCurrent = start;
		updateView();
	}

	/**
	 * Not checked against the range: with range 0..10, setCurrent(20) shows 20, and the next +
	 * step gives 21, which wraps to 0.
	 */
	public void setCurrent(int current) {
		mCurrent = current;
		updateView();
	}

	/**
	 * The shown value; a typed number within the range is taken first.
	 */
	public int getCurrent() {
		validateInput();
		return mCurrent;
	}

	/**
	 * Wraps rather than clamps: with range 1..12, a step up from 12 gives 13, which becomes 1, and
	 * a step down from 1 gives 0, which becomes 12.
	 */
	void changeCurrent(int current) {
		if (current > mEnd)
			current = mStart;
		else if (current < mStart)
			current = mEnd;
		mCurrent = current;
		updateView();
	}

	// The typed text as a number; text that is no number counts as the start of the range.
	int getSelectedPos(String str) {
		try {
			return Integer.parseInt(str);
		} catch (NumberFormatException e) {
			return mStart;
		}
	}

	private void updateView() {
		mText.setText(String.valueOf(mCurrent));
		// Puts the cursor after the last digit so that typing continues at the end.
		mText.setSelection(mText.getText().length());
	}

	private void validateInput() {
		String str = String.valueOf(mText.getText());
		// Empty text keeps mCurrent. Text that is not a number counts as mStart and is taken, so
		// with range 5..9 "abc" becomes 5. A number outside the range keeps mCurrent. In every
		// case updateView then overwrites the field, so a refused entry is discarded.
		if (!"".equals(str)) {
			int value = getSelectedPos(str);
			if (value >= mStart && value <= mEnd)
				mCurrent = value;
		}
		updateView();
	}

	public void onClick(View v) {
		// Reads the typed text first, so the step starts from the value the user sees.
		validateInput();
		if (v == mIncrementButton)
			changeCurrent(mCurrent + 1);
		else if (v == mDecrementButton)
			changeCurrent(mCurrent - 1);
	}

	/**
	 * Holding a button starts the repeat at 300 ms; AccelerateTask shortens it after five seconds.
	 */
	public boolean onLongClick(View v) {
		validateInput();
		mText.clearFocus();
		mIncrement = v == mIncrementButton;
		mDecrement = v == mDecrementButton;
		mSpeed = 300;
		// The first repeat is posted at once. Returning true consumes the long press, so the click
		// at release does not add one more step.
		mHandler.post(mRunnable);
		mTimer = new Timer();
		mTimer.schedule(new AccelerateTask(this, mTimer), 5000);
		return true;
	}

	// Releasing the button stops the repeat and the speed-up.
	public boolean onTouch(View v, MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			mIncrement = false;
			mDecrement = false;
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
		}
		// Returning false lets the button go on handling the touch, so its click and long-press
		// listeners still fire.
		return false;
	}
}
