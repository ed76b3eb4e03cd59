/*
 * Sends a boot broadcast on the test device and checks that it starts a flag service and then
 * EarSmartService. The test creates each service by hand from its started intent, in the order the
 * intents were queued.
 */
package soo.project.EarSmart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

/** At boot the plugged flag is reset and the service starts listening. */
@RunWith(RobolectricTestRunner.class)
public class EarPlugTest {

	@Test
	public void bootResetsThePluggedFlagAndStartsTheService() {
		Phone.install("com.a.music", "Alpha Music", false);
		// The plugged flag starts set, and one app is chosen for slot 1.
		Phone.prefs().edit().putBoolean("headset_pluged", true).putString("headset_plug_app", "com.a.music").commit();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());

		Phone.broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		Intent first = app.getNextStartedService();
		assertEquals(BootFlagService.class.getName(), first.getComponent().getClassName());
		// Creating the flag service is enough for it to clear headset_pluged and stop itself.
		Service flag = Robolectric.buildService(BootFlagService.class, first).create().get();
		assertFalse(Phone.prefs().getBoolean("headset_pluged", true));
		assertTrue(shadowOf(flag).isStoppedBySelf());

		Intent second = app.getNextStartedService();
		assertEquals(EarSmartService.class.getName(), second.getComponent().getClassName());
		// With the flag cleared, the first plug-in counts as a new one and launches the single
		// chosen app.
		Robolectric.buildService(EarSmartService.class, second).create();
		Phone.broadcast(EarSmartServiceTest.plug(1));
		assertEquals("com.a.music.Main", app.getNextStartedActivity().getComponent().getClassName());
	}
}
