package com.vallenix.artistapp.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.vallenix.artistapp.core.UiMessages;

/**
 * ListView whose header row is pulled down from the top of the list; releasing it past its own
 * height starts a refresh, which lasts until onRefreshComplete.
 */
public class PullToRefreshListView extends ListView {
	/**
	 * Moves set PULL or RELEASE, and releasing in RELEASE sets REFRESHING. Only onRefreshComplete
	 * returns to IDLE.
	 */
	private static final int IDLE = 0, PULL = 1, RELEASE = 2, REFRESHING = 3;
	private TextView header;
	private int headerHeight;
	private int state = IDLE;
	private float startY;
	private RefreshCallback listener;

	public PullToRefreshListView(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// 10dp in pixels. At density 2.0 that is 20 px above and below the text.
		int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
		header = new TextView(context);
		header.setGravity(Gravity.CENTER);
		header.setPadding(0, pad, 0, pad);
		header.setText(UiMessages.pullMessage);
		// Measured here so the threshold exists before any layout pass; the padding keeps it
		// above zero even when the text measures empty.
		header.measure(0, 0);
		headerHeight = Math.max(header.getMeasuredHeight(), 2 * pad);
		addHeaderView(header, null, false);
		showPull(0);
	}

	/**
	 * Shows the given height of the header by moving its top padding; 0 hides it.
	 */
	private void showPull(int height) {
		int pad = header.getPaddingBottom();
		// With pad 20 and headerHeight 60, height 0 gives top padding -40 and a zero-height
		// header. height 60 gives top padding 20, and the whole header shows.
		header.setPadding(0, pad - headerHeight + height, 0, pad);
	}

	public final void setOnRefreshListener(RefreshCallback listener) {
		this.listener = listener;
	}

	public final void onRefreshComplete() {
		// Also used to abandon a pull, so it must hide the header and reach IDLE from any state.
		state = IDLE;
		header.setText(UiMessages.pullMessage);
		showPull(0);
	}

	// Events reach both methods when dispatched normally; track() gives the same result when
	// run twice on one event, and dispatching catches the events a row would otherwise consume.
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		track(event);
		return super.dispatchTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		track(event);
		return super.onTouchEvent(event);
	}

	private void track(MotionEvent event) {
		// Computed before the switch, so on ACTION_DOWN it uses the previous startY and goes
		// unused.
		int pull = (int) (event.getY() - startY);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (state == REFRESHING)
				break;
			// Only while position 0, the header, is visible. A downward drag elsewhere in the list
			// resets instead.
			if (pull > 0 && getFirstVisiblePosition() == 0) {
				state = pull > headerHeight ? RELEASE : PULL;
				header.setText(state == RELEASE ? UiMessages.releaseMessage : UiMessages.pullMessage);
				showPull(pull);
			} else if (state != IDLE)
				onRefreshComplete();
			break;
		case MotionEvent.ACTION_UP:
			if (state == RELEASE) {
				state = REFRESHING;
				header.setText(UiMessages.loadingMessage);
				showPull(headerHeight);
				// With no listener the header stays in REFRESHING until onRefreshComplete is
				// called.
				if (listener != null)
					listener.onRefresh();
				break;
			}
			// Released before the threshold: falls through to go back.
		case MotionEvent.ACTION_CANCEL:
			if (state == PULL || state == RELEASE)
				onRefreshComplete();
			break;
		}
	}
}
