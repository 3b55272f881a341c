/*
 * Registers media info for the three raw tracks with ShadowMediaPlayer, then builds
 * MainCrystalActivity from a launcher intent. The test method prints the times and list entries
 * the main screen then shows.
 */
package com.dorritix.android.crystal;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The app's start, with Robolectric as the phone: mvn test -Dtest=Start. It launches
 * MainCrystalActivity as the launcher would and prints what the main screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	/** The host's part: Robolectric decodes no audio, so it is told each track's length in ms, as long as its silent file. */
	static ActivityController<MainCrystalActivity> launch() {
		addTrack(R.raw.music3, 3000);
		addTrack(R.raw.music5, 5000);
		addTrack(R.raw.music10, 10000);
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		// setup runs the activity through create, start, resume and becoming visible, so the
		// returned controller holds an activity ready for clicks.
		return Robolectric.buildActivity(MainCrystalActivity.class, launcher).setup();
	}

	private static void addTrack(int resId, int ms) {
		// ShadowMediaPlayer looks up media info by data source, so the key is the android.resource
		// URI built from the package and the raw id.
		DataSource track = DataSource.toDataSource("android.resource://com.dorritix.android.crystal/" + resId);
		// MediaInfo takes the duration in ms and a preparation delay; 0 makes prepare finish at
		// once.
		ShadowMediaPlayer.addMediaInfo(track, new ShadowMediaPlayer.MediaInfo(ms, 0));
	}

	@Test
	public void start() {
		MainCrystalActivity main = launch().get();
		System.out.println("total time: " + ((TextView) main.findViewById(R.id.totaldate)).getText());
		System.out.println("current time: " + ((TextView) main.findViewById(R.id.currentdate)).getText());
		System.out.println("countdown: " + ((TextView) main.findViewById(R.id.setdate)).getText());
		ListView list = main.findViewById(R.id.mylistview);
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("list entry " + i + ": " + list.getItemAtPosition(i));
		}
	}
}
