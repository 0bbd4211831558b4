/*
 * Builds the game screen: onCreate publishes the activity as Sdk.mContext, creates mHandler, puts
 * a GL surface in a RelativeLayout and passes both views to Cocos2dxHandler's static setters so
 * later messages can add views over the surface. Cocos2dxHelper and Sdk post to the static
 * mHandler, so it is null until onCreate runs; pause and resume reach the static video only while
 * one is set.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.sdk.Sdk;

public class Cocos2dxActivity extends Activity {
	public static Cocos2dxVideo mCocos2dVideo = null;
	public static Cocos2dxHandler mHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Sdk.mContext = this;
		mHandler = new Cocos2dxHandler(this);
		RelativeLayout layout = new RelativeLayout(this);
		Cocos2dxGLSurfaceView surfaceView = new Cocos2dxGLSurfaceView(this);
		layout.addView(surfaceView);
		setContentView(layout);
		Cocos2dxHandler.setRelativeLayout(layout);
		Cocos2dxHandler.setSurfaceView(surfaceView);
		hideNavigationBar();
	}

	public void hideNavigationBar() {
		// IMMERSIVE_STICKY lets a swipe show the bars briefly without clearing these flags.
		getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
				| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN
				| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (mCocos2dVideo != null) {
			mCocos2dVideo.onPause();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mCocos2dVideo != null) {
			mCocos2dVideo.onResume();
		}
	}
}
