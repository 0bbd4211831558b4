/*
 * Dispatches messages on this handler's looper by their what code. It shows an alert or edit-box
 * dialog, turns JSON requests into Sdk calls or a view intent, passes response strings to Jni,
 * places an input field just above the keyboard, and adds or removes a single video view. The
 * activity is held weakly, while the layout and surface view are static and must be set through
 * the two setters before messages that use them arrive. Each payload travels in msg.obj, and its
 * type depends on the code.
 */
package org.cocos2dx.lib;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.RelativeLayout;

import com.facebook.sdk.ScreenUtil;
import com.facebook.sdk.Sdk;

import java.lang.ref.WeakReference;

import org.cocos2dx.jni.Jni;
import org.json.JSONObject;
import org.json.JSONTokener;

public  class Cocos2dxHandler extends Handler {
	// ===========================================================
	// Constants
	// ===========================================================

	public static final int HANDLER_SHOW_DIALOG = 1;
	/**
	 * Codes carried in Message.what; each selects one branch of handleMessage and expects a
	 * different payload type in msg.obj.
	 */
	public static final int HANDLER_SHOW_EDITBOX_DIALOG = 2;
	public static final int HANDLER_ASYNC_REQUEST = 3;
	public static final int HANDLER_ASYNC_RESPONSE = 4;
	public static final int HANDLER_EDITTEXT_HEIGHT = 5;
	public static final int HANDLER_PLAY_VIDEO = 6;
	public static final int HANDLER_REMOVE_VIDEO = 7;

	// ===========================================================
	// Fields
	// ===========================================================

	private WeakReference<Cocos2dxActivity> mActivity;

	/**
	 * Static, so it is shared by all instances; it holds the field currently attached so the next
	 * height message can detach it before adding a new one.
	 */
	private static Cocos2dxEditText edittext = null;
	private static RelativeLayout relativeLayout = null;
	private static Cocos2dxGLSurfaceView surfaceview = null;

	// ===========================================================
	// Constructors
	// ===========================================================

	public Cocos2dxHandler(Cocos2dxActivity activity) {
		// Held weakly so a queued message does not keep the activity alive; get() can return null
		// once the activity is collected.
		mActivity = new WeakReference<Cocos2dxActivity>(activity);
	}

	/**
	 * Play-video, edit-text-height, login and logout messages all read this static field, so it
	 * must be set before they are handled.
	 */
	public static void setRelativeLayout(RelativeLayout relativeLayout) {
		Cocos2dxHandler.relativeLayout = relativeLayout;
	}

	public static void setSurfaceView(Cocos2dxGLSurfaceView surfaceview) {
		Cocos2dxHandler.surfaceview = surfaceview;
	}

	// ===========================================================
	// Methods
	// ===========================================================

	private void showDialog(final Message msg) {
		Cocos2dxActivity theActivity = mActivity.get();
		// msg.obj must be a DialogMessage, or this cast throws.
		DialogMessage dialogMessage = (DialogMessage)msg.obj;
		
		// The Ok button's listener does nothing, so pressing it only closes the dialog.
		new AlertDialog.Builder(theActivity)
		.setTitle(dialogMessage.title)
		.setMessage(dialogMessage.message)
		.setPositiveButton("Ok",
				new Cocos2dxHandler.DialogClickListener())
		.create().show();
		
	}

	private void showEditBoxDialog(final Message msg) {
		// Every field of the payload is passed through unchanged to the dialog.
		EditBoxMessage editBoxMessage = (EditBoxMessage) msg.obj;

		new Cocos2dxEditBoxDialog(
										mActivity.get(),
										editBoxMessage.title,
										editBoxMessage.content, editBoxMessage.inputMode, editBoxMessage.inputFlag,
										editBoxMessage.returnType, editBoxMessage.maxLength).show();

	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case HANDLER_SHOW_DIALOG:
			this.showDialog(msg);
			break;
		case HANDLER_SHOW_EDITBOX_DIALOG:
			this.showEditBoxDialog(msg);
			break;
		case HANDLER_ASYNC_REQUEST:
			asyncRequest(msg);
			break;
		case HANDLER_ASYNC_RESPONSE:
			asyncResponse(msg);
			break;
		case HANDLER_EDITTEXT_HEIGHT:
			setEditTextHeight(msg);
			break;

		case HANDLER_PLAY_VIDEO:
			// Only one video view exists at a time: a play message that arrives while one is shown
			// is ignored, and its id is dropped.
			if (Cocos2dxActivity.mCocos2dVideo == null){
				// The view fills the parent and is centred in it, so the video covers the whole
				// layout.
				RelativeLayout.LayoutParams vl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
				vl.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
				Cocos2dxActivity.mCocos2dVideo = new Cocos2dxVideo(mActivity.get(),relativeLayout);
				Cocos2dxActivity.mCocos2dVideo.setLayoutParams(vl);
				relativeLayout.addView(Cocos2dxActivity.mCocos2dVideo);
				// msg.obj must be an Integer; it is unboxed for playVideo.
				Cocos2dxActivity.mCocos2dVideo.playVideo((Integer)msg.obj);
			}

			break;
		case HANDLER_REMOVE_VIDEO:
			// Clearing the static field lets the next play message create a fresh view.
			Cocos2dxActivity.mCocos2dVideo.removeVideo((Integer)msg.obj);
			Cocos2dxActivity.mCocos2dVideo=null;
			break;
		default:
			break;
		}
	}



	void asyncRequest(final Message msg) {
		String arg = (String)msg.obj;
		try{
			// msg.obj must be JSON text whose top-level value is an object with an integer type,
			// such as {"type":100,"value":"..."}. A non-object value makes the cast throw, and any
			// exception from parsing or from the called method is printed and dropped.
			JSONTokener jtk=new JSONTokener(arg);
			JSONObject json=(JSONObject)jtk.nextValue();
			int nType=json.getInt("type");

			Log.e("cocos2d-x","handle asyncRequest arg = "+arg);
			// request type codes sent from native code
			switch (nType) {

				case 10:
					Sdk.init();
					break;

				case 20:
					Sdk.login(relativeLayout);
					break;

				case 30:
					Sdk.logout(relativeLayout);
					break;

				case 40:
					// Pay, extend-data, enter-game and event calls receive the whole parsed
					// object, so the callee reads whatever keys it needs.
					Sdk.pay(json);
					break;

				case 50:
					Sdk.exit();
					break;

				case 100:
					// The string under value is opened by whichever app handles ACTION_VIEW for
					// that URI; a missing key throws and is caught below.
					Uri uri = Uri.parse(json.getString("value"));
					Intent it = new Intent(Intent.ACTION_VIEW, uri);
					mActivity.get().startActivity(it);
					break;

				case 90:
					Sdk.submitExtendData(json);
					break;

				case 110:
					Sdk.enterGame(json);
					break;

				case 120:
					Sdk.restartApplication();
					break;

				case 130:
					Sdk.submitEvent(json);
					break;
				// Unknown types are ignored.
				default:
					break;
			}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	void asyncResponse(final Message msg) {
		// msg.obj must be a String; it is logged and then handed unchanged to native code through
		// Jni.
		Log.e("asyncResponse",(String)msg.obj);
		Jni.asyncResponse((String)msg.obj);
	}

	private static final class DialogClickListener implements  DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {

		}
	}

	void setEditTextHeight(final Message msg) {
		// Each call replaces the previous field instead of adding another, so at most one stays in
		// the layout.
		if (edittext != null) {
			relativeLayout.removeView(edittext);
		}

		Integer keyboardHeight = (Integer)msg.obj;

		Cocos2dxActivity activity = mActivity.get();

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The field sits at the bottom with a margin equal to the keyboard height, so a height of
		// 800 places it 800 pixels above the bottom edge, just over the keyboard.
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		// The height is used unscaled, so it must already be in pixels.
		layoutParams.bottomMargin = keyboardHeight;

		edittext = new Cocos2dxEditText(activity);
		edittext.setLayoutParams(layoutParams);
		// Index 0 puts it first in child order, so it is drawn beneath later children such as the
		// surface view.
		relativeLayout.addView(edittext, 0);
		// This needs setSurfaceView to have been called; the surface view then holds this new
		// instance instead of the removed one.
		surfaceview.setCocos2dxEditText(edittext);

		// Opening the input layout does nothing, while closing it casts Sdk.mContext to
		// Cocos2dxActivity and hides the navigation bar.
		new ScreenUtil(Sdk.mContext).observeInputlayout(edittext, new ScreenUtil.OnInputActionListener() {
			@Override
			public void onOpen() {
			}

			@Override
			public void onClose() {
				((Cocos2dxActivity) Sdk.mContext).hideNavigationBar();
			}
		});
	}

	/**
	 * Payload for the show-dialog code: a holder for the title and the message.
	 */
	public static class DialogMessage {
		public String title;
		public String message;

		public DialogMessage(String title, String message) {
			this.title = title;
			this.message = message;
		}
	}

	/**
	 * Payload for the edit-box code; its fields are passed to Cocos2dxEditBoxDialog in constructor
	 * order.
	 */
	public static class EditBoxMessage {
		public String title;
		public String content;
		public int inputMode;
		public int inputFlag;
		public int returnType;
		public int maxLength;

		public EditBoxMessage(String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
			this.title = title;
			this.content = content;
			this.inputMode = inputMode;
			this.inputFlag = inputFlag;
			this.returnType = returnType;
			this.maxLength = maxLength;
		}
	}
}
