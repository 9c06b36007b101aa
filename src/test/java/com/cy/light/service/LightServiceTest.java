/*
 * Tests LightService's crash handling. Once created, the service catches uncaught exceptions into
 * files under files/crash. On a later round, one minute on the main looper, it posts them to the
 * server's /errorlog and deletes them. crashAndPost drives that sequence, and each test varies
 * whether the server runs and a network is active. The tests then count the crash files left and
 * what the server stored. The default handler found at construction is restored after every test.
 */
package com.cy.light.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.cy.common.St;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import stubs.server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LightServiceTest {
	@Rule
	public TemporaryFolder serverFolder = new TemporaryFolder();
	/**
	 * Captured when the test object is made, before LightService replaces the default handler, so
	 * restoreHandler can put it back and no handler outlives its test.
	 */
	private final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
	private Application app;
	private File crashes;

	@Before
	public void findCrashFolder() {
		app = RuntimeEnvironment.getApplication();
		crashes = new File(app.getFilesDir(), "crash");
	}

	@After
	public void restoreHandler() {
		Thread.setDefaultUncaughtExceptionHandler(before);
	}

	/**
	 * Starts the service (its first round finds nothing), lets a thread die of an exception, then
	 * lets a minute pass for the next round.
	 */
	private void crashAndPost(String message) throws Exception {
		// create() must come before the throwing thread, or the exception reaches the default
		// handler directly and no crash file is written.
		Robolectric.buildService(LightService.class).create();
		Thread thread = new Thread(() -> {
			throw new IllegalStateException(message);
		});
		thread.start();
		// An uncaught-exception handler runs on the dying thread before it ends, so after join the
		// crash file exists.
		thread.join();
		// Advances the main looper's clock one minute so the next round becomes due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
		// Waits up to 40 × 50 ms, 2 s, stopping early once the crash folder is empty. Where files
		// must stay, the loop simply runs out.
		for (int i = 0; i < 40 && crashes.list().length > 0; i++) {
			St.sleep(50);
		}
	}

	private static String contents(File folder) throws Exception {
		StringBuilder all = new StringBuilder();
		// listFiles gives no fixed order, so the joined text is only fit for contains checks.
		for (File file : folder.listFiles()) {
			all.append(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
		}
		return all.toString();
	}

	@Test
	public void uncaughtExceptionLeavesACrashFileAndReachesThePreviousHandler() throws Exception {
		Throwable[] handedOn = new Throwable[1];
		// Installed before the service starts, so LightService finds this as the earlier handler
		// and must hand the exception on to it.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		// With no active network the next round keeps the file, so exactly one remains to read.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		crashAndPost("boom");
		assertEquals(1, crashes.list().length);
		assertTrue(contents(crashes).contains("IllegalStateException: boom"));
		assertEquals("boom", handedOn[0].getMessage());
	}

	@Test
	public void nextRoundPostsTheCrashFilesAndDeletesThem() throws Exception {
		HttpServer server = StandInServer.start(serverFolder.getRoot());
		try {
			crashAndPost("posted crash");
		} finally {
			server.stop(0);
		}
		assertEquals(0, crashes.list().length);
		// The server writes each posted log to its own file in serverFolder, so the crash text
		// appears there.
		assertTrue(contents(serverFolder.getRoot()).contains("IllegalStateException: posted crash"));
	}

	@Test
	public void withoutANetworkTheFilesStay() throws Exception {
		HttpServer server = StandInServer.start(serverFolder.getRoot());
		try {
			shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
			crashAndPost("kept");
		} finally {
			server.stop(0);
		}
		assertEquals(1, crashes.list().length);
		// Nothing was posted, so the server folder stays empty.
		assertEquals(0, serverFolder.getRoot().list().length);
	}

	@Test
	public void filesStayWhenNoServerTakesThem() throws Exception {
		// No server is listening on the port, so the post fails and the file must be kept.
		crashAndPost("refused");
		assertEquals(1, crashes.list().length);
	}
}
