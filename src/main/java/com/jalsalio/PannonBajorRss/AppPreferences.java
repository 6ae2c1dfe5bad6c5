/*
 * Builds the settings screen from the preferences XML resource and holds public static fields that
 * other activities read as shared state, such as the theme style id and the larger-text flag. On
 * creation it applies the OpenSans font to the window's TextViews, resets themeId to the basic
 * style and shows the stored colorscheme as that preference's summary. A change listener is
 * registered in onResume and removed in onPause. While the screen is visible it calls changeTheme
 * on any preference change, so the statics and the summary follow the new values.
 */
package com.jalsalio.PannonBajorRss;

import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class AppPreferences extends PreferenceActivity {
	private SharedPreferences.OnSharedPreferenceChangeListener listener; 
	SharedPreferences preferences;
	public static String languageSelected;
	public static String listName;
	/**
	 * Style resource id that About and Bundesliga pass to setTheme; both reset it to R.style.Basic
	 * before reading the preference.
	 */
	public static int themeId; 
	public static String themeName;
	public static String currency;
	public static boolean largerText;
	public static String widgetContent;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.preferences);
		
		Typeface face = Typeface.createFromAsset(getAssets(), "fonts/OpenSans-Regular.ttf");
		ViewGroup root = (ViewGroup) getWindow().getDecorView();
		// The font is applied in one pass here, so it reaches only the TextViews already in the
		// window's hierarchy at this point.
		setFontForAllTextViewsInHierarchy(root, face);
		
		themeId = R.style.Basic;
		listName = getString(R.string.app_name);
		
		// Get the custom preference
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		
		// Get preference
		String colorscheme = preferences.getString("colorscheme", "");
		
		// Set summary based on selection
				findPreference("colorscheme").setSummary(
						colorscheme);
		
		
	
        
        // Kept in a field because SharedPreferences holds registered listeners weakly. The key is
        // ignored: any change re-reads both colorscheme and largerText.
        listener = new SharedPreferences.OnSharedPreferenceChangeListener() {
            public void onSharedPreferenceChanged(SharedPreferences prefs, String key) {
            	changeTheme();
            }            
        };

	}
	
	  @Override
	 protected void onResume() {
	    super.onResume();
	    getPreferenceScreen().getSharedPreferences().registerOnSharedPreferenceChangeListener(listener); 
	  }
	    
	    @Override
	  protected void onPause() {
	    super.onPause();
	    getPreferenceScreen().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(listener); 
	  }
	  	 
		

	/**
	 * Only a trimmed, case-insensitive match on one of the two known names sets
	 * main.scheduledRestart and updates themeId and themeName. Any other value leaves them as they
	 * are but still becomes the summary. largerText is refreshed on every call. For example, "
	 * alap " trims to a match for "Alap", giving R.style.Basic and themeName "Alap".
	 */
	private void changeTheme() {
		
 		// Get the custom preference
 		preferences = PreferenceManager.getDefaultSharedPreferences(this);
 		String colorscheme = preferences.getString("colorscheme", ""); 
 		largerText = preferences.getBoolean("largerText", false); 
 		
 		if (colorscheme.trim().equalsIgnoreCase("Alap")) {
 			main.scheduledRestart = true;
 			AppPreferences.themeId = R.style.Basic;
 			AppPreferences.themeName = "Alap";
		} else if (colorscheme.trim().equalsIgnoreCase("Bajnokok Ligája")) {
 			main.scheduledRestart = true;
 		 	AppPreferences.themeId = R.style.ChampionsL;
			AppPreferences.themeName = "BajnokokLigaja";
 		} 
 		// Set summary based on selection
 		findPreference("colorscheme").setSummary(
 				colorscheme);
 		
	}
	
	//Back Button OnClick
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
		overridePendingTransition(R.anim.enter, R.anim.exit);
		
		}
	
	/**
	 * Depth-first walk. A TextView, including subclasses such as Button, gets the typeface and is
	 * not descended into. Other ViewGroups are recursed into, and all remaining views are skipped.
	 */
	public static void setFontForAllTextViewsInHierarchy(ViewGroup root, Typeface typeface)
	{
	    View child = null;

	    for(int i = 0; i < root.getChildCount(); i++)
	    {
	        child = root.getChildAt(i);
	        if(child instanceof TextView)
	        {
	            ((TextView)child).setTypeface(typeface);
	            
	        }
	        else if(child instanceof ViewGroup)
	            setFontForAllTextViewsInHierarchy((ViewGroup) child, typeface);
	    }
	}


}
