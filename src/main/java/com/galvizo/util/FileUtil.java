package com.galvizo.util;

import android.content.Context;

import com.galvizo.AppConst;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * The app's private files (on AppConst.context), as UTF-8 text.
 */
public class FileUtil {

	/**
	 * Returns null when the file does not exist or cannot be read.
	 */
	public static String read(String name) {
		try (InputStream in = AppConst.context.openFileInput(name)) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}

	public static void save(String name, String text) throws IOException {
		try (OutputStream out = AppConst.context.openFileOutput(name, Context.MODE_PRIVATE)) {
			out.write(text.getBytes(StandardCharsets.UTF_8));
		}
	}
}
