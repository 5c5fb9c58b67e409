package com.example.finaljson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.qualeno.R;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@BeforeClass
	public static void server() throws Exception {
		Portal.start();
	}

	private static void fill(Register2 form, String fullname, String mobile, String username, String password) {
		((EditText) form.findViewById(R.id.fullname)).setText(fullname);
		((EditText) form.findViewById(R.id.numbera)).setText(mobile);
		((EditText) form.findViewById(R.id.usernamegeta)).setText(username);
		((EditText) form.findViewById(R.id.passwordgeta)).setText(password);
		form.findViewById(R.id.register1).performClick();
	}

	@Test
	public void registersFromLoginAndReturnsToIt() throws Exception {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		Portal.menu(login, R.id.registerwithus);
		Portal.open(Register2.class);
		login.findViewById(R.id.Register).performClick();
		fill(Portal.open(Register2.class), "Maya Singh", "9000011111", "maya", "m4ya");

		assertEquals(Login.class.getName(), Portal.started().getComponent().getClassName());
		assertEquals("User Created Succesfully", ShadowToast.getTextOfLatestToast());
		JSONObject saved = new JSONObject(Portal.post("select_login_patient.php", "username=maya&password=m4ya"));
		assertEquals("Maya Singh", saved.getString("fullname"));
		assertEquals("9000011111", saved.getString("mb_no"));
	}

	@Test
	public void refusesAnEmptyFieldAndATakenUsername() throws Exception {
		Register2 form = Robolectric.buildActivity(Register2.class).setup().get();
		fill(form, "Kim", "", "kim", "pw");
		assertEquals("Please Enter Data", ShadowToast.getTextOfLatestToast());

		Portal.patient("taken");
		ShadowToast.reset();
		fill(form, "Other Person", "9000022222", "taken", "pw2");
		Portal.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Username is already taken Please take another", ShadowToast.getTextOfLatestToast());
		assertTrue(Portal.app().getNextStartedActivity() == null);
	}
}
