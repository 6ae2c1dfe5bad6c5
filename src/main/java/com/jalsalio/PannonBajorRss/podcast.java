/*
 * Shows one item of the main feed as a themed WebView page. onCreate applies the saved colour
 * scheme and text size through checkTheme before it inflates the layout. It then reads the item
 * index from the launching intent and pulls the title, category, date, content and link from the
 * parallel arrays in arrays that rssparser.parse fills, so one index picks one feed item across
 * all of them. The date is rewritten with Hungarian month names, the content is cut down with
 * Jsoup, and a header image URL is taken from the uncleaned content; all of these go into an HTML
 * page with the theme's stylesheet. The link and title are also put back on the intent for the
 * share menu item, and onResume rebuilds the activity when the static scheduledRestart flag is
 * set.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class podcast extends Activity
{
	/**
	 * Static, so every instance shares it; onResume clears it and then recreates the screen, so
	 * setting it to true makes the next resume rebuild the page with the current theme.
	 */
	public static Boolean scheduledRestart = false;
	/**
	 * Loaded in onCreate and started on the WebView once the WebView is configured.
	 */
	Animation animFadein;
	/**
	 * Last value of the largerText preference read by checkTheme, which also copies it to
	 * AppPreferences.largerText, the value onCreate actually reads.
	 */
	Boolean largerText = null;
	SharedPreferences preferences; 

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		//theme
		AppPreferences.themeId = R.style.Basic;  
		// checkTheme must run before setTheme, and setTheme before setContentView, because a theme
		// only affects views inflated after it is set. themeId is reset to Basic just above, so a
		// colorscheme value that checkTheme does not recognise, such as an empty one, falls back
		// to Basic.
		checkTheme();  
		this.setTheme(AppPreferences.themeId); 
		setContentView(R.layout.podcast);

		//animation
		animFadein = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.fadein);

		final WebView webView =(WebView) findViewById(R.id.webView1);

		//allow js
		webView.setWebChromeClient(new WebChromeClient());
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);

		//Set transparent background for webview and fade in
		webView.setBackgroundColor(Color.TRANSPARENT);
		// SINGLE_COLUMN makes the WebView lay the article out in one column of the view's width.
		webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		webView.startAnimation(animFadein);
		
		// LARGE TEXT
		if (AppPreferences.largerText)
		{
			// AppPreferences.largerText was set by checkTheme a few lines earlier, so this follows
			// the stored preference; only the WebView text grows, not the date TextView.
			webView.getSettings().setTextSize(WebSettings.TextSize.LARGER);
		} 
		
		//TAKE VAR from prev page
		Bundle b = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, which selects the first item; the index
		// must lie within the arrays last filled by rssparser.parse.
		Integer podcastNumber = b.getInt("podcastnumber");

		//receive data
		//"podcastNumber" is the number of the post the user clicked on
		String TopicTitle = arrays.PodcastTitle[podcastNumber];
		String TopicCat = arrays.PodcastCategory[podcastNumber];
		String TopicContent = arrays.PodcastContent[podcastNumber];

		// The result is only printed and does not affect the page.
		String portrait = orientation.isPortrait(); 
		System.out.println("PPPPortrait"+portrait);

		//hide the header in the Champions League theme
		RelativeLayout titleRel = (RelativeLayout) findViewById(R.id.linearLayout1);
		// The header row is hidden for the theme name that checkTheme stores as BajnokokLigaja; in
		// that theme the date and category appear inside the page instead, in the div.date bar its
		// stylesheet styles.
		if (AppPreferences.themeName == "BajnokokLigaja")
			titleRel.setVisibility(View.GONE);

		TextView dateView = (TextView) findViewById(R.id.feeddescription);
		//DATE
		String DateInShort = arrays.PodcastDate[podcastNumber];

		//format the date, the feed gives english month names
		String[] tokendatum = DateInShort.split(" ");
		// pubDate is split on single spaces. For example "Tue, 05 Mar 2013 10:00:00 +0000" gives
		// [1]="05", [2]="Mar" and [3]="2013", and the label becomes "2013. Március 05.". A date
		// with fewer parts, or none, is shown as it came.
		boolean dated = tokendatum.length > 3;
		// The placeholder only keeps the index reads below from going past the end of the array.
		// Its empty values are never shown, because datum falls back to DateInShort when dated is
		// false.
		if (!dated) tokendatum = new String[] {"", "", "", ""};
		String year = tokendatum[3];
		String nap = tokendatum[1];
		String honap = tokendatum[2];
		System.out.println("day"+nap+"hónap"+honap);

		// Each abbreviation is matched exactly and case-sensitively; any other value, for example
		// "mar", keeps the English text as it was split.
		if (tokendatum[2].equals("Jan")) {honap = "Január";}
		if (tokendatum[2].equals("Feb")) {honap = "Február";}
		if (tokendatum[2].equals("Mar")) {honap = "Március";}	
		if (tokendatum[2].equals("Apr")) {honap = "Április";}	
		if (tokendatum[2].equals("May")) {honap = "Május";}	
		if (tokendatum[2].equals("Jun")) {honap = "Június";}	
		if (tokendatum[2].equals("Jul")) {honap = "Július";}	
		if (tokendatum[2].equals("Aug")) {honap = "Augusztus";}
		if (tokendatum[2].equals("Sep")) {honap = "Szeptember";}	
		if (tokendatum[2].equals("Oct")) {honap = "Október";}	
		if (tokendatum[2].equals("Nov")) {honap = "November";}	
		if (tokendatum[2].equals("Dec")) {honap = "December";}
		// datum is used twice: in the TextView here and, HTML-escaped, in the page's date bar.
		String datum = dated ? year+". "+honap+" "+nap+"." : DateInShort;
		dateView.setText(datum);

		// Only the tags of Whitelist.simpleText plus those listed stay in the article body. img is
		// not among them, so pictures are removed here, and the header image is recovered from the
		// raw content below.
		Whitelist allow = Whitelist.simpleText();
		allow.addTags("b", "strong", "p","a","h2", "table", "tr", "td", "ul", "li","ol", "h1");
		TopicContent = Jsoup.clean(TopicContent,allow);
		System.out.println("CurrentPodcastContent"+TopicContent);


		// The URL and title are stored on this activity's own intent, where getPostUrl and
		// getPostTitle read them back when sharing.
		Intent showIntent = getIntent();
		String postUrl = arrays.PodcastURL[podcastNumber];
		// rawContent is the uncleaned content, which still carries the img tags that Jsoup.clean
		// removed.
		String rawContent = arrays.PodcastContent[podcastNumber];

		//store url and title for sharing
		showIntent.putExtra("CurrentPostUrl", postUrl);
		showIntent.putExtra("POSTTITLE", TopicTitle);

		//RSS direct img regex 
		String imgUrl = null;
		
		// Matches only a double-quoted src that comes right after "<img ". For example, <img
		// src="p_S.jpg" gives p_S.jpg, while a tag with another attribute before src is not found.
		Pattern imgPattern = 
		Pattern.compile("<img src=\"([^\"]+)");
		Matcher m = imgPattern.matcher(rawContent);

		// Each match overwrites imgUrl, so the last image in the content wins; replace changes
		// every "_S" to "_L", turning p_S.jpg into p_L.jpg.
		while (m.find()) {
			System.out.println("img url: " + m.group(1));
			imgUrl = m.group(1);
			imgUrl = imgUrl.replace("_S", "_L");
			System.out.println("képp podcastban"+imgUrl);
		}

		// htmlEncode escapes quotes and angle brackets so the URL stays inside the single-quoted
		// src attribute; when nothing matched, imgFile stays null.
		String imgFile = imgUrl != null ? TextUtils.htmlEncode(imgUrl) : null;
		
		// One of two stylesheets is picked by theme name; both load the OpenSans fonts from the
		// app's assets folder, and bgClass becomes the class of the page body.
		String currentCss = null;
		String bgClass = null;
		//set css active theme
		if (AppPreferences.themeName == "BajnokokLigaja") {
			currentCss="@font-face { font-family: 'Open'; src: url('file:///android_asset/fonts/OpenSans-Light.ttf');}" +
		"@font-face { font-family: 'OpenI'; src: url('file:///android_asset/fonts/OpenSans-LightItalic.ttf');}" +

		"@font-face { font-family: 'OpenB'; src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');}" +
		
		"body { margin: 0; padding: 0; background:none;  font-family:Open;}" +
		".imgclass{border-bottom:1px solid #7d7e80;}.title{font-family: 'Open'; font-weight:normal;font-size:20px; color:#fff;padding:0px 10px;}" +
		".title-wrapper{border-left:4px solid #db0042; display:block; margin:10px 10px 2px;}" +
		".textcolor, .MsoNormal, p, li, span, div{color:#fff;}" +
                
        "pre {font-family:sans;background:#30333a;padding:10px; border-radius:6px; color:#fff;}"+
		
                "b, strong, p strong{font-family: 'OpenB';}i, em{font-family: 'OpenI';}" +
                
                "p{font-weight:normal;}" +
	        
	        "div p, p.MsoNormal, p.gkComputerIs2{text-align:justify; font-size:14px;font-weight:normal; width:100%;}" +
	        
	            	
	        "img{margin-bottom:2px;border:0px solid #cfccbc;padding:0px; max-width:100%; width:100%;}" +
	        "div h2, h2 {margin-top: 16px;}" +
	        "div h4, h4 {color:#dd0101; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}" +
	        "div ul, ul {margin:0;}div ul li, ul li {padding-left:4px;}" +
                "div a, a { color: #bebebe;}" +

" div.date{display:block; background:#db0042; margin:0px;color:#fff; padding:5px 10px;font-size:11px; border-bottom:3px solid #23262b; border-top:3px solid #23262b;}" +
".sep{color:#7d7e80;}"+
                ".article{padding:2px 10px;width:94%;max-width:100%; font-family:Open;}";
			
			// This stylesheet uses white text on a body with no background, so the WebView's
			// transparent background lets the theme show behind the article; it also styles its
			// own date bar, div.date.
			bgClass = "champions";
		}
		else {
			
            currentCss="@font-face { font-family: 'Open'; src: url('file:///android_asset/fonts/OpenSans-Light.ttf');}" +
			    "@font-face { font-family: 'OpenI'; src: url('file:///android_asset/fonts/OpenSans-LightItalic.ttf');}" +
                "@font-face { font-family: 'OpenB'; src: url('file:///android_asset/fonts/OpenSans-Regular.ttf');}" +
                ".title{font-weight:normal;margin-bottom:4px;font-size:20px;}" +
                "body { margin: 0; padding: 10px; background:#fff;  font-family:Open;}" +
		              ".article{padding-top:12px;width:98%; font-family:Open;}" +
                
		        "pre {font-family:sans;background:#ebeaea;padding:10px; border-radius:6px;}"+
                
                "p{font-weight:normal;}" +
	        
	        "div p, p.MsoNormal, p.gkComputerIs2{text-align:justify; font-size:14px;font-weight:normal;}" +
	           	
	        "img{margin-bottom:10px;border:1px solid #ccc;padding:6px;  max-width:100%; width:94%;}" +
	        "div h2, h2 {margin-top: 16px;}" +
	        "div h4, h4 {color:#9a002b; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}" +
	        "div ul, ul {margin:0;}div ul li, ul li {padding-left:4px;}" +
                "div a, a { color: #990000;} div.date{display:none;}.textcolor, .MsoNormal, p, li, span, div{color:#111;}";
			// The basic stylesheet uses a white body with dark text and hides div.date, leaving
			// the date to the TextView.
			bgClass = "basic";
		}
		
		//img tag added for CSS changes
		webView.loadDataWithBaseURL(null,"<head> <style>"+ currentCss +
                ".MsoNormalNone {display:none;}.K2FeedIntroText{display:none;} .K2FeedImage {display:none;}" +

                "</style></head>"+
                "<body class='"+bgClass+"'><img class='imgclass' src='"+imgFile+"' /><div class='title-wrapper'><h2 class='title'>"+TextUtils.htmlEncode(TopicTitle)+"</h2></div><div class='date'>" +
                TextUtils.htmlEncode(datum)+
                " <span class='sep' >| </span>"+TextUtils.htmlEncode(TopicCat)+"</div>" +
                "<div class='article textcolor' >"+TopicContent+"</div>"+
                "</body>","text/html","utf-8","about:blank");
	}

	//back button
	@Override
	public void onBackPressed()
	{
		// overridePendingTransition must follow the finish triggered by super.onBackPressed to
		// replace the default closing animation.
		super.onBackPressed();  
		overridePendingTransition(R.anim.enter, R.anim.exit);
	}

	//option menu		
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		super.onCreateOptionsMenu(menu);
		// Item ids 0 and 1 are the ones onOptionsItemSelected switches on, so changing either one
		// here needs the same change there.
		menu.add(0,0,0,R.string.Back).setIcon(android.R.drawable.ic_menu_revert);
		menu.add(0,1,0,"Megosztás").setIcon(android.R.drawable.ic_menu_share);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		// Back mirrors onBackPressed and finishes with the same transition; Share runs sharePost;
		// any other id returns false so the system handles it.
		switch(item.getItemId())
		{
		case 0: 
			this.finish();
			overridePendingTransition(R.anim.enter, R.anim.exit);
			return true;
		case 1:
			//SHARE
			sharePost();
			return true;
		default: return false;
		}
	}             

	protected void onResume() 
	{
		super.onResume();
		System.out.println("ON RESUME PREF: "+AppPreferences.themeId);
		// Re-reading the preferences updates AppPreferences for the next onCreate; views that are
		// already inflated keep their theme until a restart.
		checkTheme();
		
		if (scheduledRestart){
			// The flag is cleared before the restart so the new instance does not restart again on
			// its own resume.
			scheduledRestart = false;

			finish();
			// putExtras copies the current intent's extras, including podcastnumber and the share
			// values added in onCreate, so the new instance shows the same item.
			startActivity(new Intent(this, this.getClass()).putExtras(getIntent()));
		}
	}

	//send intent
	public String isRSSBlog() {
		// Returns the TITLE extra of the launching intent, or null when there is none; no code in
		// this activity writes that extra.
		Intent intent = this.getIntent();
		String title = intent.getStringExtra("TITLE");
		return title;
	}
	/**
	 * Returns the title that onCreate put on the intent; sharePost uses it as the subject and as
	 * the first line of the body.
	 */
	public String getPostTitle() {
		Intent intent = this.getIntent();
		String postTitle = intent.getStringExtra("POSTTITLE");
		return postTitle;
	}
	/**
	 * Returns the item link that onCreate put on the intent, which sharePost reads back.
	 */
	public String getPostUrl() {
		Intent intent = this.getIntent();
		String postUrl = intent.getStringExtra("CurrentPostUrl");
		return postUrl;
	}

	//SHARE the post
	protected void sharePost()
	{
		String postTitle= getPostTitle();
		String postUrl= getPostUrl();

		// One targeted ACTION_SEND intent is built for each app that can take text/plain, so each
		// app can get its own text.
		List<Intent> targetShareIntents=new ArrayList<Intent>();
		Intent shareIntent=new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		String shareSub = postTitle;
		// The body is the title, a newline, the link, a blank line, and then the fixed note.
		StringBuilder shareBody = new StringBuilder();
		shareBody.append(postTitle);
		shareBody.append('\n');
		shareBody.append(postUrl);
		shareBody.append('\n');
		shareBody.append('\n');
		shareBody.append("Megosztva a PannonBajor alkalmazásból");

		PackageManager pm=getPackageManager();
		List<ResolveInfo> resInfo=pm.queryIntentActivities(shareIntent, 0);

		for(final ResolveInfo ri:resInfo)
		{
			String packageName = ri.activityInfo.packageName;

			//one share intent per app
			Intent send=new Intent(android.content.Intent.ACTION_SEND);
			send.setType("text/plain");
			// The subject is the title followed by the same fixed note.
			send.putExtra(android.content.Intent.EXTRA_SUBJECT,  shareSub+" | Megosztva a PannonBajor alkalmazásból");

			//facebook only takes the url
			if (TextUtils.equals(packageName, "com.facebook.katana")) 
				send.putExtra(Intent.EXTRA_TEXT, postUrl);

			else
				send.putExtra(Intent.EXTRA_TEXT, shareBody.toString());

			// setPackage limits each intent to that one app.
			send.setPackage(packageName);
			targetShareIntents.add(send);
		}
		Intent chooser;
		// The first targeted intent becomes the chooser's main intent and the rest are offered as
		// EXTRA_INITIAL_INTENTS, so each app shows once with its own extras.
		chooser=Intent.createChooser(targetShareIntents.remove(0),"Megosztás");
		chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetShareIntents.toArray(new Parcelable[] {}));

		startActivity(chooser); 

	}

	//PREF COLOR SCHEME
	//---------------------------------------
	private void checkTheme() {
	// Reads the default shared preferences on each call, so onResume picks up changes made since
	// onCreate.
	SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	String colorscheme = preferences.getString("colorscheme", ""); 
		//check pref
		System.out.println("CHECK THEME FUNCTION PREF: " + colorscheme+ "|");
		// Values are trimmed and compared ignoring case, so " alap " selects Basic; a value that
		// matches neither name leaves themeId and themeName as they were.
		if (colorscheme.trim().equalsIgnoreCase("Alap")) {
			AppPreferences.themeId = R.style.Basic; 
			AppPreferences.themeName = "Alap";
		} 
		else if (colorscheme.trim().equalsIgnoreCase("Bajnokok Ligája")) {
			AppPreferences.themeId = R.style.ChampionsL;
			AppPreferences.themeName = "BajnokokLigaja";
		}
		// largerText defaults to false when the key was never saved.
		largerText = preferences.getBoolean("largerText", false);
		AppPreferences.largerText =  largerText;
	}
	//---------------------------------------
	//END
}
