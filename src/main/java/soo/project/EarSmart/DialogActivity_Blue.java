/*
 * Shows a dialog-styled list of up to five apps saved under the bluetooth_app keys in the default
 * shared preferences and launches the one tapped. load_setting_app reads those keys into three
 * parallel lists (package, display name, slot), which CustomAdapter uses for rows and onItemClick
 * uses for actions. After launching, the tapped slot's bluetooth hook flag decides whether a media
 * play key is sent two seconds later through putCommand. The bluetooth volume flag decides whether
 * the music stream volume is set. A tap ends with finish, as does the cancel button.
 */
package soo.project.EarSmart;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class DialogActivity_Blue extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Only onItemClick uses this field, to set the music volume; putCommand looks up its own
	 * AudioManager.
	 */
	private AudioManager am = null;
	
	/** 어플들 진짜 이름값을 가져오는 리스트 */
	private List<String> RappList;
	/** 어플들 패키지명 리스트 */
	private List<String> appList;
	/** The slot, counted from 0, that each listed app comes from */
	private List<Integer> slotList;

	private CustomAdapter cAdapter;
	private ListView list;
	private SharedPreferences sp;
	
	/** 설정 내용 가져오기 위한 string 값 */
	private static final String BLUETOOTH_APP = "bluetooth_app";
	private static final String BLUETOOTH_APP2 = "bluetooth_app2";
	private static final String BLUETOOTH_APP3 = "bluetooth_app3";
	private static final String BLUETOOTH_APP4 = "bluetooth_app4";
	private static final String BLUETOOTH_APP5 = "bluetooth_app5";
	/**
	 * Display-name keys, paired with the package key of the same suffix and read into the same
	 * list index.
	 */
	private static final String RBLUETOOTH_APP = "rbluetooth_app";
	private static final String RBLUETOOTH_APP2 = "rbluetooth_app2";
	private static final String RBLUETOOTH_APP3 = "rbluetooth_app3";
	private static final String RBLUETOOTH_APP4 = "rbluetooth_app4";
	private static final String RBLUETOOTH_APP5 = "rbluetooth_app5";
	/**
	 * Per-slot flags deciding whether a play key follows the launch of that slot's app.
	 */
	private static final String BLUETOOTH_HOOK_APP = "bluetooth_hook_app";
	private static final String BLUETOOTH_HOOK_APP2 = "bluetooth_hook_app2";
	private static final String BLUETOOTH_HOOK_APP3 = "bluetooth_hook_app3";
	private static final String BLUETOOTH_HOOK_APP4 = "bluetooth_hook_app4";
	private static final String BLUETOOTH_HOOK_APP5 = "bluetooth_hook_app5";
	/**
	 * Volume level and enabling flag, read into the fields named mHeadsetVolume and
	 * mHeadsetVolume_check.
	 */
	private static final String BLUETOOTH_VOLUME = "bluetooth_volume";
	private static final String BLUETOOTH_VOLUME_SET = "bluetooth_volume_set";

	/**
	 * Filled by load_setting_app; a null package string means the slot is empty and gets no row.
	 */
	private String mBluetoothApp,mBluetoothApp2,mBluetoothApp3,mBluetoothApp4,mBluetoothApp5;
	private String RBluetoothApp,RBluetoothApp2,RBluetoothApp3,RBluetoothApp4,RBluetoothApp5;
	private boolean mbluetoothHook_check,mbluetoothHook_check2,mbluetoothHook_check3,mbluetoothHook_check4,mbluetoothHook_check5;
	private boolean mHeadsetVolume_check;
	private int mHeadsetVolume;
	
	private Button button_cancel;

	
	/**
	 * Window features must be requested before content is set, so requestWindowFeature comes
	 * before super.onCreate and setContentView.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		// Title 사장//
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog);
		
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		
		list = (ListView)findViewById(R.id.list2);
		
		button_cancel = (Button)findViewById(R.id.button_dialog);
		button_cancel.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
			
		});
		

		sp = PreferenceManager.getDefaultSharedPreferences(this);
		am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
		
		// Lists are created and filled before setAdapter; the adapter reads appList's size and
		// nothing notifies it of later changes.
		appList = new ArrayList<String>();
		RappList = new ArrayList<String>();
		slotList = new ArrayList<Integer>();
		load_setting_app();
		cAdapter = new CustomAdapter(this, R.layout.dialog_raw);
		list.setOnItemClickListener(this);
		list.setAdapter(cAdapter);
		
		/** 창 바깥 터치는 뒤쪽 창으로 넘김 */
		Window window = getWindow(); // get Window object for the activity   
        window.setFlags(   
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);   
      
	}
	
	/** 앱 설정한 이름과 패키지 내용을 가져오는 메소드 */
	public void load_setting_app(){
		
		// Absent keys default to false for flags, null for package and name strings, and 1 for the
		// volume level.
		mHeadsetVolume_check = sp.getBoolean(BLUETOOTH_VOLUME_SET, false); //클릭시 실행되게
		
		mbluetoothHook_check = sp.getBoolean(BLUETOOTH_HOOK_APP, false);
		mbluetoothHook_check2 = sp.getBoolean(BLUETOOTH_HOOK_APP2, false);
		mbluetoothHook_check3 = sp.getBoolean(BLUETOOTH_HOOK_APP3, false);
		mbluetoothHook_check4 = sp.getBoolean(BLUETOOTH_HOOK_APP4, false);
		mbluetoothHook_check5 = sp.getBoolean(BLUETOOTH_HOOK_APP5, false);
		
		mBluetoothApp = sp.getString(BLUETOOTH_APP, null);
		mBluetoothApp2 = sp.getString(BLUETOOTH_APP2, null);
		mBluetoothApp3 = sp.getString(BLUETOOTH_APP3, null);
		mBluetoothApp4 = sp.getString(BLUETOOTH_APP4, null);
		mBluetoothApp5 = sp.getString(BLUETOOTH_APP5, null);
		
		RBluetoothApp = sp.getString(RBLUETOOTH_APP, null);
		RBluetoothApp2 = sp.getString(RBLUETOOTH_APP2, null);
		RBluetoothApp3 = sp.getString(RBLUETOOTH_APP3, null);
		RBluetoothApp4 = sp.getString(RBLUETOOTH_APP4, null);
		RBluetoothApp5 = sp.getString(RBLUETOOTH_APP5, null);
		
		mHeadsetVolume = sp.getInt(BLUETOOTH_VOLUME, 1);
		
		// Each non-null package adds one entry to all three lists at once, keeping them the same
		// length. Example: with only the second and fifth package keys set, appList has two
		// entries and slotList is [1, 4].
		if(mBluetoothApp!=null){
				appList.add(mBluetoothApp);
				RappList.add(RBluetoothApp);
				slotList.add(0);
		}
		if(mBluetoothApp2!=null){
				appList.add(mBluetoothApp2);
				RappList.add(RBluetoothApp2);
				slotList.add(1);
		}		
		if(mBluetoothApp3!=null){
				appList.add(mBluetoothApp3);
				RappList.add(RBluetoothApp3);
				slotList.add(2);
		}		
		if(mBluetoothApp4!=null){
				appList.add(mBluetoothApp4);
				RappList.add(RBluetoothApp4);
				slotList.add(3);
		}if(mBluetoothApp5!=null){
				appList.add(mBluetoothApp5);
				RappList.add(RBluetoothApp5);
				slotList.add(4);
		}
}
	
	/**
	 * Sleeps 2000 ms on the calling thread, the UI thread when reached from onItemClick, then
	 * sends KEYCODE_MEDIA_PLAY; an interrupted sleep is logged and the key is sent anyway.
	 */
	private void Active_Hook(){
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		this.putCommand(KeyEvent.KEYCODE_MEDIA_PLAY);
	}
	
	/**
	 * Delivers a press and release of commandNumber as media key events. The first attempt calls
	 * the hidden IAudioService through reflection. Any exception there switches to
	 * AudioManager.dispatchMediaKeyEvent, guarded by an API 19 check. If reflection fails on an
	 * older release, no key is sent, and exceptions from the fallback are ignored.
	 */
	private void putCommand(int commandNumber) {
		boolean reflectionFailed = false;
		
		try {
			Class ServiceManager = Class
			    .forName("android.os.ServiceManager");
			Method getService = ServiceManager.getDeclaredMethod(
			    "checkService", String.class);
			
			// The receiver is null because checkService is static; the argument names the audio
			// service.
			IBinder binder = (IBinder) getService.invoke(null, "audio");
			
			Class clsIAudioServiceStub = Class
			    .forName("android.media.IAudioService$Stub");
			Method asInterface = clsIAudioServiceStub.getDeclaredMethod("asInterface", IBinder.class);
			Object iAudioService = asInterface.invoke(null, binder);
			
			KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, commandNumber);
			Class clsIAudioService = Class.forName("android.media.IAudioService");
			Method method = clsIAudioService.getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class);
			method.invoke(iAudioService, downEvent);

			// If this or any earlier step throws, the fallback sends a complete new down and up
			// pair.
			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, commandNumber);
			method.invoke(iAudioService, upEvent);
	
		} catch (Exception err) {
			reflectionFailed = true;
		}
		// 19버전 이상
		if (reflectionFailed)
		{	
		    try {
		    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			    	final AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			    
			    	// One timestamp, 1 ms before the current uptime, is used for both the down and
			    	// up events.
			    	long eventtime = SystemClock.uptimeMillis()-1;
			    	KeyEvent downEvent = new KeyEvent(eventtime,eventtime,KeyEvent.ACTION_DOWN,commandNumber, 0);
				    am.dispatchMediaKeyEvent(downEvent);
		    	
			    	KeyEvent upEvent = new KeyEvent(eventtime,eventtime,KeyEvent.ACTION_UP,commandNumber, 0);
			    	am.dispatchMediaKeyEvent(upEvent);
		     }
		    } catch (Exception e2) {
		    }
		}
		
	}
	
	/**
	 * Launches the app at position, applies the matching slot's hook flag and the volume setting,
	 * then closes the dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		PackageManager packagemanager = getPackageManager();
	    Intent launchIntent;
		
		try{
			// A null launch intent (no launcher entry) starts nothing.
			launchIntent = packagemanager.getLaunchIntentForPackage(appList.get(position));
			if (launchIntent != null) {
				startActivity(launchIntent);
			}
				
			// Cases are slots, not list positions, so skipped slots do not shift which hook flag
			// applies.
			switch(slotList.get(position)){
			case 0:
				if(mbluetoothHook_check){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 1:
				if(mbluetoothHook_check2){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 2:
				if(mbluetoothHook_check3){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 3:
				if(mbluetoothHook_check4){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 4:
				if(mbluetoothHook_check5){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			}
				
			// Applied after any 2000 ms hook delay; FLAG_PLAY_SOUND asks the system to play a
			// sound for the change.
			if(mHeadsetVolume_check){
		    	am.setStreamVolume(AudioManager.STREAM_MUSIC, mHeadsetVolume, AudioManager.FLAG_PLAY_SOUND);
			}
			
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
		
		finish();
		
	}
	
	/**
	 * Row source for the list; getItem and getItemId just return the position, so lookups go
	 * through the activity's lists.
	 */
	public class CustomAdapter extends BaseAdapter{
		
		Context context;
		LayoutInflater mInflater; 
		int layout;
		
		public CustomAdapter(Context context, int layout){
			this.context = context;
			this.layout = layout;
			mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return appList.size();
		}
		@Override
		public Object getItem(int position) {
			return position;
		}
		@Override
		public long getItemId(int position) {
			return position;
		}
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = mInflater.inflate(R.layout.dialog_raw, null);

			/** 앱 내용 가져오기 */
			ImageView image = (ImageView)v.findViewById(R.id.dialog_raw_image);
			TextView text = (TextView)v.findViewById(R.id.dialog_raw_textName);
			
			/** 앱 이름을 표시하는 부분 앱 이름을 내보낸다*/
			if(appList.get(position)!=null){
				// May be null when a package was saved without its display-name key.
				text.setText(RappList.get(position));
			}
			/** 아이콘 가져오는 부분 아이콘 불러오기 */
			try {
				// A package that is no longer installed makes getApplicationIcon throw
				// NameNotFoundException; it is logged and the image view stays as inflated.
				image.setImageDrawable(getPackageManager().getApplicationIcon(appList.get(position)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			return v;
		}
	}

}
