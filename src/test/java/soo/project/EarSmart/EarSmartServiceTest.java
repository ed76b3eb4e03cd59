/*
 * Creates EarSmartService on the test device and sends headset plug and Bluetooth connection
 * broadcasts through Phone. It then checks which app or chooser starts, whether the play key is
 * sent, the music volume, the plugged flag and the ad request logged under Ads. The static helpers
 * are shared with DialogActivityTest and EarPlugTest.
 */
package soo.project.EarSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/** The service reacts to a wired headset and to a Bluetooth headset. */
@RunWith(RobolectricTestRunner.class)
public class EarSmartServiceTest {

	private final Context context = Phone.context();
	private final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

	@Before
	public void installApps() {
		Phone.install("com.a.music", "Alpha Music", false);
		Phone.install("com.b.player", "beta Player", false);
	}

	/**
	 * A state of 1 is plugged in and 0 is unplugged.
	 */
	static Intent plug(int state) {
		return new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", state);
	}

	static Intent bluetooth(int state) {
		return new Intent(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED).putExtra(BluetoothHeadset.EXTRA_STATE, state);
	}

	/** The play key as the app sends it: pressed, then released. */
	static void assertPlayKeySent(boolean sent) {
		AudioManager audio = (AudioManager) Phone.context().getSystemService(Context.AUDIO_SERVICE);
		List<KeyEvent> keys = shadowOf(audio).getDispatchedMediaKeyEvents();
		// Counts every media key dispatched in this test, so it expects exactly two, down then up,
		// or none at all.
		assertEquals(sent ? 2 : 0, keys.size());
		for (int i = 0; i < keys.size(); i++) {
			assertEquals(KeyEvent.KEYCODE_MEDIA_PLAY, keys.get(i).getKeyCode());
			assertEquals(i == 0 ? KeyEvent.ACTION_DOWN : KeyEvent.ACTION_UP, keys.get(i).getAction());
		}
	}

	static int musicVolume() {
		AudioManager audio = (AudioManager) Phone.context().getSystemService(Context.AUDIO_SERVICE);
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC);
	}

	/**
	 * Each call takes the next started activity off the queue, so null means nothing new has
	 * started since the last call.
	 */
	private String nextStarted() {
		Intent started = app.getNextStartedActivity();
		return started == null ? null : started.getComponent().getClassName();
	}

	@Test
	public void plugInLaunchesTheOneChosenAppThenPressesPlayAndSetsTheVolume() {
		// Only slot 3 is chosen, so its app launches directly with slot 3's hook and the stored
		// volume 9, and the plugged flag is set.
		Phone.prefs().edit().putString("headset_plug_app3", "com.a.music").putBoolean("headset_hook_app3", true)
				.putBoolean("headset_volume_set", true).putInt("headset_volume", 9).commit();
		Robolectric.buildService(EarSmartService.class).create();

		Phone.broadcast(plug(1));
		assertEquals("com.a.music.Main", nextStarted());
		assertPlayKeySent(true);
		assertEquals(9, musicVolume());
		assertTrue(Phone.prefs().getBoolean("headset_pluged", false));
	}

	@Test
	public void twoAppsOpenTheChooserOncePerPlugInAndUnplugRequestsAnAd() {
		Phone.prefs().edit().putString("headset_plug_app", "com.a.music").putString("headset_plug_app4", "com.b.player")
				.putBoolean("headset_hook_app", true).commit();
		Robolectric.buildService(EarSmartService.class).create();

		Phone.broadcast(plug(1));
		// Two chosen apps open the chooser, and no play key is sent even though slot 1's hook is
		// set; the key is left to the dialog.
		assertEquals(DialogActivity.class.getName(), nextStarted());
		assertPlayKeySent(false);
		// A second plug-in with no unplug between opens nothing.
		Phone.broadcast(plug(1));
		assertNull(nextStarted());

		// Unplugging clears the flag and requests one ad, so the next plug-in opens the chooser
		// again.
		Phone.broadcast(plug(0));
		assertFalse(Phone.prefs().getBoolean("headset_pluged", true));
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		Phone.broadcast(plug(1));
		assertEquals(DialogActivity.class.getName(), nextStarted());
	}

	@Test
	public void nothingOpensDuringACallOrWithHandlingSwitchedOff() {
		Phone.prefs().edit().putString("headset_plug_app", "com.a.music").putString("bluetooth_app", "com.b.player").commit();
		Robolectric.buildService(EarSmartService.class).create();
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

		// A ringing call and an off-hook call both block the headset and Bluetooth launches.
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
		Phone.broadcast(plug(1));
		Phone.broadcast(bluetooth(BluetoothHeadset.STATE_CONNECTED));
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
		Phone.broadcast(plug(0));
		Phone.broadcast(plug(1));
		Phone.broadcast(bluetooth(BluetoothHeadset.STATE_CONNECTED));
		assertNull(nextStarted());

		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
		Phone.prefs().edit().putBoolean("headset_plug_set", false).putBoolean("bluetooth_set", false).commit();
		// Unplugging first keeps a plugged flag from being what blocks this plug-in; the
		// switched-off settings must block it.
		Phone.broadcast(plug(0));
		Phone.broadcast(plug(1));
		Phone.broadcast(bluetooth(BluetoothHeadset.STATE_CONNECTED));
		assertNull(nextStarted());
	}

	@Test
	public void bluetoothConnectLaunchesWithItsOwnSettingsAndDisconnectRequestsAnAd() {
		// A headset slot is set too, but a Bluetooth connect reads only the bluetooth keys: slot
		// 2's app, its hook and volume 4.
		Phone.prefs().edit().putString("headset_plug_app", "com.a.music").putString("bluetooth_app2", "com.b.player")
				.putBoolean("bluetooth_hook_app2", true).putBoolean("bluetooth_volume_set", true)
				.putInt("bluetooth_volume", 4).commit();
		Robolectric.buildService(EarSmartService.class).create();

		Phone.broadcast(bluetooth(BluetoothHeadset.STATE_CONNECTED));
		assertEquals("com.b.player.Main", nextStarted());
		assertPlayKeySent(true);
		assertEquals(4, musicVolume());

		Phone.prefs().edit().putString("bluetooth_app5", "com.a.music").commit();
		// A second connect with no disconnect between still opens the chooser once two Bluetooth
		// slots are filled.
		Phone.broadcast(bluetooth(BluetoothHeadset.STATE_CONNECTED));
		assertEquals(DialogActivity_Blue.class.getName(), nextStarted());

		// Disconnecting requests one ad and starts nothing.
		Phone.broadcast(bluetooth(BluetoothHeadset.STATE_DISCONNECTED));
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		assertNull(nextStarted());
	}
}
