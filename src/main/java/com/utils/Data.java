/*
 * Reads a named asset wholly into a byte array.
 */
package com.utils;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the bundled data files of the assets folder.
 */
public class Data {
	private final Context context;

	public Data(Context context) {
		this.context = context;
	}

	/** The bytes of the asset of that name. */
	public byte[] getData(String name) throws IOException {
		InputStream in = context.getAssets().open(name);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			// Copies in 8 KB chunks until read returns -1. The finally closes the stream even when
			// a read throws, and a missing asset makes open throw IOException.
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
