/*
 * Drives the Bluetooth settings screen through the shared Phone helpers and checks the bluetooth_*
 * keys: the sorted app list, five slots filled in order, a per-slot hook flag, and the saved state
 * that a second opening shows again.
 */
package soo.project.EarSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.ImageView;

import java.util.Arrays;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The Bluetooth settings screen, where it differs from the earphone one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class BluetoothActivityTest {

	private final SharedPreferences prefs = Phone.prefs();

	@Test
	public void choosesAtMostFiveAppsWhichComeBackOnReopening() {
		Phone.install("com.b.player", "beta Player", false);
		Phone.install("com.a.music", "Alpha Music", false);
		Phone.install("com.c", "Charlie", false);
		Phone.install("com.d", "Delta", false);
		Phone.install("com.e", "Echo", false);
		// Flagged as a system app, so it must not appear in the list.
		Phone.install("com.android.system", "A System App", true);
		BluetoothActivity screen = Phone.open(BluetoothActivity.class);
		assertEquals(EarSmartService.class.getName(),
				shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
		// EarSmart is this app itself; beta Player sorts between Alpha and Charlie despite its
		// lower-case first letter, so the order ignores case.
		assertEquals(Arrays.asList("Alpha Music", "beta Player", "Charlie", "Delta", "EarSmart", "Echo"),
				EarPhoneActivityTest.rowNames(screen));

		// Row 1 takes slot 1, whose keys carry no number; the label goes under the same key with
		// an r in front.
		Phone.tapRow(screen, R.id.list, 1);
		assertEquals("com.b.player", prefs.getString("bluetooth_app", null));
		assertEquals("beta Player", prefs.getString("rbluetooth_app", null));
		assertEquals("beta Player".hashCode(), Phone.iconColor((ImageView) screen.findViewById(R.id.image_blue_app)));
		EarPhoneActivityTest.<ImageView>row(screen, 1, R.id.app_list_raw_hook_image).performClick();
		assertTrue(prefs.getBoolean("bluetooth_hook_app", false));
		// Rows 0, 2, 3 and 5 are Alpha, Charlie, Delta and Echo, filling slots 2 to 5.
		for (int i : new int[] {0, 2, 3, 5}) {
			Phone.tapRow(screen, R.id.list, i);
		}
		assertEquals("com.e", prefs.getString("bluetooth_app5", null));

		HashMap<String, ?> before = new HashMap<String, Object>(prefs.getAll());
		// Row 4, EarSmart, would be a sixth app, so it only shows the maximum toast and writes
		// nothing.
		Phone.tapRow(screen, R.id.list, 4);
		assertEquals(screen.getString(R.string.maximum_app_select), ShadowToast.getTextOfLatestToast());
		assertEquals(before, prefs.getAll());

		BluetoothActivity reopened = Phone.open(BluetoothActivity.class);
		for (int i = 0; i < 6; i++) {
			// Every row but row 4 comes back checked.
			assertEquals(i != 4, EarPhoneActivityTest.<CheckBox>row(reopened, i, R.id.app_list_raw_check).isChecked());
		}
		assertEquals(R.drawable.hook_check,
				Phone.resourceOf(EarPhoneActivityTest.<ImageView>row(reopened, 1, R.id.app_list_raw_hook_image).getDrawable()));
		assertEquals(R.drawable.hook_square3, EarPhoneActivityTest.drawableOf(reopened, R.id.image_hook_app));
		assertEquals("Echo".hashCode(), Phone.iconColor((ImageView) reopened.findViewById(R.id.image_blue_app5)));
	}
}
