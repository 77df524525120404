/*
 * Lists every video from the shared database, with MovieListAdapter building the rows, and shows a
 * movie warning the first time the screen opens.
 */
package com.vallenix.artistapp.movie;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.vallenix.artistapp.MainActivity;
import com.vallenix.artistapp.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

import mApp.a0000087.R;

public class MovieActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_layout);
		// Copies the database's videos into a new list, so the adapter indexes its own list and
		// not the collection getVideos returns.
		List<VideoInfo> videoInfos = new ArrayList<VideoInfo>();
		videoInfos.addAll(MainActivity.database.getVideos());
		ListView movieList = (ListView) this.findViewById(R.id.listview_movie_list);
		MovieListAdapter movieListAdapter = new MovieListAdapter(this,videoInfos,this);
		movieList.setAdapter(movieListAdapter);
		// The "MovieActivity" flag defaults to false, and committing it as true stops the warning
		// from being shown again.
		if(!MainActivity.preferences.getBoolean("MovieActivity", false)){
			MainActivity.showWarning(this, R.drawable.warning_movie,"Movie");
			MainActivity.preferencesEditor.putBoolean("MovieActivity", true);
			MainActivity.preferencesEditor.commit();
		}
	}
}
