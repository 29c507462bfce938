/*
 * Copies a bundled asset into memory in 8 KB chunks and decodes the collected bytes once as UTF-8
 * into a single String.
 */
package com.welritia.dictionary.database;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the data files that ship in the app's assets.
 */
public class FetchDataLocally {

	/**
	 * Returns the whole text of an asset file, read as UTF-8.
	 */
	public String getAssetsJsonFile(Context context, String fileName) throws IOException {
		InputStream in = context.getAssets().open(fileName);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int read;
		// read returns -1 only at the end of the stream; a shorter count just means fewer bytes
		// this pass.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
		in.close();
		// Decoding only after every chunk is gathered keeps a multi-byte character split across
		// two reads intact.
		return out.toString("UTF-8");
	}
}
