/*
 * Queues a game request on the activity's handler, which throws if onCreate has not yet run.
 */
package org.cocos2dx.lib;

public class Cocos2dxHelper {
	public static void asyncRequest(String arg) {
		Cocos2dxActivity.mHandler.obtainMessage(Cocos2dxHandler.HANDLER_ASYNC_REQUEST, arg).sendToTarget();
	}
}
