/*
 * Drives MainActivity under Robolectric against a local HTTP server and an in-memory media
 * provider. AsyncTask background work is held in a queue, so each test clicks first and then calls
 * runTasks to run that work and deliver its main-thread results. The proxy, executor and provider
 * must all be set before the activity is built.
 */
package com.selnevo.mkb;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.media.RingtoneManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.MediaProvider;
import stubs.SongServer;

//Starts MainActivity under Robolectric with the song server and media provider stand-ins
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Rule
	public TemporaryFolder tmp=new TemporaryFolder();
	private File songs; //the folder the song server serves
	private HttpServer server;
	private MediaProvider media;
	private final List<Runnable> background=new ArrayList<>(); //AsyncTask work, run when the test says
	private MainActivity activity;

	@Before
	public void start() throws IOException {
		songs=tmp.newFolder();
		// Port 0 lets the system pick a free port; the proxy properties below read it back.
		server=SongServer.start(songs,0);
		// The JVM's HttpURLConnection sends every http request through this proxy, so the song
		// links reach the local server whatever host they name.
		System.setProperty("http.proxyHost","127.0.0.1");
		System.setProperty("http.proxyPort",""+server.getAddress().getPort());
		// Queues each AsyncTask's background work in background instead of running it, so a test
		// can check state or click again before the work runs.
		ShadowPausedAsyncTask.overrideExecutor(background::add);
		// Registered under authority "media", so the app's MediaStore inserts and deletes land in
		// media.rows.
		media=Robolectric.setupContentProvider(MediaProvider.class,"media");
		activity=Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@After
	public void stop() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	private View row(int position) {
		return ((LinearLayout) activity.findViewById(R.id.songs)).getChildAt(position);
	}

	private byte[] serve(int position) throws IOException {
		byte[] bytes=new byte[5000];
		// Seeded by position, so a song's bytes are the same on every run.
		new Random(position).nextBytes(bytes);
		// The server looks up the last segment of the requested path, so this file is found only
		// when the link's last segment equals the save name.
		Files.write(new File(songs,Lists.audio_save_name[0][position]).toPath(),bytes);
		return bytes;
	}

	//the song at position comes from handler, not from a file
	private void serve(int position,HttpHandler handler) throws IOException {
		// HttpServer picks the longest matching context, so this path wins over the server's "/"
		// file context.
		server.createContext(new URL(Lists.audio_links[0][position]).getPath(),handler);
	}

	private File saved(int position) {
		return new File(Environment.getExternalStorageDirectory(),activity.getString(R.string.dir_name)+File.separator+Lists.audio_save_name[0][position]);
	}

	private void runTasks() {
		// Work queued while earlier work runs is also run, because the list is checked again each
		// time; idling the main looper afterwards delivers the tasks' main-thread results.
		while(!background.isEmpty())
			background.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void startListsTheSongs() {
		LinearLayout list=activity.findViewById(R.id.songs);
		assertEquals(25,list.getChildCount());
		for(int i=0;i<25;i++)
		{
			assertEquals(activity.getString(Lists.audio_display[0][i]),((TextView) row(i).findViewById(R.id.name)).getText().toString());
			assertEquals(View.INVISIBLE,row(i).findViewById(R.id.bar).getVisibility());
		}
	}

	@Test
	public void clickDownloadsTheSong() throws IOException {
		byte[] bytes=serve(1);
		ImageButton download=row(1).findViewById(R.id.download);
		download.performClick();
		assertEquals(View.VISIBLE,row(1).findViewById(R.id.bar).getVisibility());
		runTasks();
		assertArrayEquals(bytes,Files.readAllBytes(saved(1).toPath()));
		assertEquals(activity.getString(R.string.dwnld_comp)+activity.getString(R.string.dir_name),ShadowToast.getTextOfLatestToast());
		assertEquals(View.INVISIBLE,row(1).findViewById(R.id.bar).getVisibility());
		assertEquals(R.drawable.download_small,shadowOf(download.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void secondClickCancels() throws IOException {
		serve(1);
		View download=row(1).findViewById(R.id.download);
		download.performClick();
		// The first task is still queued and not FINISHED, so this click only sets the flag and
		// starts nothing.
		download.performClick();
		assertTrue(MainActivity.stopDwnld);
		runTasks();
		assertFalse(saved(1).exists());
		assertEquals(activity.getString(R.string.cancelled),ShadowToast.getTextOfLatestToast());
		// The task clears the shared flag, so a later download is not cancelled as soon as it
		// starts.
		assertFalse(MainActivity.stopDwnld);
	}

	@Test
	public void songTheServerLacksFails() {
		row(0).findViewById(R.id.download).performClick();
		runTasks();
		assertEquals(activity.getString(R.string.err_saved),ShadowToast.getTextOfLatestToast());
		assertFalse(saved(0).exists());
	}

	@Test
	public void droppedDownloadClosesTheFile() throws IOException {
		serve(2,exchange -> {
			// A length of 0 makes HttpServer use chunked encoding.
			exchange.sendResponseHeaders(200,0);
			exchange.getResponseBody().write(new byte[3000]);
			exchange.getResponseBody().flush();
			throw new IOException("dropped"); //the server closes the connection mid-song
		});
		row(2).findViewById(R.id.download).performClick();
		runTasks();
		assertEquals(activity.getString(R.string.err_saved),ShadowToast.getTextOfLatestToast());
		String path=saved(2).getCanonicalPath();
		// Each entry of /proc/self/fd links to a file this process holds open; none may still
		// point at the partial song.
		for(File fd:new File("/proc/self/fd").listFiles())
			assertNotEquals(path,fd.getCanonicalPath());
	}

	@Test
	public void songWithoutLengthShowsActivity() throws IOException {
		serve(3,exchange -> {
			exchange.sendResponseHeaders(200,0); //chunked: no length
			exchange.getResponseBody().write(new byte[3000]);
			exchange.close();
		});
		ProgressBar bar=row(3).findViewById(R.id.bar);
		row(3).findViewById(R.id.download).performClick();
		// Runs only the download's background work, then steps the main looper one message at a
		// time so that a short-lived indeterminate state is seen.
		background.remove(0).run();
		boolean shown=false;
		while(!shadowOf(Looper.getMainLooper()).isIdle())
		{
			shadowOf(Looper.getMainLooper()).runOneTask();
			shown|=bar.isIndeterminate();
		}
		assertTrue(shown);
		assertFalse(bar.isIndeterminate());
		assertEquals(3000,saved(3).length());
	}

	@Test
	public void eachToneChoiceSetsThatToneAlone() throws IOException {
		serve(1);
		// The test expects dialog item choice to mean the entry at that index of each of these
		// three arrays.
		int[] types={RingtoneManager.TYPE_RINGTONE,RingtoneManager.TYPE_NOTIFICATION,RingtoneManager.TYPE_ALARM};
		String[] flags={MediaStore.Audio.Media.IS_RINGTONE,MediaStore.Audio.Media.IS_NOTIFICATION,MediaStore.Audio.Media.IS_ALARM};
		int[] toasts={R.string.ring_set_saved,R.string.sms_set_saved,R.string.alarm_set_saved};
		String path=saved(1).getAbsolutePath();
		for(int choice=0;choice<3;choice++)
		{
			row(1).findViewById(R.id.set_as).performClick();
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
			runTasks();
			assertEquals(activity.getString(toasts[choice])+activity.getString(R.string.dir_name),ShadowToast.getTextOfLatestToast());
			// the same song set again replaces its row
			assertEquals(1,media.rows.size());
			// The stub hands out ids 1, 2, 3 in turn, so the row kept is the one inserted this
			// round: id 1 for choice 0, id 3 for choice 2.
			long id=media.rows.keySet().iterator().next();
			ContentValues row=media.rows.get(id);
			assertEquals(path,row.getAsString(MediaStore.MediaColumns.DATA));
			// Only the chosen tone's flag is true; the other two must be stored as false rather
			// than left out, since getAsBoolean of a missing key gives null.
			for(int i=0;i<3;i++)
				assertEquals(flags[i],i==choice,row.getAsBoolean(flags[i]));
			// The default for that tone type must point at the new row's id under the content URI
			// for the saved path.
			assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.getContentUriForPath(path),id),
					RingtoneManager.getActualDefaultRingtoneUri(activity,types[choice]));
		}
	}
}
