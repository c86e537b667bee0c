/*
 * A horizontally swiped pager of child screens, each holding a photo grid that shows one page of
 * six items from the current WallpaperList. Children sit side by side; when cycling is on, slot 0
 * is kept free and one end child is temporarily relaid beside the other end so a drag can wrap
 * around. A touch is claimed in onInterceptTouchEvent, followed in onTouchEvent, and ended by
 * snapToScreen, which also steps pagePointer. computeScroll then commits the target, wraps it and
 * restores any moved child. Page changes are stored through WallpaperList and reported to the
 * handler given to setHandler.
 */
package com.norneren.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.Scroller;
import android.widget.ViewAnimator;

import com.norneren.adapter.PhotoAdapter;
import com.norneren.photos.WallpaperList;
import com.norneren.wallpaper.R;

import java.util.ArrayList;
import java.util.List;

public class MySwitcher extends ViewAnimator {

	/**
	 * Marks that no snap is pending; -1 cannot be used because it is a valid target (the front
	 * slot left of screen 0).
	 */
	private static final int INVALID_SCREEN = -2;
	/**
	 * Fling threshold in pixels per second, because the velocity is computed over 1000 ms.
	 */
	private static final int SNAP_VELOCITY = 200;
	private static final int INVALID_POINTER = -1;
	private static final int TOUCH_STATE_REST = 0;
	private static final int TOUCH_STATE_SCROLLING = 1;

	private int mActivePointerId = INVALID_POINTER;

	private Scroller mScroller;

	private VelocityTracker mVelocityTracker;

	public int mTouchSlop;

	private int mTouchState = TOUCH_STATE_REST;

	private float mLastMotionX;

	/**
	 * Child index on screen; computeScroll wraps a target of -1 or screenNum back into
	 * 0..screenNum-1.
	 */
	private int mCurrentScreen = 0;

	/**
	 * Last snap target, compared in snapToScreen to decide whether pagePointer steps left or
	 * right.
	 */
	private int mLastScreen = 0;

	/**
	 * Target of the running snap, committed by computeScroll once the scroller finishes.
	 */
	private int mNextScreen = INVALID_SCREEN;

	private boolean mFirstLayout = true;

	private int screenChildWidth = 0;

	private int screenNum = 0;

	/**
	 * Screen last reported through onScreenSwitching, so a drag reports each change only once.
	 */
	private int preScreen = -1;

	private Context mContext = null;

	/**
	 * When true, screen i starts at (i+1) widths, leaving 0..width free for the last child.
	 */
	private boolean cycle_enable = true;
	private Handler handler;
	/**
	 * While either moved flag is set, onLayout does nothing, so a relayout cannot undo a moved
	 * child mid-drag.
	 */
	private boolean last_view_moved = false;
	private boolean first_view_moved = false;
	/**
	 * One PhotoAdapter per child, at the same index, filled lazily in onLayout.
	 */
	List mAdapters = new ArrayList();
	/**
	 * Logical page shown by the current child, kept in 0..getCountLimit()-1 by moveLeft and
	 * moveRight.
	 */
	int pagePointer;



	private OnScreenSwitchListener mOnScreenSwitchListener = null;
	private Handler refreshHandler;

	public MySwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	public MySwitcher(Context context) {

		super(context);
		mContext = context;
		init();
	}
	private void controlTool(){
		Message msg = new Message();
		msg.what = 0;
		if(handler != null)
			handler.sendMessage(msg);
	}

	/**
	 * Returns the index unchanged when 0 <= index < screenNum, else -1; with 3 screens, 3 gives
	 * -1.
	 */
	private int convertChildIndexToScreenIndex(int child_index) {
		for (int i = 0; i < screenNum; i++) {
			if (child_index == i)
				return i;
		}
		return -1;
	}
	/**
	 * With width 480 and cycling on, screen 0 starts at 480 and screen 2 at 1440. Any negative
	 * index is the front slot at 0. Index 3 of 3 screens gives 1920, the slot after the last
	 * child.
	 */
	private int getScreenLeft(int screenIndex){
		if (screenIndex < 0) {
			return 0;
		} else {
			if (screenIndex >= screenNum)
				return (screenIndex +1) * screenChildWidth;
			else
				return screenChildWidth * screenIndex + (cycle_enable?screenChildWidth:0);
		}
	}

	/**
	 * refreshHandler later receives the what=0 message posted by gotoPageAt and resetView.
	 */
	private void init() {
		mScroller = new Scroller(getContext());
		mTouchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		pagePointer = 0;
		this.refreshHandler = new SwitcherHandler(this);
		mOnScreenSwitchListener = new SwitchListener(this);
	}

	/**
	 * Only the position changes, not the child order. With width 480 and 3 screens, child 0 goes
	 * to 1920..2400, just after the last child.
	 */
	private void moveFirstToLastPosition() {
		View child = getChildAt(0);
		child.layout(child.getWidth() + getScreenLeft(screenNum - 1),
				child.getTop(), 2 * child.getWidth()
						 + getScreenLeft(screenNum - 1), child
						.getBottom());
		first_view_moved = true;
	}
	/**
	 * Fills the free front slot, so dragging right from screen 0 shows the last child.
	 */
	private void moveLastToFirstPosition() {
		View child = getChildAt(screenNum - 1);
		child.layout(0, child.getTop(), child
				.getWidth(), child.getBottom());
		last_view_moved = true;
	}
	private void moveLeft(){
		printLog("move left");
		pagePointer--;
		// Going left from page 0 wraps to the last page.
		if(pagePointer < 0)
			pagePointer = getCountLimit()-1;
		controlTool();
		setCounter();
	}
	private void moveRight(){
		printLog("move right");
		pagePointer++;
		// With 4 pages, page 3 wraps to 0.
		if(pagePointer == getCountLimit())
			pagePointer = 0;
		controlTool();
		setCounter();
	}

	// Logging is disabled.
	final void printLog(String msg){
	}

	/**
	 * Sets the previous and next children to the pages around pagePointer and leaves the current
	 * child alone. With 3 children, current child 0, page 0 and 5 pages, child 2 gets page 4 and
	 * child 1 gets page 1. It needs at least one page and one child, since it takes both counts as
	 * divisors.
	 */
	final void refreshViewContent() {

		int preIndex ;
		int curIndex ;
		int nextIndex ;
		curIndex = getCurrentChildIndex();
		preIndex = (curIndex - 1 + getChildCount()) % getChildCount();
		nextIndex = (curIndex + 1) % getChildCount();
		int preValue = (pagePointer -1 + getCountLimit()) % getCountLimit();
		int nextValue = (pagePointer + 1) % getCountLimit();
		((PhotoAdapter)mAdapters.get(preIndex)).setPage(preValue);
		((PhotoAdapter)mAdapters.get(nextIndex)).setPage(nextValue);

		printLog("preIndex:"+preIndex);
		printLog("curIndex:"+curIndex);
		printLog("nextIndex:"+nextIndex);
	}
	/**
	 * Returns child 0 to its cycling slot at one width.
	 */
	private void restoreFirst(){
		View child = getChildAt(0);
		child.layout(screenChildWidth, child.getTop(),
				screenChildWidth + child.getWidth(), child.getBottom());
		first_view_moved = false;

	}
	private void restoreLast(){
		View child = getChildAt(screenNum - 1);
		child.layout(getScreenLeft(screenNum-1),child.getTop(), child
				.getWidth() + getScreenLeft(screenNum-1), child.getBottom());
		last_view_moved = false;
	}
	/**
	 * Stores the page for the current mode, then sends what=2 with a 1-based label; page 2 of 5
	 * gives "3/5".
	 */
	private void setCounter(){
		WallpaperList.setCount(WallpaperList.getMode(), pagePointer);
		Message msg = new Message();
		msg.what= 2;
		msg.obj = (pagePointer+1) + "/" + getCountLimit();
		if(handler != null)
			handler.sendMessage(msg);

	}

	private void snapToDestination() {
		final int screenWidth = getWidth();
		// Rounds to the nearest screen; width 480 and scrollX 1000 give (1000+240)/480 = 2, which
		// becomes screen 1 after the cycling shift.
		int whichScreen = (getScrollX() + (screenWidth / 2)) / screenWidth;
		if(cycle_enable)
			whichScreen--;
		// On page 0, a result one left of the last target is bumped back by one (mLastScreen 0 and
		// -1 give 0), so the first page is never left to the left.
		if(pagePointer == 0 && whichScreen == mLastScreen -1){
			whichScreen = whichScreen+1;
		}
		snapToScreen(whichScreen);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			postInvalidate();
		} else if (mNextScreen != INVALID_SCREEN) {
			int prePosition = 0;
			boolean needChange = false;
			mCurrentScreen = mNextScreen;
			// Target -1 shows the last child in the front slot, and target screenNum shows child 0
			// after the last. Each is mapped to that child's own index.
			if (mCurrentScreen < 0) {
				prePosition = screenNum - 1;
				needChange = true;
			} else if (mCurrentScreen >= screenNum ) {
				prePosition = 0;
				needChange = true;
			}

			// Moved children are put back first, so the jump in setCurrentScreen lands on the same
			// child at its normal slot.
			if(first_view_moved)
				restoreFirst();
			if(last_view_moved)
				restoreLast();
			if (needChange)
				setCurrentScreen(prePosition);

			if (mOnScreenSwitchListener != null)
				mOnScreenSwitchListener.onScreenSwitched(mCurrentScreen);
			mNextScreen = INVALID_SCREEN;
		}
	}

	public void enableCycle(boolean enable) {
		cycle_enable = enable;
	}

	/**
	 * Pages of six, rounded up: 13 items give 3 pages, 12 give 2, and no list gives 0.
	 */
	public int getCountLimit(){
		return (WallpaperList.getCurrentList() == null)?0:(((WallpaperList.getCurrentList()
				.size()%6==0)?(WallpaperList.getCurrentList().size()/ 6):(WallpaperList.getCurrentList().size()/ 6+1)));
	}

	public int getCurrentChildIndex(){
		return getCurrentScreen();
	}
	public int getCurrentScreen() {
		return mCurrentScreen;
	}

	public int getPagePointer(){
		return pagePointer;
	}
	/**
	 * The value is stored unchecked. moveRight wraps only when pagePointer equals getCountLimit(),
	 * so it relies on value being below that. Resetting mLastScreen makes the next snap step
	 * relative to screen 0.
	 */
	public void gotoPageAt(int value){
		pagePointer = value;
		setCurrentScreen(0);
		mLastScreen = 0;

		Message msg = new Message();
		msg.what = 0;
		refreshHandler.sendMessage(msg);

		setCounter();
		System.gc();
	}

	/**
	 * Claims the gesture once a horizontal move exceeds the touch slop. A rightward move on page 0
	 * is never claimed, so nothing can be swiped in before the first page.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = ev.getAction();
		boolean result = false;

		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);

		// A drag already claimed stays claimed without further checks.
		if ((action == MotionEvent.ACTION_MOVE)
				&& (mTouchState != TOUCH_STATE_REST)) {
			return true;
		}
		switch (action & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_MOVE: {
			final int pointerIndex = ev.findPointerIndex(mActivePointerId);
			// The pointer seen at DOWN is absent, so the move is not intercepted.
			if (pointerIndex == -1)
				return false;
			final float x = ev.getX(pointerIndex);
			final int xDiff = (int) Math.abs(x - mLastMotionX);
			result = xDiff > mTouchSlop;
			if((x-mLastMotionX > 0) && (pagePointer == 0)){
				result = false;
			}
			if (result) {
				mTouchState = TOUCH_STATE_SCROLLING;
				mLastMotionX = x;
			}
			break;
		}
		case MotionEvent.ACTION_DOWN: {
			final float x = ev.getX();
			mLastMotionX = x;
			mActivePointerId = ev.getPointerId(0);
			// Stopping the snap lets a new snapToScreen run, since it returns early while the
			// scroller is busy. The pending mNextScreen is still committed on the next
			// computeScroll.
			if (!mScroller.isFinished())
				mScroller.abortAnimation();
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		}
		return mTouchState != TOUCH_STATE_REST;
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (!first_view_moved && !last_view_moved) {
			int childLeft = (cycle_enable)?screenChildWidth:0;
			final int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				final View child = getChildAt(i);
				// The adapter is made the first time child i is laid out, which keeps mAdapters
				// aligned with child indexes. It gets the handler set at that moment, so
				// setHandler must come first.
				if (mAdapters.size() == i){
					GridView photoGrid = (GridView) child.findViewById(R.id.gridview_photos);
					PhotoAdapter adapter = new PhotoAdapter(mContext, i, this.handler);
					adapter.pageIndex = i;
					photoGrid.setAdapter(adapter);
					photoGrid.setOnItemClickListener(adapter);
					mAdapters.add(adapter);
				}
				child.setVisibility(VISIBLE);
				final int childWidth = child.getMeasuredWidth();
				child.layout(childLeft, 0, childLeft + childWidth,
						child.getMeasuredHeight());
				childLeft += childWidth;
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		final int old_width = screenChildWidth;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		// Both dimensions must be EXACTLY; the given width becomes every screen's width.
		if (widthMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ViewSwitcher can only be used in EXACTLY mode.");
		}
		screenChildWidth = width;
		final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		if (heightMode != MeasureSpec.EXACTLY) {
			throw new IllegalStateException(
					"ViewSwitcher can only be used in EXACTLY mode.");
		}
		final int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).measure(widthMeasureSpec, heightMeasureSpec);
		}
		screenNum = getChildCount();
		// Re-scrolls on the first measure or after a width change, so scrollX matches the new slot
		// positions.
		if (mFirstLayout || old_width != screenChildWidth) {
			scrollTo(getScreenLeft(mCurrentScreen), 0);
			mFirstLayout = false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Moves of a claimed drag come only here, so they feed the fling velocity here.
		if (mVelocityTracker == null)
			mVelocityTracker = VelocityTracker.obtain();
		mVelocityTracker.addMovement(ev);
		final int action = ev.getAction();
		final float x = ev.getX();
		// The raw action is switched on, so masked pointer actions fall through untouched.
		switch (action) {
		case MotionEvent.ACTION_DOWN:
			preScreen = mCurrentScreen;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				// Scroll to follow the motion event
				int deltaX = (int) (mLastMotionX - x);
				mLastMotionX = x;
				final int scrollX = getScrollX();
				if (deltaX < 0) { // drag =====>
					// In cycling mode the last child is moved in front once the target passes left
					// of screen 0, and child 0 is restored once it is back before screen 1. The
					// clamp keeps scrollX from dropping below 0: scrollX 100 and deltaX -300
					// scroll by -100.
					if (scrollX > 0) {
						if (cycle_enable){
							final int availableToScroll = scrollX+deltaX;
							if(availableToScroll < getScreenLeft(0)){
								if (!last_view_moved){
									moveLastToFirstPosition();
								}
							}else if(availableToScroll < getScreenLeft(1)){
								if(first_view_moved)
									restoreFirst();
							}

						}
						scrollBy(Math.max(-scrollX, deltaX), 0);
					}
				} else if (deltaX > 0) {
					// This mirrors the other direction: child 0 is moved after the last child once
					// the target passes the last screen's left, and the last child is restored on
					// the way back.
					if (cycle_enable){
						final int availableToScroll = scrollX+deltaX;
						if(availableToScroll > getScreenLeft(screenNum-1)){
							if (!first_view_moved){
								moveFirstToLastPosition();
							}
						}else if(availableToScroll > getScreenLeft(screenNum-1)-screenChildWidth){
							if(last_view_moved)
								restoreLast();
						}
					}
					// The right limit is the moved child 0's right edge, or the end of the last
					// slot, or the last child's right edge. With width 480, 3 screens and child 0
					// moved to 1920..2400, scrollX 1440 leaves 2400-1440-480 = 480 to scroll.
					final int captureScrollRight = first_view_moved ? getChildAt(0)
							.getRight()
							: (last_view_moved ? (getScreenLeft(screenNum - 1)
									+ screenChildWidth): getChildAt(screenNum - 1)
									.getRight());
					int availableToScroll = captureScrollRight - scrollX
							- getWidth();
					if (availableToScroll > 0) {
						scrollBy(Math.min(availableToScroll, deltaX), 0);
					}
				}
				if (mOnScreenSwitchListener != null) {
					final int screenWidth = getWidth();
					// Reports the screen under the centre. In cycling mode the front slot counts
					// as the last screen and the slot past the end counts as screen 0.
					int whichScreen = (getScrollX() + (screenWidth / 2))
							/ screenWidth;
					if (cycle_enable){
						whichScreen--;
						if (whichScreen < 0)
							whichScreen = screenNum - 1;
						else if (whichScreen >= screenNum)
							whichScreen = 0;
					}
					if (preScreen != whichScreen) {
						if(whichScreen >= screenNum || whichScreen < 0)
							break;
						preScreen = whichScreen;
						if(whichScreen != -1)
							mOnScreenSwitchListener.onScreenSwitching(whichScreen);
					}
				}

			}
			break;
		case MotionEvent.ACTION_UP:
			if (mTouchState == TOUCH_STATE_SCROLLING) {
				final VelocityTracker velocityTracker = mVelocityTracker;
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				// A positive velocity is a rightward fling toward the previous screen. With
				// cycling, screen 0 may still go to -1.
				if ((velocityX > SNAP_VELOCITY)
						&& (cycle_enable ? (mCurrentScreen >= 0)
								: (mCurrentScreen > 0))) {
					// Fling hard enough to move left
					final int childScreenScrollToX = getChildAt(mCurrentScreen)
							.getLeft();
					final int curScrollX = getScrollX();
					if(cycle_enable){
						final int availableToScroll = curScrollX+(int) (mLastMotionX - x);
						if(availableToScroll < getScreenLeft(0)){
							if (!last_view_moved)
								moveLastToFirstPosition();
						}else if(availableToScroll < getScreenLeft(1)){
							if(first_view_moved)
								restoreFirst();
						}
						
					}

					// It steps back only if the current child's left edge lies right of the scroll
					// origin; otherwise it snaps to the nearest screen.
					if (childScreenScrollToX > curScrollX) {
						snapToScreen(mCurrentScreen - 1);
					} else {
						snapToDestination();
					}
				} else if ((velocityX < -SNAP_VELOCITY)
						&& (cycle_enable ? (mCurrentScreen < screenNum)
								: (mCurrentScreen < screenNum - 1))) {
					// Fling hard enough to move right
					if (getChildAt(mCurrentScreen).getLeft() < getScrollX()) {
						snapToScreen(mCurrentScreen + 1);
					} else {
						snapToDestination();
					}
				} else {
					snapToDestination();
				}
				// The tracker is released here, and the next touch event obtains a new one.
				if (mVelocityTracker != null) {
					mVelocityTracker.recycle();
					mVelocityTracker = null;
				}
			}
			mTouchState = TOUCH_STATE_REST;
			break;
		case MotionEvent.ACTION_CANCEL:
			mTouchState = TOUCH_STATE_REST;
			break;
		}
		return true;
	}
	public void refresh(){
		for(int i=0;i<mAdapters.size();i++)
			((PhotoAdapter)mAdapters.get(i)).notifyDataSetChanged();
	}

	/**
	 * Restores the page saved for the current mode: -1 gives page 0, and a count past the end is
	 * clamped, so 7 with 3 pages gives 2. Any exception is reported as what=99.
	 */
	public void resetView(){	
		try{
		if (WallpaperList.getCurrentList() == null)
			return;
		this.setCurrentScreen(0);		
		int count = WallpaperList.getCount(WallpaperList.getMode());
		if (count == -1) 
			pagePointer = 0;
		else if (count < this.getCountLimit())
			pagePointer= count;
		else
			pagePointer= (this.getCountLimit()-1);			
		mLastScreen = 0;
		Message msg = new Message();
		msg.what = 0;
		refreshHandler.sendMessage(msg);
		setCounter();
		System.gc();
		}catch(Exception e){
			Message msg = new Message();
			msg.what =99;
			if(handler != null)
				handler.sendMessage(msg);

		}
	}

	/**
	 * Indexes outside 0..screenNum-1 are ignored. A valid new index jumps there without animation.
	 */
	public void setCurrentScreen(int index) {
		if (super.getInAnimation() != null || super.getOutAnimation() != null) {
			super.setDisplayedChild(index);
		}
		index = convertChildIndexToScreenIndex(index);
		if (index != -1) {
			if (mCurrentScreen != index) {
				mCurrentScreen = index;
				scrollTo(getScreenLeft(mCurrentScreen), 0);
				invalidate(); // Call to force a draw
			}
		}
	}
	/**
	 * This handler receives what=0 on page steps, what=2 with the page label and what=99 from
	 * resetView.
	 */
	public void setHandler(Handler handler){
		this.handler = handler;
	}
	/**
	 * Child i shows page pagePointer+i, wrapping, then the current child's neighbours are set. The
	 * current child is left alone unless isFirstTime. With no pages it returns before any modulo by
	 * zero.
	 */
	public void setList(boolean isFirstTime){
		if(getCountLimit() == 0)
			return;
		for(int i=0;i<mAdapters.size();i++){
			int offset = i;
			// Here offset is the child index. With page 4 of 5, 3 children and current child 0 on
			// the first call, the children get pages 4, 0 and 1. refreshViewContent then resets
			// child 2 to page 3.
			if(offset != getCurrentChildIndex() || isFirstTime)
				((PhotoAdapter)mAdapters.get(i)).setPage((pagePointer+offset)%getCountLimit());
		}
		refreshViewContent();
		setCounter();
	}

	public void setOnScreenSwitchListener(
			OnScreenSwitchListener onScreenSwitchListener) {
		mOnScreenSwitchListener = onScreenSwitchListener;
	}

	public void snapToScreen(int whichScreen) {
		// Requests made during a running snap are dropped.
		if (!mScroller.isFinished())
			return;
		// A target one step right of the last one, directly or wrapped by the child count,
		// advances the page; the mirrored test steps back. With 3 children, going from 2 to 0
		// matches (2+1)%3 and calls moveRight.
		if (whichScreen == mLastScreen + 1
				|| whichScreen == ((mLastScreen + 1) % getChildCount())
				|| (mLastScreen == -1 && whichScreen == 3)) {
			moveRight();
		}
		if (whichScreen == mLastScreen - 1
				|| whichScreen == ((mLastScreen - 1 + getChildCount()) % getChildCount())
				|| (mLastScreen == 3 && whichScreen == -1))
			moveLeft();
		mLastScreen = whichScreen;
		mNextScreen = whichScreen;

		final int newX = getScreenLeft(whichScreen);
		final int delta = newX - getScrollX();
		// The duration is twice the distance in ms, so 480 px takes 960 ms.
		mScroller.startScroll(getScrollX(), 0, delta, 0, Math.abs(delta) * 2);
		invalidate();
	}

	/**
	 * onScreenSwitching fires during a drag with the screen under the centre. onScreenSwitched
	 * fires after a snap with the wrapped index.
	 */
	public interface OnScreenSwitchListener {


	    void onScreenSwitched(int screen);

		void onScreenSwitching(int screen);

	}
}
