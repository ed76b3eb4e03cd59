/*
 * On creation, this started service writes false under the "headset_pluged" key in the default
 * shared preferences, commits it, and stops itself. It cannot be bound, since onBind returns null.
 */
package soo.project.EarSmart;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;

public class BootFlagService extends Service {

	/** 이어폰 끼운 상태를 저장하기 위한 태그 */
	private static final String HEADSET_PLUGED = "headset_pluged";
	
	/** 설정값 저장을 위해 필요한 녀석들 */
	private SharedPreferences sp;
	SharedPreferences.Editor ed;
	
	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Create();
	}
	
	public void Create(){
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		ed = sp.edit();
		ed.putBoolean(HEADSET_PLUGED, false);
		ed.commit();
		stopSelf();
	}

	
}
