/*
 * Settings screen that lets the user pick up to five installed apps, give each a hook flag, and
 * set a plug-service switch, a volume switch and a volume level, all saved to the default
 * SharedPreferences. onCreate reads the saved values, wires the views, starts EarSmartService and
 * launches AppTask, which builds the third-party app list off the UI thread and hands it to the
 * adapter. Each slot's state lives in three places: a field pair here, preference keys, and
 * per-row flags in isCheckedConfirm and isCheckedHook. Row clicks, hook icon clicks and slot icon
 * clicks each update all three in the same handler.
 */
package soo.project.EarSmart;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Serves as the item-click listener for the app list and as the click listener for the five slot
 * icons; each handler works out which row or view fired.
 */
public class EarPhoneActivity extends Activity implements OnItemClickListener,
		OnClickListener {
	private ListView list;
	private SeekBar Seek_EarVolume;
	private CheckBox Check_Ear_Service, Check_Ear_Volume;
	private TextView Text_Ear_Volume;
	private ImageView Image_Ear_App, Image_Ear_App2, Image_Ear_App3,
			Image_Ear_App4, Image_Ear_App5, Image_Hook_App, Image_Hook_App2,
			Image_Hook_App3, Image_Hook_App4, Image_Hook_App5;
	/**
	 * Package names held in slots one to five; null means the slot is empty, and onItemClick fills
	 * the lowest empty one.
	 */
	private String mHeadsetPlugApp;
	private String mHeadsetPlugApp2;
	private String mHeadsetPlugApp3;
	private String mHeadsetPlugApp4;
	private String mHeadsetPlugApp5;
	/**
	 * Hook flag of each slot, meaningful only while the matching package field is non-null;
	 * clearing a slot always resets its flag to false.
	 */
	private boolean mHeadsetHook_check;
	private boolean mHeadsetHook_check2;
	private boolean mHeadsetHook_check3;
	private boolean mHeadsetHook_check4;
	private boolean mHeadsetHook_check5;
	/**
	 * Switch states as loaded; after loading, the check box listeners write the preferences
	 * directly and leave these fields unchanged.
	 */
	private boolean mHeadsetPlug;
	private boolean mHeadsetVolume_check;
	/**
	 * Saved volume level, default 1, shown in the label and used as the seek bar's starting
	 * position.
	 */
	private int mHeadsetVolume;
	/**
	 * Per-row flags indexed by list position, parallel to mListData: whether the row's package
	 * sits in a slot, and whether that slot's hook flag is on. They must have the same length as
	 * mListData, or indexing a row throws.
	 */
	private boolean[] isCheckedConfirm;
	private boolean[] isCheckedHook;
	private CustomAdapter cAdapter;
	// App List Settting...
	PackageManager packagemanager;
	/**
	 * mListData is what the adapter shows; temp is the staging list that rebuild fills before
	 * AppTask assigns it here.
	 */
	private ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
	ArrayList<AppInfo> temp = new ArrayList<AppInfo>();
	/**
	 * Installed-app query result, fetched on the first rebuild and reused afterwards.
	 */
	private List<ApplicationInfo> mAppList = null;
	private ProgressDialog progressDialog;
	/**
	 * Last progress reported while dragging, written to preferences only when the drag ends.
	 */
	private int SettingVolume;
	private int MaxVolume;
	private AudioManager am = null;

	/**
	 * Preference keys: the PLUG_APP keys hold package names, the R-prefixed keys hold the row
	 * label shown when the app was picked, the HOOK_APP keys hold each slot's hook flag, and the
	 * rest hold the two switches and the volume level.
	 */
	private static final String HEADSET_PLUG_SET = "headset_plug_set";
	private static final String HEADSET_PLUG_APP = "headset_plug_app";
	private static final String HEADSET_PLUG_APP2 = "headset_plug_app2";
	private static final String HEADSET_PLUG_APP3 = "headset_plug_app3";
	private static final String HEADSET_PLUG_APP4 = "headset_plug_app4";
	private static final String HEADSET_PLUG_APP5 = "headset_plug_app5";
	private static final String RHEADSET_PLUG_APP = "rheadset_plug_app";
	private static final String RHEADSET_PLUG_APP2 = "rheadset_plug_app2";
	private static final String RHEADSET_PLUG_APP3 = "rheadset_plug_app3";
	private static final String RHEADSET_PLUG_APP4 = "rheadset_plug_app4";
	private static final String RHEADSET_PLUG_APP5 = "rheadset_plug_app5";
	private static final String HEADSET_VOLUME_SET = "headset_volume_set";
	private static final String HEADSET_HOOK_APP = "headset_hook_app";
	private static final String HEADSET_HOOK_APP2 = "headset_hook_app2";
	private static final String HEADSET_HOOK_APP3 = "headset_hook_app3";
	private static final String HEADSET_HOOK_APP4 = "headset_hook_app4";
	private static final String HEADSET_HOOK_APP5 = "headset_hook_app5";
	private static final String HEADSET_VOLUME = "headset_volume";

	/**
	 * Preference store and its single editor, both created in LoadSetting and reused by every
	 * handler; each change is followed by commit, which writes synchronously.
	 */
	private SharedPreferences sp;

	SharedPreferences.Editor ed;

	public void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content, otherwise Android
		// throws.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.earphone_activity);
		// Load Set Preference
		Check_Ear_Service = (CheckBox) findViewById(R.id.check_ear_plug);
		// LoadSetting sets these two boxes and fills the fields read below, so it must run after
		// both lookups and before the volume label and seek bar read mHeadsetVolume.
		Check_Ear_Volume = (CheckBox) findViewById(R.id.check_ear_volume);
		LoadSetting();

		list = (ListView) findViewById(R.id.list);
		// Select App Image load
		Image_Ear_App = (ImageView) findViewById(R.id.image_ear_app);
		Image_Ear_App2 = (ImageView) findViewById(R.id.image_ear_app2);
		Image_Ear_App3 = (ImageView) findViewById(R.id.image_ear_app3);
		Image_Ear_App4 = (ImageView) findViewById(R.id.image_ear_app4);
		Image_Ear_App5 = (ImageView) findViewById(R.id.image_ear_app5);
		Image_Hook_App = (ImageView) findViewById(R.id.image_hook_app);
		Image_Hook_App2 = (ImageView) findViewById(R.id.image_hook_app2);
		Image_Hook_App3 = (ImageView) findViewById(R.id.image_hook_app3);
		Image_Hook_App4 = (ImageView) findViewById(R.id.image_hook_app4);
		Image_Hook_App5 = (ImageView) findViewById(R.id.image_hook_app5);
		// A intent when app icon click in Selected application
		Image_Ear_App.setOnClickListener(this);
		Image_Ear_App2.setOnClickListener(this);
		Image_Ear_App3.setOnClickListener(this);
		Image_Ear_App4.setOnClickListener(this);
		Image_Ear_App5.setOnClickListener(this);
		// Ear Volume Setting
		Seek_EarVolume = (SeekBar) findViewById(R.id.SeekBar);
		Text_Ear_Volume = (TextView) findViewById(R.id.text_ear_volume);
		Text_Ear_Volume.setText(Integer.toString(mHeadsetVolume));
		// Ear Volume Setting
		am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// The bar's range follows the music stream's maximum, so the saved level is a stream
		// volume step; with a maximum of 15, for example, the bar runs from 0 to 15.
		MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Seek_EarVolume.setMax(MaxVolume);
		Seek_EarVolume.incrementProgressBy(1);
		// Set before the change listener is attached, so this starting position does not reach
		// SettingVolume.
		Seek_EarVolume.setProgress(mHeadsetVolume);
		// Get App Package, Name
		packagemanager = getPackageManager();
		// image 등록
		LoadSetting_Image();
		// Built while mListData is still empty, so the flag arrays start at length zero until
		// AppTask replaces them.
		cAdapter = new CustomAdapter(this, R.layout.app_list_raw);
		// set listener
		Seek_EarVolume.setOnSeekBarChangeListener(listenGenerator);
		list.setAdapter(cAdapter);
		list.setOnItemClickListener(this);

		// The visible ticks come from the adapter's own flag array, which getView applies to each
		// row's check box.
		list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Earphone service start
		ComponentName cn = new ComponentName(this.getPackageName(),
				EarSmartService.class.getName());
		// Starts the service explicitly by its component name within this package.
		startService(new Intent().setComponent(cn));

		Check_Ear_Service
				.setOnClickListener(new CheckBox.OnClickListener() {
					public void onClick(View v) {
						// Each tap writes the box's new state straight to the preference.
						if (Check_Ear_Service.isChecked())
							ed.putBoolean(HEADSET_PLUG_SET, true);
						else
							ed.putBoolean(HEADSET_PLUG_SET,
									false);
						ed.commit();
					}
				});

		Check_Ear_Volume
				.setOnClickListener(new CheckBox.OnClickListener() {
					public void onClick(View v) {
						if (Check_Ear_Volume.isChecked())
							ed.putBoolean(HEADSET_VOLUME_SET, true);
						else
							ed.putBoolean(HEADSET_VOLUME_SET,
									false);
						ed.commit();
					}
				});

		// Spinner stays up until AppTask's onPostExecute cancels it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage("Data Loading...");
		progressDialog.show();

		// Must come after cAdapter exists, because doInBackground calls cAdapter.rebuild.
		new AppTask().execute();

	}

	/**
	 * For each non-null saved package, loads its icon from the package manager; a package that is
	 * no longer installed raises NameNotFoundException, which is printed, and that slot keeps its
	 * layout image.
	 */
	private void LoadSetting_Image() {
		if (mHeadsetPlugApp != null) {
			try {
				Image_Ear_App.setImageDrawable(
						getPackageManager().getApplicationIcon(mHeadsetPlugApp));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (mHeadsetPlugApp2 != null) {
			try {
				Image_Ear_App2.setImageDrawable(
						getPackageManager().getApplicationIcon(
								mHeadsetPlugApp2));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (mHeadsetPlugApp3 != null) {
			try {
				Image_Ear_App3.setImageDrawable(
						getPackageManager().getApplicationIcon(
								mHeadsetPlugApp3));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (mHeadsetPlugApp4 != null) {
			try {
				Image_Ear_App4.setImageDrawable(
						getPackageManager().getApplicationIcon(
								mHeadsetPlugApp4));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		if (mHeadsetPlugApp5 != null) {
			try {
				Image_Ear_App5.setImageDrawable(
						getPackageManager().getApplicationIcon(
								mHeadsetPlugApp5));
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reads every saved setting with its default: plug switch on, volume switch off, no apps, hook
	 * flags off, volume 1. It also creates the editor that every later write uses.
	 */
	private void LoadSetting() {
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		ed = sp.edit();
		// Body Ear Service Set, App Name, Headset Hook Load Set
		mHeadsetPlug = sp.getBoolean(HEADSET_PLUG_SET, true);
		mHeadsetVolume_check = sp.getBoolean(HEADSET_VOLUME_SET, false);
		mHeadsetPlugApp = sp.getString(HEADSET_PLUG_APP, null);
		mHeadsetPlugApp2 = sp.getString(HEADSET_PLUG_APP2, null);
		mHeadsetPlugApp3 = sp.getString(HEADSET_PLUG_APP3, null);
		mHeadsetPlugApp4 = sp.getString(HEADSET_PLUG_APP4, null);
		mHeadsetPlugApp5 = sp.getString(HEADSET_PLUG_APP5, null);
		mHeadsetHook_check = sp.getBoolean(HEADSET_HOOK_APP, false);
		mHeadsetHook_check2 = sp.getBoolean(HEADSET_HOOK_APP2, false);
		mHeadsetHook_check3 = sp.getBoolean(HEADSET_HOOK_APP3, false);
		mHeadsetHook_check4 = sp.getBoolean(HEADSET_HOOK_APP4, false);
		mHeadsetHook_check5 = sp.getBoolean(HEADSET_HOOK_APP5, false);
		mHeadsetVolume = sp.getInt(HEADSET_VOLUME, 1);
		Check_Ear_Volume.setChecked(mHeadsetVolume_check);
		Check_Ear_Service.setChecked(mHeadsetPlug);
	}

	// Seekbar listener Settting
	private SeekBar.OnSeekBarChangeListener listenGenerator = new SeekBar.OnSeekBarChangeListener() {

		// Commits the level once per drag instead of on every step.
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			ed.putInt(HEADSET_VOLUME, SettingVolume);
			ed.commit();
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {

		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser) {
			// Updates the label live and keeps the value for onStopTrackingTouch.
			Text_Ear_Volume.setText(Integer.toString(progress));
			SettingVolume = progress;

		}

	};

	/**
	 * Flips the hook flag of slot app (1 to 5) and commits it; any other number changes no flag
	 * but still commits pending edits. The caller in getView reads the old flag first to choose
	 * icons, then calls this.
	 */
	public void setCheck_Hook(int app) {

		switch (app) {
		case 1:
			mHeadsetHook_check = (mHeadsetHook_check) ? false : true;
			ed.putBoolean(HEADSET_HOOK_APP, mHeadsetHook_check);
			break;
		case 2:
			mHeadsetHook_check2 = (mHeadsetHook_check2) ? false : true;
			ed.putBoolean(HEADSET_HOOK_APP2, mHeadsetHook_check2);
			break;
		case 3:
			mHeadsetHook_check3 = (mHeadsetHook_check3) ? false : true;
			ed.putBoolean(HEADSET_HOOK_APP3, mHeadsetHook_check3);
			break;
		case 4:
			mHeadsetHook_check4 = (mHeadsetHook_check4) ? false : true;
			ed.putBoolean(HEADSET_HOOK_APP4, mHeadsetHook_check4);
			break;
		case 5:
			mHeadsetHook_check5 = (mHeadsetHook_check5) ? false : true;
			ed.putBoolean(HEADSET_HOOK_APP5, mHeadsetHook_check5);
			break;
		default:
			break;
		}
		ed.commit();

	}

	// App List Click Event
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// A row counts as picked when its isCheckedConfirm flag is set. An unpicked row goes into
		// the first empty slot; a picked row is removed from the slot that holds its package.
		if (cAdapter.getChecked(position) != true) {
			//first click
			if (mHeadsetPlugApp == null) {
				// Example: with slots one and two filled and three empty, the chain skips to slot
				// three; if slot one is later cleared, the next pick goes to slot one again.
				mHeadsetPlugApp = mListData.get(position).mAppPackge;
				ed.putString(HEADSET_PLUG_APP, mHeadsetPlugApp);
				TextView temp_text = (TextView) view
						.findViewById(R.id.app_list_raw_textName);

				// The stored label comes from the clicked row's text view, which getView filled
				// with the app name.
				ed.putString(RHEADSET_PLUG_APP, (String) temp_text.getText());

				ed.commit();
				// Toggles the row flag from false to true, matching the slot just saved.
				cAdapter.setChecked(position);
				try {
					Image_Ear_App.setImageDrawable(
							getPackageManager().getApplicationIcon(
									mListData.get(position).mAppPackge));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			//second click
			} else if (mHeadsetPlugApp2 == null) {
				mHeadsetPlugApp2 = mListData.get(position).mAppPackge;
				ed.putString(HEADSET_PLUG_APP2, mHeadsetPlugApp2);
				TextView temp_text = (TextView) view
						.findViewById(R.id.app_list_raw_textName);
				ed.putString(RHEADSET_PLUG_APP2, (String) temp_text.getText());
				ed.commit();
				cAdapter.setChecked(position);
				try {
					Image_Ear_App2.setImageDrawable(
							getPackageManager().getApplicationIcon(
									mListData.get(position).mAppPackge));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			//3rd click
			} else if (mHeadsetPlugApp3 == null) {
				mHeadsetPlugApp3 = mListData.get(position).mAppPackge;
				ed.putString(HEADSET_PLUG_APP3, mHeadsetPlugApp3);
				TextView temp_text = (TextView) view
						.findViewById(R.id.app_list_raw_textName);
				ed.putString(RHEADSET_PLUG_APP3, (String) temp_text.getText());
				ed.commit();
				cAdapter.setChecked(position);
				try {
					Image_Ear_App3.setImageDrawable(
							getPackageManager().getApplicationIcon(
									mListData.get(position).mAppPackge));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			//4th click
			} else if (mHeadsetPlugApp4 == null) {
				mHeadsetPlugApp4 = mListData.get(position).mAppPackge;
				ed.putString(HEADSET_PLUG_APP4, mHeadsetPlugApp4);
				TextView temp_text = (TextView) view
						.findViewById(R.id.app_list_raw_textName);
				ed.putString(RHEADSET_PLUG_APP4, (String) temp_text.getText());
				ed.commit();
				cAdapter.setChecked(position);
				try {
					Image_Ear_App4.setImageDrawable(
							getPackageManager().getApplicationIcon(
									mListData.get(position).mAppPackge));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			//5th click
			} else if (mHeadsetPlugApp5 == null) {
				mHeadsetPlugApp5 = mListData.get(position).mAppPackge;
				ed.putString(HEADSET_PLUG_APP5, mHeadsetPlugApp5);
				TextView temp_text = (TextView) view
						.findViewById(R.id.app_list_raw_textName);
				ed.putString(RHEADSET_PLUG_APP5, (String) temp_text.getText());
				ed.commit();
				cAdapter.setChecked(position);
				try {
					Image_Ear_App5.setImageDrawable(
							getPackageManager().getApplicationIcon(
									mListData.get(position).mAppPackge));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
			//more click
			} else if (mHeadsetPlugApp != null && mHeadsetPlugApp2 != null
					&& mHeadsetPlugApp3 != null && mHeadsetPlugApp4 != null
					&& mHeadsetPlugApp5 != null) {
				// Every slot is full, so the pick is refused with a message.
				Toast.makeText(EarPhoneActivity.this,
						R.string.maximum_app_select,
						100).show();
			}

		} else {

			// Matches the row's package against each slot in turn. Putting null removes the key
			// from preferences, the slot's hook flag is reset, the row flag is toggled back off
			// and both slot images are blanked.
			if ((mListData.get(position).mAppPackge).equals(mHeadsetPlugApp)) {
				mHeadsetPlugApp = null;
				ed.putString(HEADSET_PLUG_APP, null);
				mHeadsetHook_check=false;
				ed.putBoolean(HEADSET_HOOK_APP, mHeadsetHook_check);
				ed.commit();
				cAdapter.setChecked(position);
				cAdapter.setFalse_Hook(position);
				Image_Ear_App.setImageResource(R.drawable.empty);
				Image_Hook_App.setImageResource(R.drawable.empty);
			} else if ((mListData.get(position).mAppPackge)
					.equals(mHeadsetPlugApp2)) {
				mHeadsetPlugApp2 = null;
				ed.putString(HEADSET_PLUG_APP2, null);
				mHeadsetHook_check2=false;
				ed.putBoolean(HEADSET_HOOK_APP2, mHeadsetHook_check2);
				ed.commit();
				cAdapter.setChecked(position);
				cAdapter.setFalse_Hook(position);
				Image_Ear_App2.setImageResource(R.drawable.empty);
				Image_Hook_App2.setImageResource(R.drawable.empty);
			} else if ((mListData.get(position).mAppPackge)
					.equals(mHeadsetPlugApp3)) {
				mHeadsetPlugApp3 = null;
				ed.putString(HEADSET_PLUG_APP3, null);
				mHeadsetHook_check3=false;
				ed.putBoolean(HEADSET_HOOK_APP3, mHeadsetHook_check3);
				ed.commit();
				cAdapter.setChecked(position);
				cAdapter.setFalse_Hook(position);
				Image_Ear_App3.setImageResource(R.drawable.empty);
				Image_Hook_App3.setImageResource(R.drawable.empty);
			} else if ((mListData.get(position).mAppPackge)
					.equals(mHeadsetPlugApp4)) {
				mHeadsetPlugApp4 = null;
				ed.putString(HEADSET_PLUG_APP4, null);
				mHeadsetHook_check4=false;
				ed.putBoolean(HEADSET_HOOK_APP4, mHeadsetHook_check4);
				ed.commit();
				cAdapter.setChecked(position);
				cAdapter.setFalse_Hook(position);
				Image_Ear_App4.setImageResource(R.drawable.empty);
				Image_Hook_App4.setImageResource(R.drawable.empty);
			} else if ((mListData.get(position).mAppPackge)
					.equals(mHeadsetPlugApp5)) {
				mHeadsetPlugApp5 = null;
				ed.putString(HEADSET_PLUG_APP5, null);
				mHeadsetHook_check5=false;
				ed.putBoolean(HEADSET_HOOK_APP5, mHeadsetHook_check5);
				ed.commit();
				cAdapter.setChecked(position);
				cAdapter.setFalse_Hook(position);
				Image_Ear_App5.setImageResource(R.drawable.empty);
				Image_Hook_App5.setImageResource(R.drawable.empty);
			}
		}
		// Redraws rows so ticks and hook icons follow the changed flags.
		cAdapter.notifyDataSetChanged();

	}

	/**
	 * Holds a row's check box; getView creates one per row and sets it as the row view's tag.
	 */
	class ViewHolder {
		private CheckBox cBox = null;
	}

	// Custom Adapter
	public class CustomAdapter extends BaseAdapter {
		/**
		 * Adapter over mListData; its picked and hook state lives in the activity's two flag
		 * arrays, indexed by the same positions.
		 */
		LayoutInflater mInflater;
		private ViewHolder viewHolder = null;
		int layout;
		Context context;

		public CustomAdapter(Context context, int layout) {
			this.context = context;
			this.layout = layout;
			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// Sized from the current list, which is empty when onCreate builds the adapter.
			isCheckedConfirm = new boolean[mListData.size()];
			isCheckedHook = new boolean[mListData.size()];
		}

		public int getCount() {
			return mListData.size();
		}

		/**
		 * Returns the position itself rather than the AppInfo; the activity reads mListData
		 * directly.
		 */
		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public boolean getChecked(int position) {
			return isCheckedConfirm[position]; // 체크된 아이템들 중 하나를 불린 값으로 반환
		}

		public void setChecked(int position) {
			isCheckedConfirm[position] = (!isCheckedConfirm[position]); // 아이템을 톱글한다.
		}

		public void setFalse_Hook(int position) {
			isCheckedHook[position] = false;
		}

		public void setChecked_Hook(int position) {
			isCheckedHook[position] = (!isCheckedHook[position]); // 아이템을 톱글한다.
		}

		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call without using convertView, so nothing carries over
			// between rows and every flag is applied again below.
			View view = mInflater.inflate(R.layout.app_list_raw, null);
			ImageView image = (ImageView) view
					.findViewById(R.id.app_list_raw_image);

			final ImageView hook_image = (ImageView) view
					.findViewById(R.id.app_list_raw_hook_image);
			// Hook taps work only on a row whose package sits in a slot. Icons are chosen from the
			// slot flag before setCheck_Hook flips it, so a flag of true shows the unchecked icon
			// and blanks the slot's hook square.
			hook_image.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					if ((mListData.get(position).mAppPackge)
							.equals(mHeadsetPlugApp)) {
						if (mHeadsetHook_check) {
							hook_image
									.setImageResource(R.drawable.hook_uncheck);
							Image_Hook_App.setImageResource(R.drawable.empty);
						} else {
							hook_image.setImageResource(R.drawable.hook_check);
							Image_Hook_App
									.setImageResource(R.drawable.hook_square3);
						}
						setCheck_Hook(1);
						// Keeps the row's hook flag in step with the slot flag just flipped.
						setChecked_Hook(position);
					} else if ((mListData.get(position).mAppPackge)
							.equals(mHeadsetPlugApp2)) {
						if (mHeadsetHook_check2) {
							hook_image
									.setImageResource(R.drawable.hook_uncheck);
							Image_Hook_App2.setImageResource(R.drawable.empty);
						} else {
							hook_image.setImageResource(R.drawable.hook_check);
							Image_Hook_App2
									.setImageResource(R.drawable.hook_square3);
						}
						setCheck_Hook(2);
						setChecked_Hook(position);

					} else if ((mListData.get(position).mAppPackge)
							.equals(mHeadsetPlugApp3)) {
						if (mHeadsetHook_check3) {
							hook_image
									.setImageResource(R.drawable.hook_uncheck);
							Image_Hook_App3.setImageResource(R.drawable.empty);
						} else {
							hook_image.setImageResource(R.drawable.hook_check);
							Image_Hook_App3
									.setImageResource(R.drawable.hook_square3);
						}
						setCheck_Hook(3);
						setChecked_Hook(position);

					} else if ((mListData.get(position).mAppPackge)
							.equals(mHeadsetPlugApp4)) {
						if (mHeadsetHook_check4) {
							hook_image
									.setImageResource(R.drawable.hook_uncheck);
							Image_Hook_App4.setImageResource(R.drawable.empty);
						} else {
							hook_image.setImageResource(R.drawable.hook_check);
							Image_Hook_App4
									.setImageResource(R.drawable.hook_square3);
						}
						setCheck_Hook(4);
						setChecked_Hook(position);

					} else if ((mListData.get(position).mAppPackge)
							.equals(mHeadsetPlugApp5)) {
						if (mHeadsetHook_check5) {
							hook_image
									.setImageResource(R.drawable.hook_uncheck);
							Image_Hook_App5.setImageResource(R.drawable.empty);
						} else {
							hook_image.setImageResource(R.drawable.hook_check);
							Image_Hook_App5
									.setImageResource(R.drawable.hook_square3);
						}
						setCheck_Hook(5);
						setChecked_Hook(position);
					} else {
						// The row is not in any slot, so no hook can be set for it.
						Toast.makeText(EarPhoneActivity.this,
								R.string.hook_toast,
								Toast.LENGTH_LONG)
								.show();
					}

				}
			});
			if (mListData.size() != 0) {
				TextView text = (TextView) view
						.findViewById(R.id.app_list_raw_textName);
				viewHolder = new ViewHolder();
				viewHolder.cBox = (CheckBox) view
						.findViewById(R.id.app_list_raw_check);
				view.setTag(viewHolder);
				// Neither clickable nor focusable, so a tap on the row reaches onItemClick and is
				// not taken by the check box.
				viewHolder.cBox.setClickable(false);
				viewHolder.cBox.setFocusable(false);
				text.setText(mListData.get(position).mAppName);

				try {
					image.setImageDrawable(getPackageManager()
							.getApplicationIcon(
									mListData.get(position).mAppPackge));
				} catch (NameNotFoundException e) {
					e.printStackTrace();
				}
				// Derives the row flags from the saved slots on every draw, so saved apps appear
				// ticked after a fresh list load; flags are only raised here, never lowered.
				if ((mListData.get(position).mAppPackge).equals(mHeadsetPlugApp)) {
					isCheckedConfirm[position] = true;
					if (mHeadsetHook_check) {
						isCheckedHook[position] = true;
						// Also restores the slot's hook square in the top area, which
						// LoadSetting_Image does not set.
						Image_Hook_App.setImageResource(R.drawable.hook_square3);
					}
				} else if ((mListData.get(position).mAppPackge)
						.equals(mHeadsetPlugApp2)) {
					isCheckedConfirm[position] = true;
					if (mHeadsetHook_check2) {
						isCheckedHook[position] = true;
						Image_Hook_App2
								.setImageResource(R.drawable.hook_square3);
					}
				} else if ((mListData.get(position).mAppPackge)
						.equals(mHeadsetPlugApp3)) {
					isCheckedConfirm[position] = true;
					if (mHeadsetHook_check3) {
						isCheckedHook[position] = true;
						Image_Hook_App3
								.setImageResource(R.drawable.hook_square3);
					}
				} else if ((mListData.get(position).mAppPackge)
						.equals(mHeadsetPlugApp4)) {
					isCheckedConfirm[position] = true;
					if (mHeadsetHook_check4) {
						isCheckedHook[position] = true;
						Image_Hook_App4
								.setImageResource(R.drawable.hook_square3);
					}
				} else if ((mListData.get(position).mAppPackge)
						.equals(mHeadsetPlugApp5)) {
					isCheckedConfirm[position] = true;
					if (mHeadsetHook_check5) {
						isCheckedHook[position] = true;
						Image_Hook_App5
								.setImageResource(R.drawable.hook_square3);
					}
				}
				// The tick and the hook icon are drawn after the saved slots have set the flags.
				viewHolder.cBox.setChecked(isCheckedConfirm[position]);
				if (isCheckedHook[position]) {
					hook_image.setImageResource(R.drawable.hook_check);
				}

			}
			return view;
		}

		/**
		 * Called from AppTask's background thread. Fills temp rather than mListData; AppTask
		 * assigns temp to mListData afterwards.
		 */
		public void rebuild() {

			// The installed-app query runs only when no earlier result is cached;
			// GET_UNINSTALLED_PACKAGES also lists apps that were removed with their data kept.
			if (mAppList == null)
				mAppList = packagemanager.getInstalledApplications(
						PackageManager.GET_UNINSTALLED_PACKAGES
								| PackageManager.GET_DISABLED_COMPONENTS);
			AppInfo.AppFilter filter = AppInfo.THIRD_PARTY_FILTER;

			// The filter is initialized before each pass; apps it rejects are skipped below.
			filter.init();

			temp.clear();
			mListData.clear();
			for (ApplicationInfo app : mAppList) {
				if (filter != null && !filter.filterApp(app))
					continue;
				AppInfo addInfo = new AppInfo();
				addInfo.mIcon = app.loadIcon(packagemanager);
				addInfo.mAppName = app.loadLabel(packagemanager).toString();
				addInfo.mAppPackge = app.packageName;
				temp.add(addInfo);
			}
			// mListData was cleared above, so these arrays have length zero here; AppTask sizes
			// them to the new list.
			isCheckedConfirm = new boolean[mListData.size()];
			isCheckedHook = new boolean[mListData.size()];

		}

		/**
		 * Redraws all rows from the current list and flags.
		 */
		public void refresh() {
			notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		// A screen closed while the list still loads takes its spinner with it.
		progressDialog.dismiss();
		super.onDestroy();
	}

	private class AppTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected void onPreExecute() {
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs the package queries and icon and label loading on the background thread.
			cAdapter.rebuild();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute already runs on the UI thread, so this Runnable runs at once. It swaps
			// in the staged list, sizes both flag arrays to it with every flag false, sorts by
			// name and redraws, and getView then marks the saved apps again.
			runOnUiThread(new Runnable() {
				public void run() {
					// After this, mListData and temp refer to the same list object.
					mListData = temp;
					isCheckedConfirm = new boolean[mListData.size()];
					isCheckedHook = new boolean[mListData.size()];
					Collections.sort(mListData, AppInfo.ALPHA_COMPARATOR);
					cAdapter.notifyDataSetChanged();
				}
			});

			// Closes the spinner shown in onCreate once the list is in place.
			if (progressDialog.isShowing())
				progressDialog.cancel();
		}
	}

	@Override
	public void onClick(View v) {
		if (Image_Ear_App == v) {
			if (mHeadsetPlugApp != null) {
				ed.putString(HEADSET_PLUG_APP, null);
				mHeadsetHook_check=false;
				ed.putBoolean(HEADSET_HOOK_APP, mHeadsetHook_check);
				ed.commit();
				Image_Ear_App.setImageResource(R.drawable.empty);
				Image_Hook_App.setImageResource(R.drawable.empty);
				// Searches by package and stops at the first match. The field is set to null only
				// after the loop, because the loop compares against it. If the list has not loaded
				// yet, no row matches and only the slot is cleared.
				for (int i = 0; i < mListData.size(); i++) {
					if ((mListData.get(i).mAppPackge).equals(mHeadsetPlugApp)) {
						isCheckedConfirm[i] = false;
						cAdapter.setFalse_Hook(i);
						cAdapter.notifyDataSetChanged();
						break;
					}
				}
				mHeadsetPlugApp = null;
			}
		} else if (Image_Ear_App2 == v) {
			if (mHeadsetPlugApp2 != null) {
				ed.putString(HEADSET_PLUG_APP2, null);
				mHeadsetHook_check2=false;
				ed.putBoolean(HEADSET_HOOK_APP2, mHeadsetHook_check2);
				ed.commit();
				Image_Ear_App2.setImageResource(R.drawable.empty);
				Image_Hook_App2.setImageResource(R.drawable.empty);
				for (int i = 0; i < mListData.size(); i++) {
					if ((mListData.get(i).mAppPackge).equals(mHeadsetPlugApp2)) {
						isCheckedConfirm[i] = false;
						cAdapter.setFalse_Hook(i);
						cAdapter.notifyDataSetChanged();
						break;
					}
				}
				mHeadsetPlugApp2 = null;
			}
		} else if (Image_Ear_App3 == v) {
			if (mHeadsetPlugApp3 != null) {
				ed.putString(HEADSET_PLUG_APP3, null);
				mHeadsetHook_check3=false;
				ed.putBoolean(HEADSET_HOOK_APP3, mHeadsetHook_check3);
				ed.commit();
				Image_Ear_App3.setImageResource(R.drawable.empty);
				Image_Hook_App3.setImageResource(R.drawable.empty);
				for (int i = 0; i < mListData.size(); i++) {
					if ((mListData.get(i).mAppPackge).equals(mHeadsetPlugApp3)) {
						isCheckedConfirm[i] = false;
						cAdapter.setFalse_Hook(i);
						cAdapter.notifyDataSetChanged();
						break;
					}
				}
				mHeadsetPlugApp3 = null;
			}
		} else if (Image_Ear_App4 == v) {
			if (mHeadsetPlugApp4 != null) {
				ed.putString(HEADSET_PLUG_APP4, null);
				mHeadsetHook_check4=false;
				ed.putBoolean(HEADSET_HOOK_APP4, mHeadsetHook_check4);
				ed.commit();
				Image_Ear_App4.setImageResource(R.drawable.empty);
				Image_Hook_App4.setImageResource(R.drawable.empty);
				for (int i = 0; i < mListData.size(); i++) {
					if ((mListData.get(i).mAppPackge).equals(mHeadsetPlugApp4)) {
						isCheckedConfirm[i] = false;
						cAdapter.setFalse_Hook(i);
						cAdapter.notifyDataSetChanged();
						break;
					}
				}
				mHeadsetPlugApp4 = null;
			}
		} else if (Image_Ear_App5 == v) {
			if (mHeadsetPlugApp5 != null) {
				ed.putString(HEADSET_PLUG_APP5, null);
				mHeadsetHook_check5=false;
				ed.putBoolean(HEADSET_HOOK_APP5, mHeadsetHook_check5);
				ed.commit();
				Image_Ear_App5.setImageResource(R.drawable.empty);
				Image_Hook_App5.setImageResource(R.drawable.empty);
				for (int i = 0; i < mListData.size(); i++) {
					if ((mListData.get(i).mAppPackge).equals(mHeadsetPlugApp5)) {
						isCheckedConfirm[i] = false;
						cAdapter.setFalse_Hook(i);
						cAdapter.notifyDataSetChanged();
						break;
					}
				}
				mHeadsetPlugApp5 = null;
			}
		}
	}

}
