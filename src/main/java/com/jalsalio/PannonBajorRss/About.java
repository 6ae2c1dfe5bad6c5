/*
 * Shows a static about screen. Before inflating its layout it resets the shared theme id to the
 * basic style, then lets checkTheme override it from the stored colorscheme preference, so
 * setTheme applies the user's choice. The title text and the HTML body both come from string
 * resources, and the body is rendered in a WebView. The options menu either finishes the activity
 * or opens the Info screen.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

public class About extends Activity {
	
	SharedPreferences preferences;
	public static Boolean scheduledRestart = false;
	Boolean largerText = null;	

	@Override

    public void onCreate(Bundle icicle) {

        super.onCreate(icicle); 	
     	// The default is written first, so a colorscheme matching neither known name gives the
     	// basic style rather than a value another screen left in the shared static.
     	AppPreferences.themeId = R.style.Basic;
     	checkTheme();
    	// setTheme has to run before setContentView, otherwise the layout is inflated with the
    	// manifest theme.
    	setTheme(AppPreferences.themeId);
    	
    	System.out.println("FIRST LOAD EXTRAFIELDS| "+ AppPreferences.themeId + " | vagy? ");
 
        setContentView(R.layout.about);
        
        TextView feeddescription = (TextView) findViewById(R.id.feeddescription);
	    feeddescription.setText(R.string.About);
	    
		final WebView webview = (WebView) findViewById(R.id.webView1);
		final String mimeType = "text/html";
		final String encoding = "utf-8";
		
		String html = getString(R.string.aboutcontent);
		// The HTML is taken from the string itself; with a null base URL, relative links have no
		// origin to resolve against.
		webview.loadDataWithBaseURL(null, html, mimeType, encoding, "about:blank");
  }
	
	/**
	 * Picks the style by a trimmed, case-insensitive match on the two known colorscheme names. It
	 * also copies the largerText flag, false when unset, to the field and to the static
	 * AppPreferences.largerText that other screens read.
	 */
	private void checkTheme() {
		
		SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String colorscheme = pref.getString("colorscheme", ""); 
		System.out.println("CHECK THEME FUNCTION PREF: "+ colorscheme +"|"); 
		if (colorscheme.trim().equalsIgnoreCase("Alap")) {
			AppPreferences.themeId = R.style.Basic;
		} else if (colorscheme.trim().equalsIgnoreCase("Bajnokok Ligája")) {
		 	AppPreferences.themeId = R.style.ChampionsL;
		} 
		largerText = pref.getBoolean("largerText", false); 
		AppPreferences.largerText = largerText; 
		
		
		
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		menu.add(0, 0, 0, R.string.Back).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0, 1, 0, R.string.Info).setIcon(android.R.drawable.ic_menu_help);				
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Ids 0 and 1 are the items added in onCreateOptionsMenu; any other id returns false so
		// default handling runs.
		switch (item.getItemId()) {
		case 0:
			finish();
			return true;
		case 1:
			startActivity(new Intent(this, Info.class));
			return true;
		}
		return false;
	}
}
