/*
 * Shows a themed page for one section. onCreate applies the theme from preferences and prepares a
 * WebView with JavaScript, a transparent background, single-column layout and larger text when the
 * shared flag is set. It then loads an empty page and starts Background_confirmation. That task
 * downloads an HTML page on a worker thread, cuts out the article body between two markers, hides
 * its images, strips some inline styles and wraps it in theme-specific CSS with a header image and
 * a title. The result is written to a private file and passed to onPostExecute, which closes the
 * progress dialog and shows the page.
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

public class Bundesliga extends Activity {
	
	private ProgressDialog progressDialog; 
	SharedPreferences preferences;
	public static Boolean scheduledRestart = false;
	Boolean largerText = null;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {

         super.onCreate(savedInstanceState);

      	// Reset before checkTheme so an unmatched colorscheme falls back to the basic style
      	// instead of a value left by another screen.
      	AppPreferences.themeId = R.style.Basic;
      	checkTheme();
     	setTheme(AppPreferences.themeId);
      	
     	System.out.println("FIRST LOAD EXTRAFIELDS| "+ AppPreferences.themeId + " | vagy? ");
  		
        setContentView(R.layout.bundesliga);
        
		RelativeLayout layout = (RelativeLayout) findViewById(R.id.linearLayout1);
		// The linearLayout1 block is hidden only under the ChampionsL theme.
		if (AppPreferences.themeId == R.style.ChampionsL){
			layout.setVisibility(View.GONE);
		}   
       
        TextView feeddescription = (TextView) findViewById(R.id.feeddescription);
        feeddescription.setText(R.string.Bundesliga);
        
        final WebView webview = (WebView) findViewById(R.id.webView1);
        webview.setWebChromeClient(new WebChromeClient());
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setBackgroundColor(Color.TRANSPARENT);
        webview.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        if(AppPreferences.largerText){
        	webview.getSettings().setTextSize(WebSettings.TextSize.LARGER);    	
        }
	
			final String mimeType = "text/html";
			final String encoding = "utf-8";
			String html = "";
		
			// An empty document is shown at once while the download runs; onPostExecute replaces
			// it when a page is built.
			webview.loadDataWithBaseURL(null, html, mimeType, encoding, "about:blank");

          // Must start after setContentView, because the inner task uses the activity's
          // progressDialog field and looks up webView1 when it finishes.
          new Background_confirmation().execute();
        }
	
	/**
	 * Same logic as in About. A trimmed, case-insensitive match on the two colorscheme names picks
	 * the style, and largerText, false when unset, is copied into the static that onCreate checks
	 * for the WebView text size.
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
		menu.add(0, 1, 0, R.string.About).setIcon(android.R.drawable.ic_menu_info_details);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case 0:
			finish();
			return true;
		case 1:
			startActivity(new Intent(this, About.class));
			return true;
		}
		return false;
	}
	
	
       
        /**
         * The String result is the finished HTML page, or null when either marker is absent from
         * the download.
         */
        public class Background_confirmation extends AsyncTask<Void, Integer, String> {
        	private ProgressDialog dialog;

        protected void onPreExecute() {
        	super.onPreExecute();
        	
        	// Indeterminate dialog with an empty title, stored in the activity's field so
        	// onPostExecute can dismiss it.
        	progressDialog = ProgressDialog.show(Bundesliga.this, "", getString(R.string.LoadingBundesliga), true);
        	
        }
	     
      @Override
	  protected String doInBackground(Void... params) {
      
      
      		URL url = null;
      	    try {
      	        url = new URL("http://www.fanclub.example/szezon/bundesliga.html?tmpl=component");
      	        
      	    } catch (MalformedURLException e) {
      	        e.printStackTrace();
      	    }

      	    StringBuilder builder = new StringBuilder();
      	    BufferedReader reader = null;

      	    try {
      	        // Each line is trimmed and appended with no separator, so the page becomes one
      	        // string. For example, '<div class="clr"></div>' and '</div>' on adjacent lines
      	        // join into the contiguous second marker.
      	        reader = new BufferedReader(new InputStreamReader(url.openStream(), "UTF-8"));
      	        String line = null;
      	        while ((line = reader.readLine()) != null) {
      	            builder.append(line.trim());
      	        }
      	    } catch (IOException e) {
      	        e.printStackTrace();
      	    } finally {
      	        // After a read error the builder keeps whatever arrived before it; a failure while
      	        // closing is ignored.
      	        if (reader != null) try { reader.close(); } catch (IOException logOrIgnore) {}
      	    }

    	    
      	    
      	
      	   String content = builder.toString();
      	   int idx1 = content.indexOf("<div class=\"itemBody\">");
      	   // a page that could not be read, or lacks its markers, leaves the saved copy as it is
      	   if (idx1 < 0) return null;
      	   // 22 is the length of '<div class="itemBody">', so the substring starts right after the
      	   // opening marker.
      	   content = content.substring(idx1+22);
      	   int idx2 = content.indexOf("<div class=\"clr\"></div></div>");  
      	   if (idx2 < 0) return null;
      	   // Keeps only the text before the closing marker; the marker itself is dropped.
      	   content = content.substring(0, idx2);
           String src = null;
           
           // The loop keeps only the last match, so the header image is the final <img> in the
           // body; with no image, src stays null.
           Pattern p = Pattern.compile("<img src=\"([^\"]+)");
	        Matcher m = p.matcher(content);
	        
	        while (m.find()) {
	        	src = m.group(1);
	        }
	        
	        //test if relative 
		    String prefix = "";
		    // Any src not starting with "http" counts as relative and gets the site root
		    // prepended; for example, "/images/x.jpg" becomes an absolute URL on that host.
		    if (src != null && !src.startsWith("http"))   {
		    	prefix = "http://www.fanclub.example";
		    } else {
		    	System.out.println("url:" + src);
		    }
	        
	        // Plain text replacement adds display:none to every "img" occurrence, so article
	        // images are hidden and only the header image added below shows.
	        content = content.replace("img", "img style='display:none;'");
	        content = content.replace("<p> </p>", "");
	        content = content.replace("<p style='margin: 0px;'>", "");
	        content = content.replace("font-size: 12pt;", "");
	        // replaceAll takes a regex here: it removes paragraphs holding only an em element with
	        // whitespace inside.
	        content = content.replaceAll("<p><em> \\s*</em></p>", "");
	        // Fixed 573px inline widths become 100% so the content fits the screen width.
	        content = content.replace("width: 573px;", "width: 100%;");
	        
	        String front;
	        String cssFile;
			// The theme was set by checkTheme in onCreate. ChampionsL gets OpenSans fonts from the
			// app's assets, white text and body class "champions". Any other theme gets the light
			// sheet and class "basic".
			if (AppPreferences.themeId == R.style.ChampionsL){
					 cssFile = "@font-face { font-family: 'Open'; src: url('file:///android_asset/fonts/OpenSans-Light.ttf');}"
				        		+"@font-face { font-family: 'OpenI'; src: url('file:///android_asset/fonts/OpenSans-LightItalic.ttf');}"
				        		+"@font-face { font-family: 'OpenB'; src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');}"
								+"body { margin: 0; padding: 0; background:none;  font-family:Open;}"
								+"h1 {font-family: 'OpenB';"
								+"text-align:left; text-transform:uppercase; font-size:22px;  color:#fff; font-size:16px; padding:4px 10px; border-top: 2px solid #23262b;border-bottom: 2px solid #23262b; background:#db0042; display:block; margin:0;}"
								+".itemIntroText h4 {color:#dd0101; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #dd0101;}"
								+"p{font-size:14px;font-weight:normal; color:#fff}b, strong, p strong{font-family: 'OpenB';}i, em{font-family: 'OpenI';}.itemIntroText a {color: #fff;} div a { color: #bebebe;} "
								+".itemIntroText, .itemIntroText p, p.MsoNormal, p.gkComputerIs2{"
								+"text-align:justify; font-size:14px;font-weight:normal;}.itemIntroText ul li, ul li {font-size:14px;padding-left:4px;}"
								+"ul li p a {font-size:14px;}.article{padding:2px 10px;width:100%; font-family:Open; color:#fff}"; //Bundesliga
					    front = "champions";
			} else { 
		        	 cssFile =  "body { margin: 0; padding: 0; background:#fff;}"
				    		+"h1 {text-align:center;font-size:16px; margin-top: 10px; color:#9a002b; font-size:16px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}"
				    		+".itemIntroText h4 {color:#9a002b; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}"  
				    		+"p{font-size:12px;font-weight:normal;}.itemIntroText a {color: #990000;} " 
				    		+".itemIntroText, .itemIntroText p, p.MsoNormal, p.gkComputerIs2{"
				    		+"text-align:justify; font-size:14px;font-weight:normal;}.itemIntroText ul li, ul li {font-size:14px;padding-left:4px;}"
				    		+"ul li p a {font-size:14px;}" 
				    		+".article{font-weight:normal;margin-bottom:4px;}"; //Bundesliga
				    front = "basic";
			 }
			 	 // Rules shared by both themes hide modification dates and single images. The body
			 	 // puts the last found image full-width above a title from R.string.Bundesliga,
			 	 // then the article.
			 	 String ret = "<head> <style>"
	        		+cssFile
	        		+".itemDateModified {display:none; }"
	        		+".ImageSingle{display:none;}"
	        		+".itemIntroText h2, h2 {margin-top: 10px; font-size:16px;}.itemIntroText ul, ul {margin:0;}"
	        		+ "</style></head><body class='" + front + "'><img src='"+prefix+src+"' style='width:100%;' /><h1> "+getString(R.string.Bundesliga)+" </h1><div class='article textcolor'>"+ content + "</div></body>";
	        	 // MODE_PRIVATE replaces earlier file contents; getBytes() encodes with the
	        	 // platform default charset.
	        	 String mFileName = getString(R.string.BundesligaFile);
	        	 FileOutputStream outputStream = null;
	        	 try {
	        		outputStream = openFileOutput(mFileName, Context.MODE_PRIVATE);
	        	} catch (FileNotFoundException e) {
	   	  			e.printStackTrace();
	        	}
	     	     try {
	     	    	outputStream.write(ret.getBytes());
	     	     } catch (IOException e) {
	     	            e.printStackTrace();
	     	       }	
	     	     try {
	     	    	 outputStream.close();
	     	     } catch (IOException e) {
	     	 	   e.printStackTrace();
	     	     }
	     	     
      	   return ret;
      	}
      
	
		protected void onPostExecute(String str) {

      		super.onPostExecute(str);
	 	    // The dismiss runs before the null check, so the dialog also closes when no page was
	 	    // built.
	 	    progressDialog.dismiss();    
	     	final WebView webview = (WebView) findViewById(R.id.webView1);
	    	final String mimeType = "text/html";
	    	final String encoding = "utf-8";
	    	
		    // A null result keeps the empty page loaded in onCreate.
		    if (str != null)
		    	webview.loadDataWithBaseURL(null, str, mimeType, encoding, "about:blank");
		
      	}
      
      }
}
