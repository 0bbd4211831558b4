/*
 * Keeps the EditText it is given and moves focus to it; passing null throws at requestFocus.
 */
package org.cocos2dx.lib;

import android.content.Context;
import android.opengl.GLSurfaceView;

/** The game's surface; the native renderer is not part of this program, so none is set. */
public class Cocos2dxGLSurfaceView extends GLSurfaceView {
	private Cocos2dxEditText mEditText;

	public Cocos2dxGLSurfaceView(Context context) {
		super(context);
	}

	public void setCocos2dxEditText(Cocos2dxEditText editText) {
		mEditText = editText;
		mEditText.requestFocus();
	}
}
