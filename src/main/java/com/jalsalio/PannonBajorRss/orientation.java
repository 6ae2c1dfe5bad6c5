/*
 * Reports whether the system-wide configuration is portrait, returning the string "true" or
 * "false"; any other orientation gives "false".
 */
package com.jalsalio.PannonBajorRss;

import android.content.res.Configuration;
import android.content.res.Resources;

public class orientation {
	
	public static String isPortrait(){
		
		String portrait = "false"; 
		
		
		
		if (Resources.getSystem().getConfiguration().orientation ==
            Configuration.ORIENTATION_PORTRAIT){ 
			
			portrait = "true";
			System.out.println("PPortrait" + portrait);
		} else{ 

			System.out.println("PPortrait" + portrait);

		}
		
		return portrait;
	}

}
