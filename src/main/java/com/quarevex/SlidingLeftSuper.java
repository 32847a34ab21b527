/*
 * Builds and drives the left sliding menu: a list of nine actions covering search, login/logout,
 * register, Facebook sharing, rating, more apps, the fan page, options and instructions. The menu
 * rows are built once in updateContent from a string array, and slot 1 is later switched between
 * login and logout as the static login state in ContentManager changes. Login and register share
 * one Dialog field and a Handler: a button press checks the input, shows a progress dialog, waits
 * 100 ms, checks connectivity and then posts to the server. The server reply updates
 * ContentManager and the preferences that onStart reads to log in again automatically.
 */
package com.quarevex;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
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
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;
import android.widget.Toast;

import com.activity.BaseActivity;
import com.activity.MainActivity;
import com.activity.OptionActivity;
import com.adapter.LikeSongApdapter;
import com.adapter.SearchSongApdapter;
import com.adapter.SlidingLeftAdapter;
import com.andreabaccega.widget.FormEditText;
import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.Facebook.DialogListener;
import com.facebook.android.FacebookError;
import com.facebook.widget.WebDialog;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.MapBuilder;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.model.ContentManager;
import com.model.db.Category;
import com.model.db.Song;
import com.service.AsyncHTTPRest;
import com.service.Sever;
import com.utils.MyAudioPlayer;
import com.utils.Utils;
import com.zq.karaoke.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Expects to be hosted by a BaseActivity, because its handlers cast getActivity() to it for
 * toggle(), mSharedpreferences and mEditor.
 */
public class SlidingLeftSuper extends BaseFragment {
	private ListView mListMenu;
	private Handler handlerCategory;
	private SlidingLeftAdapter mSlidingLeftAdapter;
	/**
	 * Shared by the login and register forms; each call to setContentView replaces the other form,
	 * and a successful login or registration dismisses it.
	 */
	private Dialog dialog;
	/**
	 * Holds the menu rows in menu order; index 1 is the login/logout row that onStart, login and
	 * logout change in place.
	 */
	private List<Category> mListCategory;
	/**
	 * The player bar found in the activity layout; onResume shows it only while the shared static
	 * player is playing.
	 */
	public MyAudioPlayer mMyAudioPlayer;
	// facebook
	public Facebook facebook;
	private SharedPreferences mPrefs;
	private AsyncFacebookRunner mAsyncFacebookRunner;
	private static String APP_ID = "YOUR_FACEBOOK_APP_ID";
	LayoutInflater inflater;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		this.inflater = inflater;
		// The view is inflated without a parent, and its children are looked up later through the
		// activity in onActivityCreated.
		return inflater.inflate(R.layout.sliding_left, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.d("KARAOKE", "F LeftMenu: activity created");
		// The menu ListView is looked up through the activity, which works only once the view tree
		// is attached.
		mListMenu = (ListView) getActivity().findViewById(R.id.listMenu);
		dialog = new Dialog(getActivity());
		handlerCategory = new Handler();
		mListCategory = new ArrayList<Category>();
		mMyAudioPlayer = (MyAudioPlayer) getActivity().findViewById(R.id.actionplay);
		// Must run before onStart, because onStart reads mListCategory.get(1) and
		// mSlidingLeftAdapter, which this call fills.
		updateContent();
	}

	@Override
	public void onStart() {
		super.onStart();
		Log.d("KARAOKE", "F LeftMenu: onStart");
		// If the user is already logged in, the login row is shown as logout again, since
		// updateContent always builds it as login.
		if (ContentManager.mIsLogin) {
			mListCategory.get(1).mImageId = R.drawable.ic_logout;
			mListCategory.get(1).mName = getString(R.string.logout);
			mSlidingLeftAdapter.notifyDataSetChanged();
		}	
		if (!ContentManager.mIsLogin) {
			BaseActivity ac = (BaseActivity) getActivity();
			// "-1" is the sentinel that logout writes. Any other stored email counts as saved
			// credentials and triggers a silent login() with no progress dialog and no
			// connectivity check.
			String email = ac.mSharedpreferences.getString("email", "-1");
			if (!email.equalsIgnoreCase("-1")) {
				ContentManager.mEmail = email;
				ContentManager.mPass = ac.mSharedpreferences.getString(
						"password", "-1");
				login();
			}
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onResume() {
		super.onResume();
		// MyAudioPlayer.mPlayer is static, so playback started on another screen still shows the
		// player bar here.
		if (MyAudioPlayer.mPlayer.isPlaying()) {
			mMyAudioPlayer.setVisibility(View.VISIBLE);
			mMyAudioPlayer.updateGuiWhenPlayed();
		} else {
			mMyAudioPlayer.setVisibility(View.GONE);
		}

	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	public void updateContent() {
		// Each array entry becomes one row. Its position picks both the icon and, in the click
		// handler below, the action, so reordering the array changes both.
		String mStr[] = getActivity().getResources().getStringArray(
				R.array.array_left_menu);
		for (int i = 0; i < mStr.length; i++) {
			// Positions past 8 keep the logo icon and do nothing when clicked.
			int idImage = R.drawable.logo;
			switch (i) {
			case 0:
				idImage = R.drawable.ic_search_normal;
				break;
			case 1:
				idImage = R.drawable.ic_login;
				break;
			case 2:
				idImage = R.drawable.ic_register;
				break;
			case 3:
				idImage = R.drawable.ic_share_facebook;
				break;
			case 4:
				idImage = R.drawable.ic_review;
				break;
			case 5:
				idImage = R.drawable.ic_download;
				break;
			case 6:
				idImage = R.drawable.ic_fan;
				break;
			case 7:
				idImage = R.drawable.menu_option;
				break;
			case 8:
				idImage = R.drawable.ic_instructions;
				break;
			default:
				break;
			}
			// The row id is the position as a string, for example "3" for the Facebook share row.
			mListCategory.add(new Category(i + "", mStr[i], idImage));
		}
		// Looked up a second time so the listener and adapter always attach to the current list
		// view.
		mListMenu = (ListView) getActivity().findViewById(R.id.listMenu);
		mListMenu.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View v, int position,
					long arg3) {
				switch (position) {
				case 0:
					// CLEAR_TOP returns to an existing MainActivity instead of stacking a new one,
					// and finishing the current activity removes this screen from the back stack.
					Intent intent = new Intent(getActivity(),
							MainActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Utils.startActivityWithoutTransition(getActivity(), intent);
					getActivity().finish();
					break;
				case 1:
					loginApp();
					break;
				case 2:
					registerApp();
					break;
				case 3:
					loginToFacebook();
					break;

				case 4:
					rateAction(v);
					break;
				case 5:
					downloadAppFree(v);
					break;
				case 6:
					fanpageFacebook(v);
					break;
				case 7:
					OptionApp();
					break;
				case 8:
					instructionApp();
					break;
				default:
					break;
				}
				// Runs after every row, including positions with no action, so any tap closes the
				// sliding menu.
				BaseActivity activity = (BaseActivity) getActivity();
				activity.toggle();
			}
		});
		mSlidingLeftAdapter = new SlidingLeftAdapter(getActivity(),
				mListCategory);
		mListMenu.setAdapter(mSlidingLeftAdapter);
	}

	public void loginToFacebook() {
		try {
			facebook = new Facebook(APP_ID);
			mAsyncFacebookRunner = new AsyncFacebookRunner(facebook);
			mPrefs = getActivity().getPreferences(Context.MODE_PRIVATE);
			// Clearing the token and expiry before the check means the session is never valid
			// here, so authorize always runs and shows the permission prompt again.
			facebook.setAccessToken(null);
			facebook.setAccessExpires(0);
			if (!facebook.isSessionValid()) {
				facebook.authorize(getActivity(), new String[] { "email",
						"publish_stream", }, new DialogListener() {
					@Override
					public void onComplete(Bundle values) {
						System.out
								.println("..........................................................complete");
						// The token and expiry go into the activity's private preferences, and the
						// feed dialog opens only after authorization succeeds. Errors and cancel
						// are ignored.
						SharedPreferences.Editor editor = mPrefs.edit();
						editor.putString("access_token",
								facebook.getAccessToken());
						editor.putLong("access_expires",
								facebook.getAccessExpires());
						editor.commit();
						publishFeedDialog();
					}

					@Override
					public void onFacebookError(FacebookError error) {
					}

					@Override
					public void onError(DialogError e) {
					}

					@Override
					public void onCancel() {
					}

				});
			}
		} catch (Exception e) {
			Toast.makeText(getActivity(),
					getResources().getString(R.string.msg_no_internet),
					Toast.LENGTH_SHORT).show();

		}
	}

	private void publishFeedDialog() {
		Bundle params = new Bundle();
		params.putString("name", getActivity().getString(R.string.app_name)
				+ " (5 so)");
		params.putString("caption", "karaoke-app@example.com");
		params.putString("description", getResources().getString(R.string.fb_desc));
		params.putString(
				"link",
				"https://play.google.com/store/apps/details?id="
						+ getActivity().getPackageName());
		params.putString(
				"picture",
				"http://images.example/logo.png");

		final WebDialog feedDialog = (new WebDialog.FeedDialogBuilder(
				getActivity(), facebook.getSession(), params)).build();
		feedDialog
				.setOnCompleteListener(new WebDialog.OnCompleteListener() {
					@Override
					public void onComplete(Bundle values,
							FacebookException error) {
						// The dialog is closed after a successful post, a post with no id, or a
						// cancel. A toast appears only when a post_id comes back. Other errors
						// leave the dialog open.
						if (error == null) {
							final String postId = values
									.getString("post_id");
							if (postId != null) {
								feedDialog.dismiss();
							Toast.makeText(getActivity(), getResources().getString(R.string.fb_shared),
										Toast.LENGTH_SHORT).show();
							} else {
								feedDialog.dismiss();
							}
						} else if (error instanceof FacebookOperationCanceledException) {
							feedDialog.dismiss();
						}
					}

				});
		feedDialog.show();
	}

	public void authorizeCallback(int requestCode, int resultCode, Intent data) {
		// Forwards the authorization result to the Facebook object. loginToFacebook must have run
		// first, or the facebook field is null.
		facebook.authorizeCallback(requestCode, resultCode, data);
	}

	// download app free
	private void downloadAppFree(View view) {

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The soft keyboard is hidden only when it is accepting text and a view has focus, because
		// the window token comes from the focused view.
		if (imm.isAcceptingText() && getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		view.getContext().startActivity(
				new Intent(
						Intent.ACTION_VIEW,
				Uri.parse("market://search?q=pub:ExamplePublisher")));
	}

	private void logout() {

		// Login state and credentials are cleared right away, before the dialog below. The dialog
		// only asks whether to delete the liked songs stored on the device.
		ContentManager.mIsLogin = false;
		mListCategory.get(1).mImageId = R.drawable.ic_login;
		mListCategory.get(1).mName = getString(R.string.login);
		mSlidingLeftAdapter.notifyDataSetChanged();
		// xoa du lieu
		ContentManager.mEmail = "";
		ContentManager.mIdUser = "";
		ContentManager.mIsLogin = false;
		ContentManager.mNameUser = "";
		ContentManager.mPass = "";
		ContentManager.mSongLikeSever = null;
		BaseActivity ac = (BaseActivity) getActivity();
		Editor ed = ac.mEditor;
		// Writing the "-1" sentinel stops onStart from logging in again automatically.
		ed.putString("email", "-1");
		ed.putString("password", "-1");
		ed.commit();

		final Dialog dialog = new Dialog(getActivity());
		dialog.setCanceledOnTouchOutside(false);
		dialog.setContentView(R.layout.update_song_like);
		TextView txt_content = (TextView) dialog.findViewById(R.id.txt_content);
		txt_content.setText(getString(R.string.msg_detele_like));
		dialog.setTitle(getString(R.string.notice));
		Button mButtonNo = (Button) dialog.findViewById(R.id.button_no);
		mButtonNo.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		Button mButtonYes = (Button) dialog.findViewById(R.id.button_yes);
		mButtonYes.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Yes clears the like flag on every cached song, deletes all likes from the
				// database and, when MainActivity is showing, gives the like list a new empty list
				// and refreshes the search list so its like markers update.
				List<Song> listSong = ContentManager.getInstance()
						.getListLikeSong();
				for (Song song : listSong) {
					song.isLike = false;
				}
				ContentManager.getInstance().getKaraokeDatabase()
						.RemoveAllSongLike();
				if (getActivity() instanceof MainActivity) {
					MainActivity home = (MainActivity) getActivity();
					ListView list_like = (ListView) home
							.findViewById(R.id.grid_like);
					LikeSongApdapter adapter = (LikeSongApdapter) list_like
							.getAdapter();
					List<Song> listLikeSong = new ArrayList<Song>();
					ContentManager.getInstance().setListLikeSong(listLikeSong);
					adapter.setContents(listLikeSong);
					ListView list_search = (ListView) home
							.findViewById(R.id.list_search);
					SearchSongApdapter search_adapter = (SearchSongApdapter) list_search
							.getAdapter();
					search_adapter.notifyDataSetChanged();
				}
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void rateAction(View view) {

		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm.isAcceptingText() && getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}

		// Opens this app's own store page, using the package name from the clicked view's context.
		view.getContext().startActivity(
				new Intent(
						Intent.ACTION_VIEW,
						Uri.parse("market://details?id="
								+ view.getContext().getPackageName())));
	}

	// fanpage
	public void fanpageFacebook(View view) {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		if (imm.isAcceptingText() && getActivity().getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
					.getWindowToken(), 0);
		}
		// Opens the fan page with the intent built below, after hiding the keyboard in the same
		// way as the other store actions.
		view.getContext().startActivity(getOpenFacebookIntent(view.getContext()));
	}

	public Intent getOpenFacebookIntent(Context context) {
		Intent i;
		try {
			// Tries the Facebook app's page scheme first. The web page is used only if building
			// this intent throws.
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("fb://page/"
					+ "YOUR_FACEBOOK_PAGE_ID"));
		} catch (Exception e) {
			Log.e("l", e.getMessage() + "");
			i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://fanpage.example/app"));
		}
		return i;
	}

	private void loginApp() {
		// Row 1 works as a toggle: when logged in it logs out and shows no form.
		if (ContentManager.mIsLogin)
			logout();
		else {
			dialog.setContentView(R.layout.login);
			dialog.setTitle(getString(R.string.login));
			final FormEditText mEditEmail = (FormEditText) dialog
					.findViewById(R.id.txt_email);
			final EditText mEditPass = (EditText) dialog
					.findViewById(R.id.txt_pass);
			mEditEmail.setOnEditorActionListener(new OnEditorActionListener() {

				@Override
				public boolean onEditorAction(TextView arg0, int arg1,
						KeyEvent arg2) {
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(mEditEmail.getWindowToken(), 0);
					// Returning false lets the editor action keep its default behaviour after the
					// keyboard is hidden.
					return false;
				}
			});
			Button mButtonLogin = (Button) dialog
					.findViewById(R.id.button_login);
			Button mButtonExit = (Button) dialog.findViewById(R.id.button_close);
			mButtonExit.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			mButtonLogin.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Values are trimmed and written into ContentManager before validation, so a
					// failed check still leaves them there.
					ContentManager.mEmail = mEditEmail.getText().toString()
							.trim();
					ContentManager.mPass = mEditPass.getText().toString()
							.trim();
					// Rejects an email that fails the field's validator, or an empty password,
					// with one "missing input" message.
					if (!mEditEmail.testValidity()
							|| ContentManager.mPass.equalsIgnoreCase("")) {
						showMessageError(R.string.thieusot);
						return;
					} else {
						// The form stays open here; login() closes it only when the server accepts
						// the credentials.
						initLoginCenter();
					}
				}
			});
			dialog.show();
		}
	}

	private void instructionApp() {
		final Dialog dialogInstruction = new Dialog(getActivity());
		// The instructions dialog has no title bar and its own Dialog instance, so it never
		// replaces the shared login or register form.
		dialogInstruction.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialogInstruction.setContentView(R.layout.instructions);
		Button mButtonExit = (Button) dialogInstruction.findViewById(R.id.button_close);
		mButtonExit.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialogInstruction.dismiss();
			}
		});
		dialogInstruction.show();
	}

	private void OptionApp() {
		Intent intent = new Intent(getActivity(), OptionActivity.class);
		// Unlike the search row, the current activity is not finished, so pressing back returns
		// here.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		Utils.startActivityWithoutTransition(getActivity(), intent);
	}
	
	private void registerApp() {
		dialog.setContentView(R.layout.register);
		dialog.setTitle(getString(R.string.register));
		final EditText mEditName = (EditText) dialog
				.findViewById(R.id.txt_name);
		final FormEditText mEditEmail = (FormEditText) dialog
				.findViewById(R.id.txt_email);
		final EditText mEditPass = (EditText) dialog
				.findViewById(R.id.txt_pass);
		final EditText mEditPass1 = (EditText) dialog
				.findViewById(R.id.txt_pass1);

		mEditName.setOnEditorActionListener(new OnEditorActionListener() {

			@Override
			public boolean onEditorAction(final TextView arg0, final int arg1,
					final KeyEvent arg2) {
				InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(mEditName.getWindowToken(), 0);
				return false;
			}
		});
		Button mButtonRegister = (Button) dialog
				.findViewById(R.id.button_register);
		Button mButtonExit = (Button) dialog.findViewById(R.id.button_close);
		mButtonExit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				dialog.dismiss();
			}
		});
		mButtonRegister.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {

				ContentManager.mNameUser = mEditName.getText().toString()
						.trim();
				ContentManager.mEmail = mEditEmail.getText().toString().trim();
				ContentManager.mPass = mEditPass.getText().toString().trim();
				final String pass = mEditPass1.getText().toString().trim();

				// Checks run in order: email validity and the required name and password first,
				// then the confirm field, which must match exactly after trimming.
				if (!mEditEmail.testValidity() || ContentManager.mNameUser.equalsIgnoreCase("")
						|| ContentManager.mPass.equalsIgnoreCase("")) {
					showMessageError(R.string.thieusot);
					return;
				} else
				if (!pass.equals(ContentManager.mPass)) {
					showMessageError(R.string.msg_password);
					return;
				} else {
					initRegisterCenter();
				}

			}
		});
		dialog.show();
	}

	
	protected void initLoginCenter() {
		// The progress dialog is dismissed on every path: here when there is no network or an
		// exception is thrown, and otherwise in the request's onFinish.
		ShowProgressDialog(R.string.msg_progress_loading);
		// The 100 ms delay lets the progress dialog appear before the connectivity check and the
		// request start.
		handlerCategory.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectivityManager con = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					// Treats a missing ConnectivityManager, no active network or a network that is
					// not connected the same way, and sends no request.
					if (con == null || con.getActiveNetworkInfo() == null
							|| !con.getActiveNetworkInfo().isConnected()) {
						showMessageError(R.string.msg_no_internet);
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
					}
					login();
				} catch (Exception e) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}

				}
			}
		}, 100);
	}

	protected void initRegisterCenter() {
		// Works the same way as initLoginCenter, but calls register().
		ShowProgressDialog(R.string.msg_progress_loading);
		handlerCategory.postDelayed(new Runnable() {
			@Override
			public void run() {
				try {
					ConnectivityManager con = (ConnectivityManager) getActivity()
							.getSystemService(Context.CONNECTIVITY_SERVICE);
					if (con == null || con.getActiveNetworkInfo() == null
							|| !con.getActiveNetworkInfo().isConnected()) {
						showMessageError(R.string.msg_no_internet);
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
						return;
					}
					register();
				} catch (Exception e) {
					if (progressDialog != null) {
						progressDialog.dismiss();
						progressDialog = null;
					}

				}
			}
		}, 100);
	}

	public void login() {
		RequestParams param = new RequestParams();
		// The server tells actions apart by the "mod" parameter. Credentials are read from
		// ContentManager, so callers must set mEmail and mPass first.
		param.put("mod", "Login");
		param.put("email", ContentManager.mEmail);
		param.put("password", ContentManager.mPass);
		AsyncHTTPRest.post("http://karaoke-api.example", param,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
						// Runs after both success and failure, so it is the single place that
						// closes the progress dialog for a request.
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog = null;
						}
					}

					@Override
					public void onFailure(Throwable e, String response) {
						showMessageError(R.string.msg_no_internet);
					}

					@Override
					public void onSuccess(String response) {
						try {

							// The payload is the text between the first "<zq>" and the next
							// "</zq>". A reply without "<zq>" throws an index exception, which is
							// caught below and shown as a server error.
							String str[] = response.split("<zq>")[1].split("</zq>");
							if (!str[0].equalsIgnoreCase("-1")) {
								// A payload other than "-1" holds the user id and name separated
								// by "<@>". For example, "<zq>12<@>abc</zq>" gives id "12" and
								// name "abc".
								String value[] = str[0].split("<@>");
								ContentManager.mIdUser = value[0];
								// Liked songs are loaded by the id just parsed, before the rest of
								// the login state is set.
								Sever.LoadSongLike(getActivity(), value[0]);
								ContentManager.mNameUser = value[1];
								ContentManager.mIsLogin = true;
								mListCategory.get(1).mImageId = R.drawable.ic_logout;
								mListCategory.get(1).mName = getString(R.string.logout);
								mSlidingLeftAdapter.notifyDataSetChanged();
								BaseActivity ac = (BaseActivity) getActivity();
								Editor ed = ac.mEditor;
								// Saving the credentials lets onStart log in again on the next
								// start.
								ed.putString("email", ContentManager.mEmail);
								ed.putString("password", ContentManager.mPass);
								ed.commit();
								dialog.dismiss();
								showMessageError(R.string.login_thanhcong);
								// Sleeps the thread the callback runs on for 100 ms before the
								// analytics event is sent.
								Thread.sleep(100);

								// analytic
								EasyTracker easyTracker = EasyTracker
										.getInstance(getActivity());
								easyTracker
										.send(MapBuilder
												.createEvent(
														"View InfoApp", "Login success", // Event
																							// action
														"Login", // Label
														null).build());
							} else {
								showMessageError(R.string.msg_login_error);
							}
						}

						catch (Exception e) {
							showMessageError(R.string.msg_sever_error);
						}
					}
				});
	}

	public void register() {

		RequestParams param = new RequestParams();
		// Uses the name, email and password that the register form's click handler stored in
		// ContentManager.
		param.put("mod", "CreateUser");
		param.put("email", ContentManager.mEmail);
		param.put("name", ContentManager.mNameUser);
		param.put("password", ContentManager.mPass);
		AsyncHTTPRest.post("http://karaoke-api.example", param,
				new AsyncHttpResponseHandler() {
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
					public void onFailure(Throwable e, String response) {
						// A network failure during registration shows the registration error, not
						// the no-internet message that login shows.
						showMessageError(R.string.register_error);
					}

					@Override
					public void onSuccess(String response) {
						try {
							String str[] = response.split("<zq>")[1]
									.split("</zq>");
							// The payload is trimmed here before the "-1" check, unlike in login.
							// Any other value counts as success and closes the form.
							String value = str[0].trim();
							if (!value.equalsIgnoreCase("-1")) {
								// Registration does not log the user in or save credentials; the
								// user must still log in through row 1.
								showMessageError(R.string.register_thanhcong);
								dialog.dismiss();
							} else {
								showMessageError(R.string.register_error);
							}
						} catch (Exception e) {
							showMessageError(R.string.msg_sever_error);
						}
					}

				});
	}

}
