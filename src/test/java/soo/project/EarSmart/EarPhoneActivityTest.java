/*
 * Opens the earphone settings screen through Phone and checks the sorted list of third-party apps
 * and the five chosen-app slots under the headset_plug_app keys. Each slot also has its label and
 * hook flag, and a slot icon can free its slot. The plug and volume switches and the seek bar are
 * checked too, along with everything coming back on a second opening. The row helpers read rows by
 * child index, so an index matches a list position only while the list sits at its top;
 * BluetoothActivityTest reuses them.
 */
package soo.project.EarSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The earphone settings screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h1200dp")
public class EarPhoneActivityTest {

	private final SharedPreferences prefs = Phone.prefs();

	@Before
	public void installApps() {
		Phone.install("com.b.player", "beta Player", false);
		Phone.install("com.a.music", "Alpha Music", false);
		Phone.install("com.android.system", "A System App", true);
	}

	/**
	 * Reads drawn rows only, since getChildCount counts drawn children, not the adapter's items.
	 */
	static List<String> rowNames(Activity screen) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			names.add(((TextView) list.getChildAt(i).findViewById(R.id.app_list_raw_textName)).getText().toString());
		}
		return names;
	}

	/**
	 * The caller picks the view type; a wrong one fails with ClassCastException where the result
	 * is assigned.
	 */
	static <T> T row(Activity screen, int position, int id) {
		ListView list = (ListView) screen.findViewById(R.id.list);
		@SuppressWarnings("unchecked")
		T view = (T) list.getChildAt(position).findViewById(id);
		return view;
	}

	/**
	 * Gives the resource id the drawable was inflated from, so icons can be compared with
	 * R.drawable ids.
	 */
	static int drawableOf(Activity screen, int id) {
		return Phone.resourceOf(((ImageView) screen.findViewById(id)).getDrawable());
	}

	@Test
	public void listsThirdPartyAppsByNameAndATapChoosesOne() {
		EarPhoneActivity screen = Phone.open(EarPhoneActivity.class);

		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// A System App is flagged as a system app and left out; EarSmart, this app, is kept.
		assertEquals(Arrays.asList("Alpha Music", "beta Player", "EarSmart"), rowNames(screen));
		assertEquals("Alpha Music".hashCode(), Phone.iconColor(EarPhoneActivityTest.<ImageView>row(screen, 0, R.id.app_list_raw_image)));

		// Row 1 is beta Player; it takes slot 1, whose keys have no number.
		Phone.tapRow(screen, R.id.list, 1);
		assertEquals("com.b.player", prefs.getString("headset_plug_app", null));
		assertEquals("beta Player", prefs.getString("rheadset_plug_app", null));
		assertEquals("beta Player".hashCode(), Phone.iconColor((ImageView) screen.findViewById(R.id.image_ear_app)));
		assertTrue(EarPhoneActivityTest.<CheckBox>row(screen, 1, R.id.app_list_raw_check).isChecked());
		assertEquals(EarSmartService.class.getName(),
				shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void slotsFillInOrderUpToFiveAndARowTapFreesItsSlot() {
		Phone.install("com.c", "Charlie", false);
		Phone.install("com.d", "Delta", false);
		Phone.install("com.e", "Echo", false);
		EarPhoneActivity screen = Phone.open(EarPhoneActivity.class);
		// With Alpha Music, beta Player, Charlie, Delta, EarSmart and Echo in the list, Echo is
		// row 5.
		assertEquals("Echo", rowNames(screen).get(5));
		// Rows 0 to 4 fill slots 1 to 5 in tap order; row 4 is EarSmart, so slot 5 holds this
		// app's own package.
		for (int i = 0; i < 5; i++) {
			Phone.tapRow(screen, R.id.list, i);
		}
		assertEquals("com.a.music", prefs.getString("headset_plug_app", null));
		assertEquals("com.b.player", prefs.getString("headset_plug_app2", null));
		assertEquals("com.c", prefs.getString("headset_plug_app3", null));
		assertEquals("com.d", prefs.getString("headset_plug_app4", null));
		assertEquals(screen.getPackageName(), prefs.getString("headset_plug_app5", null));

		HashMap<String, ?> before = new HashMap<String, Object>(prefs.getAll());
		// A sixth choice shows the maximum toast, writes nothing and leaves its box unchecked.
		Phone.tapRow(screen, R.id.list, 5);
		assertEquals(screen.getString(R.string.maximum_app_select), ShadowToast.getTextOfLatestToast());
		assertEquals(before, prefs.getAll());
		assertFalse(EarPhoneActivityTest.<CheckBox>row(screen, 5, R.id.app_list_raw_check).isChecked());

		EarPhoneActivityTest.<ImageView>row(screen, 1, R.id.app_list_raw_hook_image).performClick();
		assertTrue(prefs.getBoolean("headset_hook_app2", false));
		// Tapping a chosen row frees its slot: the package goes, and the hook is written false
		// rather than removed, since a removed key would return the default of true.
		Phone.tapRow(screen, R.id.list, 1);
		assertNull(prefs.getString("headset_plug_app2", null));
		assertFalse(prefs.getBoolean("headset_hook_app2", true));
		assertEquals(R.drawable.empty, drawableOf(screen, R.id.image_ear_app2));
		assertEquals(R.drawable.empty, drawableOf(screen, R.id.image_hook_app2));
		assertFalse(EarPhoneActivityTest.<CheckBox>row(screen, 1, R.id.app_list_raw_check).isChecked());

		// Echo takes slot 2, the only free one, not a new slot after 5.
		Phone.tapRow(screen, R.id.list, 5);
		assertEquals("com.e", prefs.getString("headset_plug_app2", null));
		assertEquals("Echo", prefs.getString("rheadset_plug_app2", null));
	}

	@Test
	public void hookIconNeedsAChosenAppAndASlotIconFreesItsSlot() {
		EarPhoneActivity screen = Phone.open(EarPhoneActivity.class);
		ImageView hook = row(screen, 0, R.id.app_list_raw_hook_image);
		hook.performClick();
		// A hook needs a chosen app: a toast shows and no hook key is written at all.
		assertEquals(screen.getString(R.string.hook_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(prefs.contains("headset_hook_app"));

		Phone.tapRow(screen, R.id.list, 0);
		// Fetched again after the tap, since the list may rebuild its row views when it redraws.
		hook = row(screen, 0, R.id.app_list_raw_hook_image);
		hook.performClick();
		// Each hook tap toggles slot 1's flag: on shows hook_check in the row and hook_square3 in
		// the slot bar, off shows hook_uncheck and an empty slot icon.
		assertTrue(prefs.getBoolean("headset_hook_app", false));
		assertEquals(R.drawable.hook_check, Phone.resourceOf(hook.getDrawable()));
		assertEquals(R.drawable.hook_square3, drawableOf(screen, R.id.image_hook_app));
		hook.performClick();
		assertFalse(prefs.getBoolean("headset_hook_app", true));
		assertEquals(R.drawable.hook_uncheck, Phone.resourceOf(hook.getDrawable()));
		assertEquals(R.drawable.empty, drawableOf(screen, R.id.image_hook_app));
		// Turns the hook back on, so freeing the slot below must clear it too.
		hook.performClick();

		Phone.tap(screen.findViewById(R.id.image_ear_app));
		assertNull(prefs.getString("headset_plug_app", null));
		assertFalse(prefs.getBoolean("headset_hook_app", true));
		assertEquals(R.drawable.empty, drawableOf(screen, R.id.image_ear_app));
		assertEquals(R.drawable.empty, drawableOf(screen, R.id.image_hook_app));
		assertFalse(EarPhoneActivityTest.<CheckBox>row(screen, 0, R.id.app_list_raw_check).isChecked());

		// Slot 1 is now empty and slot 3 was never filled, so tapping either must change no
		// setting.
		HashMap<String, ?> before = new HashMap<String, Object>(prefs.getAll());
		screen.findViewById(R.id.image_ear_app).performClick();
		screen.findViewById(R.id.image_ear_app3).performClick();
		assertEquals(before, prefs.getAll());
	}

	@Test
	public void aSlotIconFreesAnAppWhoseRowWasNeverDrawn() {
		// The 50 added apps make 53 rows: Alpha Music, beta Player, EarSmart, then Z10 at row 3,
		// so Z59 is row 3 + 49 = 52.
		for (int i = 10; i < 60; i++) {
			Phone.install("com.z" + i, "Z" + i, false);
		}
		prefs.edit().putString("headset_plug_app", "com.z59").commit();
		EarPhoneActivity screen = Phone.open(EarPhoneActivity.class);
		ListView list = (ListView) screen.findViewById(R.id.list);
		// Z59's row lies below the screen and has not been drawn when its slot is freed.
		assertTrue(list.getLastVisiblePosition() < 52);
		Phone.tap(screen.findViewById(R.id.image_ear_app));
		assertNull(prefs.getString("headset_plug_app", null));

		list.setSelection(52);
		shadowOf(Looper.getMainLooper()).idle();
		// Child index is the list position minus the first visible position.
		CheckBox last = (CheckBox) list.getChildAt(52 - list.getFirstVisiblePosition()).findViewById(R.id.app_list_raw_check);
		assertEquals("Z59", ((TextView) ((View) last.getParent()).findViewById(R.id.app_list_raw_textName)).getText());
		// The row is unchecked once drawn, so the chosen state is not kept only in drawn row
		// views.
		assertFalse(last.isChecked());
	}

	@Test
	public void settingsAreSavedAndComeBackOnReopening() {
		EarPhoneActivity screen = Phone.open(EarPhoneActivity.class);
		// The plug box starts checked, so one click turns headset_plug_set off; the volume box
		// starts off, so one click turns it on.
		screen.findViewById(R.id.check_ear_plug).performClick();
		screen.findViewById(R.id.check_ear_volume).performClick();
		assertFalse(prefs.getBoolean("headset_plug_set", true));
		assertTrue(prefs.getBoolean("headset_volume_set", false));

		SeekBar bar = (SeekBar) screen.findViewById(R.id.SeekBar);
		SeekBar.OnSeekBarChangeListener drag = shadowOf(bar).getOnSeekBarChangeListener();
		drag.onStartTrackingTouch(bar);
		bar.setProgress(7);
		// While dragging, the label follows the bar but nothing is saved; the volume is written
		// only when the drag stops.
		assertEquals("7", ((TextView) screen.findViewById(R.id.text_ear_volume)).getText().toString());
		assertFalse(prefs.contains("headset_volume"));
		drag.onStopTrackingTouch(bar);
		assertEquals(7, prefs.getInt("headset_volume", 0));

		Phone.tapRow(screen, R.id.list, 1);
		EarPhoneActivityTest.<ImageView>row(screen, 1, R.id.app_list_raw_hook_image).performClick();

		// A fresh screen reads every setting back: both boxes, the bar and label at 7, beta Player
		// in slot 1 with its hook, and only row 1 checked.
		EarPhoneActivity reopened = Phone.open(EarPhoneActivity.class);
		assertFalse(((CheckBox) reopened.findViewById(R.id.check_ear_plug)).isChecked());
		assertTrue(((CheckBox) reopened.findViewById(R.id.check_ear_volume)).isChecked());
		assertEquals(7, ((SeekBar) reopened.findViewById(R.id.SeekBar)).getProgress());
		assertEquals("7", ((TextView) reopened.findViewById(R.id.text_ear_volume)).getText().toString());
		assertEquals("beta Player".hashCode(), Phone.iconColor((ImageView) reopened.findViewById(R.id.image_ear_app)));
		assertEquals(R.drawable.hook_square3, drawableOf(reopened, R.id.image_hook_app));
		assertTrue(EarPhoneActivityTest.<CheckBox>row(reopened, 1, R.id.app_list_raw_check).isChecked());
		assertFalse(EarPhoneActivityTest.<CheckBox>row(reopened, 0, R.id.app_list_raw_check).isChecked());
		assertEquals(R.drawable.hook_check,
				Phone.resourceOf(EarPhoneActivityTest.<ImageView>row(reopened, 1, R.id.app_list_raw_hook_image).getDrawable()));
	}
}
