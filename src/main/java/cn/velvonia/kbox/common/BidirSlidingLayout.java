/*
 * A RelativeLayout whose content view is pushed aside by a negative margin equal to the menu
 * width, uncovering one of the two menus underneath. Touch listeners added through setScrollEvent
 * measure the horizontal distance from down to up. A drag longer than SLIDE_DISTANCE calls
 * slideRight or slideLeft, which choose between opening a menu and closing the one that is open.
 * The visibility flags and slideState are public, so callers read them and may call the scroll
 * methods directly.
 */
package cn.velvonia.kbox.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.List;

/**
 * 双向滑动菜单: a RelativeLayout holding the left menu (first child), the right menu (second
 * child) and the content (third child) above both. A menu shows when the content is moved
 * aside by a negative margin.
 */
public class BidirSlidingLayout extends RelativeLayout {

	/** 滑动超过这个距离(像素)才算一次侧滑 */
	private static final int SLIDE_DISTANCE = 60;

	/**
	 * At most one of the two menu flags is true, because opening a menu clears the other flag.
	 */
	public boolean isLeftMenuVisible;
	public boolean isRightMenuVisible;
	public boolean isSliding;
	/** 1 滑向左菜单，2 滑向右菜单，0 没有滑动 */
	public int slideState;

	public View leftMenuLayout;
	public View rightMenuLayout;
	public View contentLayout;
	public RelativeLayout.LayoutParams contentLayoutParams;

	/**
	 * Set in onLayout; it stays 0 until the first layout change, so a scroll before then moves
	 * nothing.
	 */
	private int menuWidth;
	/**
	 * Raw screen X at the last ACTION_DOWN, shared by every bound view's listener.
	 */
	private float downX;

	public BidirSlidingLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The child order in the layout XML is fixed: left menu, right menu, then the content
		// drawn on top.
		leftMenuLayout = getChildAt(0);
		rightMenuLayout = getChildAt(1);
		contentLayout = getChildAt(2);
		contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// 菜单宽度为屏幕的五分之四，内容始终与整个布局同宽
		if (changed && contentLayoutParams.width != getWidth()) {
			// For a 1080-pixel-wide layout, each menu is 864 pixels wide and the content is 1080
			// wide.
			menuWidth = getWidth() * 4 / 5;
			leftMenuLayout.getLayoutParams().width = menuWidth;
			rightMenuLayout.getLayoutParams().width = menuWidth;
			// Stored back into the params, so a later layout with the same width skips this block.
			contentLayoutParams.width = getWidth();
			contentLayout.setLayoutParams(contentLayoutParams);
		}
	}

	public void scrollToLeftMenu() {
		// With the content aligned to the parent's right, a margin of -menuWidth pushes it that
		// far past the right edge and uncovers the left menu.
		contentLayoutParams.rightMargin = -menuWidth;
		contentLayout.setLayoutParams(contentLayoutParams);
		isLeftMenuVisible = true;
		isRightMenuVisible = false;
		slideEnd();
	}

	public void scrollToRightMenu() {
		contentLayoutParams.leftMargin = -menuWidth;
		contentLayout.setLayoutParams(contentLayoutParams);
		isRightMenuVisible = true;
		isLeftMenuVisible = false;
		slideEnd();
	}

	/**
	 * Only the margin goes back to 0; the alignment rules set by slideRight stay until the next
	 * slide in the other direction.
	 */
	public void scrollToContentFromLeftMenu() {
		contentLayoutParams.rightMargin = 0;
		contentLayout.setLayoutParams(contentLayoutParams);
		isLeftMenuVisible = false;
		slideEnd();
	}

	public void scrollToContentFromRightMenu() {
		contentLayoutParams.leftMargin = 0;
		contentLayout.setLayoutParams(contentLayoutParams);
		isRightMenuVisible = false;
		slideEnd();
	}

	private void slideEnd() {
		isSliding = false;
		slideState = 0;
	}

	/**
	 * 给这些控件加上侧滑：向右拖动打开左菜单或关闭右菜单，向左拖动打开右菜单或关闭左菜单
	 */
	public void setScrollEvent(List<View> bindViews) {
		for (View view : bindViews) {
			view.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Records where the finger went down for every view; a view that is not
					// clickable claims the event so that its ACTION_UP still arrives here.
					if (event.getAction() == MotionEvent.ACTION_DOWN) {
						downX = event.getRawX();
						// 不可点击的控件要接下按下事件，才能收到后面的抬起事件
						return !v.isClickable();
					}
					// Moves and cancels are not handled, so the content jumps only when the finger
					// is lifted and never follows the drag.
					if (event.getAction() != MotionEvent.ACTION_UP) {
						return false;
					}
					// For example, down at x = 100 and up at 200 gives 100, which is more than 60
					// and slides right; up at 140 gives 40 and is treated as no slide.
					float distance = event.getRawX() - downX;
					if (distance > SLIDE_DISTANCE) {
						slideRight();
					} else if (distance < -SLIDE_DISTANCE) {
						slideLeft();
					} else {
						// A short drag is left unconsumed, so a clickable view still receives its
						// click.
						return false;
					}
					// 侧滑时不再触发点击
					return true;
				}
			});
		}
	}

	private void slideRight() {
		// A right drag first closes an open right menu; when the left menu is already open it does
		// nothing.
		if (isRightMenuVisible) {
			scrollToContentFromRightMenu();
		} else if (!isLeftMenuVisible) {
			isSliding = true;
			slideState = 1;
			// The content is re-anchored to the parent's right edge, so the negative rightMargin
			// set in scrollToLeftMenu moves it rightwards.
			contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, 0);
			contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			// Only the menu being opened is made visible, so the other one doesn't show through
			// the gap.
			leftMenuLayout.setVisibility(View.VISIBLE);
			rightMenuLayout.setVisibility(View.GONE);
			scrollToLeftMenu();
		}
	}

	private void slideLeft() {
		if (isLeftMenuVisible) {
			scrollToContentFromLeftMenu();
		} else if (!isRightMenuVisible) {
			isSliding = true;
			slideState = 2;
			// Mirror of slideRight: the content is anchored to the left edge, so a negative
			// leftMargin pushes it left and uncovers the right menu.
			contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			contentLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			rightMenuLayout.setVisibility(View.VISIBLE);
			leftMenuLayout.setVisibility(View.GONE);
			scrollToRightMenu();
		}
	}
}
