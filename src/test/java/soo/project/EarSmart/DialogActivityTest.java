/*
 * Writes chosen-app slots straight into the settings, opens each chooser dialog and checks that it
 * lists the slots' apps with their icons. It then checks that a tap launches the app, closes the
 * dialog and applies the tapped app's own slot settings, and that an app with no launch entry only
 * closes it. The play key and volume checks reuse EarSmartServiceTest's helpers.
 */
package soo.project.EarSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static soo.project.EarSmart.EarSmartServiceTest.assertPlayKeySent;
import static soo.project.EarSmart.EarSmartServiceTest.musicVolume;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** The chooser dialogs that the service opens for two or more apps. */
@RunWith(RobolectricTestRunner.class)
public class DialogActivityTest {

	@Before
	public void installApps() {
		Phone.install("com.a.music", "Alpha Music", false);
		Phone.install("com.b.player", "beta Player", false);
	}

	private static void assertRow(Activity dialog, int position, String name) {
		ListView list = (ListView) dialog.findViewById(R.id.list2);
		// The test icon's colour is the label's hash, so the colour proves that the row shows the
		// right app's icon.
		assertEquals(name, ((TextView) list.getChildAt(position).findViewById(R.id.dialog_raw_textName)).getText().toString());
		assertEquals(name.hashCode(), Phone.iconColor((ImageView) list.getChildAt(position).findViewById(R.id.dialog_raw_image)));
	}

	private static String tapAndGetLaunched(Activity dialog, int position) {
		Phone.tapRow(dialog, R.id.list2, position);
		// The package name of the started activity names the launched app.
		assertTrue(dialog.isFinishing());
		return shadowOf(dialog).getNextStartedActivity().getComponent().getPackageName();
	}

	@Test
	public void headsetDialogListsTheChosenAppsAndATapLaunchesOneWithItsSlotsHook() {
		// Only slots 2 and 4 are filled, and the dialog lists them in slot order, beta Player
		// first, not alphabetically.
		Phone.prefs().edit()
				.putString("headset_plug_app2", "com.b.player").putString("rheadset_plug_app2", "beta Player")
				.putString("headset_plug_app4", "com.a.music").putString("rheadset_plug_app4", "Alpha Music")
				.putBoolean("headset_hook_app2", true).putBoolean("headset_volume_set", true).putInt("headset_volume", 6)
				.commit();
		DialogActivity dialog = Phone.open(DialogActivity.class);
		// Opening the dialog requests one banner ad, logged under the tag Ads.
		assertEquals(1, ShadowLog.getLogsForTag("Ads").size());
		assertEquals(2, ((ListView) dialog.findViewById(R.id.list2)).getChildCount());
		assertRow(dialog, 0, "beta Player");
		assertRow(dialog, 1, "Alpha Music");

		assertEquals("com.b.player", tapAndGetLaunched(dialog, 0));
		// beta Player came from slot 2, whose hook is set, so a play key follows the launch, and
		// headset_volume_set makes the music volume 6.
		assertPlayKeySent(true);
		assertEquals(6, musicVolume());
	}

	@Test
	public void bluetoothDialogReadsTheHookOfTheTappedAppsSlotAndTheButtonCloses() {
		Phone.prefs().edit()
				.putString("bluetooth_app2", "com.b.player").putString("rbluetooth_app2", "beta Player")
				.putString("bluetooth_app3", "com.a.music").putString("rbluetooth_app3", "Alpha Music")
				.putBoolean("bluetooth_hook_app2", true).putBoolean("bluetooth_hook_app3", false).commit();
		DialogActivity_Blue dialog = Phone.open(DialogActivity_Blue.class);
		assertRow(dialog, 0, "beta Player");
		assertRow(dialog, 1, "Alpha Music");
		int volume = musicVolume();

		// Alpha Music is in slot 3, whose hook is false, and no Bluetooth volume is set, so no key
		// is sent and the volume stays as it was.
		assertEquals("com.a.music", tapAndGetLaunched(dialog, 1));
		assertPlayKeySent(false);
		assertEquals(volume, musicVolume());

		DialogActivity_Blue again = Phone.open(DialogActivity_Blue.class);
		// The dialog's own button closes it without launching anything.
		Phone.tap(again.findViewById(R.id.button_dialog));
		assertTrue(again.isFinishing());
		assertNull(shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void bothDialogsCloseWithoutLaunchingAnAppThatHasNoLaunchEntry() {
		// com.gone is never installed, so it has no launch entry.
		Phone.prefs().edit().putString("headset_plug_app", "com.gone").putString("rheadset_plug_app", "Gone")
				.putString("bluetooth_app", "com.gone").putString("rbluetooth_app", "Gone").commit();
		for (Activity dialog : new Activity[] {Phone.open(DialogActivity.class), Phone.open(DialogActivity_Blue.class)}) {
			Phone.tapRow(dialog, R.id.list2, 0);
			assertTrue(dialog.isFinishing());
			assertNull(shadowOf(dialog).getNextStartedActivity());
		}
	}
}
