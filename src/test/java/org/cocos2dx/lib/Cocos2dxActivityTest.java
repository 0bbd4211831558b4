/*
 * Robolectric tests that launch the app through its launcher intent and drive Cocos2dxHandler by
 * posting messages to the static handler, then idling the main looper so they run. The stubs turn
 * native and Sdk calls into Log lines, so most checks count ShadowLog entries or inspect shadows
 * of dialogs, started intents and the video view. The static video reference is cleared before
 * each test because it outlives the activity that set it.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.facebook.sdk.Sdk;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class Cocos2dxActivityTest {
	private ActivityController<? extends Activity> mController;
	private Cocos2dxActivity mActivity;
	private RelativeLayout mLayout;

	@Before
	@SuppressWarnings("unchecked")
	public void startFromLauncher() throws Exception {
		// The static field keeps the previous test's video, so without this the new activity's
		// onPause and onResume could reach a view from another test.
		Cocos2dxActivity.mCocos2dVideo = null;
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("org.cocos2dx.lib");
		// Building from the launch intent checks that the manifest's launcher entry is
		// Cocos2dxActivity; setup() carries it through create and resume.
		mController = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
		mActivity = (Cocos2dxActivity) mController.get();
		// setContentView makes the layout the first child of the content frame.
		mLayout = (RelativeLayout) ((ViewGroup) mActivity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/**
	 * sendToTarget only queues the message; idle() runs it and anything it posts before the test
	 * asserts.
	 */
	private void send(int what, Object obj) {
		Cocos2dxActivity.mHandler.obtainMessage(what, obj).sendToTarget();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts exact text matches for one tag, so a call made twice, such as a doubled video event,
	 * gives 2 rather than 1.
	 */
	private int logs(String tag, String text) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			count += item.msg.equals(text) ? 1 : 0;
		}
		return count;
	}

	@Test
	public void startShowsSurfaceFullScreen() {
		assertTrue(mLayout.getChildAt(0) instanceof Cocos2dxGLSurfaceView);
		assertSame(mActivity, Sdk.mContext);
		assertTrue((mActivity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
	}

	@Test
	public void messageDialogShowsTitleAndMessage() {
		send(Cocos2dxHandler.HANDLER_SHOW_DIALOG, new Cocos2dxHandler.DialogMessage("Title", "Hello"));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title", shadowOf(dialog).getTitle().toString());
		assertEquals("Hello", shadowOf(dialog).getMessage().toString());
		assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
	}

	@Test
	public void editBoxLimitsTextAndHandsConfirmedTextToGame() {
		// With inputFlag 0 the input type is TYPE_CLASS_TEXT alone, and maxLength 4 cuts the
		// content "abcdef" to "abcd".
		send(Cocos2dxHandler.HANDLER_SHOW_EDITBOX_DIALOG, new Cocos2dxHandler.EditBoxMessage("Name", "abcdef",
				InputType.TYPE_CLASS_TEXT, 0, EditorInfo.IME_ACTION_DONE, 4));
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The dialog's content view is the EditText itself, first child of its content frame.
		EditText input = (EditText) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("Name", shadowOf(dialog).getTitle().toString());
		assertEquals("abcd", input.getText().toString());
		input.setText("Bob");
		// Fires the listener directly; it must hand "Bob" to Jni once and dismiss the dialog.
		input.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(1, logs("Jni", "editBoxResult Bob"));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void payAnswersUnpaidToGame() {
		// Goes through Cocos2dxHelper instead of send, so the looper is idled by hand; the one
		// idle also runs the response that the Sdk stub posts back with paid set to false.
		Cocos2dxHelper.asyncRequest("{\"type\":40,\"item\":\"gold\"}");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, logs("Jni", "asyncResponse {\"type\":40,\"item\":\"gold\",\"paid\":false}"));
	}

	@Test
	public void urlRequestOpensView() {
		send(Cocos2dxHandler.HANDLER_ASYNC_REQUEST, "{\"type\":100,\"value\":\"https://example.org/a\"}");
		Intent started = shadowOf(mActivity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("https://example.org/a", started.getDataString());
	}

	@Test
	public void restartStartsLauncherAndFinishes() {
		// The Sdk stub's restartApplication starts the package's launch intent and then finishes
		// the activity, which both checks observe.
		send(Cocos2dxHandler.HANDLER_ASYNC_REQUEST, "{\"type\":120}");
		assertEquals(Cocos2dxActivity.class.getName(), shadowOf(mActivity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(mActivity.isFinishing());
	}

	@Test
	public void badRequestsChangeNothing() {
		// An array, an object without type and non-JSON text; an exception thrown in the handler
		// would surface from idle() and fail the test, so each must be dropped quietly.
		send(Cocos2dxHandler.HANDLER_ASYNC_REQUEST, "[50]");
		send(Cocos2dxHandler.HANDLER_ASYNC_REQUEST, "{\"value\":50}");
		send(Cocos2dxHandler.HANDLER_ASYNC_REQUEST, "not json");
		assertFalse(mActivity.isFinishing());
		assertNull(shadowOf(mActivity).getNextStartedActivity());
	}

	@Test
	public void keyboardHeightPlacesOneFocusedEditText() {
		// The second height must reuse the first EditText: it sits at index 0, its bottom margin
		// is 600, and the layout holds only it and the surface.
		send(Cocos2dxHandler.HANDLER_EDITTEXT_HEIGHT, 300);
		send(Cocos2dxHandler.HANDLER_EDITTEXT_HEIGHT, 600);
		Cocos2dxEditText edit = (Cocos2dxEditText) mLayout.getChildAt(0);
		assertEquals(600, ((RelativeLayout.LayoutParams) edit.getLayoutParams()).bottomMargin);
		assertTrue(edit.isFocused());
		assertEquals(2, mLayout.getChildCount());
	}

	/**
	 * Posts a play request and returns whatever the handler stored in the static video field.
	 */
	private Cocos2dxVideo play() {
		send(Cocos2dxHandler.HANDLER_PLAY_VIDEO, 3);
		return Cocos2dxActivity.mCocos2dVideo;
	}

	@Test
	public void playShowsOneVideoThatLeavesOnCompletion() {
		Cocos2dxVideo video = play();
		// A second play must return the same instance, leaving the layout with surface plus one
		// video, two children.
		assertSame(video, play());
		assertEquals(2, mLayout.getChildCount());
		assertEquals(View.VISIBLE, video.getVisibility());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		// The video comes from the app's raw resource, addressed by the package name and
		// R.raw.video.
		assertEquals("android.resource://org.cocos2dx.lib/" + R.raw.video, shadowOf(video).getVideoURIString());
		// Calling the completion listener directly stands in for playback ending; the handler must
		// report event 1 once and detach the view.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertEquals(1, logs("Jni", "videoEvent 1"));
		assertNull(video.getParent());
	}

	@Test
	public void removeEndsVideoOnce() {
		Cocos2dxVideo video = play();
		send(Cocos2dxHandler.HANDLER_REMOVE_VIDEO, 3);
		assertEquals(1, logs("Jni", "videoEvent 1"));
		assertNull(video.getParent());
		// Clearing the field means later onPause and onResume calls skip the removed video.
		assertNull(Cocos2dxActivity.mCocos2dVideo);
	}

	@Test
	public void backOnVideoExitsAtMostTwiceASecond() throws InterruptedException {
		Cocos2dxVideo video = play();
		// Back is sent as a down and an up event; the up must be consumed and, once the looper
		// runs, finish the activity.
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(mActivity.isFinishing());
		// Real time is slept so the later press falls outside the once-per-interval window the
		// test name describes; two cocos2d-x log entries are then expected.
		Thread.sleep(600);
		video.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, ShadowLog.getLogsForTag("cocos2d-x").size());
	}

	@Test
	public void pauseStopsVideoAndResumePlaysOn() {
		Cocos2dxVideo video = play();
		video.seekTo(400);
		// The controller's pause and resume go through Cocos2dxActivity.onPause and onResume, so
		// this also proves play stored the video in the static field; position 400 must survive
		// the stop.
		mController.pause();
		assertEquals(ShadowVideoView.STOP, shadowOf(video).getCurrentVideoState());
		mController.resume();
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		assertEquals(400, video.getCurrentPosition());
	}
}
