/*
 * Hosts the music screens as child activities of one ActivityGroup, keeping their ids in a stack
 * and showing the top one's window. Back presses and child finishes both pop. onCreate pushes the
 * song list first, and SongClickListener pushes the player on top.
 */
package com.vallenix.artistapp.music;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import java.util.Stack;

public class MusicActivityStack extends ActivityGroup {

	private Stack screenStack;

	public final void popActivity() {
		// With one screen left the group finishes, yet the pop below still runs and empties the
		// stack, so nothing is restarted.
		if (this.screenStack.size() == 1) {
			this.finish();
		}
		LocalActivityManager localActivityManager = getLocalActivityManager();
		localActivityManager.destroyActivity((String) this.screenStack.pop(), true);

		if (this.screenStack.size() > 0) {
			// For example, popping the stack of list and player destroys the player and restarts
			// the list with its stored intent.
			Intent intent = localActivityManager.getActivity((String) this.screenStack.peek()).getIntent();
			Window w = localActivityManager.startActivity((String) this.screenStack.peek(), intent);
			setContentView(w.getDecorView());
		}
	}

	public final void pushActivity(String id, Intent intent) {
		Window window = getLocalActivityManager().startActivity(id,
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
		if (window != null) {
			this.screenStack.push(id);
			setContentView(window.getDecorView());
			return;
		}

	}

	public void finishFromChild(Activity activity) {
		popActivity();
	}

	@Override
	public void onBackPressed() {
		popActivity();
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (this.screenStack == null) {
			this.screenStack = new Stack();
		}
		pushActivity("FirstStackActivity", new Intent(this, MusicActivity.class));
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			getLocalActivityManager().getCurrentActivity().onKeyDown(keyCode, event);
		} catch (Exception e) {
		}
		return super.onKeyDown(keyCode, event);
	}

}
