// Small working replacement for the SDK's screen helper: tells when the soft keyboard opens and closes.
package com.facebook.sdk;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

public class ScreenUtil {
	private final Context mContext;
	private boolean mOpen = false;

	public interface OnInputActionListener {
		void onOpen();

		void onClose();
	}

	public ScreenUtil(Context context) {
		mContext = context;
	}

	public void observeInputlayout(final View view, final OnInputActionListener listener) {
		view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect frame = new Rect();
				view.getWindowVisibleDisplayFrame(frame);
				int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
				boolean open = screenHeight - frame.bottom > screenHeight / 4;
				if (open != mOpen) {
					mOpen = open;
					if (open) {
						listener.onOpen();
					} else {
						listener.onClose();
					}
				}
			}
		});
	}
}
