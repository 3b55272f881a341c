/*
 * Drives MainCrystalActivity under Robolectric: each test launches it, clicks its buttons, moves
 * the main looper's fake clock, and reads back views, the latest MediaPlayer and preferences. The
 * countdown drops once on every play and once per second while playing, and the expected leavetime
 * values come from that. Tests that need a preference save it before launching. exits traps
 * System.exit so the auto-exit and back-key paths can be checked without ending the JVM.
 */
package com.dorritix.android.crystal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import java.security.Permission;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** The jobs of MainCrystalActivity, launched as Start launches it. */
@RunWith(RobolectricTestRunner.class)
public class MainCrystalActivityTest {
	/**
	 * Latest MediaPlayer the activity created. Next, and play after stop, replace it, so tests
	 * keep the old one to check it reached END.
	 */
	private MediaPlayer player;
	private ActivityController<MainCrystalActivity> controller;
	private MainCrystalActivity main;

	@Before
	public void recordPlayers() {
		// Set before launch so no player the activity creates is missed.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> player = mp);
	}

	private void launch() {
		// Start.launch registers the track lengths first, so tests launch only through it.
		controller = Start.launch();
		main = controller.get();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void waitFor(long ms) {
		// Advances the fake clock by ms and runs every task due within it, which drives the
		// activity's one-second ticks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private SeekBar seekBar() {
		return main.findViewById(R.id.sb);
	}

	private AnimationDrawable background() {
		return (AnimationDrawable) main.findViewById(R.id.main_layout_id).getBackground();
	}

	private int track() {
		return shadowOf(player).getSourceResId();
	}

	private static void save(String key, Object value) {
		// Same default SharedPreferences the activity reads; commit finishes the write before
		// launch. Any value that is not a Boolean is cast to String.
		var prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit();
		(value instanceof Boolean ? prefs.putBoolean(key, (Boolean) value) : prefs.putString(key, (String) value)).commit();
	}

	/** Runs the job with System.exit trapped, and tells whether it asked to exit. */
	private static boolean exits(Runnable job) {
		// checkPermission allows everything, so only exit is refused, and checkExit turns
		// System.exit into a SecurityException carrying the status.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			job.run();
			return false;
		} catch (SecurityException e) {
			// Any SecurityException ends the job, but only status 0 counts as an exit.
			return "exit 0".equals(e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
	}

	@Test
	public void launchShowsMusic3TheTimerAndTheList() {
		launch();
		assertEquals(R.id.main_layout_id, shadowOf(main).getContentView().getId());
		assertFalse(background().isRunning());
		assertEquals(3000, seekBar().getMax());
		assertEquals(MainCrystalActivity.getStrTime(3000), text(R.id.totaldate));
		assertEquals("leavetime:1200s", text(R.id.setdate));
		ListView list = main.findViewById(R.id.mylistview);
		assertEquals(2, list.getCount());
		assertEquals("Help", list.getItemAtPosition(0));
		assertEquals("Settings", list.getItemAtPosition(1));
	}

	@Test
	public void playTicksOnceASecond() {
		launch();
		click(R.id.play);
		// Play drops the countdown once and the ticks at 1000 and 2000 ms twice more, so at 2500
		// ms it reads 1197 and the position is in second 2.
		waitFor(2500);
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());
		assertTrue(background().isRunning());
		assertEquals(2, seekBar().getProgress() / 1000);
		assertEquals("00:02", text(R.id.currentdate));
		assertEquals("leavetime:1197s", text(R.id.setdate));
	}

	@Test
	public void pauseHoldsAndPlayGoesOn() {
		launch();
		click(R.id.play);
		// Play gives 1199 and the tick at 1000 ms gives 1198; after the pause at 1500 ms no
		// further tick lands in the next 5000 ms.
		waitFor(1500);
		click(R.id.pause);
		int pausedAt = player.getCurrentPosition();
		waitFor(5000);
		assertFalse(player.isPlaying());
		assertFalse(background().isRunning());
		assertEquals("leavetime:1198s", text(R.id.setdate));
		assertEquals(pausedAt, player.getCurrentPosition());
		click(R.id.play);
		assertEquals(pausedAt / 1000, player.getCurrentPosition() / 1000);
		assertTrue(player.isPlaying());
	}

	@Test
	public void pauseWhenNothingPlaysDoesNothing() {
		launch();
		// A pause with nothing playing leaves nothing behind: the next play starts music3 with the
		// single drop a play causes.
		click(R.id.pause);
		click(R.id.play);
		assertEquals(R.raw.music3, track());
		assertTrue(player.isPlaying());
		assertEquals("leavetime:1199s", text(R.id.setdate));
	}

	@Test
	public void nextCyclesTheTracksAndRestartsTheTimer() {
		launch();
		click(R.id.play);
		waitFor(3000);
		// The order wraps from music3 to music5, music10 and back. Each next releases the old
		// player and starts the next track, setting the bar's max and the total to that track's
		// length. It also resets the countdown to 1200 less the drop of a play, which gives 1199.
		int[][] tracks = {{R.raw.music5, 5000}, {R.raw.music10, 10000}, {R.raw.music3, 3000}};
		for (int[] next : tracks) {
			MediaPlayer before = player;
			click(R.id.next);
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(before).getState());
			assertEquals(next[0], track());
			assertTrue(player.isPlaying());
			assertEquals(next[1], seekBar().getMax());
			assertEquals(MainCrystalActivity.getStrTime(next[1]), text(R.id.totaldate));
			assertEquals("leavetime:1199s", text(R.id.setdate));
		}
	}

	@Test
	public void stopResetsAndStartsAnew() {
		launch();
		click(R.id.play);
		waitFor(2500);
		// Stop freezes the countdown at 1197 rather than resetting it, while position and bar go
		// back to zero.
		click(R.id.stop);
		waitFor(3000);
		assertFalse(player.isPlaying());
		assertFalse(background().isRunning());
		assertEquals("00:00", text(R.id.currentdate));
		assertEquals(0, seekBar().getProgress());
		assertEquals("leavetime:1197s", text(R.id.setdate));
		MediaPlayer stopped = player;
		// Play after stop builds a new player on music3 from position zero and releases the
		// stopped one.
		click(R.id.play);
		assertTrue(player != stopped && player.isPlaying());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		assertEquals(R.raw.music3, track());
		assertEquals(0, player.getCurrentPosition() / 1000);
		click(R.id.stop);
		click(R.id.next);
		assertEquals(R.raw.music5, track());
	}

	@Test
	public void lettingGoOfTheSeekBarSeeks() {
		launch();
		click(R.id.play);
		seekBar().setProgress(2500);
		// Called as the end of a drag would call it; the seek to 2500 ms lands in second 2.
		shadowOf(seekBar()).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, player.getCurrentPosition() / 1000);
	}

	@Test
	public void secondPlayKeepsOneTickASecond() {
		launch();
		click(R.id.play);
		waitFor(1500);
		// The second play drops one and restarts the one-second cadence from 1500 ms. That gives
		// plays at 0 and 1500 and ticks at 1000 and at 2500 through 10500, twelve drops in all:
		// 1200 - 12 = 1188.
		click(R.id.play);
		waitFor(9700);
		assertEquals("leavetime:1188s", text(R.id.setdate));
	}

	@Test
	public void sleepTimerEndsPlayAndExits() {
		// A saved ListPreference of "2" gives a two-second countdown, which play and the first
		// tick bring to zero within the 2500 ms wait.
		save("ListPreference", "2");
		launch();
		click(R.id.play);
		assertTrue(exits(() -> waitFor(2500)));
		assertFalse(player.isPlaying());
		assertEquals("00:00", text(R.id.currentdate));
	}

	@Test
	public void sleepTimerWithoutAutoExitOnlyStops() {
		save("ListPreference", "2");
		// Auto-exit is on unless myCheckBox2 is saved false.
		save("myCheckBox2", false);
		launch();
		click(R.id.play);
		assertFalse(exits(() -> waitFor(5000)));
		assertFalse(player.isPlaying());
		assertEquals("00:00", text(R.id.currentdate));
		assertEquals(0, seekBar().getProgress());
		assertEquals("leavetime:0s", text(R.id.setdate));
	}

	@Test
	public void savedLoopOffReachesTheFirstPlayer() {
		save("myCheckBox1", false);
		launch();
		click(R.id.play);
		assertFalse(player.isLooping());
	}

	@Test
	public void helpEntryOpensTheHelpDialog() {
		launch();
		ListView list = main.findViewById(R.id.mylistview);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("帮助", shadowOf(help).getTitle().toString());
		assertEquals(main.getString(R.string.helpstr), shadowOf(help).getMessage().toString());
		help.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(help.isShowing());
	}

	@Test
	public void settingsEntryOpensSettingsAndTheirChoiceIsUsedOnReturn() {
		launch();
		ListView list = main.findViewById(R.id.mylistview);
		list.performItemClick(list.getChildAt(1), 1, 1);
		Intent opened = shadowOf(main).getNextStartedActivity();
		assertEquals(SettingActivity.class.getName(), opened.getComponent().getClassName());
		// Pause and stop as when the settings screen covers the activity. Restart and resume must
		// then pick up the values changed in between, so the countdown and the next player use
		// them.
		controller.pause().stop();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, opened).setup().get();
		((ListPreference) settings.findPreference("ListPreference")).setValue("600");
		((CheckBoxPreference) settings.findPreference("myCheckBox1")).setChecked(false);
		controller.restart().resume();
		assertEquals("leavetime:600s", text(R.id.setdate));
		click(R.id.next);
		assertFalse(player.isLooping());
	}

	@Test
	public void backKeyReleasesThePlayerAndExits() {
		launch();
		click(R.id.play);
		MediaPlayer playing = player;
		// Back releases the playing player before exiting with status 0.
		assertTrue(exits(() -> main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());
	}
}
