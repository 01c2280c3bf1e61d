// Billing stand-in: no store is reached from this build, so the ad-free purchase is unpaid. Only a test's own call sets it.
package com.ixlerel.dev361940.app834284;

public final class AdFreeCheck {

	private static boolean enabled = false;

	private AdFreeCheck() {
	}

	public static boolean isEnabled() {
		return enabled;
	}

	static void setEnabledForTest(boolean value) {
		enabled = value;
	}
}
