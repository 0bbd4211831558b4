// Stand-in for the sign-in, billing and reporting SDK, which is not rebuilt: it logs each call, and billing answers unpaid.
package com.facebook.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.RelativeLayout;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHandler;
import org.json.JSONException;
import org.json.JSONObject;

public class Sdk {
	public static Context mContext;

	public static void init() {
		Log.i("Sdk", "init");
	}

	public static void login(RelativeLayout layout) {
		Log.i("Sdk", "login " + layout);
	}

	public static void logout(RelativeLayout layout) {
		Log.i("Sdk", "logout " + layout);
	}

	public static void pay(JSONObject json) throws JSONException {
		Log.i("Sdk", "pay " + json);
		json.put("paid", false);
		Cocos2dxActivity.mHandler.obtainMessage(Cocos2dxHandler.HANDLER_ASYNC_RESPONSE, json.toString()).sendToTarget();
	}

	public static void exit() {
		((Activity) mContext).finish();
	}

	public static void submitExtendData(JSONObject json) {
		Log.i("Sdk", "submitExtendData " + json);
	}

	public static void enterGame(JSONObject json) {
		Log.i("Sdk", "enterGame " + json);
	}

	public static void restartApplication() {
		mContext.startActivity(mContext.getPackageManager().getLaunchIntentForPackage(mContext.getPackageName()));
		exit();
	}

	public static void submitEvent(JSONObject json) {
		Log.i("Sdk", "submitEvent " + json);
	}
}
