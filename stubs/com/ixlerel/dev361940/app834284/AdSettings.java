// Stand-in for the ad service's settings: only the placement that the viewer names.
package com.ixlerel.dev361940.app834284;

public final class AdSettings {

	private AdSettings() {
	}

	public enum Placement {
		CONTENT
	}
}
