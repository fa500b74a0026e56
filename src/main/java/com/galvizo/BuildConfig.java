package com.galvizo;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
