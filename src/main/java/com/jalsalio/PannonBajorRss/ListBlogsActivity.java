/*
 * Shows BLOGS through BlogsArrayAdapter. A tap returns to main with the chosen name and plays the
 * enter and exit animations.
 */
package com.jalsalio.PannonBajorRss;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

/**
 * Lists the categories that main.DoInBackground can load. A tap opens main with that category,
 * as the header buttons do.
 */
public class ListBlogsActivity extends ListActivity {

	/**
	 * A row's position indexes this array, and the string itself is the RSSBLOG extra that main
	 * gets, so order and spelling both matter.
	 */
	static final String[] BLOGS = { "Legfrissebb hírek", "Legendák", "Klubhírek", "Átigazolási hírek",
			"Mérkőzések", "Fókuszban", "Interjúk", "Bundesliga", "Vélemény", "Bajor sztorik",
			"Visszatekintő", "Nationalelf", "Válogatott", "Mágnestábla" };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setListAdapter(new BlogsArrayAdapter(this, BLOGS));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		Intent intent = new Intent(this, main.class);
		intent.putExtra("RSSBLOG", BLOGS[position]);
		// CLEAR_TOP removes activities stacked above an existing main instead of adding another
		// main.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}
}
