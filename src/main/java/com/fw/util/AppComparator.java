/*
 * Orders AppBean entries by mSortType: 0 is name ascending, 1 name descending, 2 size descending,
 * 3 size ascending, 4 modified time newest first, 5 oldest first, 6 recent launch, and any other
 * value name ascending. Name comparisons use a PRIMARY-strength Collator, which ignores case and
 * accents. For type 6 the recent-task list is fetched on first use and reused by later
 * comparisons.
 */
package com.fw.util;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.fw.bean.AppBean;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The Class AppComparator.
 */
public class AppComparator implements Comparator<AppBean> {

	private Collator mCollator;


	private int mSortType = 0;
	private Context mContext;
	public static HashMap recentTaskMap = new HashMap();
	
	/**
	 * Filled on the first type-6 comparison and fetched again only while it is empty.
	 */
	private List recentTaskList = new ArrayList();

	/**
	 * Instantiates a new app comparator.
	 * 
	 * @param context
	 *            the context
	 * @param sortType
	 *            the sort type
	 */
	public AppComparator(Context context, int sortType) {
		mContext = context;
		mSortType = sortType;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	 */
	@Override
	public int compare(AppBean o1, AppBean o2) {
		int result = 1;

		switch (mSortType) {
		case 0:
			mCollator = Collator.getInstance();
			mCollator.setStrength(Collator.PRIMARY);
			// At PRIMARY strength, "apple" and "Apple" compare as 0.
			result = mCollator.compare(o1.softName, o2.softName);
			
			break;
		case 1:
			mCollator = Collator.getInstance();
			mCollator.setStrength(Collator.PRIMARY);
			result = mCollator.compare(o2.softName, o1.softName);
			break;
		case 2:
			// Equal values yield 0; the same holds in cases 3 to 5.
			result = Long.compare(o2.appSizeValue, o1.appSizeValue);

			break;
		case 3:
			result = Long.compare(o1.appSizeValue, o2.appSizeValue);
			break;
		case 4:
			result = Long.compare(o2.appLastModifiedValue, o1.appLastModifiedValue);
			break;
		case 5:
			result = Long.compare(o1.appLastModifiedValue, o2.appLastModifiedValue);
			break;
		case 6:
		
				Log.e("llll", "lll=" + o1.packageName + "  " + o2.packageName+" " + returnSortOrderByRecentLaunch(o1.packageName,o2.packageName));
				result = returnSortOrderByRecentLaunch(o1.packageName,o2.packageName);
			
			break;

		default:
			mCollator = Collator.getInstance();
			mCollator.setStrength(Collator.PRIMARY);
			result = mCollator.compare(o1.softName, o2.softName);
			break;
		}

		return result;
	}

	/**
	 * Scans recent tasks, which Android returns most recent first. It returns -1 if package1
	 * appears first, 1 if package2 does, and 0 if neither appears. The match uses endsWith, so
	 * "x.app" also matches a task in "com.x.app". Tasks without a component throw, and the
	 * exception is caught and the task skipped.
	 */
	private int returnSortOrderByRecentLaunch(String packageName1,String packageName2) {
		int result = 0;
		if(recentTaskList == null || recentTaskList.size() ==0 )
		{
			recentTaskList = ((ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE)).getRecentTasks(1000, 1);	
		}
		
		for (ActivityManager.RecentTaskInfo recent : (List<ActivityManager.RecentTaskInfo>) recentTaskList) {
			try{
			if (recent.baseIntent.getComponent().getPackageName().endsWith(packageName1))
			{
				result = -1;
				break;
			}
			else if(recent.baseIntent.getComponent().getPackageName().endsWith(packageName2) )
			{
				result = 1;
				break;
			}
			}
			catch(Exception ex)
			{
				
			}
			
		}
		
		return result;
	}

}
