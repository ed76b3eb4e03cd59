/*
 * Runs in the background and reacts to a wired headset being plugged or unplugged and to a
 * Bluetooth headset connecting or disconnecting. On a connect it re-reads the user's settings from
 * the default shared preferences through reLoad. It then opens a chooser activity when two or more
 * target packages are set, or else launches the single set package, optionally sends a media play
 * key through Active_Hook and putCommand, and optionally sets the music volume. On a wired unplug
 * or a Bluetooth disconnect it requests an interstitial ad and shows it once it loads. Connect
 * handling is skipped while a call is ringing or off the hook.
 */
package soo.project.EarSmart;

import android.app.PendingIntent;
import android.app.PendingIntent.CanceledException;
import android.app.Service;
import android.bluetooth.BluetoothHeadset;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Method;

public class EarSmartService extends Service {
		/**
		 * Key under which the last wired plug state the service acted on is persisted, so a
		 * restarted service can tell a real change from a repeat of the current state.
		 */
		private static final String HEADSET_PLUGED = "headset_pluged";
	    /**
	     * Built once in onCreate and reused for every ad load in both receivers.
	     */
	    AdRequest adRequest;

	    // 전면광고 생성
	    private InterstitialAd interstitial;

		/**
		 * Default shared preferences; ed is the single editor the wired receiver writes the plug
		 * flag through.
		 */
		private SharedPreferences sp;
		/** 설정된 preference값을 받아오기 위한 Key값 정의 **/
		SharedPreferences.Editor ed;
		/**
		 * Wired-headset keys: a master switch, up to five target package slots, a volume switch
		 * and level, and one hook flag per slot below; the Bluetooth keys mirror them slot for
		 * slot.
		 */
		private static final String HEADSET_PLUG_SET = "headset_plug_set";
		private static final String HEADSET_PLUG_APP = "headset_plug_app";
		private static final String HEADSET_PLUG_APP2 = "headset_plug_app2";
		private static final String HEADSET_PLUG_APP3 = "headset_plug_app3";
		private static final String HEADSET_PLUG_APP4 = "headset_plug_app4";
		private static final String HEADSET_PLUG_APP5 = "headset_plug_app5";
		private static final String HEADSET_VOLUME = "headset_volume";
		private static final String HEADSET_VOLUME_SET = "headset_volume_set";
		private static final String BLUETOOTH_HOOK_APP = "bluetooth_hook_app";
		private static final String BLUETOOTH_HOOK_APP2 = "bluetooth_hook_app2";
		private static final String BLUETOOTH_HOOK_APP3 = "bluetooth_hook_app3";
		private static final String BLUETOOTH_HOOK_APP4 = "bluetooth_hook_app4";
		private static final String BLUETOOTH_HOOK_APP5 = "bluetooth_hook_app5";
		private static final String HEADSET_HOOK_APP = "headset_hook_app";
		private static final String HEADSET_HOOK_APP2 = "headset_hook_app2";
		private static final String HEADSET_HOOK_APP3 = "headset_hook_app3";
		private static final String HEADSET_HOOK_APP4 = "headset_hook_app4";
		private static final String HEADSET_HOOK_APP5 = "headset_hook_app5";
		private static final String BLUETOOTH_SET = "bluetooth_set";
		private static final String BLUETOOTH_VOLUME = "bluetooth_volume";
		private static final String BLUETOOTH_VOLUME_SET = "bluetooth_volume_set";
		private static final String BLUETOOTH_APP = "bluetooth_app";
		private static final String BLUETOOTH_APP2 = "bluetooth_app2";
		private static final String BLUETOOTH_APP3 = "bluetooth_app3";
		private static final String BLUETOOTH_APP4 = "bluetooth_app4";
		private static final String BLUETOOTH_APP5 = "bluetooth_app5";
		/**
		 * Per-slot flags: when set, launching that slot's package is followed by a media play key
		 * press; index n pairs with package slot n.
		 */
		private boolean mHeadsetHook_check;
		private boolean mHeadsetHook_check2;
		private boolean mHeadsetHook_check3;
		private boolean mHeadsetHook_check4;
		private boolean mHeadsetHook_check5;
		private boolean mbluetoothHook_check;
		private boolean mbluetoothHook_check2;
		private boolean mbluetoothHook_check3;
		private boolean mbluetoothHook_check4;
		private boolean mbluetoothHook_check5;
		private boolean mHeadsetVolume_check;
		private boolean mBluetoothVolume_check;
		/**
		 * In-memory copy of the persisted plug flag; the wired receiver acts only when a
		 * broadcast's state differs from it.
		 */
		private  boolean HeadsetPLUGED;
		/**
		 * Package names per slot, null when the slot is unset; reLoad counts the non-null ones.
		 */
		private String mHeadsetPlugApp;
		private String mHeadsetPlugApp2;
		private String mHeadsetPlugApp3;
		private String mHeadsetPlugApp4;
		private String mHeadsetPlugApp5;
		/**
		 * Master switches for launching on wired plug-in and Bluetooth connect; the volume levels
		 * are raw STREAM_MUSIC indices passed straight to setStreamVolume.
		 */
		private boolean mHeadsetPlug;
		private int mHeadsetVolume;
		private boolean mBluetoothPlug;
		private String mBluetoothApp;
		private String mBluetoothApp2;
		private String mBluetoothApp3;
		private String mBluetoothApp4;
		private String mBluetoothApp5;
		private int mBluetoothVolume;
		private AudioManager am = null;

		/** 현재 설정된 앱 개수 저장 변수 **/
		private int HeadsetAppCount = 0;
		/** 현재 설정된 앱이 1개일때를 대비한 저장 변수 **/
		private int HeadsetApp_Only = 0;
		/**
		 * Same scheme as the headset pair: how many Bluetooth slots are set, and the index of the
		 * last set slot, which is the only one when the count is 1.
		 */
		private int BlueAppCount = 0;
		/** 현재 설정된 앱이 1개일때를 대비한 저장 변수 **/
		private int BlueApp_Only = 0;
		@Override
		public IBinder onBind(Intent intent) {
			// Returns null so the service can be started but not bound.
			return null;
		}

		@Override
		public void onCreate() {
			super.onCreate();
			// Broadcasts reach these receivers on the main thread only after onCreate returns, so
			// interstitial and adRequest below are set before any onReceive runs.
			Create();
			// 새롭게 광고요청 생성 및 전송
		       adRequest = new AdRequest.Builder().build();

		       // 전면광고 초기화
		       interstitial = new InterstitialAd(this);
		       // The ad unit must be set before the receivers call loadAd.
		       interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		}
		@Override
		public void onDestroy() {
			// Both receivers are registered in Create; unregistering a receiver that was never
			// registered throws IllegalArgumentException.
			unregisterReceiver(mHeadsetPlugReceiver);
			unregisterReceiver(mBlueToothPlugReceiver);
			super.onDestroy();
		}
		public void Create() {
			am = (AudioManager)getSystemService(Context.AUDIO_SERVICE);

			sp = PreferenceManager.getDefaultSharedPreferences(this);
			ed = sp.edit();
			// reLoad runs before registration so HeadsetPLUGED already holds the persisted flag
			// when the sticky ACTION_HEADSET_PLUG broadcast, which carries the current plug state,
			// is delivered after registering.
			reLoad();
			// onDestroy unregisters both receivers.
			registerReceiver(mHeadsetPlugReceiver, new IntentFilter(Intent.ACTION_HEADSET_PLUG));
			// Fires on each Bluetooth headset profile state change, including the intermediate
			// connecting and disconnecting states.
			registerReceiver(mBlueToothPlugReceiver , new IntentFilter(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED));
		}

		/**
		 * Copies every setting into fields and recounts the set slots; the receivers call it on
		 * each connect, so preference changes made while the service runs take effect at the next
		 * connect.
		 */
		public void reLoad() {
			HeadsetPLUGED = sp.getBoolean(HEADSET_PLUGED, false);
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
			
			// Counts restart at zero on each call. Slots are scanned in order and the last set one
			// wins: with slots 2 and 4 set, count is 2 and Only is 4; with only slot 3 set, count
			// is 1 and Only is 3; with none, both stay 0 and no app is launched.
			HeadsetAppCount = 0;
			HeadsetApp_Only = 0;
			if(mHeadsetPlugApp!=null){ HeadsetAppCount++;HeadsetApp_Only=1; }
			if(mHeadsetPlugApp2!=null){ HeadsetAppCount++;HeadsetApp_Only=2; }
			if(mHeadsetPlugApp3!=null){ HeadsetAppCount++;HeadsetApp_Only=3; }
			if(mHeadsetPlugApp4!=null){ HeadsetAppCount++;HeadsetApp_Only=4; }
			if(mHeadsetPlugApp5!=null){ HeadsetAppCount++;HeadsetApp_Only=5; }

			// When nothing has been saved, launching defaults to on, volume setting to off, and
			// the level to 1.
			mHeadsetPlug = sp.getBoolean(HEADSET_PLUG_SET, true);
			mHeadsetVolume_check = sp.getBoolean(HEADSET_VOLUME_SET, false);
			mHeadsetVolume = sp.getInt(HEADSET_VOLUME, 1);
			// Bluetooth counters are reset here and recounted from the slots read below.
			BlueAppCount = 0;
			BlueApp_Only = 0;
			mBluetoothPlug = sp.getBoolean(BLUETOOTH_SET, true);
			mBluetoothVolume = sp.getInt(BLUETOOTH_VOLUME, 1);
			mBluetoothVolume_check = sp.getBoolean(BLUETOOTH_VOLUME_SET, false);
			mBluetoothApp = sp.getString(BLUETOOTH_APP, null);
			mBluetoothApp2 = sp.getString(BLUETOOTH_APP2, null);
			mBluetoothApp3 = sp.getString(BLUETOOTH_APP3, null);
			mBluetoothApp4 = sp.getString(BLUETOOTH_APP4, null);
			mBluetoothApp5 = sp.getString(BLUETOOTH_APP5, null);

			mbluetoothHook_check = sp.getBoolean(BLUETOOTH_HOOK_APP, false);
			mbluetoothHook_check2 = sp.getBoolean(BLUETOOTH_HOOK_APP2, false);
			mbluetoothHook_check3 = sp.getBoolean(BLUETOOTH_HOOK_APP3, false);
			mbluetoothHook_check4 = sp.getBoolean(BLUETOOTH_HOOK_APP4, false);
			mbluetoothHook_check5 = sp.getBoolean(BLUETOOTH_HOOK_APP5, false);

			if(mBluetoothApp!=null){ BlueAppCount++;BlueApp_Only=1; }
			if(mBluetoothApp2!=null){ BlueAppCount++;BlueApp_Only=2; }
			if(mBluetoothApp3!=null){ BlueAppCount++;BlueApp_Only=3; }
			if(mBluetoothApp4!=null){ BlueAppCount++;BlueApp_Only=4; }
			if(mBluetoothApp5!=null){ BlueAppCount++;BlueApp_Only=5; }

		}
		
		 private BroadcastReceiver mHeadsetPlugReceiver = new BroadcastReceiver(){
				// The state extra is 1 for plugged and 0 for unplugged; a missing extra reads as
				// 0.
				public void onReceive( Context context , Intent intent ){

					// Only a change relative to the stored flag is acted on: flag true with state
					// 1, or flag false with state 0, does nothing. This also absorbs the sticky
					// broadcast delivered at registration.
					if(HeadsetPLUGED == true){
						if(intent.getIntExtra("state", 0) == 0)
				 		{
							HeadsetPLUGED = false;
							// Persisted at once with commit so the next service instance starts
							// from the state just handled.
							ed.putBoolean(HEADSET_PLUGED, HeadsetPLUGED);
							ed.commit();
							// The listener shows the ad once it has loaded; closing and load
							// failure need no handling here. Unplugging shows the ad even during a
							// call.
							interstitial.loadAd(adRequest);
				    		interstitial.setAdListener(new AdListener() {
				    			@Override
				    			public void onAdLoaded() {
				    				// 광고가 가져와지면 보여주도록합니다.
				    				if (interstitial.isLoaded()) {
				    					interstitial.show();
				    				}
				    			}
				    			@Override
				    			public void onAdClosed() {
				    				// 광고가 닫혔을 때
				    				
				    			}
				    			@Override
				    			public void onAdFailedToLoad(int errorcode) {
				    				// 광고 요청이 실패했을 때
				    				
				    			}
				    		});

				 		}
					}
					else if(HeadsetPLUGED == false){
					 		if(intent.getIntExtra("state", 0) == 1)
					 		{
								// Saved before reLoad, so reLoad reads back the same true value.
								HeadsetPLUGED = true;
								ed.putBoolean(HEADSET_PLUGED, HeadsetPLUGED);
								ed.commit();


								/** 모든 프리퍼런스 읽어옵니다. **/
					 			reLoad();
					 			// 전화상태를 체크합니다.
				    			TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					    		int callState = telephony.getCallState();
					        	// Only the idle state reaches default; while a call rings or is
					        	// active the flag is still updated, but no app is launched and the
					        	// volume is untouched.
					        	switch (callState) {
					        		case TelephonyManager.CALL_STATE_OFFHOOK: //전화가 걸려왔을 때나 통화 중일때
					        			break;
					        		case TelephonyManager.CALL_STATE_RINGING: //전화 울릴때
					        			break;
					        		default: //평상시 일때
							        	// 해드셋 플러그 가 true 일 때
							        	if(mHeadsetPlug)
							        	{

							        		// With two or more slots set the user picks in
							        		// DialogActivity, and this path skips the hook and
							        		// volume steps.
							        		if(HeadsetAppCount >= 2)
								        	{
												launch_Dialog(1);
								        	}
							        		/** 설정된 앱이 1개일때 바로 실행 **/
								        	else
								        	{
									        	// HeadsetApp_Only names the single set slot; 0, when
									        	// no slot is set, matches no case, though the volume
									        	// step below still runs.
									        	switch(HeadsetApp_Only)
									        	{
									        		case 1:
									        			launch_app(mHeadsetPlugApp);
									        			if(mHeadsetHook_check==true){Active_Hook();}
									        			break;
									        		case 2:
									        			launch_app(mHeadsetPlugApp2);
									        			if(mHeadsetHook_check2==true){Active_Hook();}
									        			break;
									        		case 3:
									        			launch_app(mHeadsetPlugApp3);
									        			if(mHeadsetHook_check3==true){Active_Hook();}
									        			break;
									        		case 4:
									        			launch_app(mHeadsetPlugApp4);
									        			if(mHeadsetHook_check4==true){Active_Hook();}
									        			break;
									        		case 5:
									        			launch_app(mHeadsetPlugApp5);
									        			if(mHeadsetHook_check5==true){Active_Hook();}
									        			break;	        		        			        			        			        			
									        	}

									        	// The volume is set about one second after the
									        	// launch, or about four when a play key was sent,
									        	// since Active_Hook waits three; these sleeps block
									        	// the thread running onReceive.
									        	if(mHeadsetVolume_check==true)
									        	{
									        		try {
									        			Thread.sleep(1000L);
									        		} catch (InterruptedException e) {
									        			e.printStackTrace();
									        		}
									        		// 볼륨크기를 조절합니다.
									        		am.setStreamVolume(AudioManager.STREAM_MUSIC , mHeadsetVolume , AudioManager.FLAG_PLAY_SOUND);
									      
									        	}
								        	}
							        	}
					        	}
				    		}
					 	}
					 }
				};
				private BroadcastReceiver mBlueToothPlugReceiver = new BroadcastReceiver(){
					public void onReceive( Context context , Intent intent ){
					    	// A missing extra reads as 0, which equals STATE_DISCONNECTED.
					    	int state = intent.getExtras().getInt(BluetoothHeadset.EXTRA_STATE);

				    		TelephonyManager telephony = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
					    	int callState = telephony.getCallState();
					    	// Unlike the wired receiver, this check gates the disconnect ad too,
					    	// and no state is persisted, so every connected broadcast repeats the
					    	// launch.
					    	if(callState != TelephonyManager.CALL_STATE_OFFHOOK && callState != TelephonyManager.CALL_STATE_RINGING){

					    		// STATE_CONNECTING and STATE_DISCONNECTING match neither branch
					    		// and are ignored.
					    		if( state == BluetoothHeadset.STATE_CONNECTED){
						 			reLoad();

						        	// 해드셋 플러그 가 true 일 때
						        	if(mBluetoothPlug)
						        	{
						        		if(BlueAppCount >= 2)
							        	{
											// DialogActivity_Blue is the Bluetooth counterpart of
											// the wired chooser; the hook and volume steps are
											// skipped here as well.
											launch_Dialog(2);
							        	}
						        		/** 설정된 앱이 1개일때 바로 실행 **/
							        	else
							        	{
								        	// BlueApp_Only works as HeadsetApp_Only does: 0
								        	// launches nothing but still lets the volume step run.
								        	switch(BlueApp_Only)
								        	{
								        		case 1:
								        			launch_app(mBluetoothApp);
								        			if(mbluetoothHook_check==true){Active_Hook();}
								        			break;
								        		case 2:
								        			launch_app(mBluetoothApp2);
								        			if(mbluetoothHook_check2==true){Active_Hook();}
								        			break;
								        		case 3:
								        			launch_app(mBluetoothApp3);
								        			if(mbluetoothHook_check3==true){Active_Hook();}
								        			break;
								        		case 4:
								        			launch_app(mBluetoothApp4);
								        			if(mbluetoothHook_check4==true){Active_Hook();}
								        			break;
								        		case 5:
								        			launch_app(mBluetoothApp5);
								        			if(mbluetoothHook_check5==true){Active_Hook();}
								        			break;	        		        			        			        			        			
								        	}

								        	// Same one-second delay as the wired path before
								        	// applying the Bluetooth volume.
								        	if(mBluetoothVolume_check==true)
								        	{
								        		try {
								        			Thread.sleep(1000L);
								        		} catch (InterruptedException e) {
								        			e.printStackTrace();
								        		}
								        		// 볼륨크기를 조절합니다.
								        		am.setStreamVolume(AudioManager.STREAM_MUSIC , mBluetoothVolume , AudioManager.FLAG_PLAY_SOUND);
								        	}
							        	}
						        	}
				    			}
				    			else if(state == BluetoothHeadset.STATE_DISCONNECTED)
				    			{
				    				// Same show-when-loaded ad flow as the wired unplug, with
				    				// close and failure logged.
				    				interstitial.loadAd(adRequest);
				    				interstitial.setAdListener(new AdListener() {
				    	    			@Override
				    	    			public void onAdLoaded() {
				    	    				// 광고가 가져와지면 보여주도록합니다.
				    	    				if (interstitial.isLoaded()) {
				    	    					interstitial.show();
				    	    				}
				    	    			}
				    	    			@Override
				    	    			public void onAdClosed() {
				    	    				// 광고가 닫혔을 때
				    	    				Log.d("SampleDev", "onAdClosed");
				    	    			}
				    	    			@Override
				    	    			public void onAdFailedToLoad(int errorcode) {
				    	    				// 광고 요청이 실패했을 때
				    	    				Log.d("SampleDev", "onAdFailedToLoad");
				    	    			}
				    	    		});

				    			}
					    	}
					    }
				};
				
				/**
				 * Blocks three seconds so the play key follows the launch of the app just started,
				 * then sends one press.
				 */
				private void Active_Hook(){
					try {
		  				Thread.sleep(3000L);
		  			} catch (InterruptedException e) {
		  				e.printStackTrace();
		  			}
		  			putCommand(KeyEvent.KEYCODE_MEDIA_PLAY);

				}
				/** 오디오 서비스에 미디어 키 이벤트(누름/뗌)를 전달합니다. **/
				private void putCommand(int key) {
					try{

						// Reflection path: fetch the audio binder from ServiceManager, wrap it as
						// IAudioService and call its dispatchMediaKeyEvent. Any missing class or
						// method, or an exception from the call, drops to the catch block.
						Class ServiceManagerClass = Class.forName("android.os.ServiceManager");

						Method getService = ServiceManagerClass.getDeclaredMethod("checkService", new Class[] { String.class });

						IBinder retbinder = (IBinder) getService.invoke(null, new Object[] { "audio" });

						Class audioStub = Class.forName("android.media.IAudioService$Stub");

						Method asInterface = audioStub.getDeclaredMethod("asInterface", new Class[] { IBinder.class });

						Object audioService = asInterface.invoke(null, new Object[] { retbinder });

						// A down event followed by an up event makes one full key press.
						KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN,key);

						Class audioServiceClass = Class.forName("android.media.IAudioService");

						Method dispatchMediaKeyEvent = audioServiceClass.getDeclaredMethod("dispatchMediaKeyEvent", new Class[] { KeyEvent.class });

						dispatchMediaKeyEvent.invoke(audioService, new Object[] { keyEvent });

						keyEvent = new KeyEvent(KeyEvent.ACTION_UP, key);

						dispatchMediaKeyEvent.invoke(audioService, new Object[] { keyEvent });

					} catch (Exception e) {
						// Newer Android has no IAudioService.dispatchMediaKeyEvent: from API 19 on
						// the key goes through AudioManager instead.
						if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
							// Both events carry the same time, one millisecond before now. Below
							// KitKat a failure of the reflection path leaves the key unsent.
							long eventtime = SystemClock.uptimeMillis() - 1;
							am.dispatchMediaKeyEvent(new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_DOWN, key, 0));
							am.dispatchMediaKeyEvent(new KeyEvent(eventtime, eventtime, KeyEvent.ACTION_UP, key, 0));
						}
					}
				}

				/**
				 * 1 opens the wired chooser, 2 the Bluetooth one; any other value does nothing.
				 * The activity is started by sending a one-shot PendingIntent with request code 0
				 * and an empty bundle, and a cancelled intent is ignored.
				 */
				private void launch_Dialog(int devicedata) {
					Bundle bun = new Bundle();
					
					if(devicedata == 1){
						Intent popupIntent = new Intent(getApplicationContext(),DialogActivity.class);
						popupIntent.putExtras(bun);
						PendingIntent pie = PendingIntent.getActivity(getApplicationContext(), 0, popupIntent,  PendingIntent.FLAG_ONE_SHOT);
						try {
						    pie.send();
						} catch (CanceledException e) {}
					}
					else if(devicedata == 2){
						Intent popupIntent = new Intent(getApplicationContext(),DialogActivity_Blue.class);
						popupIntent.putExtras(bun);
						PendingIntent pie = PendingIntent.getActivity(getApplicationContext(), 0, popupIntent,  PendingIntent.FLAG_ONE_SHOT);
						try {
						    pie.send();
						} catch (CanceledException e) {}
					}
				}

				/**
				 * Callers pass only a slot that reLoad found non-null, and an
				 * ActivityNotFoundException is printed rather than rethrown, so a failed start
				 * does not escape to the receiver.
				 */
				private void launch_app(String app){
					PackageManager packagemanager = getPackageManager();
					try 
					{
						Intent launchIntent = packagemanager.getLaunchIntentForPackage(app);
						// 설치되지 않은 앱이면 실행 인텐트가 없습니다.
						if (launchIntent != null) {
							startActivity(launchIntent);
						}
					}
					catch (ActivityNotFoundException e)
					{
						e.printStackTrace();
					}  						                        				
				}
}
