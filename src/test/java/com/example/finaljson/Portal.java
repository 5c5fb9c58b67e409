package com.example.finaljson;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qualeno.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

/** Test helper: the stand-in server (stubs/) for the whole test JVM, and waits for the app's tasks. */
final class Portal {
	private Portal() {
	}

	/** Starts the stand-in once per JVM on a free port and points the app at it. */
	static synchronized void start() throws Exception {
		// The "server" property is set only after the server answers, so later calls return here.
		if (System.getProperty("server") != null)
			return;
		int port;
		// Port 0 makes the OS pick a free port; the socket is closed so the child process can bind
		// to it.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		// Uses the same JDK's java launcher to run the server as a single source file.
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		Process p = new ProcessBuilder(java, "stubs/PortalServer.java", String.valueOf(port),
				"stubs/portal-data.txt").redirectErrorStream(true)
				.redirectOutput(new File("target/portal-stub.log")).start();
		// The server process is killed when the test JVM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(p::destroy));
		// Polls every 100 ms for up to 60 s, and fails at once if the process has died.
		long deadline = System.currentTimeMillis() + 60000;
		while (true) {
			try (Socket ignored = new Socket("127.0.0.1", port)) {
				break;
			} catch (Exception notYet) {
				assertTrue("stand-in did not start", p.isAlive() && System.currentTimeMillis() < deadline);
				Thread.sleep(100);
			}
		}
		System.setProperty("server", "http://127.0.0.1:" + port);
	}

	/**
	 * Sends form as the POST body to /patient/endpoint on the server; the caller must URL-encode
	 * the values.
	 */
	static String post(String endpoint, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("server") + "/patient/" + endpoint)
				.openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes(StandardCharsets.UTF_8));
		}
		// A reply with an error status makes getInputStream throw, so the test fails there.
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	/** A registered patient (password "pw"); returns the registration number. */
	static String patient(String username) throws Exception {
		post("chat_include_tbstr_a.php", "username=" + username + "&password=pw&link=98765&FullName=" + username);
		return new JSONObject(post("select_login_patient.php", "username=" + username + "&password=pw"))
				.getString("regno");
	}

	/** Runs the main looper until the condition holds, at most 20 seconds. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long deadline = System.currentTimeMillis() + 20000;
		while (true) {
			// Runs queued main-thread work, such as onPostExecute posted by a worker thread.
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			// The condition is checked once more before the timeout can fail the test.
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			Thread.sleep(20);
		}
	}

	static ShadowApplication app() {
		return shadowOf(RuntimeEnvironment.getApplication());
	}

	/** Waits for the app to start an activity and returns its intent. */
	static Intent started() throws InterruptedException {
		// Peeking does not consume the intent; getNextStartedActivity then removes it, so each
		// call returns the next one.
		waitFor(() -> app().peekNextStartedActivity() != null);
		return app().getNextStartedActivity();
	}

	/** Opens the activity the app started last, as the system would. */
	static <T extends Activity> T open(Class<T> type) throws InterruptedException {
		Intent i = started();
		// Fails if the app started a different screen than expected.
		assertEquals(type.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(type, i).setup().get();
	}

	/** Picks an item of the activity's own options menu. */
	static void menu(Activity activity, int id) {
		// Sends the item to onOptionsItemSelected without showing the menu.
		activity.getWindow().performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0);
	}

	/** Every text the activity's views show, one a line. */
	static String texts(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collect(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collect(View v, StringBuilder sb) {
		// Walks depth-first in layout order; EditText counts too, since it is a TextView.
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), sb);
	}

	/** Whether any log line, tag or message, holds the text. */
	static boolean logged(String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogs())
			if ((item.tag + item.msg).contains(text))
				return true;
		return false;
	}

	/** Opens Login with the username and password typed in. */
	static Login typed(String username, String password) {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		((EditText) login.findViewById(R.id.eusername)).setText(username);
		((EditText) login.findViewById(R.id.epassword)).setText(password);
		return login;
	}

	/** Registers the patient if new, logs in through Login and Metit, and opens Mainform. */
	static Mainform loggedIn(String username) throws Exception {
		patient(username);
		typed(username, "pw").findViewById(R.id.login1).performClick();
		open(Metit.class);
		return open(Mainform.class);
	}

	/** Waits for a list to show rows and returns the texts of each row. */
	static List<String> rows(Activity activity, int listId) throws InterruptedException {
		ListView list = (ListView) activity.findViewById(listId);
		// At least one row is required, so an empty list makes this time out.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every position.
			View row = list.getAdapter().getView(i, null, list);
			// Each row is joined as data|textView777|textView1223, and every row layout must
			// contain all three ids.
			rows.add(((TextView) row.findViewById(R.id.textViewdata)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.textView777)).getText() + "|"
					+ ((TextView) row.findViewById(R.id.textView1223)).getText());
		}
		return rows;
	}

	static void tap(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// The position is passed as the item id as well.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
	}
}
