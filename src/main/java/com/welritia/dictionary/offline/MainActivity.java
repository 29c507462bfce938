/*
 * Shows an offline dictionary as a word list with prefix search, where tapping a row reveals its
 * meaning, plus timed interstitial ads. onCreate parses the bundled dictionary.json on a
 * background thread into mainObject, builds the sorted full list, and posts the adapter setup back
 * to the UI thread. A shared plain-text intent is then turned into a search. mWords holds
 * whichever list is showing; loadList and buildWordListForSearchItem each replace it before
 * setupWordList attaches a fresh adapter over it. Ads come from EPAdUtility and are shown every
 * minute by a timer and on the first back press.
 */
package com.welritia.dictionary.offline;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.RotateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welritia.dictionary.admobs.EPAdUtility;
import com.welritia.dictionary.common.EPTextWatcher;
import com.welritia.dictionary.database.FetchDataLocally;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	private ListView mWordsList;
	private ArrayList <HashMap<String, String>> mWords;
	private EditText mSearchBox;
	private JSONObject mainObject;
	private RelativeLayout loadingIcon;
	private JSONArray userWordList;
	Typeface condensedNormal;
	private Button searchButton;
	private Timer showAdTimer;
	/**
	 * One minute in milliseconds, used as both the first delay and the repeat period of the ad
	 * timer.
	 */
	private int showAdInterval = 1000 * 60;

	public static EPAdUtility adUtility;

	private boolean backPressed = false;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		LinearLayout focuslayout = (LinearLayout) findViewById(R.id.lLayoutWordList);
		focuslayout.requestFocus();
		userWordList = new JSONArray();
		loadingIcon = (RelativeLayout) findViewById(R.id.loadingIcon);
		searchButton = (Button) findViewById(R.id.searchButton);
		
		condensedNormal = Typeface.create("sans-serif-condensed", Typeface.NORMAL);

		RotateAnimation rotate = new RotateAnimation(0, 360,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f,
				RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		rotate.setFillAfter(true);
		rotate.setDuration(2000);
		rotate.setRepeatCount(RotateAnimation.INFINITE);
		loadingIcon.startAnimation(rotate);

		// Parsing runs off the UI thread. If reading or parsing fails, mainObject stays null and
		// loadList ends with an empty list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					String strData = new FetchDataLocally().getAssetsJsonFile(MainActivity.this,"dictionary.json");
					mainObject = new JSONObject(strData);
				} catch (Exception e) {
					e.printStackTrace();
				}
				loadList(mainObject);

				// handle plain text shared to this activity
				Intent intent = getIntent();
				String action = intent.getAction();
				String type = intent.getType();
				
				if (Intent.ACTION_SEND.equals(action) && type != null) {
				    if ("text/plain".equals(type)) {
				        // This is posted after loadList's own post of setupWordList, so the
				        // adapter is already set when the search click checks for it.
				        runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									handleSendText(intent); // Handle text being sent	
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});				        
				    }
				}
			}
		}).start();
		
		
		mWordsList = (ListView) findViewById(R.id.lVUserWordList);
		mSearchBox = (EditText) findViewById(R.id.eTextInputSearch);
        mSearchBox.addTextChangedListener(new EPTextWatcher() {
            @Override
            public void onTextChanged(CharSequence cs, int start, int before, int count) {
                // Clearing the box rebuilds the full list; other edits only redraw the current
                // list, since filtering waits for the search button. Nothing happens until the
                // dictionary has loaded and its list is shown.
                if (mWordsList.getAdapter() == null) {
                    return;
                }
                if (cs.toString().length() <=0)
                {
                    loadList(mainObject);
                }
                setupWordList();
            }
        });
        
        searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty query, or one made before the dictionary's list is shown, leaves the
				// current list unchanged.
				if (mWordsList.getAdapter() != null && mSearchBox.getText().toString().length() > 0) {
						buildWordListForSearchItem(mainObject,mSearchBox.getText().toString());
						setupWordList();
				}
			}
		});
        
        runDefaults();
        
        // Starts preloading ads well before the first timer tick a minute later.
        adUtility = new EPAdUtility(MainActivity.this, EPAdUtility.AD_ID_CALL_SCREEN);
        showAdTimer = new Timer();
        showAdTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				// The timer fires on its own background thread, so the ad is shown from the UI
				// thread.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						EPAdUtility.showAd();
					}
				});
			}
		}, showAdInterval, showAdInterval);
        
	}
	
	
	void handleSendText(Intent intent) {
	    String sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
	    if (sharedText != null) {
	        // Update UI to reflect text being shared
	    	mSearchBox.setText(sharedText);
	    	// setText already redraws the list through the text watcher; the click then replaces
	    	// it with the prefix matches for the shared text.
	    	searchButton.callOnClick();
	    }
	}

	private void runDefaults() {
		
	}

	private void loadList(JSONObject mainObject) {
		mWords = new ArrayList <HashMap<String, String>>();
		HashMap<String,String> tempHash = null;
		try {
			// If mainObject is null, keys() throws and the catch leaves mWords empty. The list is
			// still set up, so the loading icon is hidden.
			Iterator<?> list =  mainObject.keys();
			while(list.hasNext()) {
				tempHash = new HashMap<String, String>();
				String key = (String) list.next();
				tempHash.put("word", key.toLowerCase());
				tempHash.put("meaning", mainObject.get(key).toString().toLowerCase());
				// Entries whose meaning equals the word, ignoring case and surrounding spaces, are
				// left out. Both fields are stored lower-cased.
				if(!key.trim().equalsIgnoreCase(mainObject.get(key).toString().trim())) {
					mWords.add(tempHash);
				}
			}
			Collections.sort(mWords, new MapComparator("word"));
		}catch (Exception e) {
			e.printStackTrace();
		}
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				setupWordList();
			}
		});
	}
	
	/**
	 * Each call makes a new adapter over the current mWords and hides the loading icon. The text
	 * watcher and search button treat a set adapter as the sign that the list is ready.
	 */
	private void setupWordList() {
		WordListAdapter adapter = new WordListAdapter();
		mWordsList.setAdapter(adapter);
		mWordsList.setOnItemClickListener(adapter);
		loadingIcon.clearAnimation();
		loadingIcon.setVisibility(View.GONE);
	}

	
	private void buildWordListForSearchItem(JSONObject mainObject, String text) {
		mWords = new ArrayList <HashMap<String, String>>();
		HashMap<String,String> tempHash = null;
		Iterator<?> list =  mainObject.keys();
		while(list.hasNext()) {
			tempHash = new HashMap<String, String>();
			String key = (String) list.next();
			try {
				tempHash.put("word", key.toLowerCase());
				tempHash.put("meaning", mainObject.get(key).toString().toLowerCase());
				// Keeps keys that start with the query ignoring case, so "app" matches "Apple".
				// Entries whose meaning equals the word are skipped, as in loadList.
				if (key.toLowerCase().startsWith(text.toLowerCase()) 
						&& !key.trim().equalsIgnoreCase(mainObject.get(key).toString().trim())) {
					mWords.add(tempHash);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stops once 101 matches are collected; unlike loadList, these results are not sorted.
			if(mWords.size()>100) {
				break;
			}
		}
	}

	/**
	 * Orders word maps by the string stored under the given key, in natural String order, which is
	 * case-sensitive; loadList sorts only lower-cased words with it.
	 */
	class MapComparator implements Comparator<HashMap<String, String>>
	{
	    private final String key;

	    public MapComparator(String key)
	    {
	        this.key = key;
	    }

	    public int compare(HashMap<String, String> first,
	                       HashMap<String, String> second)
	    {
	        String firstValue = first.get(key);
	        String secondValue = second.get(key);
	        return firstValue.compareTo(secondValue);
	    }
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			// destroy timer
			if (showAdTimer != null) {
				// Cancelling stops further ad ticks once the activity is gone. Ads already
				// preloaded stay in the static list.
				showAdTimer.cancel();
				showAdTimer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// The flag is never cleared, so only the first press shows an ad and every later press
		// finishes the activity.
		if(!backPressed) {
			backPressed = true;
			EPAdUtility.showAd();
		} else{
			this.finish();
		}
	}
	
	public class WordListAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
		public int getCount() {
			return mWords.size();
		}

		public HashMap<String, String> getItem(int position) {
			return mWords.get(position);
		}
		
		public long getItemId(int position) {
			return mWords.get(position).hashCode();
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(R.layout.listview_complete_dictionary, parent, false);
			}


			TextView word =(TextView) convertView.findViewById(R.id.word);
			TextView meaning =(TextView) convertView.findViewById(R.id.meaning);
			LinearLayout meaningLayout=(LinearLayout) convertView.findViewById(R.id.meaningLayout);
			// The meaning starts hidden on every bind, so a recycled or redrawn row comes back
			// collapsed.
			meaningLayout.setVisibility(View.GONE);
			
			word.setText(getItem(position).get("word"));
			String meaningTxt = getItem(position).get("meaning");
			// Meanings are rendered as HTML, so markup in the dictionary text is formatted rather
			// than shown raw.
			meaning.setText(Html.fromHtml(meaningTxt));
			
			return convertView;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View itemView, int pos, long id) {
			// Toggles only the tapped row's view. The state is not stored per word, so it resets
			// whenever getView binds that row again.
			LinearLayout meaningLayout =(LinearLayout) itemView.findViewById(R.id.meaningLayout);
				  if (meaningLayout.getVisibility() == View.VISIBLE) {
		               meaningLayout.setVisibility(View.GONE);
		            } else {
		               meaningLayout.setVisibility(View.VISIBLE);
		            }
		}
	}
}
