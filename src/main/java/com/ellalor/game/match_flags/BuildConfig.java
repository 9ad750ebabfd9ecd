package com.ellalor.game.match_flags;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
