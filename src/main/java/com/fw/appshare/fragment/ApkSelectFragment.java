/*
 * Lists installed apps for the Share screen and lets the user check, share, uninstall or otherwise
 * act on them. onCreateView reads the saved sort order and starts AppListLoadTask. getAppList
 * reads the applist table through MyAppListProvider, rebuilding it from the package manager when
 * empty, then sorts and sends the list to mHandler with what 2. The handler stores it in mApps,
 * the full list, and show() copies into the adapter only the user apps or, after the system folder
 * row is tapped, only the system apps. Selection lives in ShareActivity, which toggle and
 * isSelected consult by APK path.
 */
package com.fw.appshare.fragment;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.appshare.ShareActivity;
import com.fw.bean.ApkItem;
import com.fw.bean.AppBean;
import com.fw.model.DBManager;
import com.fw.model.MyAppListProvider;
import com.fw.util.ActivityHelper;
import com.fw.util.ShareAppsHelper;
import com.fw.util.Utility;
import com.waiting.share.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The apps page of the Share screen: the installed apps, loaded off the UI thread and kept in the
 * applist table, user apps first and the system apps behind the "Sys Folder" row.
 */
public class ApkSelectFragment extends Fragment {
    /**
     * Created with the fragment, so it runs on the main thread. A what of 1 shows the loading
     * text, and any other what delivers a loaded list.
     */
    final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A load can finish after the view is destroyed; mStatus and the list would then
            // belong to a dead view, so the message is dropped.
            if (getView() == null)
                return;
            if (msg.what == 1) {
                mStatus.setText(R.string.loading_app);
            } else {
                // The new list replaces mApps whole; sort and show then work on it, on the main
                // thread only.
                mApps = (List<AppBean>) msg.obj;
                mStatus.setText(mApps.isEmpty() ? getString(R.string.nothing_here) : "");
                show();
            }
        }
    };

    private Context mContext;
    private TextView mStatus;
    private final AppAdapter mAdapter = new AppAdapter();
    private List<AppBean> mApps = new ArrayList<AppBean>();
    private boolean mShowSystem;
    private int mSortType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        // The application context outlives the activity, and it is the context used from the
        // loading thread.
        mContext = getActivity().getApplicationContext();
        mStatus = (TextView) view.findViewById(R.id.list_status);
        ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                AppBean app = mAdapter.getItem(position);
                // The system folder row opens the system apps; the ".." row made in show has no
                // package name and closes them again.
                if (app.type == DBManager.TYPE_SYS_FOLDER || app.packageName == null) {
                    mShowSystem = !mShowSystem;
                    show();
                } else {
                    select(app);
                }
            }
        });
        // Read before the loading thread starts, so the first list already comes in the saved
        // order; 0 means by name.
        mSortType = getActivity().getSharedPreferences(ActivityHelper.PREFS_NAME, Context.MODE_PRIVATE)
                .getInt(ActivityHelper.SORTBY, 0);
        new Thread(new AppListLoadTask(this)).start();
        return view;
    }

    /** Reads the apps from the applist table, filling it from the package manager when empty. */
    void getAppList() {
        Cursor cursor = mContext.getContentResolver().query(MyAppListProvider.URI, null, null, null, null);
        // An empty table, for example after refresh, is rebuilt. Each installed package becomes an
        // AppBean, skipping those that Utility returns null for, and the batch is saved before the
        // table is queried again.
        if (cursor == null || cursor.getCount() == 0) {
            List<AppBean> installed = new ArrayList<AppBean>();
            for (PackageInfo info : mContext.getPackageManager().getInstalledPackages(0)) {
                AppBean app = Utility.getInstalledAppInfo(mContext, info.packageName);
                if (app != null)
                    installed.add(app);
            }
            DBManager.saveApp(mContext, installed);
            // The first cursor is closed before it is replaced; otherwise it would stay open.
            if (cursor != null)
                cursor.close();
            cursor = mContext.getContentResolver().query(MyAppListProvider.URI, null, null, null, null);
        }
        List<AppBean> apps = new ArrayList<AppBean>();
        while (cursor != null && cursor.moveToNext()) {
            AppBean app = DBManager.getApp(cursor);
            // The type column is read separately from DBManager.getApp; it drives the user/system
            // split and the grouping in sort order 1.
            app.type = cursor.getInt(cursor.getColumnIndex(DBManager.APP_TYPE));
            apps.add(app);
        }
        if (cursor != null)
            cursor.close();
        Collections.sort(apps, comparator(mSortType));
        // Hands the sorted list to the UI thread, so mApps is never written from this thread.
        mHandler.sendMessage(mHandler.obtainMessage(2, apps));
    }

    public int getSortType() {
        return mSortType;
    }

    /** 0 to 5: name, name reversed, size ascending, size descending, oldest, newest; kept for next time. */
    public void sort(int sortType) {
        mSortType = sortType;
        // commit writes the choice synchronously, so the next onCreateView finds it.
        getActivity().getSharedPreferences(ActivityHelper.PREFS_NAME, Context.MODE_PRIVATE).edit()
                .putInt(ActivityHelper.SORTBY, sortType).commit();
        // Sorts the full list in place, then show filters it again, so whichever folder is open
        // stays open.
        Collections.sort(mApps, comparator(sortType));
        show();
    }

    private Comparator<AppBean> comparator(int sortType) {
        switch (sortType) {
        case 1:
            final NameComparator byName = new NameComparator(this);
            return new Comparator<AppBean>() {
                public int compare(AppBean a, AppBean b) {
                    // A lower type always comes first. Within one type the swapped arguments
                    // reverse the name order, so "Zoom" precedes "Alarm".
                    return a.type != b.type ? a.type - b.type : byName.compare(b, a);
                }
            };
        case 2:
            return new SizeAscComparator(this);
        case 3:
            return new SizeDescComparator(this);
        case 4:
            return new ModifiedAscComparator(this);
        case 5:
            return new ModifiedDescComparator(this);
        default:
            // 0 and any unknown value sort by name.
            return new NameComparator(this);
        }
    }

    /** Empties the applist table and loads the apps again. */
    public void refresh() {
        // Emptying the table forces getAppList down its rebuild path, so newly installed or
        // removed apps show up.
        DBManager.deletaAllApps(mContext);
        new Thread(new AppListLoadTask(this)).start();
    }

    private void show() {
        List<AppBean> shown = new ArrayList<AppBean>();
        // Keeps rows of type TYPE_SYS only while mShowSystem is true, and every other row only
        // while it is false.
        for (AppBean app : mApps)
            if ((app.type == DBManager.TYPE_SYS) == mShowSystem)
                shown.add(app);
        if (mShowSystem) {
            // The ".." row is built here, not stored; its null packageName is what the click
            // handler and getView treat as "not an app".
            AppBean back = new AppBean();
            back.softName = "..";
            shown.add(0, back);
        }
        mAdapter.apps = shown;
        mAdapter.notifyDataSetChanged();
    }

    private void select(AppBean app) {
        ((ShareActivity) getActivity()).toggle(apkItem(app));
        // Redraws so the row's check icon reflects the new selection.
        mAdapter.notifyDataSetChanged();
    }

    /** The app as the item that is sent or shared. */
    private static ApkItem apkItem(AppBean app) {
        ApkItem item = new ApkItem();
        item.pkgName = app.packageName;
        item.fileName = app.softName;
        // The APK path is also the key that getView passes to isSelected.
        item.filePath = app.apkPath;
        item.fileSize = app.appSizeValue;
        item.fileType = Utility.getFileType(app.apkPath);
        return item;
    }

    /** Rows: check, icon, name, size, date, version; share, uninstall and a more menu. */
    private class AppAdapter extends BaseAdapter {
        /**
         * Only show replaces this list, with the filtered view of mApps.
         */
        List<AppBean> apps = new ArrayList<AppBean>();

        public int getCount() {
            return apps.size();
        }

        public AppBean getItem(int position) {
            return apps.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false);
                AppDetailHolder holder = new AppDetailHolder();
                holder.container = (LinearLayout) view.findViewById(R.id.item_container);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.name = (TextView) view.findViewById(R.id.item_name);
                holder.size = (TextView) view.findViewById(R.id.item_size);
                holder.date = (TextView) view.findViewById(R.id.item_date);
                holder.version = (TextView) view.findViewById(R.id.item_version);
                holder.checkIcon = (ImageView) view.findViewById(R.id.item_check);
                holder.shareIcon = (ImageView) view.findViewById(R.id.item_share);
                holder.deleteIcon = (ImageView) view.findViewById(R.id.item_delete);
                holder.moreIcon = (ImageView) view.findViewById(R.id.item_more);
                view.setTag(holder);
            }
            final AppDetailHolder holder = (AppDetailHolder) view.getTag();
            final AppBean app = getItem(position);
            // Folder and ".." rows show only the name, with no size, date, version, icon or
            // actions.
            boolean isApp = app.type < DBManager.TYPE_SYS_FOLDER && app.packageName != null;
            holder.name.setText(app.softName);
            holder.size.setText(isApp ? app.appSize : "");
            holder.date.setText(isApp ? app.appLastModified : "");
            holder.version.setText(isApp ? app.version : "");
            // A null icon clears any bitmap left over from a recycled row.
            holder.icon.setImageBitmap(isApp ? Utility.getApplicationIcon(mContext, app.packageName) : null);
            for (View action : new View[] { holder.checkIcon, holder.shareIcon, holder.deleteIcon, holder.moreIcon })
                action.setVisibility(isApp ? View.VISIBLE : View.INVISIBLE);
            // The check state comes from ShareActivity by APK path, so it survives scrolling and
            // re-sorting.
            holder.checkIcon.setImageResource(((ShareActivity) getActivity()).isSelected(app.apkPath)
                    ? R.drawable.checkbox_checked : R.drawable.checkbox);
            holder.checkIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    select(app);
                }
            });
            holder.shareIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Shares the APK with the same arguments as the menu's share item.
                    new ShareAppsHelper(getActivity()).shareFile(getActivity(), apkItem(app), 1, false, false);
                }
            });
            holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ActivityHelper.createInstance(getActivity()).uninstall_app(app);
                }
            });
            holder.moreIcon.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // The menu is anchored to this row's more icon; holder is final so the
                    // listener can reach it.
                    PopupMenu menu = new PopupMenu(getActivity(), holder.moreIcon);
                    menu.inflate(R.menu.app_item_more_menu);
                    menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        public boolean onMenuItemClick(MenuItem item) {
                            ActivityHelper helper = ActivityHelper.createInstance(getActivity());
                            switch (item.getItemId()) {
                            case R.id.app_launch:
                                helper.launch_app(app);
                                break;
                            case R.id.app_uninstall:
                                helper.uninstall_app(app);
                                break;
                            case R.id.app_market:
                                helper.open_market(app);
                                break;
                            case R.id.app_details:
                                helper.showInstalledAppDetails(app.packageName);
                                break;
                            case R.id.app_backup:
                                helper.onBackup(app.apkPath, app.softName);
                                break;
                            case R.id.app_share:
                                new ShareAppsHelper(getActivity()).shareFile(getActivity(), apkItem(app), 1, false, false);
                                break;
                            }
                            // Every item counts as handled, including ids not in the switch.
                            return true;
                        }
                    });
                    menu.show();
                }
            });
            return view;
        }
    }
}
