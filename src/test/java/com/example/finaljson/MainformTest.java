/*
 * Robolectric test of Mainform for a logged-in patient: each screen button must start its screen
 * with the same "Resid", and the lab reports button only toasts. Share opens a chooser around a
 * plain-text send, and confirming logout returns to Login with every saved preference removed.
 */
package com.example.finaljson;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qualeno.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainformTest {

	@BeforeClass
	public static void server() throws Exception {
		Portal.start();
	}

	@Test
	public void buttonsOpenTheirScreensAndTheMenuSharesAndLogsOut() throws Exception {
		Mainform main = Portal.loggedIn("menu");
		String resid = main.getIntent().getStringExtra("Resid");
		int[] buttons = { R.id.prescreption123, R.id.editinfo, R.id.bedallo123, R.id.appointment, R.id.finddoctors };
		Class<?>[] screens = { Prescreptionhistory.class, Profile.class, Bedallocation.class, Takeappoinment.class,
				Refrence.class };
		// buttons and screens pair by index, so both arrays must keep the same order and length.
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			// started consumes each intent, so the next pass sees only the one its own click
			// started.
			Intent started = Portal.started();
			assertEquals(screens[i].getName(), started.getComponent().getClassName());
			assertEquals(resid, started.getStringExtra("Resid"));
		}
		main.findViewById(R.id.labreports).performClick();
		assertEquals("We are Working On it.....", ShadowToast.getTextOfLatestToast());

		Portal.menu(main, R.id.shareus);
		Intent chooser = Portal.started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());

		Portal.menu(main, R.id.logout2);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// Pressing the positive button confirms logout; afterwards the preferences file must hold
		// no keys at all.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(Login.class.getName(), Portal.started().getComponent().getClassName());
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("mclixx", Context.MODE_PRIVATE)
				.getAll().size());
	}
}
