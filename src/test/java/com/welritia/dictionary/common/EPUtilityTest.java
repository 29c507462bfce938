/*
 * Runs the static helpers of EPUtility under Robolectric: the network check, file reading,
 * stack-trace text and logging, device details, version code and directory listing. Helpers that
 * only log are checked through ShadowLog, which captures what they write; logged() filters that
 * output to EPUtility's tag.
 */
package com.welritia.dictionary.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class EPUtilityTest {

	/**
	 * Gives each test a fresh directory that is deleted after the test, so the files it makes
	 * cannot leak into another test.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Returns only the message text, so tests can match whole logged lines exactly with contains.
	 */
	private static List<String> logged() {
		List<String> messages = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(EPUtility.TAG)) {
			messages.add(item.msg);
		}
		return messages;
	}

	@Test
	public void isConnectedToInternetNeedsConnectedActiveNetwork() {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Three cases follow: an active network that is connected, one that is disconnected, and
		// no active network at all (null). Only the first may count as online.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		assertTrue(EPUtility.isConnectedToInternet(context));
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		assertFalse(EPUtility.isConnectedToInternet(context));
		shadowOf(cm).setActiveNetworkInfo(null);
		assertFalse(EPUtility.isConnectedToInternet(context));
	}

	@Test
	public void readFileJoinsLinesWithoutBreaks() throws Exception {
		File file = folder.newFile("lines.txt");
		// The content "a\nb\n" must come back as "ab", so readFile drops every line break,
		// including the trailing one.
		Files.write(file.toPath(), "a\nb\n".getBytes(StandardCharsets.UTF_8));
		assertEquals("ab", EPUtility.readFile(context, file.getPath()));
	}

	@Test
	public void stackTraceCoversEachCause() {
		Exception e = new RuntimeException("outer", new IllegalStateException("inner"));
		String trace = EPUtility.getStackTrace(e);
		// These checks fix the order: the outer message first, then the "Caused By: " marker, then
		// the cause's message.
		assertTrue(trace.indexOf("outer") < trace.indexOf("Caused By: "));
		assertTrue(trace.indexOf("Caused By: ") < trace.indexOf("inner"));
		// The same exception is also logged, and each throwable in the chain gives its own
		// "Message: " line.
		EPUtility.printStackTrace(e);
		assertTrue(logged().contains("Message: outer"));
		assertTrue(logged().contains("Message: inner"));
	}

	@Test
	public void getDeviceGivesManufacturerAndModel() throws Exception {
		JSONObject device = EPUtility.getDevice(context);
		assertEquals(Build.MANUFACTURER, device.getString("manufacturer"));
		assertEquals(Build.MODEL, device.getString("model"));
	}

	@Test
	public void getAppVersionCodeReadsManifest() {
		// The expected 1 is the version code in the manifest that Robolectric loads for the test
		// app.
		assertEquals(1, EPUtility.getAppVersionCode(context));
	}

	@Test
	public void listDirectoryIndentsEachLevel() throws Exception {
		File root = folder.newFolder("root");
		new File(root, "top.txt").createNewFile();
		File sub = new File(root, "sub");
		sub.mkdir();
		new File(sub, "inner.txt").createNewFile();
		// Starting at depth 0, a folder is logged with a trailing slash and every entry gets one
		// more tab per level. For example, inner.txt sits two levels down and is logged as
		// "\t\tinner.txt". contains does not check the order of the lines.
		EPUtility.listDirectory(root, 0);
		List<String> lines = logged();
		assertTrue(lines.contains("root/"));
		assertTrue(lines.contains("\ttop.txt"));
		assertTrue(lines.contains("\tsub/"));
		assertTrue(lines.contains("\t\tinner.txt"));
	}
}
