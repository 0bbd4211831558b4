// Stand-in for the game's native library, which is not part of this program: it logs what Java hands to it.
package org.cocos2dx.jni;

import android.util.Log;

public class Jni {
	public static void asyncResponse(String arg) {
		Log.i("Jni", "asyncResponse " + arg);
	}

	public static void videoEvent(int event) {
		Log.i("Jni", "videoEvent " + event);
	}

	public static void editBoxResult(String text) {
		Log.i("Jni", "editBoxResult " + text);
	}
}
