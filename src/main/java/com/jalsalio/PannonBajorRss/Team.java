/*
 * Shows a team page in a WebView. onCreate picks the theme and text size from shared preferences
 * through checkTheme, lays out the screen, loads a blank page and starts Background_confirmation.
 * That task downloads the page on a worker thread, cuts out the block between two markers and
 * hides its images. It strips fixed inline styles, wraps the rest in themed CSS with a heading,
 * saves it to a private file and returns it. onPostExecute dismisses the progress dialog and shows
 * the result, and the options menu either closes the screen or opens About.
 */
package com.jalsalio.PannonBajorRss;

import android.annotation.SuppressLint;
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

public class Team extends Activity {

	/**
	 * Set in onPreExecute and dismissed in onPostExecute; the inner task reaches it because it is
	 * a non-static inner class.
	 */
	private ProgressDialog progressDialog;
	SharedPreferences preferences;
	public static Boolean scheduledRestart = false;
	/**
	 * Filled by checkTheme from the "largerText" preference and copied to
	 * AppPreferences.largerText, which onCreate reads afterwards.
	 */
	Boolean largerText = null;


    @SuppressLint("SetJavaScriptEnabled")
	@Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        
        // Reset to Basic first, so checkTheme only overwrites it when the stored scheme matches a
        // known name; an empty or unknown value keeps Basic.
        AppPreferences.themeId  = R.style.Basic;
        checkTheme();
        // setTheme has to run before setContentView, or the inflated views would not pick up the
        // theme's styles.
        setTheme(AppPreferences.themeId);
        System.out.println("FIRST LOAD EXTRAFIELDS| " + AppPreferences.themeId + " | vagy? ");
        setContentView(R.layout.bundesliga);
        
        
        final RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout1);
        
        // The champions theme hides this layout; its page CSS styles the h1 heading inside the
        // HTML instead.
        if (AppPreferences.themeId == R.style.ChampionsL) {
        	layout.setVisibility(View.GONE);
        }

        final TextView desc = (TextView)findViewById(R.id.feeddescription);
        desc.setText(R.string.Team);
        
        final WebView webview = (WebView)findViewById(R.id.webView1);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor (Color.TRANSPARENT);
        
        // Reads the flag checkTheme just stored, so checkTheme must run before this line.
        if(AppPreferences.largerText){
    	    webview.getSettings().setTextSize(WebSettings.TextSize.LARGER);
        }

    	// With the transparent background, the WebView shows nothing until the task's HTML
    	// arrives.
    	webview.loadDataWithBaseURL(null, "", "text/html", "utf-8", "about:blank");
        
        // The download runs off the UI thread; the page is applied later in onPostExecute.
        new Background_confirmation().execute();
    	
	}
    
    
    
    
    /**
     * Inner task so it can call getString, openFileOutput and findViewById on the activity; it
     * takes no parameters, publishes no progress and returns the finished HTML or null.
     */
    public class Background_confirmation extends AsyncTask<Void,Integer,String>{
    	
    	 private ProgressDialog dialog;
    	 
       
    	 protected void onPreExecute() {
    	  super.onPreExecute();
    	   // Indeterminate dialog with an empty title, kept in the activity field so onPostExecute
    	   // can dismiss it.
    	   progressDialog = ProgressDialog.show(Team.this, "", getString(R.string.LoadingTeam), true);
    	        
    	  
    	 }

    	 protected String doInBackground(Void... arg0) {
    			URL url = null;
    			
    			try {
    				url = new URL("http://www.fanclub.example/csapatok/a-csapat.html?tmpl=component");
    			} catch (MalformedURLException e2) {
    				e2.printStackTrace();
    			}
    			
    			
    		    BufferedReader in = null;
    		    // Lines are trimmed and joined with no separator, so the markers searched below
    		    // only match when nothing is broken across lines.
    		    StringBuilder pageBuilder = new StringBuilder();
    		        try{
    		        in =  new BufferedReader( new InputStreamReader( url.openStream(), "UTF-8"));
    		        String inputLine;
    		        while ((inputLine = in.readLine()) != null) {
    		            pageBuilder.append(inputLine.trim());
    		        }
    		    }catch (IOException e1){
    		        e1.printStackTrace();
    		    }finally{
    		        // The reader is closed even when reading fails, and a failing close is
    		        // ignored.
    		        if(in != null)
    		            try {
    		                in.close();
    		            } catch (IOException e) {}
    		    }
    		    
    		 
    			// a page that could not be read, or lacks its markers, leaves the saved copy as it is
    			if (pageBuilder.indexOf("<div class=\"itemBody\">") < 0) return null;
    			// Adds 22, the length of the start marker, so the text begins right after it.
    			String htmlData =  pageBuilder.substring(pageBuilder.indexOf("<div class=\"itemBody\">") + 22);
    			
    			if (htmlData.indexOf("<div class=\"clr\"></div></div>") < 0) return null;
    			// Keeps everything before the first end marker, so the block ends at its first
    			// occurrence.
    			htmlData = htmlData.substring(0, htmlData.indexOf("<div class=\"clr\"></div></div>"));
    	    	
    	    	// Captures each double-quoted src value that directly follows "<img ".
    	    	final Pattern pattern = 
    	    	    Pattern.compile("<img src=\"([^\"]+)" );

    	    	final Matcher matcher = pattern.matcher(htmlData);

    	    	String src = null;
    	    	// Only the last match survives: with images A then B in the block, src ends as B's
    	    	// address.
    	    	while (matcher.find())
    	    	{
    	    	    src = matcher.group(1);
    	    	    System.out.println("imgsrc:"+ src); // this can be many
    	    	}
    	    	
    	    	final String imgsrc;

    	    	// An address starting with http is used as it is; any other address gets the site
    	    	// origin put in front.
    	    	if(src == null || src.startsWith("http")) {
    	    		imgsrc = "";
    	    		System.out.println("url:"+ src);
    	    	} else {
    	    		imgsrc = "http://www.fanclub.example";
    	    	}
    	    	
    	    	// Hides every image in the block; the single kept image is added again at the top
    	    	// of the body below.
    	    	htmlData = htmlData.replace("img", "img style='display:none;'");
    			
    	    	// Removes empty paragraphs and fixed colours, heights, widths and backgrounds
    	    	// copied from the page, so the app's own CSS applies.
    	    	htmlData = htmlData.replace("<p> </p>", "").replace("color: #117711;", "").replace("height: 400px;", "").replace("width: 330.9pt;", "").replace("background: #EEEEEE;", "");
    	    	
    	    	htmlData = htmlData.replace("width: 180.8pt;", "");

    			htmlData = htmlData.replace("width: 164.15pt;", "");
    			// Renames every remaining width so the WebView ignores it, then turns the 441px
    			// one back into full width; the specific width removals above must run before this
    			// blanket rename.
    			htmlData = htmlData.replace("width", "noneed");
    			htmlData = htmlData.replace("noneed: 441px;", "width: 100%;");
    			
    			String style = "<head> <style>" ;
    			String css = "body { margin: 0; padding: 0; background:#fff;}" +
    					"h1 {text-align:center;font-size:16px; margin-top: 10px; color:#9a002b; font-size:16px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}" +
    					".itemIntroText h4 {color:#9a002b; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}" + 
    					"p{font-size:12px;font-weight:normal;}" +
    					".itemIntroText a {color: #990000;} " +
    					".itemIntroText, .itemIntroText p, p.MsoNormal, p.gkComputerIs2{text-align:justify; font-size:14px;font-weight:normal;}" +
    					".itemIntroText ul li, ul li {font-size:14px;padding-left:4px;}" +
    					"ul li p a {font-size:14px;}" +
    					"table td, table{background:#e2e2e2; color:#000;}" +
    					"table{width:100%;}" +
    					".article{font-weight:normal;margin-bottom:4px; font-size:12px;}";
    			// The body class and the style and css pair are switched together for the
    			// champions theme.
    			String bodyClass = "basic";
    			if(AppPreferences.themeId == R.style.ChampionsL) { 
    				// The champions theme loads three Open Sans weights from the app assets and
    				// uses light text on a transparent background.
    				style = "<head> <style>@font-face { font-family: 'Open'; src: url('file:///android_asset/fonts/OpenSans-Light.ttf');}" +
							"@font-face { font-family: 'OpenI'; src: url('file:///android_asset/fonts/OpenSans-LightItalic.ttf');}" +
							"@font-face { font-family: 'OpenB'; src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');}" ;
    				css  = "body { margin: 0; padding: 0; background:none;  font-family:Open;}" +
    					"h1 {font-family: 'OpenB';text-align:left; text-transform:uppercase; font-size:22px;  color:#fff; font-size:16px; padding:4px 10px; border-top: 2px solid #23262b;border-bottom: 2px solid #23262b; background:#db0042; display:block; margin:0;}" +
    					".itemIntroText h4 {color:#dd0101; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #dd0101;}" + 
    					"p{font-size:14px;font-weight:normal; color:#fff}" +
    					"b, strong, p strong{font-family: 'OpenB';}" +
    					"i, em{font-family: 'OpenI';}" +
    					".itemIntroText a {color: #fff;} " +
    					"div a { color: #bebebe;}" +
    					" table td, table{background:#23262b; color:#fff;}" +
    					"table th{font-size:9px;}" +
    					"table{width:100%;}" +
    					"h2.title{display:none;}" +
    					".itemIntroText, .itemIntroText p, p.MsoNormal, p.gkComputerIs2{text-align:justify; font-size:14px;font-weight:normal;}" +
    					".itemIntroText ul li, ul li {font-size:14px;padding-left:4px;}" +
    					"ul li p a {font-size:14px;}" +
    					".article{padding:2px 0px;width:100%; font-family:Open; color:#fff; font-size:12px;}";
    				bodyClass = "champions";
    			}
    			 
    			// Assembles the page: theme CSS plus shared rules that hide the modified date and
    			// single-image blocks, then the last found image at full width, the Team heading
    			// and the cleaned block.
    			htmlData = style + css + ".itemDateModified {display:none; }.ImageSingle{display:none;}"
    			+ ".itemIntroText h2, h2 {margin-top: 10px; font-size:16px;}.itemIntroText ul, ul {margin:0;}</style></head>" 
    			+ "<body class='" + bodyClass + "'><img src='" + imgsrc + src + "' style='width:100%;' />" 
    			+ "<h1> " + getString(R.string.Team) +  " </h1>"
    			+ "<div class='article textcolor'>" + htmlData + "</div></body>";
    			
    			
    			System.out.println("src:"+ htmlData + src); 
    			
    			// Opened with MODE_PRIVATE and written in full on each run, replacing the earlier
    			// copy; getBytes() uses the platform default charset.
    			String fileName = getString(R.string.TeamFile); 
    			FileOutputStream outputStream = null;
    			try {
    				outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
    			} catch (FileNotFoundException e) {
    				e.printStackTrace();
    			}
    			try {
    				outputStream.write(htmlData.getBytes());
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    			try {
    				outputStream.close();
    			} catch (IOException e) {
    				e.printStackTrace();
    			}
    			
    			return htmlData;
    	        

    	 }
    	 
    	 /**
    	  * Runs on the UI thread; a null result keeps the blank page loaded in onCreate.
    	  */
    	 protected void onPostExecute(String result) {
    	  super.onPostExecute(result);
    			progressDialog.dismiss();
    			final WebView webview = (WebView)findViewById(R.id.webView1);
    			if (result != null)
    				webview.loadDataWithBaseURL(null, result, "text/html", "utf-8", "about:blank");
    	 
    }
    	}
    
    /**
     * Maps the "colorscheme" preference to a theme id, ignoring case and surrounding spaces; any
     * other value leaves the id as it was before the call.
     */
    private void checkTheme() {
  	    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		String value = preferences.getString("colorscheme", "");
	    
	    
	    System.out.println("CHECK THEME FUNCTION PREF: " + value + "|");
	    
	    if (value.trim().equalsIgnoreCase("Alap")){
	    	AppPreferences.themeId = R.style.Basic;
	    } else 
	    	if (value.trim().equalsIgnoreCase('\u0042' + "ajnokok Lig" + '\u00e1' + "ja")){
	    		AppPreferences.themeId = R.style.ChampionsL;
	    }
		
		// Defaults to false when the preference has never been set.
		largerText = preferences.getBoolean("largerText", false);
		
		AppPreferences.largerText = largerText;
	}
    
    
	/**
	 * Adds Back with id 0 and About with id 1; onOptionsItemSelected switches on these ids.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		  super.onCreateOptionsMenu(menu);
		   
		  
		  MenuItem Back = menu.add(Menu.NONE, 0, 0, R.string.Back);
		  Back.setIcon(android.R.drawable.ic_menu_revert); 
		  MenuItem About = menu.add(Menu.NONE, 1, 0, R.string.About);
		  About.setIcon(android.R.drawable.ic_menu_info_details);
		  
		  return true;
		 }
	
	
	   /**
	    * Any other id returns false, so the framework handles it.
	    */
	   public boolean onOptionsItemSelected(MenuItem item) {
		     switch(item.getItemId()) {
		     
		      case 0: 
		     finish();
		     return true; 
		    
		      case 1:
		     
				Intent intent = new Intent(Team.this, About.class);
	    		startActivity(intent);
		     return true;
		     }
		     return false;
		  }

}
