// Stand-in for the SlidingMenu library (not served by a registry): only the members the app calls.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the menu behind the content. Showing the menu makes it visible and moves the content
 * aside so that the behind offset of it stays in view.
 */
public class SlidingMenu extends FrameLayout {
	/**
	 * Views switch at once, without the library's sliding animation or touch dragging.
	 */
	public static final int TOUCHMODE_FULLSCREEN = 1;

	private View mMenu;
	private View mContent;
	private int mBehindOffset;
	private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
	private boolean mSlidingEnabled = true;

	public SlidingMenu(Context context) {
		super(context);
	}

	public void setMenu(View menu) {
		if (mMenu != null) {
			removeView(mMenu);
		}
		mMenu = menu;
		mMenu.setVisibility(View.GONE);
		addView(mMenu, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setContent(View content) {
		if (mContent != null) {
			removeView(mContent);
		}
		mContent = content;
		addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setBehindOffsetRes(int resId) {
		mBehindOffset = getResources().getDimensionPixelSize(resId);
	}

	/**
	 * Stored but never read.
	 */
	public void setTouchModeAbove(int touchMode) {
		mTouchModeAbove = touchMode;
	}

	public void setSlidingEnabled(boolean enabled) {
		mSlidingEnabled = enabled;
	}

	public boolean isMenuShowing() {
		return mMenu != null && mMenu.getVisibility() == View.VISIBLE;
	}

	public void showMenu() {
		if (mMenu == null || !mSlidingEnabled) {
			return;
		}
		mMenu.setVisibility(View.VISIBLE);
		if (mContent != null) {
			mContent.setTranslationX(Math.max(0, getWidth() - mBehindOffset));
		}
	}

	public void showContent() {
		if (mMenu != null) {
			mMenu.setVisibility(View.GONE);
		}
		if (mContent != null) {
			mContent.setTranslationX(0);
		}
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}
}
