/*
 * Runs the app's info screen: buttons that open the store page, the publisher's store search, the
 * Facebook fan page, an instructions dialog and the options screen, plus Facebook sharing and an
 * account login and registration dialog. onActivityCreated finds every view through the host
 * activity, wires the listeners, restores the logged-in look from the static ContentManager
 * fields, and logs in silently when the activity's preferences hold a saved email. Login and
 * register read their input from ContentManager fields that the dialog handlers fill first. They
 * show the BaseFragment progress dialog, check connectivity on a handler, then post to the server,
 * and the response handler's onFinish closes the progress dialog. Facebook sharing needs the host
 * activity to pass its activity results to authorizeCallback, which must only run after
 * loginToFacebook has created the client.
 */
package com.quarevex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.activity.MainActivity;
import com.activity.OptionActivity;
import com.adapter.LikeSongApdapter;
import com.andreabaccega.widget.FormEditText;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.widget.WebDialog;
import com.facebook.widget.WebDialog.OnCompleteListener;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.model.ContentManager;
import com.model.db.Song;
import com.service.AsyncHTTPRest;
import com.service.Sever;
import com.utils.Utils;
import com.zq.karaoke.R;

import java.util.List;

@SuppressLint("InflateParams")
public class InfoAppFragment extends BaseFragment {
	/**
	 * Application id handed to a new Facebook client every time loginToFacebook runs.
	 */
	private static  String APP_ID = "YOUR_FACEBOOK_APP_ID";
	private ImageButton btnRate;
	private TextView mNameUser;
	protected int currentColor = Color.RED;
	private final String REGISTER = "REGISTER";
	private final String LOGIN = "LOGIN";
	private AsyncFacebookRunner mAsyncFacebookRunner;
	/**
	 * Static and replaced on every loginToFacebook call; authorizeCallback dereferences it, so it
	 * may only be called after loginToFacebook has set it.
	 */
	public static Facebook facebook;
	/**
	 * Activity-private preferences, assigned in loginToFacebook before authorize so the onComplete
	 * callback can store the token in them.
	 */
	private SharedPreferences mPrefs;
	private TextView txtSongName, txtAuthor, txtLyric;
	private Song song;
	private ImageButton btnLogin;
	private ImageButton btnRegister;
	private LinearLayout ll_user;
	private ImageButton btnOption;
	private TextView text_login;
	private ImageButton btnInstructions;
	/**
	 * One dialog shared by the login and register flows; setContentView swaps its layout, and the
	 * success handlers in login() and register() dismiss whichever layout it holds.
	 */
	private Dialog dialog;
	/**
	 * Created in onActivityCreated; initLoginCenter and initRegisterCenter post their delayed work
	 * to it, so they must not run before then.
	 */
	private Handler handlerCategory;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflated without a parent, which is why the class suppresses InflateParams; the views
		// are later found through the activity rather than this returned view.
		return inflater.inflate(R.layout.info_app, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// By the time onActivityCreated runs, the fragment's layout is attached to the activity,
		// so activity lookups find these ids.
		ImageButton button_fanpage = (ImageButton) getActivity().findViewById(R.id.button_fanpage);
		button_fanpage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				fanpageFacebook(v);
			}
		});
		btnRate = (ImageButton) getActivity().findViewById(R.id.button_review);
		btnRate.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				rateAction(btnRate);
			}
		});
		// Built once here and reused by the login and register listeners, so the silent login
		// below can dismiss it even though it was never shown.
		dialog = new Dialog(getActivity());
		text_login = (TextView) getActivity().findViewById(R.id.text_login);
		btnInstructions = (ImageButton) getActivity().findViewById(R.id.button_instructions);
		btnInstructions.setOnClickListener(mClickInstruction);
		ll_user = (LinearLayout) getActivity().findViewById(R.id.ll_user);
		mNameUser = (TextView) getActivity().findViewById(R.id.txt_name123);
		btnRegister = (ImageButton) getActivity().findViewById(R.id.button_register);
		btnRegister.setOnClickListener(mClickRegister);
		btnLogin = (ImageButton) getActivity().findViewById(R.id.button_login);
		btnLogin.setOnClickListener(mClickLogin);
		btnOption = (ImageButton) getActivity().findViewById(R.id.button_option);
		btnOption.setOnClickListener(mClickOption);
		ImageButton button_download = (ImageButton) getActivity().findViewById(R.id.button_download);
		button_download.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				downloadAppFree(v);
			}
		});
		ImageButton button_sharefacebook = (ImageButton) getActivity().findViewById(R.id.button_sharefacebook);
		button_sharefacebook.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ContentManager.isReloadFacebook = true;
				loginToFacebook();
			}
		});
		handlerCategory = new Handler();
		// ContentManager's static state outlives this fragment, so a recreated fragment puts the
		// logged-in user's name and the logout icon back.
		if (ContentManager.mIsLogin) {
			ll_user.setVisibility(View.VISIBLE);
			btnLogin.setImageResource(R.drawable.ic_logout);
			text_login.setText(getString(R.string.logout));
			mNameUser.setText(ContentManager.mNameUser);
		}
		if (!ContentManager.mIsLogin) {
			BaseActivity ac = (BaseActivity) getActivity();
			// "-1" is the value logout writes, so any other stored email means a saved account;
			// login() is then called directly, with no progress dialog and no connectivity check.
			String email = ac.mSharedpreferences.getString("email", "-1");
			if (!email.equalsIgnoreCase("-1")) {
				ContentManager.mEmail = email;
				ContentManager.mPass = ac.mSharedpreferences.getString("password", "-1");
				login();
			}
		}
	}

	/**
	 * Each call builds a new client and clears the token and expiry, which forces a fresh
	 * authorization with email and publish permissions. Any exception thrown while setting up or
	 * starting authorization shows the no-internet toast.
	 */
	public void loginToFacebook() {

		try {
			facebook = new Facebook(APP_ID);
			mAsyncFacebookRunner = new AsyncFacebookRunner(facebook);
			mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
			facebook.setAccessToken(null);
			facebook.setAccessExpires(0);
			if (!facebook.isSessionValid()) {
				facebook.authorize(getActivity(), new String[] { "email", "publish_stream" }, new DialogListener() {

					@Override
					public void onCancel() {
						// Function to handle cancel event
					}

					@Override
					public void onComplete(Bundle values) {
						// Function to handle complete event
						// Edit Preferences and update facebook acess_token
						System.out.println("..........................................................complete");
						// Stores the new token and expiry in the activity preferences, then opens
						// the feed dialog, which needs the authorized session.
						SharedPreferences.Editor editor = mPrefs.edit();
						editor.putString("access_token", facebook.getAccessToken());
						editor.putLong("access_expires", facebook.getAccessExpires());
						editor.commit();
						publishFeedDialog();
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onFacebookError(FacebookError e) {
					}
				});
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(), getResources().getString(R.string.msg_no_internet), Toast.LENGTH_SHORT)
					.show();
		}

	}

	/**
	 * Builds the feed post parameters and shows Facebook's feed dialog for the current session. A
	 * returned post_id means the post was published and a toast confirms it; no post_id, or a
	 * cancel, just closes the dialog.
	 */
	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", getActivity().getString(R.string.app_name) + " (5 so)");
		params.putString("caption", "contact@app.example");
		params.putString("description", getResources().getString(R.string.fb_desc));
		// Built from the package name, so the link always points at this app's own store listing.
		params.putString("link", "https://play.google.com/store/apps/details?id=" + getActivity().getPackageName());
		params.putString("picture", "http://images.example/logo.png");
		final WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(getActivity(), facebook.getSession(), params))
				.build();
		feedDialog.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void onComplete(Bundle values, FacebookException error) {
				if (error == null) {
					final String postId = values.getString("post_id");
					if (postId != null) {
						// publish success
						feedDialog.dismiss();
						Toast.makeText(getActivity(), getResources().getString(R.string.fb_shared), Toast.LENGTH_SHORT)
								.show();
					} else {
						feedDialog.dismiss();
					}
				} else if (error instanceof FacebookOperationCanceledException) {
					// cancle publish
					feedDialog.dismiss();
				}
			}
		});

		feedDialog.show();
	}

	/**
	 * The host activity must forward its onActivityResult values here so the Facebook
	 * authorization can finish and call its DialogListener.
	 */
	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	/**
	 * The keyboard is hidden first, using the focused view's window token, then the store app is
	 * opened on a publisher search.
	 */
	private void downloadAppFree(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// getCurrentFocus can be null even while the input method is accepting text, and the
		// window token comes from that view.
		if (inputMethodManager.isAcceptingText() && getActivity().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:ExamplePublisher")));
	}

	/**
	 * Clears the in-memory account fields and the logged-in look. It writes the "-1" sentinel to
	 * the saved email and password, so onActivityCreated stops logging in silently. It then asks
	 * whether the locally stored liked songs should also be deleted.
	 */
	private void logout() {
		ContentManager.mIsLogin = false;
		ll_user.setVisibility(View.GONE);
		btnLogin.setImageResource(R.drawable.ic_login);
		text_login.setText(getString(R.string.login));
		ContentManager.mEmail = "";
		ContentManager.mIdUser = "";
		ContentManager.mIsLogin = false;
		ContentManager.mNameUser = "";
		ContentManager.mPass = "";
		ContentManager.mSongLikeSever = null;
		BaseActivity ac = (BaseActivity) getActivity();
		ac.mEditor.putString("email", "-1");
		ac.mEditor.putString("password", "-1");
		ac.mEditor.commit();
		// A local dialog that shadows the shared field, so the login and register dialog is left
		// alone.
		final Dialog dialog = new Dialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.update_song_like);
		TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);
		txt_content.setText(getString(R.string.msg_detele_like));
		dialog.setTitle(getString(R.string.notice));
		Button mButtonNo = (Button) dialog.findViewById(R.id.button_no);
		mButtonNo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button mButtonYes = (Button) dialog.findViewById(R.id.button_yes);
		mButtonYes.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Deletes every liked song and reloads the list from the database, now empty. The
				// result goes into ContentManager and into the adapter of the like list. This cast
				// requires the host to be MainActivity, with grid_like backed by a
				// LikeSongApdapter.
				ContentManager.getInstance().getKaraokeDatabase().RemoveAllSongLike();
				ListView list_like = (ListView) ((MainActivity) getActivity()).findViewById(R.id.grid_like);
				LikeSongApdapter adapter = (LikeSongApdapter) list_like.getAdapter();
				List<Song> listLikeSong = ContentManager.getInstance().getKaraokeDatabase().getListSongLike();
				ContentManager.getInstance().setListLikeSong(listLikeSong);
				adapter.setContents(listLikeSong);
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	/**
	 * Uses the same keyboard-hiding step as downloadAppFree, then opens the store details page for
	 * this app's package.
	 */
	public void rateAction(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isAcceptingText() && getActivity().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		view.getContext().startActivity(
				new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + view.getContext().getPackageName())));
	}

	public void fanpageFacebook(View view) {
		InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		if (inputMethodManager.isAcceptingText() && getActivity().getCurrentFocus() != null) {
			inputMethodManager.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
		}
		view.getContext().startActivity(getOpenFacebookIntent(view.getContext()));
	}

	/**
	 * Returns a fb-scheme intent for the page. The web-page intent is used only if building the
	 * first intent throws.
	 */
	public Intent getOpenFacebookIntent(Context context) {
		Intent i;
		try {
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/000000000000000"));
		} catch (Exception e) {
			Log.e("l", "" + e.getMessage());
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplefanpage"));

		}
		return i;
	}

	/**
	 * Shows the progress dialog and posts the work to run at least 100 ms later on the handler's
	 * thread. When connected, login() takes over and its onFinish closes the progress dialog. With
	 * no network, or on any exception, the dialog is closed here instead.
	 */
	protected void initLoginCenter() {

		ShowProgressDialog(R.string.msg_progress_loading);
		handlerCategory.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectivityManager con = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// getActiveNetworkInfo returns null when there is no active network, so that
					// case goes to the no-internet branch.
					if (con != null && con.getActiveNetworkInfo() != null && con.getActiveNetworkInfo().isConnected()) {
						login();
					} else {
						showMessageError(R.string.msg_no_internet);
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}

				} catch (Exception ex) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}, 100);
	}

	/**
	 * Same flow as initLoginCenter, but calls register(), whose onFinish closes the progress
	 * dialog.
	 */
	protected void initRegisterCenter() {

		ShowProgressDialog(R.string.msg_progress_loading);
		handlerCategory.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectivityManager con = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (con != null && con.getActiveNetworkInfo() != null && con.getActiveNetworkInfo().isConnected()) {
						register();
					} else {
						showMessageError(R.string.msg_no_internet);
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}

				} catch (Exception ex) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}
				}
			}
		}, 100);
	}

	/**
	 * Toggles between states: when logged in, a click logs out; otherwise the shared dialog gets
	 * the login layout and is shown.
	 */
	private ImageButton.OnClickListener mClickLogin = new ImageButton.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (ContentManager.mIsLogin) {
				logout();
			} else {
				dialog.setContentView(R.layout.login);
				dialog.setTitle(getString(R.string.login));
				final FormEditText mEditEmail = (FormEditText) dialog.findViewById(R.id.txt_email);
				final EditText mEditPass = (EditText) dialog.findViewById(R.id.txt_pass);
				// Returning false after hiding the keyboard lets the editor's default action still
				// run.
				mEditEmail.setOnEditorActionListener(new EditText.OnEditorActionListener() {
					@Override
					public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(mEditEmail.getWindowToken(), 0);
						return false;
					}
				});
				Button mButtonLogin = (Button) dialog.findViewById(R.id.button_login);
				Button mButtonExit = (Button) dialog.findViewById(R.id.button_close);
				mButtonExit.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {

						dialog.dismiss();
					}
				});
				mButtonLogin.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						// The values go into ContentManager before validation because login()
						// reads the email and password from there, not from the fields.
						ContentManager.mEmail = mEditEmail.getText().toString().trim();
						ContentManager.mPass = mEditPass.getText().toString().trim();
						// testValidity runs the FormEditText's configured validators on the email;
						// an empty password after trimming is also rejected.
						if (!mEditEmail.testValidity() || ContentManager.mPass.equalsIgnoreCase("")) {
							showMessageError(R.string.thieusot);
							return;
						}
						initLoginCenter();
					}
				});
				dialog.show();
			}
		}
	};

	/**
	 * A new untitled instructions dialog is built on every click and dismissed by its close
	 * button.
	 */
	private OnClickListener mClickInstruction = new OnClickListener() {

		@SuppressLint("InflateParams")
		@Override
		public void onClick(View arg0) {
			final Dialog dialogInstruction = new Dialog(getActivity());
			dialogInstruction.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogInstruction.setContentView(R.layout.instructions);
			Button mButtonExit = (Button) dialogInstruction.findViewById(R.id.button_close);
			mButtonExit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					dialogInstruction.dismiss();
				}
			});
			dialogInstruction.show();
		}
	};
	private ImageButton.OnClickListener mClickOption = new ImageButton.OnClickListener() {
		public void onClick(View v) {
			Intent intent = new Intent(getActivity(), OptionActivity.class);
			// CLEAR_TOP reuses an OptionActivity already on the back stack, and the pending
			// transition is then overridden with the slide animations.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Utils.startActivityWithoutTransition(getActivity(), intent);
			getActivity().overridePendingTransition(R.anim.slide_out_arrive, R.anim.slide_in_arrive);
		}
	};
	/**
	 * Fills the shared dialog with the register layout. The name, email and password are copied
	 * into ContentManager, because register() reads them from there.
	 */
	private ImageButton.OnClickListener mClickRegister = new ImageButton.OnClickListener() {
		public void onClick(View v) {
			dialog.setContentView(R.layout.register);
			dialog.setTitle(getString(R.string.register));
			final EditText mEditName = (EditText) dialog.findViewById(R.id.txt_name);
			final FormEditText mEditEmail = (FormEditText) dialog.findViewById(R.id.txt_email);
			final EditText mEditPass = (EditText) dialog.findViewById(R.id.txt_pass);
			final EditText mEditPass1 = (EditText) dialog.findViewById(R.id.txt_pass1);
			mEditName.setOnEditorActionListener(new EditText.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView arg0, int arg1, KeyEvent arg2) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
					return false;
				}
			});
			Button mButtonRegister = (Button) dialog.findViewById(R.id.button_register);
			Button mButtonExit = (Button) dialog.findViewById(R.id.button_close);
			mButtonExit.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {

					dialog.dismiss();
				}
			});
			mButtonRegister.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					ContentManager.mNameUser = mEditName.getText().toString().trim();
					ContentManager.mEmail = mEditEmail.getText().toString().trim();
					ContentManager.mPass = mEditPass.getText().toString().trim();
					// The confirmation is only compared, never stored.
					String pass = mEditPass1.getText().toString().trim();
					// Missing fields are reported before a mismatch. For example, name "A", a
					// valid email, password "x" and confirmation "y" pass this check and then show
					// msg_password.
					if (!mEditEmail.testValidity() || ContentManager.mNameUser.equalsIgnoreCase("")
							|| ContentManager.mPass.equalsIgnoreCase("")) {
						showMessageError(R.string.thieusot);
						return;
					} else {
						if (!pass.equals(ContentManager.mPass)) {
							showMessageError(R.string.msg_password);
							return;
						}
						initRegisterCenter();
					}
				}
			});
			dialog.show();
		}
	};

	/**
	 * Posts a Login request with the email and password taken from ContentManager. The reply
	 * carries its payload between the zq markers; "-1" means the login was rejected. Otherwise the
	 * fields are separated by <@>, with the user id first and the name second.
	 */
	public void login() {
		RequestParams param = new RequestParams();
		param.put("mod", "Login");
		param.put("email", ContentManager.mEmail);
		param.put("password", ContentManager.mPass);
		AsyncHTTPRest.post("http://api.example", param, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				// Runs after either success or failure. On the silent login from onActivityCreated
				// no progress dialog exists, hence the null check.
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void onSuccess(String response) {
				try {

					// For example, "...<zq>42<@>Ann</zq>" gives str[0] = "42<@>Ann", id "42" and
					// name "Ann". A reply without the opening marker throws
					// ArrayIndexOutOfBoundsException, which the catch reports as a server error.
					String[] str = response.split("<zq>")[1].split("</zq>");
					if (!str[0].equalsIgnoreCase("-1")) {
						String[] value = str[0].split("<@>");
						ContentManager.mIdUser = value[0];
						// Starts loading this user's liked songs by the id the server returned.
						Sever.LoadSongLike(getActivity(), value[0]);
						ContentManager.mNameUser = value[1];
						ContentManager.mIsLogin = true;
						ll_user.setVisibility(View.VISIBLE);
						ContentManager.mIsLogin = true;
						btnLogin.setImageResource(R.drawable.ic_logout);
						text_login.setText(getString(R.string.logout));
						mNameUser.setText("");
						mNameUser.setText(value[1]);
						mNameUser.invalidate();
						// save user:
						BaseActivity ac = (BaseActivity) getActivity();
						// Saving the credentials makes the next onActivityCreated log in silently,
						// until logout writes "-1" again.
						ac.mEditor.putString("email", ContentManager.mEmail);
						ac.mEditor.putString("password", ContentManager.mPass);
						ac.mEditor.commit();
						// Closes the shared login dialog; when the login is the silent one, this
						// dialog was never shown.
						dialog.dismiss();
						showMessageError(R.string.login_thanhcong);
						Thread.sleep(100);
						// Records a successful login as an analytics event.
						EasyTracker easyTracker = EasyTracker.getInstance(getActivity());

						// event
						easyTracker.send(MapBuilder.createEvent("View InfoApp", // Category ( required)
								"Login success", // Action (required)
								"Login", // Label
								null).build()); // Value
					} else {
						showMessageError(R.string.msg_login_error);
					}
				} catch (Exception ex) {
					showMessageError(R.string.msg_sever_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Every transport failure is reported as having no internet.
				showMessageError(R.string.msg_no_internet);
			}
		});
	}

	/**
	 * Posts a CreateUser request with the name, email and password from ContentManager. Success
	 * only shows a message and closes the dialog; it does not log the user in.
	 */
	public void register() {
		RequestParams param = new RequestParams();
		param.put("mod", "CreateUser");
		param.put("email", ContentManager.mEmail);
		param.put("name", ContentManager.mNameUser);
		param.put("password", ContentManager.mPass);
		AsyncHTTPRest.post("http://api.example", param, new AsyncHttpResponseHandler() {

			@Override
			public void onStart() {
			}

			@Override
			public void onFinish() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}

			@Override
			public void onSuccess(String response) {
				try {
					String[] str = response.split("<zq>")[1].split("</zq>");
					// Unlike login, the payload is trimmed before the check, so " -1 " also counts
					// as a rejection.
					if (!str[0].trim().equalsIgnoreCase("-1")) {
						showMessageError(R.string.register_thanhcong);
						dialog.dismiss();
					} else {
						showMessageError(R.string.register_error);
					}
				} catch (Exception ex) {
					showMessageError(R.string.msg_sever_error);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Transport failures here show the registration error, not the no-internet message
				// that login uses.
				showMessageError(R.string.register_error);
			}
		});
	}
}
