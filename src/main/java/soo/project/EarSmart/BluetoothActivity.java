/*
 * Settings screen that lets the user fill up to five numbered slots with installed apps, mark each
 * filled slot with a hook flag, set two on/off options and pick a volume, all saved to the default
 * shared preferences. onCreate restores saved values through LoadSetting, shows the slot icons,
 * starts EarSmartService, then runs AppTask: its background rebuild fills temp from the package
 * manager, and its post step swaps temp into mListData, resets the per-row flag arrays and sorts.
 * CustomAdapter draws rows from mListData and rebuilds each row's tick and hook flags from the
 * saved slot fields. onItemClick, the slot-icon onClick and each row's hook icon keep the slot
 * fields, both arrays and the preferences in step.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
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

import soo.project.EarSmart.AppInfo.AppFilter;

/**
 * The activity is both the item-click listener of the app list and the click listener of the five
 * slot icons, so every selection change passes through onItemClick or onClick below.
 */
public class BluetoothActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
	private CheckBox Check_Ear_Service, Check_Ear_Volume;
	private ImageView Image_Ear_App, Image_Ear_App2, Image_Ear_App3, Image_Ear_App4, Image_Ear_App5;
	private ImageView Image_Hook_App, Image_Hook_App2, Image_Hook_App3, Image_Hook_App4, Image_Hook_App5;
	private SeekBar Seek_EarVolume;
	private TextView  Text_Ear_Volume;
	private SharedPreferences sp;
	SharedPreferences.Editor ed;
	/**
	 * Mirrors of saved preferences: the two option checkboxes and one hook flag per slot, each
	 * flag paired with the slot of the same number.
	 */
	private boolean mBluetoothPlug, mBluetoothVolume_check, mbluetoothHook_check, mbluetoothHook_check2, mbluetoothHook_check3, mbluetoothHook_check4, mbluetoothHook_check5;
	/**
	 * Package names held in slots one to five; null marks an empty slot, and onItemClick fills the
	 * first null one.
	 */
	private String mBluetoothApp, mBluetoothApp2, mBluetoothApp3, mBluetoothApp4, mBluetoothApp5;
	private int mBluetoothVolume;
	private ListView list;
	private ProgressDialog progressDialog;
	private CustomAdapter cAdapter;
	/**
	 * Rows shown by the adapter; positions in this list index isCheckedConfirm and isCheckedHook.
	 */
	private ArrayList<AppInfo> mListData = new ArrayList<AppInfo>();
	PackageManager packagemanager;
	/**
	 * Filled by rebuild on the background thread, then assigned to mListData in onPostExecute,
	 * after which both names refer to one list.
	 */
	ArrayList<AppInfo> temp = new ArrayList<AppInfo>();
	/**
	 * Installed applications, fetched once by rebuild and reused on later calls.
	 */
	private List<ApplicationInfo> mAppList = null;
	private AudioManager am = null; 
	/**
	 * Latest seek bar position, written to preferences only when a drag ends.
	 */
	private int SettingVolume;
	private int MaxVolume;
	private final static String BLUETOOTH_APP = "bluetooth_app";
	private final static String BLUETOOTH_APP2 = "bluetooth_app2";
	private final static String BLUETOOTH_APP3 = "bluetooth_app3";
	private final static String BLUETOOTH_APP4 = "bluetooth_app4";
	private final static String BLUETOOTH_APP5 = "bluetooth_app5";
	/**
	 * Keys for the row label shown when an app was picked, stored beside the package name of the
	 * same slot.
	 */
	private final static String RBLUETOOTH_APP = "rbluetooth_app";
	private final static String RBLUETOOTH_APP2 = "rbluetooth_app2";
	private final static String RBLUETOOTH_APP3 = "rbluetooth_app3";
	private final static String RBLUETOOTH_APP4 = "rbluetooth_app4";
	private final static String RBLUETOOTH_APP5 = "rbluetooth_app5";
	private final static String BLUETOOTH_SET = "bluetooth_set";
	private final static String BLUETOOTH_VOLUME_SET = "bluetooth_volume_set";
	private final static String BLUETOOTH_HOOK_APP = "bluetooth_hook_app";
	private final static String BLUETOOTH_HOOK_APP2 = "bluetooth_hook_app2";
	private final static String BLUETOOTH_HOOK_APP3 = "bluetooth_hook_app3";
	private final static String BLUETOOTH_HOOK_APP4 = "bluetooth_hook_app4";
	private final static String BLUETOOTH_HOOK_APP5 = "bluetooth_hook_app5";
	private final static String BLUETOOTH_VOLUME = "bluetooth_volume";
	/**
	 * One entry per row of mListData, true when that row's app is in a slot; it must be
	 * reallocated whenever mListData changes size.
	 */
	private boolean [] isCheckedConfirm;
	/**
	 * One entry per row, true when that row's slot has its hook flag on.
	 */
	private boolean [] isCheckedHook;
    
    /**
     * Builds the screen, restores settings, wires the listeners and starts loading the app list in
     * the background.
     */
    public void onCreate(Bundle savedInstanceState) {
     	// Window features must be requested before setContentView, so this comes first.
     	requestWindowFeature(Window.FEATURE_NO_TITLE);
         super.onCreate(savedInstanceState);
         setContentView(R.layout.bluetooth_activity);
         Check_Ear_Service = (CheckBox) findViewById(R.id.check_bluetooth);   
         Check_Ear_Volume = (CheckBox) findViewById(R.id.check_bluetooth_volume);
         // Must run after both checkboxes are found, since it sets their checked state, and before
         // any listener, since it creates the editor they all write through.
         LoadSetting();
         list = (ListView) this.findViewById(R.id.list);
         Image_Ear_App = (ImageView) findViewById(R.id.image_blue_app);
         Image_Ear_App2 = (ImageView) findViewById(R.id.image_blue_app2);
         Image_Ear_App3 = (ImageView) findViewById(R.id.image_blue_app3);
         Image_Ear_App4 = (ImageView) findViewById(R.id.image_blue_app4);
         Image_Ear_App5 = (ImageView) findViewById(R.id.image_blue_app5);     
         Image_Hook_App = (ImageView) findViewById(R.id.image_hook_app);
         Image_Hook_App2 = (ImageView) findViewById(R.id.image_hook_app2);
         Image_Hook_App3 = (ImageView) findViewById(R.id.image_hook_app3);
         Image_Hook_App4 = (ImageView) findViewById(R.id.image_hook_app4);
         Image_Hook_App5 = (ImageView) findViewById(R.id.image_hook_app5);         
         // Only the five slot icons get a click listener; the hook icons beside them are display
         // only.
         Image_Ear_App.setOnClickListener(this);
         Image_Ear_App2.setOnClickListener(this);
         Image_Ear_App3.setOnClickListener(this);
         Image_Ear_App4.setOnClickListener(this);
         Image_Ear_App5.setOnClickListener(this);
         Seek_EarVolume = (SeekBar)findViewById(R.id.BSeekBar);
         Text_Ear_Volume = (TextView) findViewById(R.id.text_blue_volume);
         Text_Ear_Volume.setText(Integer.toString(mBluetoothVolume));
         am = (AudioManager) getSystemService(AUDIO_SERVICE);
         // The bar runs from 0 to the music stream's maximum, so with a maximum of 15 a saved
         // volume of 1 shows as the second step of 16.
         MaxVolume = am.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
         Seek_EarVolume.setMax(MaxVolume);
         Seek_EarVolume.incrementProgressBy(1);
         Seek_EarVolume.setProgress(mBluetoothVolume);
         packagemanager = getPackageManager();
         LoadSetting_Image();
     	cAdapter = new CustomAdapter(this,R.layout.app_list_raw);
     	// Attached after setProgress, so the restored value does not reach SettingVolume; it
     	// changes only when the user moves the bar.
     	Seek_EarVolume.setOnSeekBarChangeListener(listenGenerator);
     	list.setAdapter(cAdapter);
     	list.setOnItemClickListener(this);
     	list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);  
     	// Starts the service by explicit component in this package.
     	ComponentName cn = new ComponentName(this.getPackageName(), EarSmartService.class.getName());  
        startService(new Intent().setComponent(cn));         
     	// Each tick change is written and committed at once, without waiting for the screen to
     	// close.
     	Check_Ear_Service.setOnClickListener(new View.OnClickListener() { 
     		public void onClick(View v) {
     			if(Check_Ear_Service.isChecked()) {
     	   			ed.putBoolean(BLUETOOTH_SET, true);
     			}
     			else {
     	   			ed.putBoolean(BLUETOOTH_SET, false);
     			}
     				ed.commit(); 
     		}});
      	Check_Ear_Volume.setOnClickListener(new View.OnClickListener() { 
     		public void onClick(View v) {
     			if(Check_Ear_Volume.isChecked()) {
     	   			ed.putBoolean(BLUETOOTH_VOLUME_SET, true);
     			}
     			else {
     	   			ed.putBoolean(BLUETOOTH_VOLUME_SET, false);
     			}
     		ed.commit();
     		}});  
      	//  Progress Dialog
     	progressDialog = new ProgressDialog(this); 
     	progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); 
     	progressDialog.setMessage("Data Loading..."); 
     	// Shown before the task starts; onPostExecute cancels it once the list is ready.
     	progressDialog.show();
     	new AppTask().execute();
     }
      /**
       * Puts the launcher icon of each saved slot package into its slot image; an app no longer
       * installed throws NameNotFoundException, which is printed and leaves that slot's layout
       * image in place.
       */
      private void LoadSetting_Image() {
  	    if ( mBluetoothApp != null) {
 	        	try {
 	        		Image_Ear_App.setImageDrawable(getPackageManager().getApplicationIcon(mBluetoothApp));
 				} catch (NameNotFoundException e) {
 					e.printStackTrace();
 				}
 	        }
  	    if ( mBluetoothApp2 != null) {
 	        	try {
 	        		Image_Ear_App2.setImageDrawable(getPackageManager().getApplicationIcon(mBluetoothApp2));
 				} catch (NameNotFoundException e) {
 					e.printStackTrace();
 				}
 	        }
  	    if ( mBluetoothApp3 != null) {
 	        	try {
 	        		Image_Ear_App3.setImageDrawable(getPackageManager().getApplicationIcon(mBluetoothApp3));
 				} catch (NameNotFoundException e) {
 					e.printStackTrace();
 				}
 	        }
  	    if ( mBluetoothApp4 != null) {
 	        	try {
 	        		Image_Ear_App4.setImageDrawable(getPackageManager().getApplicationIcon(mBluetoothApp4));
 				} catch (NameNotFoundException e) {
 					e.printStackTrace();
 				}
 	        }
  	    if ( mBluetoothApp5 != null) {
 	        	try {
 	        		Image_Ear_App5.setImageDrawable(getPackageManager().getApplicationIcon(mBluetoothApp5));
 				} catch (NameNotFoundException e) {
 					e.printStackTrace();
 				}
 	        }  	        
      }
       /**
        * Updates the number shown on every move but writes preferences only once a drag ends,
        * using the last progress seen.
        */
       private SeekBar.OnSeekBarChangeListener listenGenerator = new SeekBar.OnSeekBarChangeListener(){
       	@Override
       	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
       		Text_Ear_Volume.setText(Integer.toString(progress));
       		SettingVolume = progress;
       	}
       	@Override
       	public void onStartTrackingTouch(SeekBar seekBar) {
       	}
       	@Override
       	public void onStopTrackingTouch(SeekBar seekBar) {
       			// SettingVolume holds the final position because onProgressChanged fired for every
       			// step of the drag.
       			ed.putInt(BLUETOOTH_VOLUME, SettingVolume);
      	         ed.commit();
       	}  
        };
        /**
         * Reads every saved value into fields and opens the editor used by all later writes.
         */
        private void LoadSetting() {
     		sp = PreferenceManager.getDefaultSharedPreferences(this);
     		ed = sp.edit();
     		// Defaults when nothing is saved: service option on, volume option off, empty slots,
     		// hooks off and volume 1.
     		mBluetoothPlug = sp.getBoolean(BLUETOOTH_SET,true);
     		mBluetoothVolume_check = sp.getBoolean(BLUETOOTH_VOLUME_SET,false);
     		mBluetoothApp = sp.getString(BLUETOOTH_APP, null);
     		mBluetoothApp2 = sp.getString(BLUETOOTH_APP2, null);
     		mBluetoothApp3 = sp.getString(BLUETOOTH_APP3, null);
     		mBluetoothApp4 = sp.getString(BLUETOOTH_APP4, null);
     		mBluetoothApp5 = sp.getString(BLUETOOTH_APP5, null);
     		mbluetoothHook_check  = sp.getBoolean(BLUETOOTH_HOOK_APP, false);
     		mbluetoothHook_check2  = sp.getBoolean(BLUETOOTH_HOOK_APP2, false);
     		mbluetoothHook_check3  = sp.getBoolean(BLUETOOTH_HOOK_APP3, false);
     		mbluetoothHook_check4  = sp.getBoolean(BLUETOOTH_HOOK_APP4, false);
     		mbluetoothHook_check5  = sp.getBoolean(BLUETOOTH_HOOK_APP5, false);
     		mBluetoothVolume = sp.getInt(BLUETOOTH_VOLUME, 1);
     		Check_Ear_Volume.setChecked(mBluetoothVolume_check);
     		Check_Ear_Service.setChecked(mBluetoothPlug);
        }
        /**
         * Flips the hook flag of slot app (1 to 5) and saves it; any other number changes nothing
         * but still commits.
         */
        public void setCheck_Hook(int app) {
        	switch(app) {
        	case 1:
        	mbluetoothHook_check  = mbluetoothHook_check ? false:true;
        	ed.putBoolean(BLUETOOTH_HOOK_APP, mbluetoothHook_check);
        	break;
        	case 2:
        	mbluetoothHook_check2  = mbluetoothHook_check2 ? false:true;
        	ed.putBoolean(BLUETOOTH_HOOK_APP2, mbluetoothHook_check2);
        	break;
        	case 3:
        	mbluetoothHook_check3  = mbluetoothHook_check3 ? false:true;
        	ed.putBoolean(BLUETOOTH_HOOK_APP3, mbluetoothHook_check3);
        	break;
        	case 4:
        		mbluetoothHook_check4  = mbluetoothHook_check4 ? false:true;
        	ed.putBoolean(BLUETOOTH_HOOK_APP4, mbluetoothHook_check4);
        	break;
        	case 5:
        		mbluetoothHook_check5  = mbluetoothHook_check5 ? false:true;
        	ed.putBoolean(BLUETOOTH_HOOK_APP5, mbluetoothHook_check5);
        	break;
        	}
         	ed.commit();
        }
       /**
        * A row tap either puts that app into the first free slot or, if it is already in a slot,
        * clears that slot and its hook flag.
        */
       @Override
       public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
       // getChecked reads isCheckedConfirm, which getView sets for rows whose package matches a
       // slot, so an unticked row means an app not yet picked.
       if (cAdapter.getChecked(position) == false) {
       		// With all five slots filled a new pick is refused with a toast and nothing is stored.
       		if ( (mBluetoothApp != null) && (mBluetoothApp2 != null) && 
       			(mBluetoothApp3 != null) && (mBluetoothApp4 != null) && (mBluetoothApp5 != null))
       		{
       			Toast.makeText(BluetoothActivity.this,R.string.maximum_app_select,100).show();
       		}else{
       		// The label read from the tapped row is what gets saved under the slot's label key.
       		TextView text = (TextView)view.findViewById(R.id.app_list_raw_textName);
       		// Slots are tried in order one to five, so with slots 1 and 3 filled and 2 empty the
       		// pick goes into slot 2.
       		if ( mBluetoothApp == null) {
       	   			mBluetoothApp = mListData.get(position).mAppPackge;
       	   			ed.putString(BLUETOOTH_APP, mBluetoothApp);
       	   			ed.putString(RBLUETOOTH_APP, (String) text.getText());
       	         	ed.commit(); 
       	   			// setChecked toggles, so this turns the row's false tick true.
       	   			cAdapter.setChecked(position);
  		     	 	try {
  			    		Image_Ear_App.setImageDrawable(getPackageManager().getApplicationIcon(mListData.get(position).mAppPackge));
  		  			} catch (NameNotFoundException e) {
  		  				e.printStackTrace();
  		  			}
       		 	}
       		else if ( mBluetoothApp2 == null) {
       	   			mBluetoothApp2 = mListData.get(position).mAppPackge;
       	   			ed.putString(BLUETOOTH_APP2, mBluetoothApp2);
       	   			ed.putString(RBLUETOOTH_APP2, (String) text.getText());
       	         	ed.commit(); 
       	   			cAdapter.setChecked(position);
  		     	 	try {
  			    		Image_Ear_App2.setImageDrawable(getPackageManager().getApplicationIcon(mListData.get(position).mAppPackge));
  		  			} catch (NameNotFoundException e) {
  		  				e.printStackTrace();
  		  			}
       		 	}
       		else if ( mBluetoothApp3 == null) {
       	   			mBluetoothApp3 = mListData.get(position).mAppPackge;
       	   			ed.putString(BLUETOOTH_APP3, mBluetoothApp3);
       	   			ed.putString(RBLUETOOTH_APP3, (String) text.getText());
       	         	ed.commit(); 
       	   			cAdapter.setChecked(position);
  		     	 	try {
  			    		Image_Ear_App3.setImageDrawable(getPackageManager().getApplicationIcon(mListData.get(position).mAppPackge));
  		  			} catch (NameNotFoundException e) {
  		  				e.printStackTrace();
  		  			}
       		 	}
       		else if ( mBluetoothApp4 == null) {
       	   			mBluetoothApp4 = mListData.get(position).mAppPackge;
       	   			ed.putString(BLUETOOTH_APP4,mBluetoothApp4);
       	   			ed.putString(RBLUETOOTH_APP4, (String) text.getText());
       	         	ed.commit(); 
       	   			cAdapter.setChecked(position);
  		     	 	try {
  			    		Image_Ear_App4.setImageDrawable(getPackageManager().getApplicationIcon(mListData.get(position).mAppPackge));
  		  			} catch (NameNotFoundException e) {
  		  				e.printStackTrace();
  		  			}
       		 	}
       		else if ( mBluetoothApp5 == null) {
       	   			mBluetoothApp5 = mListData.get(position).mAppPackge;
       	   			ed.putString(BLUETOOTH_APP5, mBluetoothApp5);
       	   			ed.putString(RBLUETOOTH_APP5, (String) text.getText());
       	         	ed.commit(); 
       	   			cAdapter.setChecked(position);
  		     	 	try {
  			    		Image_Ear_App5.setImageDrawable(getPackageManager().getApplicationIcon(mListData.get(position).mAppPackge));
  		  			} catch (NameNotFoundException e) {
  		  				e.printStackTrace();
  		  			}
       		 	}
       		}
       	}	
       	else {
       		// The row's package is compared with each slot in turn; a ticked row matching no slot
       		// changes nothing.
       		if(mListData.get(position).mAppPackge.equals(mBluetoothApp)) {
       			mBluetoothApp = null;
          			// Putting null through the editor removes the key, so LoadSetting later reads
          			// the null default.
          			ed.putString(BLUETOOTH_APP,null);
       			// 후킹 설정 해제
       			mbluetoothHook_check = false;
       			ed.putBoolean(BLUETOOTH_HOOK_APP, mbluetoothHook_check);
      	         	ed.commit(); 
       			// Toggles the row's true tick back to false, while setFalse_Hook clears its hook
       			// flag outright.
       			cAdapter.setChecked(position);
       			cAdapter.setFalse_Hook(position);
       			Image_Ear_App.setImageResource(R.drawable.empty);
       			Image_Hook_App.setImageResource(R.drawable.empty);
       		}
       		else if(mListData.get(position).mAppPackge.equals(mBluetoothApp2)) {
       			mBluetoothApp2 = null;
          			ed.putString(BLUETOOTH_APP2,null);
       			// 후킹 설정 해제
       			mbluetoothHook_check2 = false;
       			ed.putBoolean(BLUETOOTH_HOOK_APP2, mbluetoothHook_check2);
      	         	ed.commit(); 
       			cAdapter.setChecked(position);
       			cAdapter.setFalse_Hook(position);
       			Image_Ear_App2.setImageResource(R.drawable.empty);
       			Image_Hook_App2.setImageResource(R.drawable.empty);
       		}
       		else if(mListData.get(position).mAppPackge.equals(mBluetoothApp3)) {
       			mBluetoothApp3 = null;
          			ed.putString(BLUETOOTH_APP3,null);
       			// 후킹 설정 해제
       			mbluetoothHook_check3 = false;
       			ed.putBoolean(BLUETOOTH_HOOK_APP3, mbluetoothHook_check3);
      	         	ed.commit(); 
       			cAdapter.setChecked(position);
       			cAdapter.setFalse_Hook(position);
       			Image_Ear_App3.setImageResource(R.drawable.empty);
       			Image_Hook_App3.setImageResource(R.drawable.empty);
       		}
       		else if(mListData.get(position).mAppPackge.equals(mBluetoothApp4)) {
       			mBluetoothApp4 = null;
          			ed.putString(BLUETOOTH_APP4,null);
       			// 후킹 설정 해제
       			mbluetoothHook_check4 = false;
       			ed.putBoolean(BLUETOOTH_HOOK_APP4, mbluetoothHook_check4);
      	         	ed.commit(); 
       			cAdapter.setChecked(position);
       			cAdapter.setFalse_Hook(position);
       			Image_Ear_App4.setImageResource(R.drawable.empty);
       			Image_Hook_App4.setImageResource(R.drawable.empty);
       		}
       		else if(mListData.get(position).mAppPackge.equals(mBluetoothApp5)) {
       			mBluetoothApp5 = null;
          			ed.putString(BLUETOOTH_APP5,null);
       			// 후킹 설정 해제
       			mbluetoothHook_check5 = false;
       			ed.putBoolean(BLUETOOTH_HOOK_APP5, mbluetoothHook_check5);
      	         	ed.commit(); 
       			cAdapter.setChecked(position);
       			cAdapter.setFalse_Hook(position);
       			Image_Ear_App5.setImageResource(R.drawable.empty);
       			Image_Hook_App5.setImageResource(R.drawable.empty);
       		}	
       	}
       	// Redraws the rows so the ticks and hook icons match the arrays just changed.
       	cAdapter.notifyDataSetChanged();
       }
    /**
     * Holds the row checkbox and is attached to each row as its tag.
     */
    class ViewHolder {
    	private CheckBox cBox = null;
    	}
       /**
        * Adapter over mListData that also owns the per-row tick and hook arrays through its get
        * and set methods.
        */
       public class CustomAdapter extends BaseAdapter {
       	private ViewHolder viewHolder = null;
       	  Context  context;
            int layout;
            LayoutInflater  mInflater;
            public CustomAdapter(Context context, int layout) {
                this.context = context;
                this.layout = layout;
                mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		        	// Sized to the list as it stands at construction; in onCreate that list is
		        	// still empty, and onPostExecute reallocates both arrays once data arrives.
		        	isCheckedConfirm = new boolean[mListData.size()];
		        	isCheckedHook = new boolean[mListData.size()];
            }
            @Override
            public int getCount() {
            	 return mListData.size();
            }
            @Override
            public Object getItem(int position) {
            	// Returns the position itself rather than the row's AppInfo.
            	return position;
            }
            @Override
            public long getItemId(int position) {
            	return position;
            }
            public boolean getChecked(int position) {
            	 return isCheckedConfirm[position];
            }
            /**
             * A toggle, not a set: callers call it only when the row is known to be unticked (to
             * tick) or ticked (to untick).
             */
            public void setChecked(int position) {
            	 isCheckedConfirm[position] = !isCheckedConfirm[position];
            }
            public void setFalse_Hook(int position) {
           	 isCheckedHook[position] = false;
            }
            public void setChecked_Hook(int position) {
           	 isCheckedHook[position] = !isCheckedHook[position];
           }
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
               	// A new row is inflated on every call and convertView is ignored, so each row's
               	// listeners capture only its own position and hook icon.
               	final View view = mInflater.inflate(R.layout.app_list_raw, null);
               	ImageView image = (ImageView) view.findViewById(R.id.app_list_raw_image);
             	final ImageView hook_image = (ImageView) view.findViewById(R.id.app_list_raw_hook_image);
             	// Tapping a row's hook icon flips the hook flag of the slot holding that row's
             	// app, updating the row icon and the slot's hook image first from the flag's
             	// current value.
             	hook_image.setOnClickListener(new View.OnClickListener() {
             		public void onClick(View v) {
                 	if(mListData.get(position).mAppPackge.equals(mBluetoothApp)) {
                 		// The icons follow the flag before it flips: a false flag shows hook_check
                 		// and the slot's hook_square3, then setCheck_Hook makes the flag true.
                 		if (mbluetoothHook_check ) {
                     		hook_image.setImageResource(R.drawable.hook_uncheck);
                     		Image_Hook_App.setImageResource(R.drawable.empty);
                 		}
                 		else{
                     		hook_image.setImageResource(R.drawable.hook_check);
                     		Image_Hook_App.setImageResource(R.drawable.hook_square3);
                 		}
                 		setCheck_Hook(1);
                 		setChecked_Hook(position);
                     }
                 
                 	else if(mListData.get(position).mAppPackge.equals(mBluetoothApp2)) {	   
                 		if (mbluetoothHook_check2) {
                     		hook_image.setImageResource(R.drawable.hook_uncheck);
                     		Image_Hook_App2.setImageResource(R.drawable.empty);
                 		}
                 		else{
                     		hook_image.setImageResource(R.drawable.hook_check);
                     		Image_Hook_App2.setImageResource(R.drawable.hook_square3);
                 		}
                 		setCheck_Hook(2);
                 		setChecked_Hook(position);
                     	}
                 	else if(mListData.get(position).mAppPackge.equals(mBluetoothApp3)) {
                 		if (mbluetoothHook_check3) {
                     		hook_image.setImageResource(R.drawable.hook_uncheck);
                     		Image_Hook_App3.setImageResource(R.drawable.empty);
                 		}
                 		else{
                     		hook_image.setImageResource(R.drawable.hook_check);
                     		Image_Hook_App3.setImageResource(R.drawable.hook_square3);
                 		}
                 		setCheck_Hook(3);
                 		setChecked_Hook(position);
                     	}
                 	else if(mListData.get(position).mAppPackge.equals(mBluetoothApp4)) {	                 	
                 		if (mbluetoothHook_check4) {
                     		hook_image.setImageResource(R.drawable.hook_uncheck);
                     		Image_Hook_App4.setImageResource(R.drawable.empty);
                 		}
                 		else{
                     		hook_image.setImageResource(R.drawable.hook_check);
                     		Image_Hook_App4.setImageResource(R.drawable.hook_square3);
                 		}
                 		setCheck_Hook(4);
                 		setChecked_Hook(position);
                     	}
                 	else if(mListData.get(position).mAppPackge.equals(mBluetoothApp5)) {
                 		if (mbluetoothHook_check5) {
                     		hook_image.setImageResource(R.drawable.hook_uncheck);
                     		Image_Hook_App5.setImageResource(R.drawable.empty);
                 		}
                 		else{
                     		hook_image.setImageResource(R.drawable.hook_check);
                     		Image_Hook_App5.setImageResource(R.drawable.hook_square3);
                 		}
                 		setCheck_Hook(5);
                 		setChecked_Hook(position);
                     	}                  
                 	else {
                 		// Rows whose app is in no slot cannot carry a hook, so the tap only shows
                 		// a toast.
                 		Toast.makeText(BluetoothActivity.this,R.string.hook_toast,Toast.LENGTH_LONG).show();
                 	}
                 }});
                

                 // getCount returns the list size, so this guards only against a row asked for
                 // while the list is empty.
                 if (mListData.size() != 0) {
                 		TextView text = (TextView)view.findViewById(R.id.app_list_raw_textName);
                 		viewHolder = new ViewHolder();
                 		viewHolder.cBox = (CheckBox) view.findViewById(R.id.app_list_raw_check);
                 		view.setTag(viewHolder);
                 		// Leaving the checkbox non-clickable and non-focusable lets a tap on the
                 		// row reach the list's onItemClick.
                 		viewHolder.cBox.setClickable(false);
                 		viewHolder.cBox.setFocusable(false);
                 		text.setText(mListData.get(position).mAppName);
                 		try {
     			    // The icon is reloaded from the package manager by package name; a missing
     			    // package leaves the row image unset.
     			    image.setImageDrawable(getPackageManager().getApplicationIcon(mListData.get(position).mAppPackge));
     		  		  } catch (NameNotFoundException e) {
     		  				e.printStackTrace();
     		  			}
                                 	                         
                 		// Ticks and hook flags are only set to true here, from the saved slots;
                 		// turning them false is left to the deselect paths in onItemClick and
                 		// onClick.
                 		if (mListData.get(position).mAppPackge.equals(mBluetoothApp)) {
                 			isCheckedConfirm[position] = true;
                			if (mbluetoothHook_check){
                	    			isCheckedHook[position] = true;
                	    			// A hooked slot also gets its header hook image drawn whenever
                	    			// its row is drawn.
                	    			Image_Hook_App.setImageResource(R.drawable.hook_square3);
                			}
                		}
                 		else if (mListData.get(position).mAppPackge.equals(mBluetoothApp2)) {
                 			isCheckedConfirm[position] = true;
                			if (mbluetoothHook_check2){
                	    			isCheckedHook[position] = true;
                	    			Image_Hook_App2.setImageResource(R.drawable.hook_square3);
                			}
                		}
                 		else if (mListData.get(position).mAppPackge.equals(mBluetoothApp3)) {
                 			isCheckedConfirm[position] = true;
                			if (mbluetoothHook_check3){
                	    			isCheckedHook[position] = true;
                	    			Image_Hook_App3.setImageResource(R.drawable.hook_square3);
                			}
                		}
                 		else if (mListData.get(position).mAppPackge.equals(mBluetoothApp4)) {
                			isCheckedConfirm[position] = true;
                			if (mbluetoothHook_check4){
                	    			isCheckedHook[position] = true;
                	    			Image_Hook_App4.setImageResource(R.drawable.hook_square3);
                			}
                		}
                 		else if (mListData.get(position).mAppPackge.equals(mBluetoothApp5)) {
                 			isCheckedConfirm[position] = true;
                			if (mbluetoothHook_check5){
                	    			isCheckedHook[position] = true;
                	    			Image_Hook_App5.setImageResource(R.drawable.hook_square3);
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
             * Called from AppTask on a background thread; it fills temp, and onPostExecute
             * publishes it, so the adapter never reads temp while it grows.
             */
            public void rebuild() {
		        	if(mAppList == null) {
					       // Fetched once; later calls reuse the cached list and do not see apps
					       // installed after that.
					       mAppList = packagemanager.getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);
					}
					   AppFilter filter = AppInfo.THIRD_PARTY_FILTER;		 
					   // The shared third-party filter is initialised before use each time the
					   // list is rebuilt.
					   filter.init();
					   temp.clear();
					   mListData.clear();
					
					    for(ApplicationInfo app : mAppList) {
			        	    // Apps the filter rejects are skipped and never get a row.
			        	    if (filter != null && !filter.filterApp(app)) 
						      continue;
	
					        AppInfo addInfo = new AppInfo();
					        addInfo.mIcon = app.loadIcon(packagemanager);
					        addInfo.mAppName = app.loadLabel(packagemanager).toString();
					        addInfo.mAppPackge = app.packageName;
					        // Added to temp, not mListData; rows appear only after onPostExecute
					        // swaps the list in.
					        temp.add(addInfo);
					    }
				   
			            // mListData was cleared above, so both arrays have length 0 here;
			            // onPostExecute sets their real size.
			            isCheckedConfirm = new boolean[mListData.size()];
			            isCheckedHook = new boolean[mListData.size()];
		            }
                    public void refresh() {
                        notifyDataSetChanged();
                    }
           } 	
      	    /**
      	     * Tapping a filled slot icon empties that slot, clears its hook flag in preferences
      	     * and on screen, and unticks the matching row; an empty slot ignores the tap.
      	     */
      	    @Override
      		 public void onClick(View v) { 
      		 	     if (Image_Ear_App == v) {
      		 	    	 if ( mBluetoothApp != null) {
      		 	    		ed.putString(BLUETOOTH_APP,null);
      		 	   			// 후킹 설정 해제
						 	   		mbluetoothHook_check = false;
						 	   		ed.putBoolean(BLUETOOTH_HOOK_APP, mbluetoothHook_check);
	       		 	    	ed.commit(); 
      		 	    	    Image_Ear_App.setImageResource(R.drawable.empty);
      		 	   			Image_Hook_App.setImageResource(R.drawable.empty);
      		 	    	    
      		 	    	    // The matching row is found by the slot's package name, so the field
      		 	    	    // is set to null only after this loop; if the list has not loaded yet
      		 	    	    // no row matches and only the slot is cleared.
      		 	    	    for(int i=0;i<mListData.size();i++){
      		 	    	  	 	if(mListData.get(i).mAppPackge.equals(mBluetoothApp)){
      		 	    	    		isCheckedConfirm[i] = false;
      		 	    	    		cAdapter.setFalse_Hook(i);
      		 	    	    		cAdapter.notifyDataSetChanged();
      		 	    	    		break;
      		 	    	  	 	}
      		 	    	    }
      		 	    	    // Nulling the field makes the slot the first candidate for
      		 	    	    // onItemClick's next pick.
      		 	    	    mBluetoothApp = null;
      		 	    	 }
      		 	        }  
      		 	     else if (Image_Ear_App2 == v) {
 		 	    	 if ( mBluetoothApp2 != null) {
 		 	    		ed.putString(BLUETOOTH_APP2,null);
      		 	   			// 후킹 설정 해제
						 		mbluetoothHook_check2 = false;
						 		ed.putBoolean(BLUETOOTH_HOOK_APP2, mbluetoothHook_check2);
	       		 	    	ed.commit(); 
 		 	    	    Image_Ear_App2.setImageResource(R.drawable.empty);
 		 	   		    Image_Hook_App2.setImageResource(R.drawable.empty);
 		 	    	    for(int i=0;i<mListData.size();i++){
      		 	    	  	 	if(mListData.get(i).mAppPackge.equals(mBluetoothApp2)){
      		 	    	    		isCheckedConfirm[i] = false;
      		 	    	    		cAdapter.setFalse_Hook(i);
      		 	    	    		cAdapter.notifyDataSetChanged();
      		 	    	    		break;
      		 	    	  	 	}
      		 	    	    }
 		 	    	    mBluetoothApp2 = null;
 		 	    	 }
 		 	        }                 
      		 	     else if (Image_Ear_App3 == v) {
 		 	    	 if ( mBluetoothApp3 != null) {
 		 	    		ed.putString(BLUETOOTH_APP3,null);
     		 	   	// 후킹 설정 해제
						 	mbluetoothHook_check3 = false;
						 	ed.putBoolean(BLUETOOTH_HOOK_APP3, mbluetoothHook_check3);
       		 	    	ed.commit(); 
 		 	    	    Image_Ear_App3.setImageResource(R.drawable.empty);
 		 	   		    Image_Hook_App3.setImageResource(R.drawable.empty);
 		 	    	    for(int i=0;i<mListData.size();i++){
      		 	    	  	 	if(mListData.get(i).mAppPackge.equals(mBluetoothApp3)){
      		 	    	    		isCheckedConfirm[i] = false;
      		 	    	    		cAdapter.setFalse_Hook(i);
      		 	    	    		cAdapter.notifyDataSetChanged();
      		 	    	    		break;
      		 	    	  	 	}
      		 	    	    }
 		 	    	    mBluetoothApp3 = null;
 		 	    	 }
 		 	        }  
      		 	     else if (Image_Ear_App4 == v) {
 		 	    	 if ( mBluetoothApp4 != null) {
 		 	    		ed.putString(BLUETOOTH_APP4,null);
      		 	   	// 후킹 설정 해제
						 	mbluetoothHook_check4 = false;
						 	ed.putBoolean(BLUETOOTH_HOOK_APP4, mbluetoothHook_check4);
       		 	    	ed.commit(); 
 		 	    	    Image_Ear_App4.setImageResource(R.drawable.empty);
 		 	   		    Image_Hook_App4.setImageResource(R.drawable.empty);
 		 	    	    for(int i=0;i<mListData.size();i++){
      		 	    	  	 	if(mListData.get(i).mAppPackge.equals(mBluetoothApp4)){
      		 	    	    		isCheckedConfirm[i] = false;
      		 	    	    		cAdapter.setFalse_Hook(i);
      		 	    	    		cAdapter.notifyDataSetChanged();
      		 	    	    		break;
      		 	    	  	 	}
      		 	    	    }
 		 	    	    mBluetoothApp4 = null;
 		 	    	 }
 		 	        }  
      		 	     else if (Image_Ear_App5 == v) {
 		 	    	 if ( mBluetoothApp5 != null) {
 		 	    		ed.putString(BLUETOOTH_APP5,null);
      		 	   	// 후킹 설정 해제
						 	mbluetoothHook_check5 = false;
						 	ed.putBoolean(BLUETOOTH_HOOK_APP5, mbluetoothHook_check5);
       		 	    	ed.commit(); 
 		 	    	    Image_Ear_App5.setImageResource(R.drawable.empty);
 		 	   		    Image_Hook_App5.setImageResource(R.drawable.empty);
 		 	    	   for(int i=0;i<mListData.size();i++){
      		 	    	  	 	if(mListData.get(i).mAppPackge.equals(mBluetoothApp5)){
      		 	    	    		isCheckedConfirm[i] = false;
      		 	    	    		cAdapter.setFalse_Hook(i);
      		 	    	    		cAdapter.notifyDataSetChanged();
      		 	    	    		break;
      		 	    	  	 	}
      		 	    	    }
 		 	    	    mBluetoothApp5 = null;
 		 	    	 }
 		 	        }               	        
      		 }
      	   @Override
      	   protected void onDestroy() {
      		   // A screen closed while the list still loads takes its spinner with it.
      		   progressDialog.dismiss();
      		   super.onDestroy();
      	   }
      	   /**
      	    * Loads the installed app list off the UI thread while the progress spinner shows.
      	    */
      	   private class AppTask extends AsyncTask<Void, Void, Void> {  
      		 @Override  
      		 protected void onPreExecute() {     
      		 }  
      		 @Override  
      		 protected Void doInBackground(Void... params) {   
      		  // Only rebuild runs here; all list and array changes that the adapter reads are made
      		  // in onPostExecute.
      		  cAdapter.rebuild();
      		  return null;  
      		 }    
      		 @Override  
      		 protected void onPostExecute(Void result) {
           	  // onPostExecute already runs on the UI thread, so runOnUiThread executes the
           	  // Runnable at once, before the dialog is cancelled below.
           	  runOnUiThread(new Runnable(){
            		   public void run(){
            	  // mListData now refers to the list rebuild filled.
            	  mListData = temp;
            	  // Fresh all-false arrays of the new size; getView sets the slot rows back to
            	  // true as they are drawn.
            	  isCheckedConfirm = new boolean[mListData.size()];
            	  isCheckedHook = new boolean[mListData.size()];
            	  // Sorted before the redraw, so every position used by the arrays and by the
            	  // captured row listeners refers to the sorted order.
            	  Collections.sort(mListData, AppInfo.ALPHA_COMPARATOR);
          	      cAdapter.notifyDataSetChanged();
            	      }});
      		  // Cancelled only if still showing, since onDestroy may already have dismissed it.
      		  if(progressDialog.isShowing())
      			  progressDialog.cancel();
      		 }
        }
}
