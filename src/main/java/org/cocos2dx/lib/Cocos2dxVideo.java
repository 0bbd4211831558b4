/*
 * Plays one bundled raw video in a view layered on top, reports its end to native code through
 * Jni.videoEvent(1), and detaches itself from the given layout. The isPlaying flag is shared by
 * start, removal, completion and pause/resume, and gates each of them. Back presses are consumed
 * and forwarded as a throttled async request.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import org.cocos2dx.jni.Jni;

public class Cocos2dxVideo extends VideoView {
	boolean isPlaying = false;
	final VideoView mVideo;
	private final Context mContext;
	final RelativeLayout mRelativeLayout;
	/**
	 * Playback position in milliseconds, saved by onPause and restored by onResume.
	 */
	private int mPosition =0;
	/**
	 * Time of the last forwarded back press, for the 500 ms throttle.
	 */
	long curTime = 0;

	public Cocos2dxVideo(final Context context,final RelativeLayout layout) {
		super(context);
		MediaController mc = new MediaController(context);
		mc.setVisibility(View.INVISIBLE);
		this.setZOrderOnTop(true);
		this.setMediaController(mc);
		this.setVisibility(View.INVISIBLE);
		this.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(final MediaPlayer pMp) {
				if(layout !=null){
					isPlaying = false;
					Jni.videoEvent(1);
					layout.removeView(mVideo);						
				}
			}
		});
		this.setOnKeyListener(new View.OnKeyListener()
		{
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent event)
			{
				boolean result = false;
				if (keyCode == KeyEvent.KEYCODE_BACK)
				{	
					// Send at most one back request per 500 ms
					if(System.currentTimeMillis() > curTime + 500){
						curTime = System.currentTimeMillis();
						Cocos2dxHelper.asyncRequest("{\"type\":50,\"value\":0}");
					}
					result = true;
				}
				return result;
			}
		});
		mVideo = this;
		mContext = context;
		mRelativeLayout = layout;
	}

	public void playVideo(int nID) {
		isPlaying = true;
		// nID is ignored; the URI always points at R.raw.video.
		setVideoURI(Uri.parse("android.resource://" + mContext.getPackageName() + "/" + R.raw.video));
		setVisibility(View.VISIBLE);
		requestFocus();
		start();
	}

	public void removeVideo(int nID) {
		// Checking isPlaying keeps a second videoEvent and removeView from firing after completion
		// has already done both.
		if(mRelativeLayout !=null && isPlaying){					
			isPlaying = false;
			Jni.videoEvent(1);
			mRelativeLayout.removeView(mVideo);
		}
	}

	@Override
	public boolean isPlaying() {
		return isPlaying;
	}

	public void onPause() {
		if(isPlaying){
			// The position must be read before stopPlayback releases the player.
			mPosition = getCurrentPosition();	
			stopPlayback();			
		}
	}

	public void onResume() {
		if(isPlaying){
			playVideo(0);	
			mVideo.start();
			// playVideo resets the URI, so playback would restart from zero without this seek.
			mVideo.seekTo(mPosition);
		}
	}
}
