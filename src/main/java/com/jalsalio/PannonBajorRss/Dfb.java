/*
 * Shows the DFB Cup season page from the club site in a WebView, after restyling it. checkTheme
 * runs first and writes the colour scheme and text-size preferences into AppPreferences. onCreate
 * then relies on those values to pick the theme before inflating the layout.
 * Background_confirmation downloads the page off the UI thread, extracts the item body between two
 * markers and replaces its images with a single lead image. It saves the wrapped HTML to a private
 * file and hands it back. onPostExecute shows that HTML once the progress dialog is closed.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Dfb extends Activity {

	public static Boolean scheduledRestart = false;
	private ProgressDialog progressDialog;
	SharedPreferences preferences;
	Boolean largerText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Basic is the fallback when the stored scheme matches neither known name.
		AppPreferences.themeId = R.style.Basic;
		
		checkTheme();

		// This call precedes setContentView so the layout inflates with the selected style.
		super.setTheme(AppPreferences.themeId);

		System.out.println("FIRST LOAD EXTRAFIELDS| " + AppPreferences.themeId + " | vagy? ");

		setContentView(R.layout.bundesliga);

		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout1);

		// The dark ChampionsL style hides the header section of the layout.
		if (AppPreferences.themeId == R.style.ChampionsL) {

			layout.setVisibility(View.GONE);
		}

		TextView tv = (TextView) findViewById(R.id.feeddescription);
		tv.setText(R.string.Dfb);

		WebView myWebView = (WebView) findViewById(R.id.webView1);

		myWebView.setWebChromeClient(new WebChromeClient());
		myWebView.getSettings().setJavaScriptEnabled(true);
		myWebView.setBackgroundColor(Color.TRANSPARENT);

		if (AppPreferences.largerText) {
			myWebView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		}

		// The WebView starts out empty while the download runs.
		myWebView.loadDataWithBaseURL(null, "", "text/html", "utf-8",
				"about:blank");

		new Background_confirmation().execute();
	}

	/**
	 * Does the network and file work in doInBackground and touches views only in onPreExecute and
	 * onPostExecute.
	 */
	public class Background_confirmation extends
			AsyncTask<Void, Integer, String> {

		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// The outer activity keeps this dialog so the post-execute step can close it.
			progressDialog = ProgressDialog
					.show(Dfb.this, "", getString(R.string.LoadingDfb), true);

		}

		@Override
		protected String doInBackground(Void... params) {

			URL url = null;
			try {
				url = new URL(
						"http://www.clubsite.example/szezon/dfb-kupa.html?tmpl=component");
			} catch (MalformedURLException e1) {
				e1.printStackTrace();
			}
			StringBuilder bld = new StringBuilder();
			String line = null;
			BufferedReader br = null;

			try {
				br = new BufferedReader(new InputStreamReader(url.openStream(),
						"UTF-8"));
				while ((line = br.readLine()) != null) {
					// Lines are trimmed and concatenated without separators, so the whole page is
					// searched as one line.
					bld.append(line.trim());

				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {

				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
					}
				}

			}
			
			// a page that could not be read, or lacks its markers, leaves the saved copy as it is
			if (bld.indexOf("<div class=\"itemBody\">") < 0) return null;
			// Adding 22, the length of the itemBody opening tag, skips past that tag.
			String theBody = bld.substring(bld.indexOf("<div class=\"itemBody\">")+22);
			if (theBody.indexOf("<div class=\"clr\"></div></div>") < 0) return null;
			// The body ends at the first clearing-div marker after the start.
			theBody = theBody.substring(0, theBody.indexOf("<div class=\"clr\"></div></div>"));

		       
		    // Each match replaces the previous one, so after the loop imgSrc holds the last src in
		    // the body, or null if no image matched.
		    Pattern p = Pattern.compile("<img src=\"([^\"]+)");
	          Matcher m = p.matcher(theBody);
	          String imgSrc = null;
	          while (m.find()) {
	          	  
	        	  System.out.println("img url: " +m.group(1));
	              imgSrc = m.group(1);
	              System.out.println("imgsrc:"+imgSrc);
	          }
			
	          String prefixURL = "";
	          if (imgSrc == null || imgSrc.startsWith("http")) {
	        	  System.out.println("url:" + imgSrc);
	        	  
	          } else {
	        	  prefixURL = "http://www.clubsite.example";
	          }
	          
	          
			// Any "img" text gets a hidden style, so the only visible image is the one placed at
			// the top.
			theBody = theBody.replace("img", "img style='display:none;'");
			theBody = theBody.replace("<p> </p>", "");
			theBody = theBody.replace("<p style='margin: 0px;'>", "");
			// Both 10pt and 12pt inline sizes are stripped so the stylesheet's font sizes apply.
			theBody = theBody.replace("font-size: 10pt;", "");
 	          
			theBody = theBody.replace("background-color: #e2e2e2;", "");
			theBody = theBody.replace("font-size: 12pt;", "");
			theBody = theBody.replace("width: 573px;", "width: 100%;");
			
			String theStyle = "";
			String theClass = "";
				// The theme decides the stylesheet and body class. The ChampionsL stylesheet uses
				// bundled Open Sans fonts and a smaller table header than the Basic one.
				if (AppPreferences.themeId == R.style.ChampionsL) {

					theStyle = "@font-face { font-family: 'Open'; src: url('file:///android_asset/fonts/OpenSans-Light.ttf');}@font-face { font-family: 'OpenI'; src: url('file:///android_asset/fonts/OpenSans-LightItalic.ttf');}@font-face { font-family: 'OpenB'; src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');}body { margin: 0; padding: 0; background:none;  font-family:Open;}h1 {font-family: 'OpenB';text-align:left; text-transform:uppercase; font-size:22px;  color:#fff; font-size:16px; padding:4px 10px; border-top: 2px solid #23262b;border-bottom: 2px solid #23262b; background:#db0042; display:block; margin:0;}.itemIntroText h4 {color:#dd0101; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #dd0101;}p{font-size:14px;font-weight:normal; color:#fff}b, strong, p strong{font-family: 'OpenB';}i, em{font-family: 'OpenI';}.itemIntroText a {color: #fff;} div a { color: #bebebe;} table td, table{background:#23262b; color:#fff;}table th{font-size:9px;}.itemIntroText, .itemIntroText p, p.MsoNormal, p.gkComputerIs2{text-align:justify; font-size:14px;font-weight:normal;}.itemIntroText ul li, ul li {font-size:14px;padding-left:4px;}ul li p a {font-size:14px;}.article{padding:2px 0px;width:100%; font-family:Open; color:#fff; font-size:12px;}";
					theClass = "champions";
				} else {
					theStyle = "body { margin: 0; padding: 0; background:#fff;}h1 {text-align:center;font-size:16px; margin-top: 10px; color:#9a002b; font-size:16px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}.itemIntroText h4 {color:#9a002b; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}p{font-size:12px;font-weight:normal;}.itemIntroText a {color: #990000;} .itemIntroText, .itemIntroText p, p.MsoNormal, p.gkComputerIs2{text-align:justify; font-size:14px;font-weight:normal;}.itemIntroText ul li, ul li {font-size:14px;padding-left:4px;}ul li p a {font-size:14px;}table td, table{background:#e2e2e2; color:#000;}.article{font-weight:normal;margin-bottom:4px; font-size:12px;}";
					theClass = "basic";
				}
				// The page is built from the styles, the lead image, a heading taken from the Dfb
				// string and then the body.
				String theStory = "<head> <style>" + theStyle
						+ ".itemDateModified {display:none; }.ImageSingle{display:none;}.itemIntroText h2, h2 {margin-top: 10px; font-size:16px;}.itemIntroText ul, ul {margin:0;}"
						+ "</style></head>"
						+ "<body class='"+theClass+"'>"
						+ "<img src='"+prefixURL+imgSrc+"' style='width:100%;' />" 
						+ "<h1> "+ getString(R.string.Dfb)+" </h1>"
						+ "<div class='article textcolor'>"
						+ theBody + "</div>" + "</body>";

			System.out.println("src:" + theStory + imgSrc);
			

			FileOutputStream fos = null;
			String FILENAME = getString(R.string.DfbFile);
			try {
				// The file is written in private mode, which overwrites the previous save.
				fos = openFileOutput(FILENAME, Context.MODE_PRIVATE);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			try {
				fos.write(theStory.getBytes());
			} catch (IOException e) {
				e.printStackTrace();
			}

			try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();

			}

			// The same HTML goes back to onPostExecute for display.
			return theStory;

		}

		@Override
		protected void onPostExecute(String result) {

			super.onPostExecute(result);
			// The dialog is dismissed even when no page was built.
			progressDialog.dismiss();

			WebView myWebView = (WebView) findViewById(R.id.webView1);

			if (result != null)
				myWebView.loadDataWithBaseURL(null, result, "text/html", "utf-8",
						"about:blank");
		}

	}

	/**
	 * Maps the trimmed, case-insensitive colour scheme name to a theme id and leaves themeId
	 * unchanged for other names. It also stores the larger-text flag, which defaults to false.
	 */
	private void checkTheme() {

		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(getApplicationContext());

		String colorString = preferences.getString("colorscheme", "");

		System.out.println("CHECK THEME FUNCTION PREF: " + colorString + "|");
		if(colorString.trim().equalsIgnoreCase("Alap")){
			AppPreferences.themeId =  R.style.Basic;
		} else if (colorString.trim().equalsIgnoreCase("Bajnokok Ligája")){
			AppPreferences.themeId =  R.style.ChampionsL;
		}
		
		largerText = preferences.getBoolean("largerText", false);
		AppPreferences.largerText = largerText;
	}

	/**
	 * The item ids 0 and 1 are the values matched in the switch below.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		menu.add(0, 0, 0, R.string.Back).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, 1, 0, R.string.About).setIcon(android.R.drawable.ic_menu_info_details);

		return true;
	}

	/**
	 * Returns true for the two known ids, finishing the activity or starting About. It returns
	 * false otherwise.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			finish();

			return true;

		case 1:
			Intent intent1 = new Intent(this, About.class);
			startActivity(intent1);
			return true;
		}
		return false;
	}

}
