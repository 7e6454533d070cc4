/*
 * Main settings screen of the lock app. It turns the locker on or off, picks pattern or PIN as the
 * unlock mode, steps the auto-lock delay through a fixed table, and shows ads, a rate prompt and a
 * promoted offer. When a needed pattern or PIN is missing, it launches a creation screen and
 * records in mNextTask what to finish afterwards. The child screen reports back through a
 * ResultReceiver, and the result goes through onReceivePatternResult or onReceivePinResult into
 * doNextTask. Stored settings live in the Preferences singleton, and the lock type and auto-lock
 * views are repainted from it after each change.
 */
package com.dorvelia.locklib.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beardedhen.androidbootstrap.FontAwesome;
import com.crashlytics.android.Crashlytics;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;
import com.dorvelia.locklib.R;
import com.dorvelia.locklib.manager.LockerManager;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.promote.Offer;
import com.dorvelia.locklib.promote.OfferDownload;
import com.dorvelia.locklib.util.Constant;
import com.dorvelia.locklib.util.LockerUtil;
import com.dorvelia.locklib.util.Log;
import com.dorvelia.locklib.util.Utils;
import com.startapp.android.publish.StartAppAd;

import java.io.File;

public class MainActivity extends BaseActivity {
	/**
	 * Follow-up actions for doNextTask after a pattern or PIN creation screen returns. NONE is
	 * used by the edit buttons, so a new secret is only saved.
	 */
	private static final int NEXT_TASK_NONE = 0;
	private static final int NEXT_TASK_ENABLE_LOCK = 1;
	private static final int NEXT_TASK_USE_LOCK_MODE_PATTERN = 2;
	private static final int NEXT_TASK_USE_LOCK_MODE_PIN = 3;
	
	private Preferences mPreferences = Preferences.getInstance();
	private LockerManager mLockerManager = LockerManager.getInstance();
	private TextView mStatusTextView;
	private ToggleButton mLockButton;
	private Button mSettingButton;
	
	private Button mUsePatternButton;
	private ImageButton mEditPatternButton;
	private ImageView mUsePatternIcon;
	private TextView mUsePatternText;
	private CheckBox mUsePatternCheckbox;
	private ViewGroup mUsePatternGroup;
	
	private Button mUsePinButton;
	private ImageButton mEditPinButton;
	private ImageView mUsePinIcon;
	private TextView mUsePinText;
	private CheckBox mUsePinCheckbox;
	private ViewGroup mUsePinGroup;
	
	private ImageButton mPrevAutolockTime;
	private ImageButton mNextAutolockTime;
	
	private TextView mAutolockTimeTextView;
	/**
	 * Auto-lock delays in milliseconds, kept ascending so getAutolockTimeIndex can bin by range.
	 * The -1 entry takes getAutolockTimeString's negative branch, 0 is tested against
	 * Constant.AUTOLOCK_TIME_IMMEDIATE, and the rest run from 1 to 15 minutes.
	 */
	private long[] AUTOLOCK_TIME = new long[] {-1, 0, 60*1000, 2*60*1000, 3*60*1000, 5*60*1000, 10*60*1000, 15*60*1000};
	
	/**
	 * Holds one NEXT_TASK_* value, set just before createPattern or createPin and read by
	 * doNextTask when that screen's result arrives.
	 */
	private int mNextTask;
	
	StartAppAd startAppAd = new StartAppAd(this);
	Tracker tracker;
	OfferDownload offerDownload;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		StartAppAd.init(this, LockerApplication.StartAppDevId, LockerApplication.StartAppAppId);
		tracker = GoogleAnalytics.getInstance(this).getTracker(getResources().getString(R.string.ga_trackingId));
		offerDownload = new OfferDownload(this, LockerApplication.PROMOTE_URL);
		setContentView(R.layout.activity_main);
		OfferDownload.setupNotificationService(this);
		initUI();
		Button promoteButton = (Button) findViewById(R.id.promoteButton);
		offerDownload.setBannerText(promoteButton);
		// If a secret exists for the current lock type, the user must pass the lock screen before
		// using this one: a non-OK result closes the activity, and OK may show the rate prompt.
		// Otherwise canTurnOnLocker has already opened a creation screen with
		// NEXT_TASK_ENABLE_LOCK as the follow-up.
		if (canTurnOnLocker()) {
			mFinishOnPause = false;
			LockerUtil.showLockScreen(this, null, new ResultReceiver(null) {
				@Override
				protected void onReceiveResult(int resultCode, Bundle resultData) {
					mFinishOnPause = true;
					if (resultCode != RESULT_OK) {
						finish();
					} else {
						showRateDialog();
					}
				}
			});
		}
	}
	
	/**
	 * Two-step prompt: the first call only moves FIRST_TIME to LATER, so the dialog first appears
	 * on the next call and keeps appearing while the status stays LATER. Choosing YES or NO stops
	 * it, since neither branch matches those values.
	 */
	private void showRateDialog() {
		if (mPreferences.getRateStatus() == Constant.PREF_RATE_FIRST_TIME) {
			mPreferences.setRateStatus(Constant.PREF_RATE_LATER);
		}
		else if (mPreferences.getRateStatus() == Constant.PREF_RATE_LATER) {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(R.string.app_name)
					.setMessage(R.string.rate_message)
					.setPositiveButton(R.string.common_yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mPreferences.setRateStatus(Constant.PREF_RATE_YES);
							Utils.openMarketToRate(MainActivity.this);
						}
						
					})
					.setNeutralButton(R.string.common_later, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mPreferences.setRateStatus(Constant.PREF_RATE_LATER);
						}
					})
					.setNegativeButton(R.string.common_no, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							mPreferences.setRateStatus(Constant.PREF_RATE_NO);
						}
					});
			// Any exception from showing the dialog is logged and swallowed, so the unlock
			// callback that calls this does not crash the screen.
			try {
				builder.create().show();
			} catch (Exception e) {
				Log.e("", e);
			}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		startAppAd.onResume();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}
	
	/**
	 * Each init step looks up its views and then paints them from stored preferences, so the
	 * screen shows saved state as soon as it is created.
	 */
	private void initUI() {
		initHeader();
		initLockButton();
		initUnlockModeButtons();
		initAutolockTimeButtons();
		
		showAds(R.id.adsContainer);
	}
	
	private void initHeader() {
		ImageButton iconButton = (ImageButton) findViewById(R.id.iconButton);
		iconButton.setEnabled(false);
		mSettingButton = (Button) findViewById(R.id.settingButton);
        mSettingButton.setText(FontAwesome.getText("fa-cog"));
        mSettingButton.setTypeface(Utils.ICON_FONT);
        mSettingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cleared while the settings screen is open and set again when it reports back
				// through the receiver.
				mFinishOnPause = false;
				Intent intent = new Intent(MainActivity.this, SettingActivity.class);
				ResultReceiver receiver = new ResultReceiver(null) {
					@Override
					protected void onReceiveResult(int resultCode, Bundle resultData) {
						mFinishOnPause = true;
						if (resultCode == Constant.RESULT_FINISH) {
							// setting activity finished because main activity need to finish
							finish();
						}
					}
				};
				intent.putExtra(Constant.EXTRA_RESULT_RECEIVER, receiver);
				startActivityForResult(intent, Constant.REQUEST_SETTING);
			}
		});
	}
	
	private void initLockButton() {
		mLockButton = (ToggleButton) findViewById(R.id.lockButton);
		mLockButton.setTextOn(FontAwesome.getText("fa-lock"));
		mLockButton.setTextOff(FontAwesome.getText("fa-unlock-alt"));
		mLockButton.setTypeface(Utils.ICON_FONT);
		// The checked state is restored before the listener is attached, so restoring it neither
		// starts nor stops the service.
		mLockButton.setChecked(mPreferences.isLockEnable());
		mLockButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean enable) {
				if (enable) {
					// With no secret for the current type, canTurnOnLocker opens the creation
					// screen and this returns without saving. The button stays checked until
					// doNextTask sets its final state from the creation result.
					if (!canTurnOnLocker()) {
						return;
					}
					LockerUtil.startService(MainActivity.this);
					// The ad after enabling is shown only when offerDownload allows ads.
					if (offerDownload.isDisplayAd()) {
						showStartAppAd();
					}
				} else {
					LockerManager.getInstance().stopLock(MainActivity.this);
				}
				// Saved only after the service has been started or the lock stopped.
				// updateLockButtonUI then repaints from the toggle's checked state.
				mPreferences.setLockEnable(enable);
				updateLockButtonUI();
			}
			
		});
		mStatusTextView = (TextView) findViewById(R.id.statusEdittext);
		updateLockButtonUI();
	}
	
	private void showStartAppAd() {
		startAppAd.showAd();
		startAppAd.loadAd();
	}
	
	/**
	 * Returns true only when a secret exists for the current lock type; any type other than
	 * pattern is treated as PIN. When it returns false it has already launched the matching
	 * creation screen with NEXT_TASK_ENABLE_LOCK. For example, pattern type with no stored pattern
	 * opens PatternActivity in create mode.
	 */
	private boolean canTurnOnLocker() {
		if (mPreferences.getLockType() == Constant.LOCK_TYPE_PATTERN) {
			if (needCreatePattern()) {
				mNextTask = NEXT_TASK_ENABLE_LOCK;
				createPattern();
				return false;
			}
		} else {
			if (needCreatePin()) {
				mNextTask = NEXT_TASK_ENABLE_LOCK;
				createPin();
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Reads the toggle's own checked state, not preferences, so callers must set the button before
	 * calling this.
	 */
	private void updateLockButtonUI() {
		boolean isChecked = mLockButton.isChecked();
		mLockButton.setTextColor(isChecked ? getResources().getColor(R.color.button_lock_edge) : getResources().getColor(R.color.button_lock_disabled_edge));
		mStatusTextView.setText(isChecked ? R.string.status_on : R.string.status_off);
	}
	
	private void initUnlockModeButtons() {
		initUsePatternButton();
		initUsePinButton();
		updateLockTypeUI();
	}

	/**
	 * The pattern and PIN groups reuse the same child ids, so each lookup is scoped to its own
	 * group view.
	 */
	private void initUsePatternButton() {
		mUsePatternGroup = (ViewGroup) findViewById(R.id.usePatternGroup);
		mUsePatternButton = (Button) mUsePatternGroup.findViewById(R.id.buttonGroupButton);
		mUsePatternIcon = (ImageView) mUsePatternGroup.findViewById(R.id.buttonGroupIcon2);
		mUsePatternText = (TextView) mUsePatternGroup.findViewById(R.id.buttonGroupText);
		mUsePatternCheckbox = (CheckBox) mUsePatternGroup.findViewById(R.id.buttonGroupCheckbox);
		mEditPatternButton = (ImageButton) mUsePatternGroup.findViewById(R.id.buttonGroupSecondButton);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Choosing pattern when none is stored first opens creation. The type is switched
				// later in doNextTask, and only if creation succeeds.
				if (needCreatePattern()) {
					mNextTask = NEXT_TASK_USE_LOCK_MODE_PATTERN;
					createPattern();
				} else {
					mPreferences.setLockType(Constant.LOCK_TYPE_PATTERN);
					updateLockTypeUI();
				}
			}
		};
		mUsePatternButton.setOnClickListener(onClickListener);
		// Edit always opens creation, even when a pattern exists. NEXT_TASK_NONE means the new
		// pattern is saved without changing the lock type or lock state.
		mEditPatternButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNextTask = NEXT_TASK_NONE;
				createPattern();
			}
		});
		mUsePatternIcon.setImageResource(R.drawable.icon_pattern);
		mUsePatternText.setText(R.string.pattern);
	}
	
	private void initUsePinButton() {
		mUsePinGroup = (ViewGroup) findViewById(R.id.usePinGroup);
		mUsePinButton = (Button) mUsePinGroup.findViewById(R.id.buttonGroupButton);
		mUsePinIcon = (ImageView) mUsePinGroup.findViewById(R.id.buttonGroupIcon2);
		mUsePinText = (TextView) mUsePinGroup.findViewById(R.id.buttonGroupText);
		mUsePinCheckbox = (CheckBox) mUsePinGroup.findViewById(R.id.buttonGroupCheckbox);
		mEditPinButton = (ImageButton) mUsePinGroup.findViewById(R.id.buttonGroupSecondButton);
		View.OnClickListener onClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Same flow as the pattern option: PIN becomes the type now only if a PIN is
				// already stored, otherwise after a successful creation.
				if (needCreatePin()) {
					mNextTask = NEXT_TASK_USE_LOCK_MODE_PIN;
					createPin();
				} else {
					mPreferences.setLockType(Constant.LOCK_TYPE_PIN);
					updateLockTypeUI();
				}
			}
		};
		mUsePinButton.setOnClickListener(onClickListener);
		mEditPinButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mNextTask = NEXT_TASK_NONE;
				createPin();
			}
		});
		mUsePinIcon.setImageResource(R.drawable.icon_number);
		mUsePinText.setText(R.string.pin);
	}
	
	/**
	 * Any type other than pattern paints the PIN option as selected, matching how canTurnOnLocker
	 * treats types.
	 */
	private void updateLockTypeUI() {
		int lockType = mPreferences.getLockType();
		if (lockType == Constant.LOCK_TYPE_PATTERN) {
			mUsePatternButton.setBackgroundResource(R.drawable.button_common_on_bg);
			mUsePatternCheckbox.setSelected(true);
			mUsePinButton.setBackgroundResource(R.drawable.button_common_off_bg);
			mUsePinCheckbox.setSelected(false);
		} else {
			mUsePatternButton.setBackgroundResource(R.drawable.button_common_off_bg);
			mUsePatternCheckbox.setSelected(false);
			mUsePinButton.setBackgroundResource(R.drawable.button_common_on_bg);
			mUsePinCheckbox.setSelected(true);
		}
	}
	
	/**
	 * A secret counts as missing only when preferences return null for it.
	 */
	private boolean needCreatePattern() {
		return mPreferences.getLockPattern() == null;
	}
	
	private boolean needCreatePin() {
		return mPreferences.getLockPin() == null;
	}
	
	private void initAutolockTimeButtons() {
		mPrevAutolockTime = (ImageButton) findViewById(R.id.prevAutolockTimeButton);
		mNextAutolockTime = (ImageButton) findViewById(R.id.nextAutolockTimeButton);
		mAutolockTimeTextView = (TextView) findViewById(R.id.autolockTimeTextView);
		mPrevAutolockTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				long time = mPreferences.getAutoLockTime();
				int index = getAutolockTimeIndex(time);
				// Steps down one table entry and stops at index 0, where updateAutolockTimeUI also
				// disables this button.
				if (index > 0) {
					mPreferences.setAutoLockTime(AUTOLOCK_TIME[index-1]);
				}
				updateAutolockTimeUI();
			}
		});
		mNextAutolockTime.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				long time = mPreferences.getAutoLockTime();
				int index = getAutolockTimeIndex(time);
				// Relies on updateAutolockTimeUI disabling this button at the last index, which
				// keeps index+1 within the table.
				mPreferences.setAutoLockTime(AUTOLOCK_TIME[index+1]);
				updateAutolockTimeUI();
			}
		});
		updateAutolockTimeUI();
	}
	
	private void updateAutolockTimeUI() {
		long time = mPreferences.getAutoLockTime();
		int index = getAutolockTimeIndex(time);
		// Enables each arrow only while there is a table entry in that direction. For example,
		// index 7 disables next.
		mPrevAutolockTime.setEnabled(index>0);
		mNextAutolockTime.setEnabled(index<AUTOLOCK_TIME.length-1);
		
		String timeString = getAutolockTimeString(time);
		mAutolockTimeTextView.setText(timeString);
	}
	
	/**
	 * Maps a stored delay to the table entry at or below it. For example, 90000 ms lies in [60000,
	 * 120000) and gives index 2; a value below -1 gives 0; 900000 or more gives the last index, 7.
	 * Because the table ascends, any value from the first entry up to the last finds a range in
	 * the loop.
	 */
	private int getAutolockTimeIndex(long time) {
		int count = AUTOLOCK_TIME.length;
		if (time < AUTOLOCK_TIME[0]) {
			return 0;
		}
		
		if (time < AUTOLOCK_TIME[count-1]) {
			for (int i=0; i<count-1; i++) {
				if (time>=AUTOLOCK_TIME[i] && time < AUTOLOCK_TIME[i+1]) {
					return i;
				}
			}
			return 0;
		}
		
		return count - 1;
	}
	
	/**
	 * Builds the label from the stored delay itself, not from the table entry. For example, 300000
	 * ms gives 5 minutes and the autolock_x_minutes text formatted with 5, while 60000 gives the
	 * singular text. Integer division truncates partial minutes, so 90000 also shows 1 minute. A
	 * negative value other than Constant.AUTOLOCK_TIME_WHEN_SCREEN_OFF gives an empty label.
	 */
	private String getAutolockTimeString(long time) {
		String timeString = "";
		if (time < 0) {
			if (time == Constant.AUTOLOCK_TIME_WHEN_SCREEN_OFF) {
				timeString = getResources().getString(R.string.autolock_screen_off);
			}
		} else if (time == Constant.AUTOLOCK_TIME_IMMEDIATE) {
			timeString = getResources().getString(R.string.autolock_immediate);
		} else {
			long minutes = time/(60*1000);
			if (minutes == 1) {
				timeString = getResources().getString(R.string.autolock_1_minute);
			} else {
				timeString = getResources().getString(R.string.autolock_x_minutes, minutes);
			}
		}
		return timeString;
	}
	
	// create pattern
	private void createPattern() {
		mFinishOnPause = false;
		// The create action tells PatternActivity to record a new pattern rather than compare one.
		// The outcome is handled through the receiver passed in the extras.
		Intent intent = new Intent(PatternActivity.ACTION_CREATE_PATTERN, null, this, PatternActivity.class);
        ResultReceiver receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				onReceivePatternResult(resultCode, resultData);
			}
		};
        intent.putExtra(PatternActivity.EXTRA_RESULT_RECEIVER, receiver);
        startActivityForResult(intent, Constant.REQUEST_CREATE_PATTERN);
	}
	
	// create pin
	private void createPin() {
		mFinishOnPause = false;
		// Starts LockAcitivty with the "create_pin" action and the create_passcode prompt.
		// onReceivePinResult then reads the new PIN from Constant.EXTRA_NEW_PIN in the receiver's
		// bundle.
		Intent intent = new Intent("create_pin", null, this, LockAcitivty.class);
        ResultReceiver receiver = new ResultReceiver(null) {
			@Override
			protected void onReceiveResult(int resultCode, Bundle resultData) {
				onReceivePinResult(resultCode, resultData);
			}
		};
		intent.putExtra(Constant.EXTRA_RESULT_RECEIVER, receiver);
		intent.putExtra(Constant.EXTRA_MESSAGE, getString(R.string.create_passcode));
		startActivityForResult(intent, Constant.REQUEST_CREATE_PIN);
	}
	
	/**
	 * RESULT_FINISH closes this screen, and OK stores the returned character array as a string.
	 * doNextTask runs for every result code with success meaning OK only, so a cancelled creation
	 * under NEXT_TASK_ENABLE_LOCK turns the toggle back off.
	 */
	private void onReceivePatternResult(int resultCode, Bundle resultData) {
		mFinishOnPause = true;
		if (resultCode == Constant.RESULT_FINISH) {
			finish();
		} else if (resultCode == RESULT_OK) {
			char[] patternData = resultData.getCharArray(PatternActivity.EXTRA_PATTERN);
			String pattern = String.valueOf(patternData);
			Preferences.getInstance().setLockPattern(pattern);
		}
		doNextTask(resultCode == RESULT_OK);
	}
	
	/**
	 * Same handling as the pattern result, except the PIN arrives as a string.
	 */
	private void onReceivePinResult(int resultCode, Bundle resultData) {
		mFinishOnPause = true;
		if (resultCode == Constant.RESULT_FINISH) {
			finish();
		} else if (resultCode == RESULT_OK) {
			String pin = resultData.getString(Constant.EXTRA_NEW_PIN);
			Preferences.getInstance().setLockPin(pin);
		}
		doNextTask(resultCode == RESULT_OK);
	}
	
	/**
	 * Completes the action recorded before the creation screen opened. For ENABLE_LOCK, success
	 * checks the toggle, saves the enabled flag and starts the service, while failure unchecks the
	 * toggle and stops the lock. The mode tasks switch the lock type only on success, and NONE
	 * does nothing.
	 */
	private void doNextTask(boolean isValidResult) {
		switch (mNextTask) {
		case NEXT_TASK_ENABLE_LOCK:
			if (isValidResult) {
				mLockButton.setChecked(true);
				mPreferences.setLockEnable(true);
				LockerUtil.startService(this);
			} else {
				mLockButton.setChecked(false);
				mLockerManager.stopLock(this);				
			}
			updateLockButtonUI();
			break;
		case NEXT_TASK_USE_LOCK_MODE_PATTERN:
			if (isValidResult) {
				mPreferences.setLockType(Constant.LOCK_TYPE_PATTERN);
				updateLockTypeUI();
			}
			break;
		case NEXT_TASK_USE_LOCK_MODE_PIN:
			if (isValidResult) {
				mPreferences.setLockType(Constant.LOCK_TYPE_PIN);
				updateLockTypeUI();
			}
			break;
		}
	}

	/**
	 * With an offer that has not been clicked, back shows the offer dialog instead of leaving.
	 * Once the offer is marked clicked, or when there is no offer, back exits.
	 */
	@Override
	public void onBackPressed() {			
		Offer offer = offerDownload.getCurrentOffer();
		if (offer != null) {
			if (!offer.isClicked()) {
				getOfferApp(offer);
			} else {				
				 exit();
			}
		} else {
			exit();
		}		
	}
	
	private void getOfferApp(Offer offer) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);		
		builder.setTitle(offer.getOfferDes1());
		// The dialog icon is read from invisible.png in the app's private files directory.
		BitmapDrawable d = new BitmapDrawable(getResources(), getFilesDir().getPath() + File.separator + "invisible.png");
		builder.setIcon(d);
		builder.setMessage(offer.getOfferDes2());
		// Get it marks the offer clicked but does not exit, so the next back press leaves. The
		// link opens only if Utils.isAvailable finds a handler for the intent.
		builder.setPositiveButton("Ok. Get it!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				tracker.send(MapBuilder.createEvent("offer clicked", offer.getName(), "Get", 1L).build());				
				dialog.cancel();
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(offer.getOfferUrl()));
				offerDownload.setCurrentOfferClicked();
				if(Utils.isAvailable(getApplicationContext(),i))
				startActivity(i);
			}
		});
		// Remind Later exits without marking the offer, so the dialog can appear again on a later
		// back press.
		builder.setNeutralButton("Remind Later", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				tracker.send(MapBuilder.createEvent("offer remind later", offer.getName(), "Later", 0L).build());
				dialog.cancel();
				exit();
			}
		});
		// No marks the offer clicked so it is not shown again, then exits.
		builder.setNegativeButton("No!", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				tracker.send(MapBuilder.createEvent("offer declined", offer.getName(), "No", -1L).build());
				dialog.cancel();
				offerDownload.setCurrentOfferClicked();
				exit();
			}
		});
		AlertDialog alertDialog = builder.create();		
		alertDialog.show();
	}
	
	public void rateUsClicked(View v) {
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(LockerApplication.APP_URL));
		startActivity(i);
	}
	
	public void promoteClicked(View v){
		Log.d("Promote clicked");
		// Logs the banner click and opens its URL when a handler exists. The banner is marked
		// clicked either way.
		tracker.send(MapBuilder.createEvent("get promote ", offerDownload.getCurrentBanner().getName(), "Get", 1L).build());
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(offerDownload.getCurrentBanner().getBannerUrl()));
		if(Utils.isAvailable(this,i))
			startActivity(i);
		offerDownload.setCurrentBannerClicked();
	}
	
	/**
	 * Lets the ad SDK handle back first, then calls the default back action directly, which skips
	 * this class's offer check.
	 */
	private void exit(){
		startAppAd.onBackPressed();
		super.onBackPressed();
	}
}
