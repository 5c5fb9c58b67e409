/*
 * Robolectric tests of Login and Metit: a good login saves the session in the "mclixx" preferences
 * and opens Mainform, and saved values either prefill or skip the form. The menu opens the Version
 * and Howto screens, while empty fields, no network and a wrong password are each refused.
 */
package com.example.finaljson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.qualeno.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

	@BeforeClass
	public static void server() throws Exception {
		Portal.start();
	}

	/**
	 * The preferences file where the app keeps its session and saved credentials.
	 */
	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("mclixx", Context.MODE_PRIVATE);
	}

	@Test
	public void logsInAndSavesTheSession() throws Exception {
		String regno = Portal.patient("lena");
		Portal.typed("lena", "pw").findViewById(R.id.login1).performClick();

		// Login hands off to Metit, which checks the credentials on the server and then starts
		// Mainform.
		Portal.open(Metit.class);
		Intent main = Portal.started();
		assertEquals(Mainform.class.getName(), main.getComponent().getClassName());
		assertEquals(regno, main.getStringExtra("Resid"));
		// The session keeps regno, full name and mobile but no password, and the mobile never
		// appears in the log.
		assertEquals(regno, prefs().getString("resid", null));
		assertEquals("lena", prefs().getString("fullname", null));
		assertEquals("98765", prefs().getString("mobdata", null));
		assertEquals(null, prefs().getString("password", null));
		assertFalse(Portal.logged("98765"));
	}

	@Test
	public void staysSignedInOrRemembersTheCredentials() throws Exception {
		// A saved username2 and password only fill in the form.
		prefs().edit().putString("username2", "omar").putString("password", "secret").commit();
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		assertEquals("omar", ((EditText) login.findViewById(R.id.eusername)).getText().toString());
		assertEquals("secret", ((EditText) login.findViewById(R.id.epassword)).getText().toString());

		// With resid saved, Login goes straight to Mainform and passes it on as the "Resid" extra.
		prefs().edit().putString("resid", "1234").commit();
		Robolectric.buildActivity(Login.class).setup();
		Intent main = Portal.started();
		assertEquals(Mainform.class.getName(), main.getComponent().getClassName());
		assertEquals("1234", main.getStringExtra("Resid"));
	}

	@Test
	public void menuOpensVersionAndHowTo() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Portal.menu(login, R.id.action_settings);
		Version version = Portal.open(Version.class);
		assertTrue(Portal.texts(version).contains("version 1.0"));
		Portal.menu(login, R.id.action_howtouse);
		assertTrue(Portal.texts(Portal.open(Howto.class)).contains("Take Appointment"));
	}

	@Test
	public void refusesEmptyFieldsNoNetworkAndAWrongPassword() throws Exception {
		Portal.typed("lena", "").findViewById(R.id.login1).performClick();
		assertEquals("Please enter username and password", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network makes the connection check report offline, so Login toasts and starts
		// no activity.
		shadowOf(cm).setActiveNetworkInfo(null);
		Portal.typed("lena", "pw").findViewById(R.id.login1).performClick();
		assertEquals("Please Start Internet Connection First", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Portal.app().getNextStartedActivity());

		Portal.patient("wrongpw");
		// The earlier toasts are cleared so the wait below finds Metit's own.
		ShadowToast.reset();
		Intent i = new Intent().putExtra("username", "wrongpw").putExtra("password", "nope");
		// Metit is started directly with the extras Login would pass; a wrong password toasts,
		// returns to Login and saves no resid.
		Robolectric.buildActivity(Metit.class, i).setup();
		Portal.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Username OR Password Is incorrect", ShadowToast.getTextOfLatestToast());
		assertEquals(Login.class.getName(), Portal.started().getComponent().getClassName());
		assertEquals(null, prefs().getString("resid", null));
	}
}
