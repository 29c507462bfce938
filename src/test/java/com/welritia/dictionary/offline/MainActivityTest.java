/*
 * Drives MainActivity against the bundled test dictionary and reads the result back from the list
 * adapter. It checks the order of the start-up list, prefix search, what happens to a search made
 * before loading ends, clearing the search box, expanding a row and shared text. Every test except
 * one starts through AppLauncher.start, which waits for loading to finish. The remaining test
 * holds loading back by locking the asset manager.
 */
package com.welritia.dictionary.offline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * The full expected list, in the lowercase alphabetical order the activity must show.
	 */
	private static final List<String> ALL_WORDS = Arrays.asList("apple", "application", "apply", "apricot",
			"banana", "book", "bookmark", "cat", "dog", "moon", "zebra");

	private MainActivity activity;

	private void start(Intent intent) {
		activity = AppLauncher.start(intent).get();
	}

	private ListView list() {
		return activity.findViewById(R.id.lVUserWordList);
	}

	/**
	 * Each adapter item is a HashMap whose "word" key holds the shown word, which makes this cast
	 * unchecked.
	 */
	@SuppressWarnings("unchecked")
	private List<String> words() {
		ListAdapter adapter = list().getAdapter();
		List<String> words = new ArrayList<>();
		for (int i = 0; i < adapter.getCount(); i++) {
			words.add(((HashMap<String, String>) adapter.getItem(i)).get("word"));
		}
		return words;
	}

	private EditText searchBox() {
		return activity.findViewById(R.id.eTextInputSearch);
	}

	/**
	 * Searching needs both steps: typing alone does not filter until the button is clicked.
	 */
	private void search(String text) {
		searchBox().setText(text);
		activity.findViewById(R.id.searchButton).performClick();
	}

	@Test
	public void startShowsWholeDictionaryLowercasedAndSorted() {
		start(new Intent(Intent.ACTION_MAIN));
		assertEquals(ALL_WORDS, words());
		assertEquals(View.GONE, activity.findViewById(R.id.loadingIcon).getVisibility());
	}

	@Test
	public void searchShowsPrefixMatchesIgnoringCaseAndEmptyBoxKeepsList() {
		start(new Intent(Intent.ACTION_MAIN));
		ListAdapter shown = list().getAdapter();
		// With an empty box, a click must leave the adapter untouched: assertSame checks that it
		// is the same instance, not an equal one.
		activity.findViewById(R.id.searchButton).performClick();
		assertSame(shown, list().getAdapter());
		// The mixed-case "BoO" matches "book" and "bookmark" by prefix, so matching ignores case.
		search("BoO");
		assertEquals(Arrays.asList("book", "bookmark"), words());
	}

	@Test
	public void typingAndSearchWaitForDictionaryToLoad() {
		// Built without setup so each lifecycle step can run by hand while loading is held back.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN));
		// Holding the asset manager's lock keeps the loader thread at its asset read.
		synchronized (controller.get().getAssets()) {
			activity = controller.create().get();
			// The search runs while loading is still blocked, and the loading icon must stay
			// visible.
			search("boo");
			assertEquals(View.VISIBLE, activity.findViewById(R.id.loadingIcon).getVisibility());
		}
		AppLauncher.waitForList(controller.start().resume().visible());
		// Once loading ends the whole dictionary shows, so the search made earlier is not applied
		// to the loaded list.
		assertEquals(ALL_WORDS, words());
	}

	@Test
	public void clearingSearchBoxShowsWholeDictionary() {
		start(new Intent(Intent.ACTION_MAIN));
		search("ap");
		// Emptying the box restores the full list on its own, through the text watcher, with no
		// click on search.
		searchBox().setText("");
		assertEquals(ALL_WORDS, words());
	}

	@Test
	public void tappingRowTogglesRenderedMeaning() {
		start(new Intent(Intent.ACTION_MAIN));
		ListView list = list();
		// getChildAt(0) works only because setup has already laid the list out.
		View row = list.getChildAt(0);
		View meaningLayout = row.findViewById(R.id.meaningLayout);
		assertEquals(View.GONE, meaningLayout.getVisibility());
		// The meaning text is already filled in while its layout is hidden, so a tap only changes
		// visibility.
		assertEquals("the round fruit of a tree of the rose family, with red or green skin.",
				((TextView) row.findViewById(R.id.meaning)).getText().toString());
		// Each tap flips the meaning layout between GONE and VISIBLE.
		list.performItemClick(row, 0, 0);
		assertEquals(View.VISIBLE, meaningLayout.getVisibility());
		list.performItemClick(row, 0, 0);
		assertEquals(View.GONE, meaningLayout.getVisibility());
	}

	@Test
	public void sharedTextIsSearched() {
		// The shared "Ban" is put into the search box and searched, leaving only "banana".
		start(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Ban"));
		assertEquals("Ban", searchBox().getText().toString());
		assertEquals(Arrays.asList("banana"), words());
	}
}
