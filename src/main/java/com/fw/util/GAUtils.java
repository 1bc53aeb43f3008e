/*
 * Reports screen views and events through the tracker returned by ShareAppsApplication.getTracker,
 * then logs the same names under the tag GA_LOG. Both send methods cast the application context to
 * ShareAppsApplication, so a context from any other application class throws ClassCastException.
 */
package com.fw.util;

import android.content.Context;
import android.util.Log;

import com.fw.appshare.ShareAppsApplication;

public class GAUtils {
	
	/**
	 * Compile-time constant; while it is true, every send also writes a log line.
	 */
	public static final boolean IS_PRINT_LOG = true;
	
	    public static void printGAEventLog(String category, String action, String label){
	    	    if(IS_PRINT_LOG){
		    	 StringBuilder sb = new StringBuilder();
		    	 sb.append("CATEGARY:").append(category).append(" ");
		    	 sb.append("ACTION:").append(action).append(" ");
		    	 sb.append("LABEL:").append(label);
		    	 Log.i("GA_LOG", sb.toString());
	    	    }
	    }
	    
	    public static void printGAViewLog(String viewName){
	    	 if(IS_PRINT_LOG){
	   	    	 StringBuilder sb = new StringBuilder();
	   	    	 sb.append("VIEW_NAME:").append(viewName);
	   	    	 Log.i("GA_LOG", sb.toString());
	    	 }
	    }
	    
	    public static void sendView(Context context,String viewName){
	    	 com.google.android.gms.a.k tracker = ((ShareAppsApplication) context.getApplicationContext()).getTracker();
		        tracker.a(viewName);
		        tracker.a(new com.google.android.gms.a.e().a());
	    	    printGAViewLog(viewName);
	    }
	    
	    public static void sendEvent(Context context,String category,String action,String label,long value){
	    	com.google.android.gms.a.k tracker = ((ShareAppsApplication) context.getApplicationContext()).getTracker();
	        // The value goes to the tracker but is not logged; only category, action and label are
	        // printed.
	        tracker.a(new com.google.android.gms.a.f().a(category).b(action).c(label).a(value).a());
	    	printGAEventLog(category,action,label);
	    }
	    
	    

}
