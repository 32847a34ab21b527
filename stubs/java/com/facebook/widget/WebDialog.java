// Stand-in for the Facebook SDK's feed dialog (a sign-in service is not rebuilt): it shows the
// feed's name, description and link; Share completes with a post id, Cancel with
// FacebookOperationCanceledException.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;

/**
 * Builds its page from local views, with no web view or network, unlike the SDK's dialog, which
 * loads Facebook's feed page.
 */
public class WebDialog extends Dialog {
	private OnCompleteListener mListener;

	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	private WebDialog(Context context, final Session session, Bundle params) {
		super(context);
		setTitle("Facebook");
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (String key : new String[] { "name", "description", "link" }) {
			TextView text = new TextView(context);
			text.setText(params.getString(key));
			layout.addView(text);
		}
		addButton(layout, android.R.id.button1, "Share", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Bundle values = new Bundle();
				// The post id is made here from the session's token and the time; the SDK's comes
				// back from Facebook.
				values.putString("post_id", session.getAccessToken() + "_" + System.currentTimeMillis());
				complete(values, null);
			}
		});
		addButton(layout, android.R.id.button2, "Cancel", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				complete(new Bundle(), new FacebookOperationCanceledException("canceled"));
			}
		});
		setContentView(layout);
	}

	private static void addButton(LinearLayout layout, int id, String text,
			View.OnClickListener listener) {
		Button button = new Button(layout.getContext());
		button.setId(id);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	private void complete(Bundle values, FacebookException error) {
		if (mListener != null) {
			mListener.onComplete(values, error);
		} else {
			dismiss();
		}
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		mListener = listener;
	}

	public static class FeedDialogBuilder {
		private final Context mContext;
		private final Session mSession;
		private final Bundle mParams;

		public FeedDialogBuilder(Context context, Session session, Bundle params) {
			mContext = context;
			mSession = session;
			mParams = params;
		}

		public WebDialog build() {
			return new WebDialog(mContext, mSession, mParams);
		}
	}
}
