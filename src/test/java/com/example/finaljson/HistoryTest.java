/*
 * Robolectric tests that open each history screen from Mainform, check its rows and refresh, and
 * follow a tap to the detail screen, plus the toast shown when a user has no rows.
 */
package com.example.finaljson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.ListView;

import com.qualeno.R;

import java.util.Arrays;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Prescription, reference and bed-allocation histories of "sam", whose rows the sample data file holds. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

	@BeforeClass
	public static void server() throws Exception {
		Portal.start();
	}

	@Test
	public void prescriptionOpensInWebnet() throws Exception {
		Portal.loggedIn("sam").findViewById(R.id.prescreption123).performClick();
		Prescreptionhistory history = Portal.open(Prescreptionhistory.class);
		List<String> rows = Portal.rows(history, R.id.listViewbedallocation222);
		assertEquals(2, rows.size());
		// The third field is the prescription link, which points back at the local test server on
		// the port chosen at start.
		assertTrue(rows.get(1), rows.get(1).startsWith("Ravi Kumar|Green Valley Clinic|http://127.0.0.1:"));

		Portal.tap(history, R.id.listViewbedallocation222, 1);
		ActivityController<Webnet> screen = Robolectric.buildActivity(Webnet.class, Portal.started()).setup();
		Webnet web = screen.get();
		// Webnet must load exactly the tapped row's link and put the doctor name after "Dr " in
		// its title.
		assertEquals(rows.get(1).split("\\|")[2], shadowOf((WebView) web.findViewById(R.id.webView1)).getLastLoadedUrl());
		assertEquals("Dr Ravi Kumar", web.getActionBar().getTitle());
		screen.destroy();
		// Destroying Webnet must leave no progress dialog showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void referenceOpensItsDetailsAndRefreshDoesNotDoubleRows() throws Exception {
		Portal.loggedIn("sam").findViewById(R.id.finddoctors).performClick();
		Refrence refrence = Portal.open(Refrence.class);
		assertEquals(Arrays.asList("Cardiology|City Hospital|2026-07-20 10:00:00"), Portal.rows(refrence, R.id.referlist));

		Portal.menu(refrence, R.id.refrefresh);
		ListView list = (ListView) refrence.findViewById(R.id.referlist);
		// Right after refresh, the ListView's count must match its adapter's, so the refresh never
		// leaves the two out of step.
		assertEquals(list.getCount(), list.getAdapter().getCount());
		// Waiting for the dialog to close lets the reload finish before rows are counted again;
		// one row still means the refresh replaced rather than appended.
		Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(1, Portal.rows(refrence, R.id.referlist).size());

		Portal.tap(refrence, R.id.referlist, 0);
		String texts = Portal.texts(Portal.open(Referfull.class));
		assertTrue(texts, texts.contains("City Hospital\nCardiology\n2026-07-20 10:00:00\n"));
		// The reply's contents must not reach the log.
		assertFalse(Portal.logged("Cardiology"));
	}

	@Test
	public void bedAllocationOpensItsDetails() throws Exception {
		Portal.loggedIn("sam").findViewById(R.id.bedallo123).performClick();
		Bedallocation beds = Portal.open(Bedallocation.class);
		assertEquals(2, Portal.rows(beds, R.id.listViewbedallocation).size());
		Portal.menu(beds, R.id.bedrefresh);
		ListView list = (ListView) beds.findViewById(R.id.listViewbedallocation);
		assertEquals(list.getCount(), list.getAdapter().getCount());
		Portal.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, Portal.rows(beds, R.id.listViewbedallocation).size());
		assertFalse(Portal.logged("Green Valley"));

		Portal.tap(beds, R.id.listViewbedallocation, 0);
		String texts = Portal.texts(Portal.open(Fullbeddetails.class));
		// The detail screen shows the row's fields one per text view, in this order.
		assertTrue(texts, texts.contains("Ravi Kumar\nGeneral\nGreen Valley Clinic\n12\n204\n2\n"));
	}

	@Test
	public void aHistoryWithoutRowsSaysSo() throws Exception {
		Portal.loggedIn("norows").findViewById(R.id.bedallo123).performClick();
		Portal.open(Bedallocation.class);
		Portal.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		// A user with no bed rows gets the no-history toast.
		assertEquals("You don't have any Bed allocation History", ShadowToast.getTextOfLatestToast());
	}
}
