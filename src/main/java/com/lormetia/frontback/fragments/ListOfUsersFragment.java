/*
 * Shows one list of people, chosen by a type string: suggested users with a live search box,
 * friends from a linked social network, or address-book contacts. The type comes from setType or
 * from saved state. onCreateView inflates a layout for that type and stores the list, progress bar
 * and adapters in fields. onActivityCreated builds two Retrofit services, shows the progress bar
 * and starts the request or contacts loader for the type. Results come back through callbacks
 * built once in the constructor; these fill the adapter and hide the progress bar. Bus user events
 * flip the follow state of a matching listed user.
 */
package com.lormetia.frontback.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lormetia.frontback.API.CurrentUser;
import com.lormetia.frontback.API.RequestUtils;
import com.lormetia.frontback.AddFriendsActivity;
import com.lormetia.frontback.MyApplication;
import com.lormetia.frontback.R;
import com.lormetia.frontback.UserProfileActivity;
import com.lormetia.frontback.adapters.ContactsBookAdapter;
import com.lormetia.frontback.adapters.UsersAdapter;
import com.lormetia.frontback.bus.UserEvent;
import com.lormetia.frontback.model.Authentication;
import com.lormetia.frontback.model.Contact;
import com.lormetia.frontback.model.User;
import com.lormetia.frontback.model.UserResults;
import com.lormetia.frontback.social.FacebookLoginActivity;
import com.lormetia.frontback.social.InstagramAuthActivity;
import com.lormetia.frontback.social.TwitterAuthActivity;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Session;
import com.facebook.SessionState;
import com.google.gson.Gson;
import com.squareup.otto.Subscribe;

import java.util.List;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.converter.GsonConverter;

public class ListOfUsersFragment extends Fragment {
	public final static String TYPE_SUGGESTED = "suggested";
	public final static String TYPE_FACEBOOK = "facebook";
	public final static String TYPE_TWITTER = "twitter";
	public final static String TYPE_INSTAGRAM = "instagram";
	public final static String TYPE_CONTACTS = "contacts";
	/**
	 * Request codes for startActivityForResult. These calls are made on getActivity(), so the
	 * results arrive in the host activity's onActivityResult, not in this fragment.
	 */
	public static int REQUEST_CODE_AUTH_TWITTER = 3;
	public static int REQUEST_CODE_AUTH_FACEBOOK = 1;
	public static int REQUEST_CODE_DISCONNECT_FACEBOOK = 4;
	public static int REQUEST_CODE_AUTH_INSTAGRAM = 2;
	/**
	 * initLoader reuses a live loader with this id instead of creating a new one. This is how the
	 * contacts list survives view recreation without reloading.
	 */
	private final int LOADER_ID = 1;
	private UsersAdapter mAdapter;
	private ContactsBookAdapter mContactsAdapter;
	private AdapterView.OnItemClickListener onUserClickListener;
	private AdapterView.OnItemClickListener mContactsClickListener;
	/**
	 * Stays null until setType receives a valid value or saved state restores it. A null type
	 * falls to the plain-list branch in onCreateView and starts no request in onActivityCreated.
	 */
	private String type;
	private ListView mListView;
	private View mProgressBar;
	private RestAdapter mRestAdapter;
	private RequestUtils.FrontbackService mFrontbackService;
	/**
	 * Uses the same service interface as mFrontbackService but points at the friends API endpoint.
	 * It serves only the three social network lists.
	 */
	private RequestUtils.FrontbackService mFrontbackFriendsService;
	private EditText mSearchView;
	private Callback<UserResults> mRetrofitListener;
	private Callback<Object> mRetrofitRemoveSocialAuthListener;
	private LoaderManager.LoaderCallbacks<List<Contact>> loaderCallback;

	/**
	 * The listeners and callbacks are built once here and read mAdapter, mListView, mProgressBar
	 * and type when they fire, not when they are created. onCreateView must therefore set those
	 * fields before any callback can run.
	 */
	public ListOfUsersFragment() {
		onUserClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
				final Intent i = new Intent(getActivity(),
					UserProfileActivity.class);
				i.putExtra(getString(R.string.extra_user),
					mAdapter.getItem(position));
				getActivity().startActivity(i);
				getActivity().overridePendingTransition(
					R.anim.right_slide_in, R.anim.right_slide_out);
			}
		};

		mContactsClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
				Contact c = mContactsAdapter.getItem(position);
				// Only contacts with a null contact id open a profile, and the Contact itself is
				// passed as the user extra. Tapping any other contact does nothing.
				if (c.getContactId() == null) {
					Intent i = new Intent(getActivity(),
						UserProfileActivity.class);
					i.putExtra(getActivity().getString
						(R.string.extra_user), c);
					startActivity(i);
					getActivity().overridePendingTransition(
						R.anim.right_slide_in, R.anim.right_slide_out);
				}

			}
		};

		mRetrofitListener = new Callback<UserResults>() {
			@Override
			public void success(UserResults userResults, Response response) {
				mProgressBar.setVisibility(View.GONE);
				// setAdapter is called again on every success, so each new suggestion or search
				// result list replaces the previous one and is shown from the top.
				mAdapter.setItems(userResults.users);
				mListView.setAdapter(mAdapter);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				// On failure only the progress bar is hidden, so the list keeps whatever items it
				// last showed.
				mProgressBar.setVisibility(View.GONE);
				if (retrofitError.isNetworkError()) {
				}
			}
		};
		// On either outcome the host is cast to AddFriendsActivity so it can rebuild the fragments for
		// this type. Any other host would throw ClassCastException.
		mRetrofitRemoveSocialAuthListener = new Callback<Object>() {

			@Override
			public void success(Object obj, Response response) {
				((AddFriendsActivity) (ListOfUsersFragment.this.getActivity())).
					recreateFragments(type);
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				if (retrofitError.isNetworkError()) {
				}
				((AddFriendsActivity) (ListOfUsersFragment.this.getActivity())).
					recreateFragments(type);
			}
		};

		loaderCallback = new LoaderManager.LoaderCallbacks<List<Contact>>() {
			@Override
			public Loader<List<Contact>> onCreateLoader(int id, Bundle args) {
				return new ContactsLoader(getActivity());
			}

			@Override
			public void onLoadFinished(Loader<List<Contact>> loader,
				List<Contact> data) {
				mProgressBar.setVisibility(View.GONE);
				// initContactsList normally creates and attaches the adapter before loading
				// starts. This branch builds one only if the field is still null.
				if (mContactsAdapter == null) {
					mContactsAdapter = new ContactsBookAdapter(getActivity(),
						ListOfUsersFragment.this);
					mListView.setAdapter(mContactsAdapter);
					mListView.setOnItemClickListener(mContactsClickListener);
				}
				mContactsAdapter.setItems(data);

			}

			@Override
			public void onLoaderReset(Loader<List<Contact>> loader) {
			}
		};
	}


	/**
	 * Type should be one of {@link #TYPE_SUGGESTED}, {@link #TYPE_TWITTER} ,
	 * {@link #TYPE_FACEBOOK} , {@link #TYPE_INSTAGRAM} , or {@link #TYPE_CONTACTS}
	 */

	public void setType(String t) {
		// An unknown type is ignored and the previous value is kept. A null argument throws
		// NullPointerException, because isValidType calls equals on it.
		if (isValidType(t))
			type = t;
	}

	public String getType() {
		return type;
	}

	private boolean isValidType(String t) {
		return t.equals(TYPE_SUGGESTED)
			|| t.equals(TYPE_FACEBOOK)
			|| t.equals(TYPE_TWITTER)
			|| t.equals(TYPE_INSTAGRAM)
			|| t.equals(TYPE_CONTACTS);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The bus delivers onUserEvent only while registered, from here until onDestroy.
		MyApplication.getBusInstance().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		try {
			// Otto's unregister throws if this object is not registered. The exception is
			// swallowed so that onDestroy always completes.
			MyApplication.getBusInstance().unregister(this);
		} catch (Exception e) {

		}
	}

	@Subscribe
	public void onUserEvent(UserEvent event) {
		if (mAdapter != null && mAdapter.getCount() != 0) {
			// A probe User built from the event id is handed to mAdapter.getUser, which returns a
			// matching position or -1. The empty-adapter check above skips this lookup for lists
			// with no items.
			User tempUser = new User(event.getId(), "");
			int userPosition = mAdapter.getUser(tempUser);

			if (userPosition != -1) {
				User u = mAdapter.getItem(userPosition);
				// The follow state is flipped on the adapter's own item, and notifyDataSetChanged
				// redraws the row.
				u.toggleFollow();
				mAdapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// onCreateView reads this key back, so the type survives recreation even when setType is
		// not called again.
		outState.putString("users.type", type);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		// A saved type overrides any type passed to setType before recreation.
		if (savedInstanceState != null)
			type = savedInstanceState.getString("users.type");

		View v = null;
		// mAdapter is created for every type, including contacts. In that case onUserEvent finds
		// it empty and does nothing.
		mAdapter = new UsersAdapter(getActivity(), this);
		if (TYPE_SUGGESTED.equals(type)) {
			v = inflater.inflate(R.layout.list_user_suggested, null, false);
			mListView = (ListView) v.findViewById(R.id.listView);
			mProgressBar = v.findViewById(R.id.pb);
			mSearchView
				= (EditText) (v.findViewById(R.id.searchText));
			mListView.setOnItemClickListener(onUserClickListener);
			mSearchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
					// The Enter key, or the Done or Search action, only hides the keyboard.
					// Returning false leaves the default editor handling in place.
					if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						|| actionId == EditorInfo.IME_ACTION_DONE
						|| actionId == EditorInfo.IME_ACTION_SEARCH) {
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
					}
					return false;
				}
			});
			mSearchView.addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Searches start at two characters: typing "a" sends nothing, "ab" searches
					// for "ab", and clearing the field reloads suggestions. Both requests share
					// mRetrofitListener, so whichever response arrives last fills the list.
					if (s.toString().length() > 1) {
						MyApplication.
							getApplicationInstance().
							getMixpanelAPIInstance().
							track("Search result", null);
						mFrontbackService.searchUsers(CurrentUser
								.getToken(getActivity()), s.toString(),
							mRetrofitListener);
					}

					if (s.toString().length() == 0) {
						mFrontbackService.userSuggested(CurrentUser.getToken(getActivity()),
							mRetrofitListener);
					}
				}
			});
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {

				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Any change in scroll state hides the keyboard while it is open.
					InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
					if (imm.isAcceptingText()) {
						imm.hideSoftInputFromWindow(mSearchView.getWindowToken(), 0);
					}

				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				}
			});
		} else if (TYPE_FACEBOOK.equals(type) || TYPE_TWITTER.equals(type) || TYPE_INSTAGRAM.equals(type)) {
			// Both the connect screen and the list layout are inflated. The connect screen is
			// returned instead of the list when the network is not linked.
			View addSocialNetworkLayout = inflater.inflate(R.layout.fragment_social_connect, null);

			TextView addSocialNetworkLabel = (TextView) addSocialNetworkLayout.findViewById(R.id.textView);
			Button connectButton = (Button) addSocialNetworkLayout.findViewById(R.id.button);
			// mListView and mProgressBar stay bound to this layout even when v is later swapped
			// for the connect screen.
			v = (RelativeLayout) inflater.inflate(R.layout.list_user_social, null);

			View footer = inflater.inflate(R.layout.list_user_social_footer, null, false);
			Button disconnectButton = (Button) footer.findViewById(R.id.btn_disconnect);
			mListView = (ListView) v.findViewById(R.id.listView);
			// The footer is added before any adapter is set, since setAdapter happens only in the
			// success callback.
			mListView.addFooterView(footer);
			mProgressBar = v.findViewById(R.id.pb);

			mListView.setOnItemClickListener(onUserClickListener);

			if (TYPE_FACEBOOK.equals(type)) {
				if (CurrentUser.getInstance(getActivity()).isAuthenticated("facebook")) {
					disconnectButton.setText(R.string.add_friends_facebook_disconnect);
					disconnectButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// With no cached session, a session is rebuilt from the stored
							// Facebook token. Once it reports open, FacebookLoginActivity is
							// started with the disconnect request code.
							Session session = Session.openActiveSessionFromCache(getActivity());
							if (session == null) {
								Authentication facebookAuth = CurrentUser.getInstance(getActivity()).getFacebookAuth();
								if (facebookAuth != null) {
									// The stored token string is wrapped with null expiry and null
									// permissions.
									AccessToken accessToken = AccessToken.createFromExistingAccessToken
										(facebookAuth.getToken(), null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, null);
									Session.openActiveSessionWithAccessToken(getActivity(), accessToken,
										new Session.StatusCallback() {
											@Override
											public void call(Session session, SessionState state, Exception exception) {
												if (session != null && session.isOpened()) {
													final Intent i = new Intent(getActivity(), FacebookLoginActivity.class);
													getActivity().startActivityForResult(i, REQUEST_CODE_DISCONNECT_FACEBOOK);
												}
											}
										});
								}
							}
						}
					});
				} else {
					v = addSocialNetworkLayout;
					addSocialNetworkLabel.setText(R.string.add_friends_facebook);
					connectButton.setText(R.string.add_friends_facebook_button);
					connectButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent i = new Intent(getActivity(),
								FacebookLoginActivity.class);
							getActivity().startActivityForResult(i, REQUEST_CODE_AUTH_FACEBOOK);
						}
					});
				}

			} else if (TYPE_TWITTER.equals(type)) {
				if (CurrentUser.getInstance(getActivity()).isAuthenticated("twitter")) {
					disconnectButton.setText(R.string.add_friends_twitter_disconnect);
					disconnectButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The local Twitter authentication is deleted before the server call.
							// The remove callback then recreates the fragments whether the call
							// succeeds or fails.
							CurrentUser.getInstance(getActivity()).deleteAuthentication("twitter");
							mFrontbackService.removeSocialAuth("twitter",
								CurrentUser.getToken(getActivity()), mRetrofitRemoveSocialAuthListener);
						}
					});
				} else {
					v = addSocialNetworkLayout;
					addSocialNetworkLabel.setText(R.string.add_friends_twitter);
					connectButton.setText(R.string.add_friends_twitter_button);
					connectButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent i = new Intent(getActivity(),
								TwitterAuthActivity.class);
							getActivity().startActivityForResult(i, REQUEST_CODE_AUTH_TWITTER);
						}
					});
				}
			} else if (TYPE_INSTAGRAM.equals(type)) {
				if (CurrentUser.getInstance(getActivity()).isAuthenticated("instagram")) {
					disconnectButton.setText(R.string.add_friends_instagram_disconnect);
					disconnectButton.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// This follows the same order as the Twitter disconnect: delete
							// locally, tell the server, then recreate on either outcome.
							CurrentUser.getInstance(getActivity()).deleteAuthentication("instagram");
							mFrontbackService.removeSocialAuth("instagram",
								CurrentUser.getToken(getActivity()), mRetrofitRemoveSocialAuthListener);
						}
					});
				} else {
					v = addSocialNetworkLayout;
					addSocialNetworkLabel.setText(R.string.add_friends_instagram);
					connectButton.setText(R.string.add_friends_instagram_button);
					connectButton.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							final Intent i = new Intent(getActivity(),
								InstagramAuthActivity.class);
							getActivity().startActivityForResult(i, REQUEST_CODE_AUTH_INSTAGRAM);
						}
					});
				}
			}

		} else if (TYPE_CONTACTS.equals(type)) {
			// The contacts adapter is attached now, and its items arrive later through
			// loaderCallback.
			v = initContactsList(inflater);
		} else {
			// A null or unrecognised type gets a plain list with the user click listener.
			v = inflater.inflate(R.layout.list_user, null);
			mListView = (ListView) v.findViewById(R.id.listView);
			mProgressBar = v.findViewById(R.id.pb);
			mListView.setOnItemClickListener(onUserClickListener);
		}
		return v;
	}

	private View initContactsList(LayoutInflater inflater) {
		View v = inflater.inflate(R.layout.list_user, null);
		mProgressBar = v.findViewById(R.id.pb);
		mListView = (ListView) v.findViewById(R.id.listView);
		mContactsAdapter = new ContactsBookAdapter(getActivity(), this);
		mListView.setAdapter(mContactsAdapter);
		mListView.setOnItemClickListener(mContactsClickListener);
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Two RestAdapters are built in turn. mRestAdapter ends up holding the friends one, while
		// each service keeps the adapter it was created from.
		mRestAdapter = new RestAdapter.Builder()
			.setEndpoint(RequestUtils.getFrontbackAPIServer())
			.setConverter(new GsonConverter(new Gson()))
			.build();
		mFrontbackService = mRestAdapter.create(RequestUtils.FrontbackService.class);

		mRestAdapter = new RestAdapter.Builder()
			.setEndpoint(RequestUtils.getFrontbackFriendsAPIServer())
			.setConverter(new GsonConverter(new Gson()))
			.build();
		mFrontbackFriendsService = mRestAdapter.create(RequestUtils.FrontbackService.class);


		// The Retrofit callbacks or onLoadFinished hide the progress bar again.
		mProgressBar.setVisibility(View.VISIBLE);

		// The token is read once and used for whichever request the type selects.
		String token = CurrentUser.getToken(getActivity());
		if (TYPE_SUGGESTED.equals(type))
			mFrontbackService.userSuggested(token, mRetrofitListener);
		else if (TYPE_FACEBOOK.equals(type))
			mFrontbackFriendsService.facebookUsers(token, mRetrofitListener);
		else if (TYPE_TWITTER.equals(type))
			mFrontbackFriendsService.twitterUsers(token, mRetrofitListener);
		else if (TYPE_INSTAGRAM.equals(type))
			mFrontbackFriendsService.instagramUsers(token, mRetrofitListener);
		else if (TYPE_CONTACTS.equals(type))
			getLoaderManager().initLoader(LOADER_ID, null, loaderCallback);
	}

	/**
	 * Returns null until onCreateView has run.
	 */
	public AdapterView<ListAdapter> getListView() {
		return mListView;
	}
}
