/*
 * Shows a dialog-styled list of up to five apps stored in the default shared preferences and
 * launches the one the user taps. onCreate loads a banner ad and wires the cancel button. It then
 * calls load_setting_app, which fills three parallel lists (package name, display name, slot
 * index) that CustomAdapter reads to draw rows and onItemClick reads to act. After a launch, the
 * tapped slot's hook flag decides whether Active_Hook waits two seconds and sends a media play key
 * through putCommand. A volume flag decides whether the music stream volume is set, and a tap ends
 * by closing the activity.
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

public class DialogActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Used by onItemClick to set the music stream volume; putCommand declares its own local
	 * AudioManager instead of using this field.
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
	private static final String HEADSET_PLUG_APP = "headset_plug_app";
	private static final String HEADSET_PLUG_APP2 = "headset_plug_app2";
	private static final String HEADSET_PLUG_APP3 = "headset_plug_app3";
	private static final String HEADSET_PLUG_APP4 = "headset_plug_app4";
	private static final String HEADSET_PLUG_APP5 = "headset_plug_app5";
	/**
	 * Display-name keys; each pairs with the package key of the same number, and both land in the
	 * lists at one index.
	 */
	private static final String RHEADSET_PLUG_APP = "rheadset_plug_app";
	private static final String RHEADSET_PLUG_APP2 = "rheadset_plug_app2";
	private static final String RHEADSET_PLUG_APP3 = "rheadset_plug_app3";
	private static final String RHEADSET_PLUG_APP4 = "rheadset_plug_app4";
	private static final String RHEADSET_PLUG_APP5 = "rheadset_plug_app5";
	/**
	 * Per-slot flags that make onItemClick send a media play key after launching that slot's app.
	 */
	private static final String HEADSET_HOOK_APP = "headset_hook_app";
	private static final String HEADSET_HOOK_APP2 = "headset_hook_app2";
	private static final String HEADSET_HOOK_APP3 = "headset_hook_app3";
	private static final String HEADSET_HOOK_APP4 = "headset_hook_app4";
	private static final String HEADSET_HOOK_APP5 = "headset_hook_app5";
	/**
	 * Level for the music stream and the flag that enables applying it on launch.
	 */
	private static final String HEADSET_VOLUME = "headset_volume";
	private static final String HEADSET_VOLUME_SET = "headset_volume_set";

	/**
	 * Raw preference values filled by load_setting_app; a null package string marks an empty slot
	 * that gets no row.
	 */
	private String mHeadsetPlugApp,mHeadsetPlugApp2,mHeadsetPlugApp3,mHeadsetPlugApp4,mHeadsetPlugApp5;
	private String RHeadsetPlugApp,RHeadsetPlugApp2,RHeadsetPlugApp3,RHeadsetPlugApp4,RHeadsetPlugApp5;
	private boolean mHeadsetHook_check,mHeadsetHook_check2,mHeadsetHook_check3,mHeadsetHook_check4,mHeadsetHook_check5;
	private boolean mHeadsetVolume_check;
	private int mHeadsetVolume;

	private Button button_cancel;

	
	/**
	 * requestWindowFeature runs before super.onCreate and setContentView because window features
	 * must be requested before content is added.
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
		
		// The lists must exist before load_setting_app fills them, and filling must finish before
		// setAdapter, since getCount reads appList's size and nothing notifies the adapter of
		// later changes.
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
		
		// Missing keys fall back to false for the flags, null for package and name strings, and 1
		// for the volume level.
		mHeadsetVolume_check = sp.getBoolean(HEADSET_VOLUME_SET, false); //클릭시 실행되게
		
		mHeadsetHook_check = sp.getBoolean(HEADSET_HOOK_APP, false);
		mHeadsetHook_check2 = sp.getBoolean(HEADSET_HOOK_APP2, false);
		mHeadsetHook_check3 = sp.getBoolean(HEADSET_HOOK_APP3, false);
		mHeadsetHook_check4 = sp.getBoolean(HEADSET_HOOK_APP4, false);
		mHeadsetHook_check5 = sp.getBoolean(HEADSET_HOOK_APP5, false);
		
		mHeadsetPlugApp = sp.getString(HEADSET_PLUG_APP, null);
		mHeadsetPlugApp2 = sp.getString(HEADSET_PLUG_APP2, null);
		mHeadsetPlugApp3 = sp.getString(HEADSET_PLUG_APP3, null);
		mHeadsetPlugApp4 = sp.getString(HEADSET_PLUG_APP4, null);
		mHeadsetPlugApp5 = sp.getString(HEADSET_PLUG_APP5, null);
		
		RHeadsetPlugApp = sp.getString(RHEADSET_PLUG_APP, null);
		RHeadsetPlugApp2 = sp.getString(RHEADSET_PLUG_APP2, null);
		RHeadsetPlugApp3 = sp.getString(RHEADSET_PLUG_APP3, null);
		RHeadsetPlugApp4 = sp.getString(RHEADSET_PLUG_APP4, null);
		RHeadsetPlugApp5 = sp.getString(RHEADSET_PLUG_APP5, null);
		
		mHeadsetVolume = sp.getInt(HEADSET_VOLUME, 1);
		
		// Each present slot appends to all three lists together, so index i means the same app in
		// each. Example: with only the first and third package keys set there are two rows,
		// slotList is [0, 2], and tapping row 1 uses slot 2's hook flag.
		if(mHeadsetPlugApp!=null){
				appList.add(mHeadsetPlugApp);
				// The name is added even when null, so RappList stays the same length as appList.
				RappList.add(RHeadsetPlugApp);
				slotList.add(0);
		}
		if(mHeadsetPlugApp2!=null){
				appList.add(mHeadsetPlugApp2);
				RappList.add(RHeadsetPlugApp2);
				slotList.add(1);
		}		
		if(mHeadsetPlugApp3!=null){
				appList.add(mHeadsetPlugApp3);
				RappList.add(RHeadsetPlugApp3);
				slotList.add(2);
		}		
		if(mHeadsetPlugApp4!=null){
				appList.add(mHeadsetPlugApp4);
				RappList.add(RHeadsetPlugApp4);
				slotList.add(3);
		}if(mHeadsetPlugApp5!=null){
				appList.add(mHeadsetPlugApp5);
				RappList.add(RHeadsetPlugApp5);
				slotList.add(4);
		}
}
	
	/**
	 * The 2000 ms sleep happens on the calling thread, which is the UI thread when reached from
	 * onItemClick; an interrupted sleep is only logged and the play key is still sent.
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
	 * Sends a key-down then key-up for commandNumber to the audio service. It first reaches the
	 * hidden IAudioService through reflection on ServiceManager. If any step throws,
	 * reflectionFailed is set and the fallback uses AudioManager.dispatchMediaKeyEvent, which
	 * needs API 19 (KitKat). Below API 19 with a failed reflection path nothing is sent, and
	 * fallback errors are swallowed.
	 */
	private void putCommand(int commandNumber) {
		boolean reflectionFailed = false;
		
		try {
			Class ServiceManager = Class
			    .forName("android.os.ServiceManager");
			Method getService = ServiceManager.getDeclaredMethod(
			    "checkService", String.class);
			
			IBinder binder = (IBinder) getService.invoke(null, "audio");
			
			Class clsIAudioServiceStub = Class
			    .forName("android.media.IAudioService$Stub");
			// asInterface wraps the raw binder in the IAudioService proxy so dispatchMediaKeyEvent
			// can be invoked on it.
			Method asInterface = clsIAudioServiceStub.getDeclaredMethod("asInterface", IBinder.class);
			Object iAudioService = asInterface.invoke(null, binder);
			
			KeyEvent downEvent = new KeyEvent(KeyEvent.ACTION_DOWN, commandNumber);
			Class clsIAudioService = Class.forName("android.media.IAudioService");
			Method method = clsIAudioService.getDeclaredMethod("dispatchMediaKeyEvent", KeyEvent.class);
			method.invoke(iAudioService, downEvent);

			KeyEvent upEvent = new KeyEvent(KeyEvent.ACTION_UP, commandNumber);
			// If this or any earlier invoke throws, the fallback below sends a fresh down and up
			// pair.
			method.invoke(iAudioService, upEvent);
	
		} catch (Exception err) {
			reflectionFailed = true;
		}
		// 19버전 이상
		if (reflectionFailed)
		{	
		    try {
		    	if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT){
			    	// This local shadows the am field.
			    	final AudioManager am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
			    
			    	// Down and up share one timestamp.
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
	 * position indexes appList and slotList in parallel. The app is launched first, then the
	 * slot's hook and the volume setting are applied, and finish closes the dialog.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		PackageManager packagemanager = getPackageManager();
	    Intent launchIntent;
		
		try{
			// getLaunchIntentForPackage returns null for an app with no launcher entry; nothing is
			// started then.
			launchIntent = packagemanager.getLaunchIntentForPackage(appList.get(position));
			if (launchIntent != null) {
				startActivity(launchIntent);
			}
				
			// Cases are slots, not list positions, so an empty slot 1 does not shift which hook
			// flag applies.
			switch(slotList.get(position)){
			case 0:
				if(mHeadsetHook_check){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 1:
				if(mHeadsetHook_check2){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 2:
				if(mHeadsetHook_check3){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 3:
				if(mHeadsetHook_check4){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			case 4:
				if(mHeadsetHook_check5){ //상태가 트루값일경우
					Active_Hook();
				}
				break;
			}
				
			// Runs after any hook delay; FLAG_PLAY_SOUND asks the system to play a sound for the
			// change, and with no stored level the volume becomes 1.
			if(mHeadsetVolume_check){
		    	am.setStreamVolume(AudioManager.STREAM_MUSIC, mHeadsetVolume, AudioManager.FLAG_PLAY_SOUND);
		    }
			
		}catch(ActivityNotFoundException e){
			e.printStackTrace();
		}
		
		finish();
		
	}
	
	/**
	 * Draws one row per appList entry; getItem and getItemId both return the position, so the app
	 * is found through the activity's lists, not the adapter.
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
				// The name comes from the same index as the package; it can be null when the
				// package key was saved without its name key.
				text.setText(RappList.get(position));
			}
			/** 아이콘 가져오는 부분 아이콘 불러오기 */
			try {
				// getApplicationIcon throws NameNotFoundException when the package is not
				// installed; the error is logged and the image view stays as inflated.
				image.setImageDrawable(getPackageManager().getApplicationIcon(appList.get(position)));
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}

			return v;
		}
	}

}
