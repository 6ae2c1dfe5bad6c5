/*
 * Shows a season page that an online screen saved to the app's private files, read as UTF-8 text
 * into a WebView under the title passed in the intent. SeasonPagesTest reaches it from main when
 * there is no network.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Shows a season page saved by Bundesliga, Champions, Dfb or Team: FEEDTITLE is its title,
 * FILENAME the file it was saved under.
 */
public class Dfb_offline extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Applied before setContentView so the inflated views take the current theme.
		setTheme(AppPreferences.themeId);
		setContentView(R.layout.bundesliga);

		TextView feeddescription = (TextView) findViewById(R.id.feeddescription);
		feeddescription.setText(getIntent().getStringExtra("FEEDTITLE"));

		StringBuilder page = new StringBuilder();
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					openFileInput(getIntent().getStringExtra("FILENAME")), "UTF-8"));
			String line;
			while ((line = reader.readLine()) != null) {
				page.append(line);
			}
			reader.close();
		} catch (IOException e) {
			// If reading fails, whatever text was read before the failure is still loaded, and
			// that may be none.
			e.printStackTrace();
		}
		WebView webview = (WebView) findViewById(R.id.webView1);
		webview.loadDataWithBaseURL(null, page.toString(), "text/html", "utf-8", "about:blank");
	}
}
