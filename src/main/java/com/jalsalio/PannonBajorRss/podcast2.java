/*
 * Shows one item of the second feed in a WebView with a fixed light stylesheet and no theme
 * handling. onCreate takes the item index from the intent and reads the title, content and date
 * from the parallel arrays in arrays2 that subrssparser.parse fills. It cleans the content with
 * Jsoup and writes the Hungarian date to the TextView. It then loads the title and content into
 * the WebView, turning the first bare <p> paragraph into bold text and widening the fixed 573px
 * widths to 100%. The options menu offers Back, which finishes, and About, which opens the About
 * activity.
 */
package com.jalsalio.PannonBajorRss;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.TextView;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

public class podcast2  extends Activity
{			
		   			@Override
		   			protected void onCreate(Bundle savedInstanceState)
		   			{
		   				super.onCreate(savedInstanceState);
		   				// Reuses the podcast layout, so the webView1 and feeddescription ids
		   				// exist; no setTheme call comes before it, so the activity's declared
		   				// theme applies.
		   				setContentView(R.layout.podcast);
		   				
		   				//webview
		   				final WebView webView =(WebView) findViewById(R.id.webView1);
		   				
		   				//TAKE VAR from prev page
		                 Bundle b = getIntent().getExtras();
		                 // getInt gives 0 when the key is missing; the index must fit the arrays
		                 // last filled by subrssparser.parse.
		                 Integer podcastNumber = b.getInt("podcastnumber");

		   				//receive data
		   				//"podcastNumber" is the number of the post the user clicked on
		   				String TopicTitle = arrays2.PodcastTitle2[podcastNumber];
		   				String TopicContent = arrays2.PodcastContent2[podcastNumber];
		   				// relaxed keeps common formatting tags and img. ":all" allows style and
		   				// class on every tag, which keeps the class names the stylesheet targets,
		   				// such as MsoNormal, and the inline widths that the 573px replacement
		   				// below rewrites.
		   				Whitelist allow = Whitelist.relaxed();
		   				allow.addAttributes(":all", "style", "class");
		   				TopicContent = Jsoup.clean(TopicContent, allow);
		   				//DATE
		   				TextView dateView = (TextView) findViewById(R.id.feeddescription);
		   				String DateInShort = arrays2.PodcastDate2[podcastNumber];
		   				
		   				//format the date 
		   			  String delims = "[ ]";
		   			    // The regex "[ ]" splits on each single space, the same as splitting on "
		   			    // ". For example, "Tue, 05 Mar 2013 10:00:00 +0000" becomes "2013. Március
		   			    // 05.".
		   			    String[] tokendatum = arrays2.PodcastDate2[podcastNumber].split(delims);
		   			    // A date with fewer parts, or none, is shown as it came.
		   			    boolean dated = tokendatum.length > 3;
		   			    // The placeholder avoids reading past the end of the array; its blank
		   			    // values are never shown, because the TextView gets DateInShort when dated
		   			    // is false.
		   			    if (!dated) tokendatum = new String[] {"", "", "", ""};
		   			    String year = tokendatum [3];
		   			    String nap = tokendatum[1];
		   			  String honap = tokendatum[2];
		   			  System.out.println("day"+nap+"hónap"+honap);
		   			 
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
		   		      // Unknown month abbreviations stay in English; the date goes only to the
		   		      // TextView, not into the page.
		   		      dateView.setText(dated ? year+". "+honap+" "+nap+"." : DateInShort);

		   				//first paragraph shown bold
		   				webView.loadDataWithBaseURL(null, "<style>.MsoNormalNone {display:none;}.K2FeedIntroText{display:none;} .K2FeedImage {display:none;}img{margin-bottom:10px;border:1px solid #cfccbc;padding:8px; width:94%;}pre {font-family:sans;background:#ebeaea;padding:10px; border-radius:6px;}p{font-size:12px;font-weight:normal;"+
		   						"}div p, p.MsoNormal, p.gkComputerIs2{text-align:justify; font-size:14px;font-weight:normal;}"+
		   						"div h2 {margin-top: 16px;}div h4 {color:#9a002b; font-size:14px; padding-bottom:4px; border-bottom: 2px solid #9a002b;}"+
		   						"div ul {margin:0;}div ul li {font-size:14px;padding-left:4px;}div a { color: #990000;} </style>" 
		   					    +"<h2 style='font-weight:normal;margin-bottom:4px;font-size:20px;'>"+TextUtils.htmlEncode(TopicTitle)+"</h2>"
		   						+ TopicContent.replaceFirst("<p>", "<b>")
		   						.replaceFirst("</p>", "</b>")
		   						.replace("width: 573px;", "width: 100%;"), "text/html", "utf-8", "about:blank");
		   		}

		   			@Override
		   			public boolean onCreateOptionsMenu(Menu menu)
		   			{
		   				super.onCreateOptionsMenu(menu);
		   				menu.add(0,0,0,R.string.Back).setIcon(android.R.drawable.ic_menu_revert);
		   				// Id 1 opens About here rather than sharing; ids 0 and 1 must match the
		   				// switch in onOptionsItemSelected.
		   				menu.add(0,1,0,R.string.About).setIcon(android.R.drawable.ic_menu_info_details);
		   				return true;
		   			}

		   			@Override
		   			public boolean onOptionsItemSelected(MenuItem item)
		   			{
		   				// Back finishes without a custom transition; About starts a new activity
		   				// and leaves this one on the stack.
		   				switch(item.getItemId())
		   				{
		   					case 0: 
		   						this.finish(); 
		   						return true;
		   					case 1: 
		   						startActivity(new Intent(this,About.class));
		   						return true;
		   					default: return false;
		   				}
		   			}
		}
