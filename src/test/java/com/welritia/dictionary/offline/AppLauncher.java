/*
 * Launches MainActivity the way the device launcher would, or as a text share. It serves as a
 * runnable entry point and as the helper that other tests use to get a started activity. Loading
 * happens off the main thread, so waitForList alternates short sleeps with idling the main looper
 * until the loading icon is gone and any shared text has reached the search box.
 */
package com.welritia.dictionary.offline;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, as the host does: `mvn -q test -Dtest=AppLauncher`, or with
 * -Dshare="text" as a plain-text share. Prints each row that the list then shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

	@Test
	public void start() {
		// Setting the share property switches the launch to an ACTION_SEND plain-text intent.
		String share = System.getProperty("share");
		Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		if (share != null) {
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share);
		}
		ActivityController<MainActivity> controller = start(intent);
		ListView list = controller.get().findViewById(R.id.lVUserWordList);
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter inflate a new row for each position, so every
			// entry prints even if the ListView has not laid it out.
			View row = adapter.getView(i, null, list);
			System.out.println(((TextView) row.findViewById(R.id.word)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.meaning)).getText());
		}
		// Runs the teardown half of the lifecycle so the activity ends the way it would on a
		// device.
		controller.pause().stop().destroy();
	}

	/**
	 * Starts MainActivity from the intent and idles the main looper until the loader thread has
	 * shown the list and, for a share, put the shared text in the search box.
	 */
	static ActivityController<MainActivity> start(Intent intent) {
		return waitForList(Robolectric.buildActivity(MainActivity.class, intent).setup());
	}

	/**
	 * Polls at most 1000 times with a 10 ms sleep, so it gives up after roughly ten seconds. It
	 * returns the controller either way and leaves any failure to the caller's assertions.
	 */
	static ActivityController<MainActivity> waitForList(ActivityController<MainActivity> controller) {
		View loadingIcon = controller.get().findViewById(R.id.loadingIcon);
		EditText searchBox = controller.get().findViewById(R.id.eTextInputSearch);
		String shared = controller.get().getIntent().getStringExtra(Intent.EXTRA_TEXT);
		for (int i = 0; i < 1000 && (loadingIcon.getVisibility() != View.GONE
				|| shared != null && !shared.equals(searchBox.getText().toString())); i++) {
			try {
				// The sleep gives the background loader time to run, and idle() then runs whatever
				// it has posted to the main thread.
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		return controller;
	}
}
