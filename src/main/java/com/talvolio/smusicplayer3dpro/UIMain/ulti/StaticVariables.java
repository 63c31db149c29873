/*
 * Shared mutable static fields: the last opened tab for each section, each starting at -1, and an
 * offline search key.
 */
package com.talvolio.smusicplayer3dpro.UIMain.ulti;

public class StaticVariables {

	public static int lastOpenPlaylistTab = -1;
	public static int lastOpenOnlineTab = -1;
	public static int lastOpenOfflineTab = -1;

	public static String offlineSearchKey;
}
