/*
 * Shows a list of lock-related toggles, saves each change through Preferences, and reports back to
 * the launching screen through a ResultReceiver. The rows come from one array that mixes section
 * labels and toggles. The adapter inflates a different layout for each row type, and a click flips
 * the matching item's enabled flag, writes it to Preferences and redraws the list. Each pause
 * sends RESULT_FINISH unless the user left through the back key or a header button, which send
 * RESULT_OK. Preferences.initialize must have run before this activity is constructed, because the
 * field initializers read from its instance.
 */
package com.dorvelia.locklib.activity;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dorvelia.locklib.R;
import com.dorvelia.locklib.manager.Preferences;
import com.dorvelia.locklib.util.Constant;
import com.dorvelia.locklib.util.Log;

public class SettingActivity extends BaseActivity {

	private ListView mSettingListView;
	private ResultReceiver mReceiver;
	private Preferences mPreferences = Preferences.getInstance();
	private SettingAdapter mAdapter;
	private boolean mFinishMainActivity;

	/**
	 * Each toggle starts from the stored preference; its package name is used only to look up the
	 * row icon.
	 */
	private SettingItem mSettingAutoStart = new SettingItem(SettingItem.SETTING_ITEM_TYPE_ITEM, R.string.setting_auto_start, Constant.PACKAGE_INSTALLER, mPreferences.isAutoStart());
	private SettingItem mSettingPreventForceClose = new SettingItem(SettingItem.SETTING_ITEM_TYPE_ITEM, R.string.setting_prevent_force_stop, Constant.PACKAGE_SETTINGS, mPreferences.isProtectSettings());
	private SettingItem mSettingPreventUninstallFromMarket = 
			new SettingItem(SettingItem.SETTING_ITEM_TYPE_ITEM, R.string.setting_prevent_uninstall, Constant.PACKAGE_MARKET, mPreferences.isPreventUninstallFromMarket());
	private SettingItem mSettingPreventUninstallFromSetting = 
			new SettingItem(SettingItem.SETTING_ITEM_TYPE_ITEM, R.string.setting_prevent_uninstall, Constant.PACKAGE_INSTALLER, mPreferences.isPreventUninstallFromSettings());
	/**
	 * This is the on-screen order: the click handler and the adapter both index this array by list
	 * position, and each item's type picks its row layout.
	 */
	private SettingItem[] mSettingItems = new SettingItem[]{
			new SettingItem(SettingItem.SETTING_ITEM_TYPE_LABEL, R.string.setting_system),
			mSettingAutoStart,
			new SettingItem(SettingItem.SETTING_ITEM_TYPE_LABEL, R.string.setting_protect_locker),
			mSettingPreventForceClose,
			mSettingPreventUninstallFromMarket,
			mSettingPreventUninstallFromSetting
			
	};

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        
    	// Defaults to true so that leaving any other way, such as pressing home, reports
    	// RESULT_FINISH.
    	mFinishMainActivity = true;
        // The launching intent must carry extras holding the receiver, because onPause sends to it
        // unconditionally.
        mReceiver = (ResultReceiver) getIntent().getExtras().getParcelable(Constant.EXTRA_RESULT_RECEIVER);        
        initHeader();
        initSettingList();
        showAds(R.id.adsContainer);
    }
	
	@Override
	public void onBackPressed() {
    	// Cleared before super so the onPause that follows reports RESULT_OK.
    	mFinishMainActivity = false;
		super.onBackPressed();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		
		// onPause runs every time the screen leaves the foreground, so the receiver can get more
		// than one result over the activity's life.
		int resultCode = mFinishMainActivity ? Constant.RESULT_FINISH : RESULT_OK;  
		mReceiver.send(resultCode, null);
	}
	
	private void initHeader(){
    	TextView textHeader = (TextView) findViewById(R.id.textHeader);
    	textHeader.setText(R.string.advanced_settings);
    	Button settingButton = (Button) findViewById(R.id.settingButton);
    	settingButton.setEnabled(false);
    	ImageButton back = (ImageButton) findViewById(R.id.backButton);
    	ImageButton iconButton = (ImageButton) findViewById(R.id.iconButton);
    	// The back and icon buttons share this listener; both close the screen with RESULT_OK.
    	View.OnClickListener onClickListener = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mFinishMainActivity = false;
				finish();
			}
		};
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(onClickListener);
		iconButton.setOnClickListener(onClickListener);
    }
	
	private void initSettingList(){
		mSettingListView = (ListView) findViewById(R.id.settingList);
		mAdapter = new SettingAdapter();
		mSettingListView.setAdapter(mAdapter);
		mSettingListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Position maps straight to the array; label rows match none of the branches, so
				// clicking them only refreshes the list.
				SettingItem item = mSettingItems[position];
				// Items are told apart by reference, not by label or package, since two toggles
				// share a label and two share a package.
				if(item == mSettingAutoStart){
					item.enabled = !item.enabled;
					mPreferences.setAutoStart(item.enabled);
				}else if(item == mSettingPreventForceClose){
					item.enabled = !item.enabled;
					mPreferences.setProtectSettings(item.enabled);
				}else if(item == mSettingPreventUninstallFromMarket){
					item.enabled = !item.enabled;
					mPreferences.setPreventUninstallFromMarket(item.enabled);
				}else if(item == mSettingPreventUninstallFromSetting){
					item.enabled = !item.enabled;
					mPreferences.setPreventUninstallFromSettings(item.enabled);
				}
				// Rebinds every row so the checkbox and background pick up the new flag.
				mAdapter.notifyDataSetChanged();
			}
		});
	}
	
	/**
	 * Label rows use the two-argument constructor, leaving packageName null and enabled false.
	 */
	private class SettingItem{
		
		/**
		 * These values are also the adapter's view types, so they must stay within 0 to
		 * getViewTypeCount() - 1.
		 */
		public static final int SETTING_ITEM_TYPE_LABEL = 0;
		public static final int SETTING_ITEM_TYPE_ITEM = 1;
		
		public String packageName;
		public int labelId;
		public boolean enabled;
		public int type;
		
		public SettingItem(int type, int labelId){
			super();
			this.type = type;
			this.labelId = labelId;
		}
		
		public SettingItem(int type, int labelId, String packageName, boolean enabled){
			super();
			this.type = type;
			this.labelId = labelId;
			this.packageName = packageName;
			this.enabled = enabled;
		}
		
	}
	
	class SettingAdapter extends BaseAdapter{
		
		private LayoutInflater mInflater;
		
		public SettingAdapter(){
			super();
			mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		
		@Override
		public int getItemViewType(int position) {
			return mSettingItems[position].type;
		}
		@Override
		public int getViewTypeCount() {
			return 2;
		}
		@Override
		public int getCount() {
			return mSettingItems.length;
		}

		@Override
		public Object getItem(int position) {
			return mSettingItems[position];
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; clicks are resolved by position instead.
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View rowView = convertView;
			int rowType = getItemViewType(position);
			// Because getItemViewType is overridden, a recycled convertView already has the layout
			// for this row's type, so only new rows need the layout choice.
			if (rowView == null) {
				int layoutId = rowType == SettingItem.SETTING_ITEM_TYPE_LABEL ? R.layout.setting_label : R.layout.setting_item;
				rowView = mInflater.inflate(layoutId, null);
			}
			SettingItem item = mSettingItems[position];
			TextView label = (TextView) rowView.findViewById(R.id.settingItemLabel);			
			label.setText(item.labelId);
			if(getItemViewType(position) == SettingItem.SETTING_ITEM_TYPE_ITEM){
				ImageView imageView = (ImageView) rowView.findViewById(R.id.settingItemIcon);
				View background =  rowView.findViewById(R.id.settingItemBackground);
				CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.settingItemCheckbox);
				try {
					// If the package is not installed, the exception is logged and the image view
					// keeps whatever drawable it already had.
					Drawable icon = getPackageManager().getApplicationIcon(item.packageName);
					imageView.setImageDrawable(icon);
				} catch (PackageManager.NameNotFoundException e) {
					Log.d("", e);
				}
				checkbox.setSelected(item.enabled);
				background.setBackgroundResource(item.enabled ? R.drawable.button_common_on_bg : R.drawable.button_common_off_bg);
			}
			return rowView;
		}
		
	}

}
