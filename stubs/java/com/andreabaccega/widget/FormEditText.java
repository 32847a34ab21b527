// Stand-in for the FormEditText library (its served AAR needs the design support library):
// only the members the app calls.
package com.andreabaccega.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Patterns;
import android.widget.EditText;

/**
 * An EditText that holds an email address.
 */
public class FormEditText extends EditText {

	/**
	 * Ignores the library's XML test types: testValidity always checks for an email.
	 */
	public FormEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** True when the text is an email address; otherwise the field shows an error. */
	public boolean testValidity() {
		if (Patterns.EMAIL_ADDRESS.matcher(getText().toString().trim()).matches()) {
			return true;
		}
		setError("Invalid email address");
		return false;
	}
}
