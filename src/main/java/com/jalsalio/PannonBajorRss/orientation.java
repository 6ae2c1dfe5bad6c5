package com.jalsalio.PannonBajorRss;

import android.content.res.Configuration;
import android.content.res.Resources;

public class orientation {
	
	public static String isOrientation(){
		
		String portr = "false"; 
		
		
		
		if (Resources.getSystem().getConfiguration().orientation ==
            Configuration.ORIENTATION_PORTRAIT){ 
			
			portr = "true";
			System.out.println("PPortrait" + portr);
		} else{ 

			System.out.println("PPortrait" + portr);

		}
		
		return portr;
	}

}
