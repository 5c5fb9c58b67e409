/*
 * Robolectric tests of booking, listing, filtering and cancelling appointments against the HTTP
 * server Portal starts once per JVM. Each test logs in as its own username, so one test's bookings
 * stay off another's patient, and book creates an open appointment on the server without the
 * screens.
 */
package com.example.finaljson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.qualeno.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppointmentTest {

	@BeforeClass
	public static void server() throws Exception {
		Portal.start();
	}

	/**
	 * Logs the user in, taps the appointment button on Mainform and returns the doctor list screen
	 * it starts.
	 */
	private static Takeappoinment doctors(String username) throws Exception {
		Portal.loggedIn(username).findViewById(R.id.appointment).performClick();
		return Portal.open(Takeappoinment.class);
	}

	private static void book(String regno) throws Exception {
		// Books doctor D102 for the regno directly on the server; the history rows later show it
		// as a Waiting appointment.
		Portal.post("chat_include_tbstr_appt.php", "docid=D102&hospital=x&dept=y&resid=" + regno);
	}

	@Test
	public void findsADoctorAndBooks() throws Exception {
		Takeappoinment take = doctors("booker");
		// rows waits until the list is filled and joins each row's three texts with "|", so index
		// 2 is the third doctor in the server's order.
		assertEquals("Nina Fernandes|City Hospital|Dermatology", Portal.rows(take, R.id.doclist).get(2));
		Portal.tap(take, R.id.doclist, 2);
		Appoinmentfinal appointment = Portal.open(Appoinmentfinal.class);
		assertTrue(Portal.texts(appointment).contains("Nina Fernandes\nCity Hospital\nDermatology\n"));

		appointment.findViewById(R.id.Takeappt).performClick();
		// After a booking the app returns to Login with a toast, and the server's appointment list
		// for that regno then holds the booked doctor.
		assertEquals(Login.class.getName(), Portal.started().getComponent().getClassName());
		assertEquals("Appointment taken succesfully But valid For Today Only", ShadowToast.getTextOfLatestToast());
		String regno = appointment.getIntent().getStringExtra("resid");
		assertTrue(Portal.post("load_chat_patient_appt.php", "regno=" + regno).contains("\"ap_docname\":\"Nina Fernandes\""));
	}

	@Test
	public void listsAppointmentsAndCancels() throws Exception {
		String regno = Portal.patient("canceller");
		book(regno);
		Takeappoinment take = doctors("canceller");
		Portal.menu(take, R.id.apphistorybt);
		Intent open = Portal.started();
		// A no-op executor never runs the load, so this apphistory keeps the dialog shown in
		// onPreExecute, and destroying it must still dismiss that dialog.
		ShadowPausedAsyncTask.overrideExecutor(load -> { });
		Robolectric.buildActivity(apphistory.class, open).setup().destroy();
		// Null restores the normal executor, so the second apphistory loads for real.
		ShadowPausedAsyncTask.overrideExecutor(null);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		apphistory history = Robolectric.buildActivity(apphistory.class, open).setup().get();
		String row = Portal.rows(history, R.id.appfinallist).get(0);
		assertTrue(row, row.endsWith("|Ravi Kumar|Waiting"));

		Portal.tap(history, R.id.appfinallist, 0);
		Apphistorylast last = Portal.open(Apphistorylast.class);
		assertTrue(Portal.texts(last).startsWith("Ravi Kumar\nGreen Valley Clinic\n"));
		last.findViewById(R.id.appcancel).performClick();
		assertEquals(Login.class.getName(), Portal.started().getComponent().getClassName());
		assertEquals(" Your appointment With Dr.Ravi Kumar Cancel Succesfully", ShadowToast.getTextOfLatestToast());
		assertTrue(Portal.post("load_chat_patient_appt.php", "regno=" + regno).contains("\"ap_status\":\"Cancelled\""));
	}

	@Test
	public void searchBoxFiltersByDoctorAndHospital() throws Exception {
		Mainform main = Portal.loggedIn("searcher");
		List<Runnable> loads = new ArrayList<Runnable>();
		// Collecting the tasks lets the test run the load itself on another thread, so
		// onPostExecute stays queued on the main looper until rows idles it.
		ShadowPausedAsyncTask.overrideExecutor(loads::add);
		main.findViewById(R.id.appointment).performClick();
		Takeappoinment take = Portal.open(Takeappoinment.class);
		Thread load = new Thread(loads.get(0));
		load.start();
		load.join();
		EditText search = (EditText) take.findViewById(R.id.getdocname);
		// Text typed before the rows arrive must not filter them: once the load posts, all three
		// doctors still show.
		search.setText("typed while the list loads");
		assertEquals(3, Portal.rows(take, R.id.doclist).size());
		// Matching ignores case and finds this query in a doctor name and the next in a hospital
		// name; clearing the box brings back all three rows.
		search.setText("NINA");
		assertEquals("Nina Fernandes|City Hospital|Dermatology", String.join(",", Portal.rows(take, R.id.doclist)));
		search.setText("green");
		assertEquals("Ravi Kumar|Green Valley Clinic|Orthopaedics", String.join(",", Portal.rows(take, R.id.doclist)));
		search.setText("");
		assertEquals(3, Portal.rows(take, R.id.doclist).size());
	}

	@Test
	public void onlyWaitingOrProgressCanBeCancelled() {
		for (String status : new String[] { "Waiting", "Progress", "Completed", "Cancelled" }) {
			Intent i = new Intent().putExtra("Status", status).putExtra("Dname", "X").putExtra("appid", "1");
			Button cancel = (Button) Robolectric.buildActivity(Apphistorylast.class, i).setup().get()
					.findViewById(R.id.appcancel);
			// Only Waiting and Progress leave the cancel button enabled and visible; the other two
			// statuses disable it and set it to GONE.
			boolean open = status.equals("Waiting") || status.equals("Progress");
			assertEquals(status, open, cancel.isEnabled());
			assertEquals(status, open ? View.VISIBLE : View.GONE, cancel.getVisibility());
		}
	}

	@Test
	public void anOpenAppointmentBlocksAnother() throws Exception {
		String regno = Portal.patient("busy");
		book(regno);
		doctors("busy");
		// The open appointment made by book makes the doctor list answer with a toast.
		Portal.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("You already take an Appointment so please check appointment History ",
				ShadowToast.getTextOfLatestToast());

		// Clearing the last toast lets the next wait see only the toast this booking attempt
		// makes.
		ShadowToast.reset();
		Intent i = new Intent().putExtra("docid", "D101").putExtra("resid", regno);
		// Even straight on the booking screen, a second appointment for the same regno is refused
		// with a toast.
		Robolectric.buildActivity(Appoinmentfinal.class, i).setup().get().findViewById(R.id.Takeappt).performClick();
		Portal.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Problem In Appointment Process ", ShadowToast.getTextOfLatestToast());
	}
}
