/*
 * Shared constants: names built from the app's package, notify ids, item type codes for files,
 * APKs, pictures, audio and video, codes for delete actions, string keys for task and reminder
 * flags, and the ranking scores that ShareIntent gives share targets.
 */
package com.fw.model;

public class Constants {

	/**
	 * This field is not final, yet INTENT_FILEITEM_LIST_NAME is built from it once when the class
	 * is initialised, so reassigning it later leaves that name unchanged.
	 */
	public static String SELF_PACKAGE_NAME = "com.fw.appshare";
	public static final String INTENT_FILEITEM_LIST_NAME = SELF_PACKAGE_NAME + ".fileitems";
	public static String SHARE_DOWNLOADURL_PACKAGE_NAME = "com.fw.appshare.downloadurl";
	
	public static final int HTTP_OK = 0;
	public static final int NOTIFY_LINK_TYPE = 100;
	public static final String NOTIFY_LINK_TYPE_NAME = "link_type";
	public static final int NOTIFY_UPLOAD_COUNT_ID = 100;
	public static final int NOTIFY_UPLOAD_SUCCESS_ID = 101;
	public static final int NOTIFY_UPLOAD_FAILURE_ID = 102;
	public static final int TYPE_FILE = 0;
	public static final int TYPE_APK = 1;
	public static final int TYPE_PICTURE = 2;
	public static final int TYPE_AUDIO = 3;
	public static final int TYPE_VIDEO = 4;
	/**
	 * These delete codes start again at 1 and overlap the TYPE_ item codes above (1 is also
	 * TYPE_APK), so a value only has meaning within its own group.
	 */
	public static final int TYPE_RECEIVED_APPS_DELETE_ALL = 1;
	public static final int TYPE_RECEIVED_APPS_DELETE_ITEM = 2;
	public static final int TYPE_BACKUP_APPS_DELETE_ALL = 3;
	public static final int TYPE_BACKUP_APPS_DELETE_ITEM = 4;
	public static final int TYPE_UPLOAD_FILE_DELETE_ALL = 5;
	public static final String SP_TASK1_COMPLETE_NAME = "isTask1Complete";
	public static final String SP_TASK1_SHOW_TIPS_NAME = "isTask1ShowTips";
	public static final String SP_TASK2_COMPLETE_NAME = "isTask2Complete";
	public static final String SP_TASK2_SHOW_TIPS_NAME = "isTask2ShowTips";
	public static final String SP_TASK3_COMPLETE_NAME = "isTask3Complete";
	public static final String SP_TASK3_SHOW_TIPS_NAME = "istask3ShowTips";
	public static final String SP_TASK_COMPLETE_GA = "isTaskCompleteGASend";
	public static final String SP_UPLOAD_FILE_NO_REMINDER = "isUploadFileNoReminder";
	public static final String SP_MENU_MORE_RED_DOT_SHOW = "isMenuMoreRedDotShow";
	/**
	 * ShareIntent assigns scores 1 to 7 and sorts higher scores earlier, so a target scored 7
	 * comes before one scored 1.
	 */
	public static final int ORDER_SCORE_1 = 1;
	public static final int ORDER_SCORE_2 = 2;
	public static final int ORDER_SCORE_3 = 3;
	public static final int ORDER_SCORE_4 = 4;
	public static final int ORDER_SCORE_5 = 5;
	public static final int ORDER_SCORE_6 = 6;
	public static final int ORDER_SCORE_7 = 7;
	public static final int ORDER_SCORE_8 = 8;
	public static final int ORDER_SCORE_9 = 9;
	public static final int ORDER_SCORE_10 = 10;
}
