/*
 * Robolectric tests of the Profile screen and its two menu screens: the saved patient's details
 * show, and a new password or username is stored on the server. Empty or mismatched input is
 * refused with an error or toast and no screen change.
 */
package com.example.finaljson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.EditText;

import com.qualeno.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	@BeforeClass
	public static void server() throws Exception {
		Portal.start();
	}

	/**
	 * Logs the user in, taps the edit-info button on Mainform and opens the Profile screen it
	 * starts.
	 */
	private static Profile profile(String username) throws Exception {
		Portal.loggedIn(username).findViewById(R.id.editinfo).performClick();
		return Portal.open(Profile.class);
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	@Test
	public void showsTheSavedPatient() throws Exception {
		String regno = Portal.patient("prof");
		String t = Portal.texts(profile("prof"));
		// patient registers the full name as the username and the mobile as 98765, so the first
		// texts are the name twice, that mobile and the regno.
		assertTrue(t, t.startsWith("prof\nprof\n98765\n" + regno + "\n"));
	}

	@Test
	public void changesThePassword() throws Exception {
		Portal.menu(profile("passer"), R.id.Changepass);
		Changepass change = Portal.open(Changepass.class);
		type(change, R.id.newpass123, "n3w");
		type(change, R.id.conpass123, "n3w");
		change.findViewById(R.id.savepass123).performClick();
		assertEquals(Profile.class.getName(), Portal.started().getComponent().getClassName());
		assertEquals(" Password Change Succesfully", ShadowToast.getTextOfLatestToast());
		// The server must accept the new password; a login reply holding regno shows it did.
		assertTrue(Portal.post("select_login_patient.php", "username=passer&password=n3w").contains("regno"));
	}

	@Test
	public void changesTheUsername() throws Exception {
		Portal.menu(profile("renamer"), R.id.Changeuser);
		Changeusername change = Portal.open(Changeusername.class);
		type(change, R.id.chusernm, "renamed");
		change.findViewById(R.id.button753).performClick();
		assertEquals(Profile.class.getName(), Portal.started().getComponent().getClassName());
		assertEquals(" Username Change Succesfully", ShadowToast.getTextOfLatestToast());
		// The new username also goes into the username2 preference that prefills the login form.
		assertEquals("renamed", RuntimeEnvironment.getApplication().getSharedPreferences("mclixx",
				Context.MODE_PRIVATE).getString("username2", null));
		assertTrue(Portal.post("select_login_patient.php", "username=renamed&password=pw").contains("regno"));
	}

	@Test
	public void refusesEmptyOrMismatchedPasswordsAndAnEmptyUsername() throws Exception {
		Profile profile = profile("careful");
		Portal.menu(profile, R.id.Changepass);
		Changepass pass = Portal.open(Changepass.class);
		pass.findViewById(R.id.savepass123).performClick();
		// An empty new password sets an error on that field rather than a toast.
		assertEquals("Please Enter Password", ((EditText) pass.findViewById(R.id.newpass123)).getError().toString());
		type(pass, R.id.newpass123, "one");
		type(pass, R.id.conpass123, "two");
		pass.findViewById(R.id.savepass123).performClick();
		// Two different passwords give a toast instead.
		assertEquals("both passwords fields are not equal", ShadowToast.getTextOfLatestToast());

		Portal.menu(profile, R.id.Changeuser);
		Portal.open(Changeusername.class).findViewById(R.id.button753).performClick();
		assertEquals(" Username Field can not be empty", ShadowToast.getTextOfLatestToast());
		// open already consumed the Changeusername intent, so null here means the refused save
		// started nothing.
		assertTrue(Portal.app().getNextStartedActivity() == null);
	}
}
