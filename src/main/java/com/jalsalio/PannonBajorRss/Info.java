/*
 * Shows the app name and version as plain text in a WebView, under the Info title string. About
 * opens it from its options menu.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;

/** Names the app and its version. */
public class Info extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		TextView feeddescription = (TextView) findViewById(R.id.feeddescription);
		feeddescription.setText(R.string.Info);

		WebView webview = (WebView) findViewById(R.id.webView1);
		// htmlEncode makes any angle bracket or ampersand in the name show as text rather than as
		// markup.
		String html = TextUtils.htmlEncode(getString(R.string.app_name) + " " + BuildConfig.VERSION_NAME);
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", "about:blank");
	}
}
