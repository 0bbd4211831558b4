/*
 * Shows the game's edit box as a dialog holding one EditText; whatever editor action fires, the
 * current text goes to Jni.editBoxResult and the dialog closes.
 */
package org.cocos2dx.lib;

import android.app.Dialog;
import android.content.Context;
import android.text.InputFilter;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import org.cocos2dx.jni.Jni;

public class Cocos2dxEditBoxDialog extends Dialog {
	private final EditText mInput;

	public Cocos2dxEditBoxDialog(Context context, String title, String content, int inputMode, int inputFlag, int returnType, int maxLength) {
		super(context);
		setTitle(title);
		mInput = new EditText(context);
		mInput.setInputType(inputMode | inputFlag);
		mInput.setImeOptions(returnType);
		// Zero or negative means no limit; the filter also trims the setText below, so content
		// "abcdef" with 4 shows "abcd".
		if (maxLength > 0) {
			mInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		}
		mInput.setText(content);
		mInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
				Jni.editBoxResult(mInput.getText().toString());
				dismiss();
				return true;
			}
		});
		setContentView(mInput);
	}
}
