package com.icbc.invest;

public final class BuildConfig {

	public static final boolean DEBUG = false;
}
