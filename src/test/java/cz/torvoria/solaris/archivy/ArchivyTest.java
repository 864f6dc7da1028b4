/*
 * Drives the app under Robolectric against a local Python static HTTP server on port 8765 serving
 * stubs/archive, started once before all tests and stopped after them together with any leftover
 * rtmpgw gateway process. Each test opens a screen, either through ArchivyActivity or by running
 * DataLoader on an archive URL, and then checks views, started intents and dialogs. next rebuilds
 * each started activity from its intent after a Parcel round trip. Background work is awaited
 * either by polling in waitFor, which idles the main looper between sleeps, or by
 * finishQueuedTasks on the serial AsyncTask executor.
 */
package cz.torvoria.solaris.archivy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Parcel;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.Scanner;
import java.util.concurrent.FutureTask;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Runs the app's jobs as a user would, against the archive pages in stubs/archive. */
@RunWith(RobolectricTestRunner.class)
public class ArchivyTest {
	/**
	 * Base URL of the archive server; the stub pages' links are expected to point back to it, for
	 * example ARCHIVE + imagelist.xml.
	 */
	private static final String ARCHIVE = "http://127.0.0.1:8765/";
	/**
	 * endGateway matches running processes whose command equals this path exactly, and the launch
	 * test replaces the file at this path.
	 */
	private static final String GATEWAY = "/data/data/cz.torvoria.solaris.archivy/rtmpgw";
	/**
	 * Set only when this class started the server itself, so a server that was already running is
	 * left alone at teardown.
	 */
	private static Process archiveServer;

	//archivní server: statický http server pythonu nad stubs/archive, pokud ještě neběží
	@BeforeClass
	public static void startArchiveServer() throws Exception {
		if (answers(8765)) {
			return;
		}
		// Output and errors go to target/archive.log, so nothing has to read the process pipe.
		archiveServer = new ProcessBuilder("python3", "-m", "http.server", "8765", "--bind", "127.0.0.1",
				"--directory", "stubs/archive").redirectErrorStream(true).redirectOutput(new File("target/archive.log")).start();
		// Polls up to 50 times at 100 ms each, about 5 s; if the port never answers, the loop
		// simply ends without an error.
		for (int i = 0; i < 50 && !answers(8765); i++) {
			Thread.sleep(100);
		}
	}

	@AfterClass
	public static void stopArchiveServerAndGateway() {
		if (archiveServer != null) {
			archiveServer.destroy();
		}
		endGateway();
	}

	private static void endGateway() {
		// Kills each process whose command is exactly GATEWAY and waits for it to exit, so a
		// following launch never meets the old process.
		ProcessHandle.allProcesses().filter(p -> p.info().command().orElse("").equals(GATEWAY)).forEach(p -> {
			p.destroyForcibly();
			p.onExit().join();
		});
	}

	@Test
	public void launchStartsGatewayOrClosesOnItsError() throws Exception {
		// Clears any running gateway and its file, so the first launch below sees only the empty
		// file created next.
		endGateway();
		File gateway = new File(GATEWAY);
		gateway.delete();
		try {
			//soubor, který nejde spustit: existující soubor se nikdy nepřepisuje
			gateway.createNewFile();
			// This launch must fail on the empty file; the error dialog appears only after
			// finishQueuedTasks, and cancelling it must finish the activity.
			ArchivyActivity failed = Robolectric.buildActivity(ArchivyActivity.class).setup().get();
			//server se spouští mimo hlavní vlákno: obrazovka je hotová dřív, než jeho start selže
			assertNull(ShadowDialog.getLatestDialog());
			finishQueuedTasks();
			AlertDialog error = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Nepodařilo se spustit stream server", shadowOf(error).getMessage().toString());
			error.cancel();
			idle();
			assertTrue(failed.isFinishing());
		} finally {
			// Deleting in finally keeps the unrunnable file from affecting the second launch or
			// later tests.
			gateway.delete();
		}
		// Drops the failed launch's dialogs, so the null check below sees only dialogs from the
		// second launch.
		ShadowDialog.reset();
		ArchivyActivity main = Robolectric.buildActivity(ArchivyActivity.class).setup().get();
		finishQueuedTasks();
		assertTrue(main.findViewById(R.id.btnCZ) instanceof ImageButton);
		assertNull(ShadowDialog.getLatestDialog());
		String ps = new String(Runtime.getRuntime().exec("/system/bin/ps").getInputStream().readAllBytes());
		// ps must list a process whose command is exactly GATEWAY, with the line ending right
		// after the path.
		assertTrue(ps.contains(" " + GATEWAY + "\n"));
		//reset místo zavření: rtmpgw nepoužívá SO_REUSEADDR a TIME_WAIT by mu na minutu blokoval port
		try (Socket gw = new Socket("127.0.0.1", 1234)) {
			gw.setSoLinger(true, 0);
			gw.getOutputStream().write("GET / HTTP/1.0\r\n\r\n".getBytes());
			// Any HTTP/1.0 status line proves the gateway answers on port 1234.
			assertTrue(new Scanner(gw.getInputStream()).nextLine().startsWith("HTTP/1.0 "));
		}
	}

	@Test
	public void channelButtonOpensItsChannel() throws Exception {
		ArchivyActivity main = Robolectric.buildActivity(ArchivyActivity.class).setup().get();
		main.findViewById(R.id.btnCZ).performClick();
		// The loading dialog shows at once; next then waits for TableActivity, after which the
		// dialog must be dismissed.
		Dialog progress = ShadowDialog.getLatestDialog();
		assertEquals("Načítám...", shadowOf((AlertDialog) progress).getMessage().toString());
		TableActivity table = next(main, TableActivity.class);
		assertFalse(progress.isShowing());
		// The extra has gone through the Parcel round trip in next, so its name and both items
		// come from Channel's parcel code.
		Channel channel = table.getIntent().getParcelableExtra("channel");
		assertEquals("Česká televize", channel.name);
		assertEquals(2, channel.items.size());
		assertEquals(ARCHIVE + "imagelist.xml", channel.items.get(1).link);
	}

	@Test
	public void tableShowsItemIconsInCellsAndOpensTheirLinks() throws Exception {
		TableActivity table = load(ARCHIVE + "index.xml", TableActivity.class);
		// Each cell is a LinearLayout whose first child is the item's button; icons are identified
		// by the drawable resource they were created from.
		ImageButton first = (ImageButton) ((LinearLayout) table.findViewById(R.id.cell0)).getChildAt(0);
		ImageButton second = (ImageButton) ((LinearLayout) table.findViewById(R.id.cell1)).getChildAt(0);
		assertEquals(R.drawable.ivysilani, shadowOf(first.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.stream, shadowOf(second.getDrawable()).getCreatedFromResId());
		second.performClick();
		next(table, ChannelImageListActivity.class);
	}

	@Test
	public void listShowsTitlesPlaysVideosAndOpensOtherItems() throws Exception {
		ChannelListActivity list = load(ARCHIVE + "list.xml", ChannelListActivity.class);
		ListView view = list.getListView();
		assertEquals("Události", ((TextView) view.getAdapter().getView(0, null, view)).getText().toString());
		shadowOf(view).performItemClick(0);
		Intent player = shadowOf(list).getNextStartedActivity();
		assertEquals("com.skyviia.VideoPlayer.Player.VideoPlayerUI_OSD", player.getComponent().getClassName());
		// The RTMP link is expected URL-encoded as the r parameter of a request to the local
		// gateway on port 1234, with fixed b, q and v parameters.
		assertEquals("http://127.0.0.1:1234/?r=rtmp%3A%2F%2F127.0.0.1%2Fvod%2Fudalosti&b=400&q=1&v=1", player.getDataString());
		// With checkActivities(true), starting an activity that nothing resolves throws, so the
		// same click must now end in the playback error dialog.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		shadowOf(view).performItemClick(0);
		assertEquals("Video se nepodařilo přehrát", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		shadowOf(view).performItemClick(1);
		next(list, ChannelImageListActivity.class);
	}

	@Test
	public void imageListShowsTitlesWithDownloadedImagesAndOpensLinks() throws Exception {
		ChannelImageListActivity images = load(ARCHIVE + "imagelist.xml", ChannelImageListActivity.class);
		ListView view = images.getListView();
		android.view.View row = view.getAdapter().getView(1, null, view);
		ImageView image = row.findViewById(R.id.video_image);
		assertEquals("Sport", ((TextView) row.findViewById(R.id.video_text)).getText().toString());
		// Gives the download up to 200 rounds of 50 ms; the stub image is expected to be 96 pixels
		// wide.
		waitFor(() -> image.getDrawable() != null);
		assertEquals(96, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());
		shadowOf(view).performItemClick(1);
		next(images, TableActivity.class);
	}

	@Test
	public void recycledImageRowNeverEndsWithAnEarlierImage() {
		// Background work runs on the calling thread, so both downloads finish inside download and
		// idle then delivers both onPostExecute calls.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		ImageView view = new ImageView(RuntimeEnvironment.getApplication());
		ImageDownloader downloader = new ImageDownloader();
		downloader.download(ARCHIVE + "zpravy.png", view);
		downloader.download(ARCHIVE + "missing.png", view);
		idle();
		// The first image arrives, but the tag now names missing.png, so it is dropped; the second
		// download yields no bitmap, so the view stays cleared.
		assertNull(view.getDrawable());
	}

	@Test
	public void loadErrorsEndInTheErrorDialog() throws Exception {
		Activity from = Robolectric.buildActivity(ArchivyActivity.class).setup().get();
		//stránka neexistuje, není xml, neznámý typ
		for (String page : new String[] {"missing.xml", "zpravy.png", "unknown.xml"}) {
			// Reset for each page, so getLatestDialog returns this load's progress dialog.
			ShadowDialog.reset();
			new DataLoader(from).execute(ARCHIVE + page);
			Dialog progress = ShadowDialog.getLatestDialog();
			waitFor(() -> !progress.isShowing());
			// The page name is the assertion message, so a failure names the page; no activity may
			// be started on an error.
			assertEquals(page, "Nepodařilo se načíst data", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
			assertNull(shadowOf(from).getNextStartedActivity());
		}
	}

	//otevře stránku archivu z hlavní obrazovky tak, jak to dělá aplikace, a vrátí obrazovku, kterou DataLoader spustí
	private static <T extends Activity> T load(String url, Class<T> screen) throws Exception {
		Activity from = Robolectric.buildActivity(ArchivyActivity.class).setup().get();
		new DataLoader(from).execute(url);
		return next(from, screen);
	}

	//spuštěnou aktivitu vytvoří z intentu, který prošel parcelem jako na zařízení
	private static <T extends Activity> T next(Activity from, Class<T> screen) throws Exception {
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent started = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), started.getComponent().getClassName());
		Parcel parcel = Parcel.obtain();
		// Writing the intent and reading it back sends the extras through writeToParcel and
		// CREATOR, as on a device, instead of passing the same objects along.
		started.writeToParcel(parcel, 0);
		// Rewinds before reading; otherwise createFromParcel would start after the written data.
		parcel.setDataPosition(0);
		return Robolectric.buildActivity(screen, Intent.CREATOR.createFromParcel(parcel)).setup().get();
	}

	//počká na dříve zařazené úlohy AsyncTasku (start serveru) a na jejich onPostExecute
	private static void finishQueuedTasks() throws Exception {
		FutureTask<Void> last = new FutureTask<>(() -> null);
		// SERIAL_EXECUTOR runs tasks one at a time in order, so once this empty task completes
		// every earlier queued task has finished; idle then runs their posted onPostExecute calls.
		AsyncTask.SERIAL_EXECUTOR.execute(last);
		last.get();
		idle();
	}

	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Returns without an error after 200 rounds of 50 ms, about 10 s, leaving the caller's
		// next assertion to fail.
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			idle();
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean answers(int port) {
		// True only if a TCP connect to the port succeeds; the socket is closed again right away.
		try (Socket socket = new Socket("127.0.0.1", port)) {
			return true;
		} catch (IOException e) {
			return false;
		}
	}
}
