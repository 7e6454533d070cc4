/*
 * PIN screen whose behaviour follows the intent action. onCreate reads the result receiver and the
 * mode, and binds every key through bindKeys; each key either appends its text or calls
 * onOkPressed. In create mode onOkPressed steps through a first entry and a confirmation. In
 * compare mode it checks the entry against the PIN held in Preferences. Every outcome goes through
 * sendResult, where the mResultSent flag lets only the first code reach the receiver. onPause
 * closes the screen with RESULT_FINISH if nothing was sent yet, and in compare mode it reports to
 * analytics the time spent on screen and whether an ad arrived.
 */
package com.dorvelia.locklib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.dorvelia.locklib.HikTekToast;
import com.dorvelia.locklib.R;
import com.dorvelia.locklib.manager.AdManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.AnalyticUtil;
import com.dorvelia.locklib.util.Constant;
import com.dorvelia.locklib.util.Log;
import com.dorvelia.locklib.util.Utils;

/**
 * PIN screen. With the action "create_pin" the user keys a new PIN twice; with "compare_pin" the
 * keyed PIN is checked against the stored one. The result goes to the caller's ResultReceiver,
 * exactly once: OK on success, a non-OK code on back, and RESULT_FINISH when the screen is left
 * any other way.
 */
public class LockAcitivty extends Activity {
	private static final String ACTION_CREATE_PIN = "create_pin";

	/**
	 * Shared singleton that supplies the layout as well as the ads, and is told of each resume,
	 * pause and destroy.
	 */
	protected AdManager mAdManager = AdManager.getInstance();
	private Preferences mPreferences = Preferences.getInstance();
	private ResultReceiver mReceiver;
	/**
	 * Set before the first send, so a back press after OK, or the onPause that follows finish,
	 * sends nothing more.
	 */
	private boolean mResultSent;
	/**
	 * True only for the exact action "create_pin"; any other action, or none, means compare mode.
	 */
	private boolean mCreateMode;
	private String mMessage;
	/**
	 * Null while the first entry is awaited; holds that entry while the confirmation is keyed.
	 */
	private String mFirstPin;
	private TextView mMessageTextView;
	private EditText mPinEditText;
	/**
	 * Wall-clock time of the latest onResume; onPause subtracts it to get the time on screen.
	 */
	private long mResumeTime;
	/**
	 * Set only by the listener added in compare mode, so it stays false in create mode.
	 */
	private boolean mReceivedAd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(mAdManager.getLockLayout());
		// May be null; sendResult then only marks the result as sent.
		mReceiver = (ResultReceiver) getIntent().getParcelableExtra(Constant.EXTRA_RESULT_RECEIVER);
		mCreateMode = ACTION_CREATE_PIN.equals(getIntent().getAction());
		// The caller's message is kept because a mismatched confirmation shows it again.
		mMessage = mCreateMode ? getIntent().getStringExtra(Constant.EXTRA_MESSAGE) : getString(R.string.enter_passcode);
		mMessageTextView = (TextView) findViewById(R.id.messageTextView);
		mMessageTextView.setText(mMessage);
		mPinEditText = (EditText) findViewById(R.id.pinEditText);
		findViewById(R.id.clearButton).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mPinEditText.setText("");
			}
		});
		// Recurses into nested groups, so keys laid out in rows inside the key table are bound as
		// well.
		bindKeys((ViewGroup) findViewById(R.id.keyTable));
		mAdManager.showAds(this, R.id.adsContainer);
		if (!mCreateMode) {
			addAdListener();
		}
	}

	/**
	 * Digit keys add their text to the PIN; the key tagged "ok" submits it.
	 */
	private void bindKeys(ViewGroup group) {
		for (int i = 0; i < group.getChildCount(); i++) {
			View child = group.getChildAt(i);
			if (child instanceof ViewGroup) {
				bindKeys((ViewGroup) child);
			} else if (child instanceof Button) {
				final Button key = (Button) child;
				key.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if ("ok".equals(key.getTag())) {
							onOkPressed();
						} else {
							// No length limit is applied while keys are pressed.
							mPinEditText.append(key.getText());
						}
					}
				});
			}
		}
	}

	private void onOkPressed() {
		String pin = mPinEditText.getText().toString();
		if (mCreateMode) {
			if (mFirstPin == null) {
				// Returns before the field is cleared, so a short entry stays on screen to be
				// extended.
				if (pin.length() < Constant.MIN_PIN_LENGTH) {
					showMessage(R.string.please_enter_passcode);
					return;
				}
				// Example: a first "1234" is stored and the prompt asks for confirmation; a second
				// "1234" returns OK with EXTRA_NEW_PIN "1234"; "1243" shows the mismatch and
				// starts over.
				mFirstPin = pin;
				mMessageTextView.setText(R.string.confirm_passcode);
			} else if (mFirstPin.equals(pin)) {
				Bundle data = new Bundle();
				data.putString(Constant.EXTRA_NEW_PIN, pin);
				// Sent before finish, so the onPause that follows finds mResultSent set and does
				// not send RESULT_FINISH.
				sendResult(RESULT_OK, data);
				finish();
				return;
			} else {
				// A different confirmation starts the creation over.
				showMessage(R.string.passcode_not_match);
				mFirstPin = null;
				mMessageTextView.setText(mMessage);
			}
		} else if (pin.equals(mPreferences.getLockPin())) {
			sendResult(RESULT_OK, null);
			finish();
			return;
		} else {
			showMessage(R.string.incorrect_passcode);
		}
		// Reached on every outcome that keeps the screen open. Wrong PINs have no retry limit.
		mPinEditText.setText("");
	}

	private void showMessage(int resText) {
		HikTekToast.makeText(this, resText, Toast.LENGTH_SHORT).show();
	}

	private void sendResult(int resultCode, Bundle data) {
		if (!mResultSent) {
			mResultSent = true;
			if (mReceiver != null) {
				mReceiver.send(resultCode, data);
			}
		}
	}

	private void addAdListener() {
		AdView adView = mAdManager.getAdmobView();
		if (adView != null) {
			mReceivedAd = false;
			adView.setAdListener(new AdListener() {
				@Override
				public void onReceiveAd(Ad ad) {
					mReceivedAd = true;
				}

				@Override
				public void onPresentScreen(Ad ad) {
				}

				@Override
				public void onLeaveApplication(Ad ad) {
				}

				@Override
				public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				}

				@Override
				public void onDismissScreen(Ad ad) {
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Sent before the super call finishes the screen, so the cancel code takes precedence over
		// the RESULT_FINISH from the onPause that follows.
		sendResult(RESULT_CANCELED, null);
		// Backing out of the lock screen of another app goes home rather than back into that app.
		if (getIntent().getStringExtra(Constant.EXTRA_LOCK_PACKAGE) != null) {
			Utils.showHomeScreen(this);
		}
		super.onBackPressed();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mAdManager.onResume();
		// Reset on each resume, so the time reported covers only the latest stay on screen.
		mResumeTime = System.currentTimeMillis();
	}

	@Override
	protected void onPause() {
		mAdManager.onPause();
		super.onPause();
		// Leaving without a result, for example to the home screen or because another screen opens
		// on top, reports RESULT_FINISH and closes, so the screen does not linger.
		if (!mResultSent) {
			sendResult(Constant.RESULT_FINISH, null);
			finish();
		}
		if (!mCreateMode) {
			try {
				// Whole seconds by integer division: 2999 ms is reported as 2.
				AnalyticUtil.sendPasscodeTime((System.currentTimeMillis() - mResumeTime) / 1000);
				AnalyticUtil.sendPasscodeAd(mReceivedAd);
			} catch (Exception e) {
				// Analytics failures are logged and swallowed so the pause still completes.
				Log.e("", e);
			}
		}
	}

	@Override
	protected void onDestroy() {
		mAdManager.onDestroy();
		super.onDestroy();
	}
}
