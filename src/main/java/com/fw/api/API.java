/*
 * Static wrappers for the app's HTTP endpoints. Each one builds a fresh CustomRESTClient against
 * the same base URI, sends one request and maps the response body into a string, number or bean.
 * The invite and share calls replace the default body builder and reader with
 * RequestEntityImplJSON and EntityReaderImplJSON, so query parameters become a JSON object and
 * bodies come back as JsonObject. No call throws: every exception is printed and turned into null,
 * 0 or false, so callers must treat those values as failure.
 */
package com.fw.api;

import net.jalvovia.json.JsonArray;
import net.jalvovia.json.JsonObject;

import android.content.Context;

import com.fw.bean.AppInfo;
import com.fw.bean.AppRankList;
import com.fw.bean.AppShareInfo;
import com.fw.bean.InviteCodeBean;

import java.util.ArrayList;
import java.util.List;

import net.jalvovia.client.Response;

public class API {
	private final static String TAG = "API";

	/**
	 * Returns the text form of the response body, or null when the request throws, no response
	 * arrives or the body is null.
	 */
	public static String getClientConfig(Context ctx) {
		String ret = null;
		try {
			Response res = CustomRESTClient.create(ctx, "http://apps.api.service.example")
					.path("config/init.php").get();
			if (res != null) {
				Object o = res.getBody();
				if (o != null)
					ret = o.toString();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Hands back the raw Response for the caller to parse; null means no response or an exception.
	 */
	public static Response fetchMessage(Context context) {
		try {
			Response res = CustomRESTClient.create(context, "http://apps.api.service.example")
					.path("push/message.php").get();
			if (res != null)
				return res;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 获取邀请码 **/
	public static InviteCodeBean getInviteCode(Context context) {
		JsonObject json = null;
		try {
			CustomRESTClient client = CustomRESTClient.create(context, "http://apps.api.service.example");
			client.setRequestEntity(new RequestEntityImplJSON());
			client.setEntityReader(new EntityReaderImplJSON());
			// A bean is returned only when the body is a non-null JsonObject; any other outcome,
			// including a body that fails the cast, yields null.
			Response rtn = client.path("shareApps/get_invite_code").get();
			if (rtn != null) {
				json = (JsonObject) rtn.getBody();
				InviteCodeBean bean = new InviteCodeBean();
				if (json != null) {
					bean.inviteCode = json.getString("inviteCode");
					bean.inviteCodeNum = json.getInt("inviteCodeNum");
					return bean;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 提交邀请码 **/
	public static int submitInviteCode(Context context, String code) {
		JsonObject json = null;
		try {
			CustomRESTClient client = CustomRESTClient.create(context, "http://apps.api.service.example");
			client.setRequestEntity(new RequestEntityImplJSON());
			client.setEntityReader(new EntityReaderImplJSON());
			// The code is set as the "inviteCode" query parameter, which RequestEntityImplJSON
			// turns into a JSON object when the entity is built.
			client.query("inviteCode", code);
			Response rtn = client.path("shareApps/submit_invite_code").get();
			if (rtn != null) {
				// Returns the server's "type" value; 0 also stands for a null body, no response or
				// any exception, so a real type of 0 looks the same as a failure.
				if (rtn.getBody() == null) {
					return 0;
				} else {
					json = (JsonObject) rtn.getBody();
					return json != null ? json.getInt("type") : 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}

	/** 提交已分享软件列表 **/
	public static boolean submitSharedPackages(Context context, List<String> pkgs) {
		try {
			JsonArray array = new JsonArray();
			for (int i = 0; i < pkgs.size(); i++) {
				array.add(pkgs.get(i));
			}
			CustomRESTClient client = CustomRESTClient.create(context, "http://apps.api.service.example");
			client.setRequestEntity(new RequestEntityImplJSON());
			client.setEntityReader(new EntityReaderImplJSON());
			// All package names go in as a single JsonArray value under "packageName"; a null list
			// has already thrown above and given false.
			client.query("packageName", array);
			// Only status 200 counts as success and the body is ignored; a null Response throws
			// into the catch and gives false.
			return client.path("shareApps/share_user_pkgs").post().getStatusCode() == 200;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/** 获取应用分享信息 **/
	public static AppShareInfo getAppShareInfo(Context context, String packageName) {
		JsonObject json = null;
		AppShareInfo info = new AppShareInfo();
		try {
			CustomRESTClient client = CustomRESTClient.create(context, "http://apps.api.service.example");
			client.setRequestEntity(new RequestEntityImplJSON());
			client.setEntityReader(new EntityReaderImplJSON());
			client.query("packageName", packageName);
			Response rtn = client.path("shareApps/share_user_home").get();
			if (rtn != null) {
				json = (JsonObject) rtn.getBody();
				if (json != null) {
					// Fields are filled only once a non-null JsonObject body has arrived;
					// otherwise the prepared info is dropped and null returned.
					info.packageName = new String(packageName);
					info.shareNum = json.getString("shareNum");
					info.ranking = json.getInt("ranking");
					info.pagesCount = json.getInt("pagesCount");
					JsonArray array = json.getArray("appList");
					JsonObject app;
					// appList is not assigned here when the body has no "appList" array, unlike
					// getAppTopList, which always starts with an empty list. Each entry's "id"
					// becomes the package name, and an exception on any entry discards the whole
					// result.
					if (array != null) {
						info.appList = new ArrayList<AppInfo>();
						for (int i = 0; i < array.length(); i++) {
							AppInfo iapp = new AppInfo();
							app = array.getObject(i);
							iapp.packageName = app.getString("id");
							iapp.softName = app.getString("name");
							iapp.iconURL = app.getString("iconURL");
							iapp.shareNum = app.getString("shareNum");
							iapp.shareTime = app.getString("shareTime");
							info.appList.add(iapp);
						}
					}
					return info;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/** 获取App分享榜 **/
	public static AppRankList getAppTopList(Context context, int type) {
		JsonObject json = null;
		AppRankList rankList = new AppRankList();
		// The list is created up front, so a body without "appList" still yields a rank list with
		// an empty appList.
		rankList.appList = new ArrayList<AppInfo>();
		try {
			CustomRESTClient client = CustomRESTClient.create(context, "http://apps.api.service.example");
			client.setRequestEntity(new RequestEntityImplJSON());
			client.setEntityReader(new EntityReaderImplJSON());
			// type is passed through unchanged as the "type" query parameter.
			client.query("type", type);
			Response rtn = client.path("shareApps/share_user_list").get();
			if (rtn != null) {
				json = (JsonObject) rtn.getBody();
				if (json != null) {
					rankList.pagesCount = json.getInt("pagesCount");
					JsonArray array = json.getArray("appList");
					JsonObject app;
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							AppInfo iapp = new AppInfo();
							app = array.getObject(i);
							iapp.packageName = app.getString("id");
							iapp.softName = app.getString("name");
							iapp.iconURL = app.getString("iconURL");
							iapp.shareNum = app.getString("shareNum");
							iapp.shareTime = app.getString("shareTime");
							rankList.appList.add(iapp);
						}
					}
					return rankList;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
