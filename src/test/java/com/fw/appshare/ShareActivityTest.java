/*
 * Robolectric tests that drive ShareActivity's five pages through their list views and check what
 * its share dialog starts. The @Before method sets `storage`, installs three packages whose apks
 * have set sizes and modification times (Gamma flagged as a system app), registers MediaStand for
 * the MediaStore authority and writes three files under docs. The helpers `open`, `names`, `row`
 * and `click` read and click rows by their shown name, building each row view fresh from the
 * page's adapter. `settle` then runs whatever the click posted to the main looper. `shareToMail`
 * waits for the next share dialog, picks Mail in its grid and returns the Intent that was started.
 */
package com.fw.appshare;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.TextView;

import com.fw.Await;
import com.fw.Device;
import com.fw.model.DBManager;
import com.waiting.share.R;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    /**
     * Root for every file the tests write, including the ones MediaStand creates while it answers
     * a query; `device()` must set it before any call to `file()`.
     */
    static File storage;

    /** The device's MediaStore: two images in two buckets, one audio file, one video. */
    public static class MediaStand extends ContentProvider {
        public boolean onCreate() {
            return true;
        }

        /**
         * Builds a MatrixCursor over the caller's projection and fills it by position, so each
         * row's values must follow the column order the activity asks for. MatrixCursor.addRow
         * throws if the counts differ. Each query also rewrites the files it names, so the size on
         * disk always matches the size column.
         */
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(projection);
            String path = uri.getPath();
            // The table is chosen by a substring of the URI path; a path with none of the three
            // words gets an empty cursor.
            if (path.contains("images")) {
                Object[][] images = {{1, file("DCIM/Camera/sea.png", 40), 40, "sea", 11, "Camera"},
                        {2, file("Pictures/Shots/cat.png", 50), 50, "cat", 22, "Shots"}};
                // With no selection both images are returned; otherwise a row is kept only if its
                // fifth value matches the first argument. For example, args {"22"} keeps only
                // cat.png, which is what opening the Shots bucket needs.
                for (Object[] row : images)
                    if (selection == null || String.valueOf(row[4]).equals(args[0]))
                        cursor.addRow(row);
            } else if (path.contains("audio")) {
                cursor.addRow(new Object[] {file("Music/song.mp3", 30), "song", 30, 1000, "album", "artist"});
            } else if (path.contains("video")) {
                cursor.addRow(new Object[] {file("Movies/clip.mp4", 60), "clip", 60, 2000});
            }
            return cursor;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Writes `size` zero bytes at the path under `storage`, creating parent folders and
     * overwriting any earlier file, and returns the absolute path. Checked exceptions are rethrown
     * unchecked so the call can sit inside array initialisers.
     */
    static String file(String name, int size) {
        try {
            File file = new File(storage, name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[size]);
            return file.getPath();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The apk's byte size and modification time are what the sort keys compare: Alpha 300 bytes
     * and oldest, Beta 100 bytes and newest, Gamma 200 bytes in between.
     */
    private static void install(String pkg, String label, int size, long modified, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = file("apks/" + pkg + ".apk", size);
        // Writing the file sets its modification time to now, so the chosen time can only be
        // applied after `file()` returns.
        new File(info.applicationInfo.sourceDir).setLastModified(modified);
        // FLAG_SYSTEM keeps Gamma off the top level of the app page; it shows only inside "Sys
        // Folder".
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
    }

    @Before
    public void device() throws Exception {
        // Clears DBManager's static mInstance by reflection so a database instance from an earlier
        // test's application does not carry into this one.
        Field db = DBManager.class.getDeclaredField("mInstance");
        db.setAccessible(true);
        db.set(null, null);
        storage = Environment.getExternalStorageDirectory();
        install("com.example.alpha", "Alpha", 300, 1000000000000L, false);
        install("com.example.beta", "Beta", 100, 1600000000000L, false);
        install("com.example.gamma", "Gamma", 200, 1300000000000L, true);
        // Registers MediaStand under MediaStore.AUTHORITY, so the activity's media queries for the
        // image, audio and video pages are answered by it.
        Robolectric.buildContentProvider(MediaStand.class).create(MediaStore.AUTHORITY);
        file("docs/a.txt", 10);
        file("docs/b.txt", 20);
        file("docs/c.txt", 30);
    }

    /**
     * Runs the full activity lifecycle, then waits until page 0 lists Beta. Beta is a non-system
     * app, so this means the app list has loaded.
     */
    private ShareActivity open() throws Exception {
        ShareActivity activity = Robolectric.buildActivity(ShareActivity.class).setup().get();
        Await.until(() -> names(activity, 0).contains("Beta"));
        return activity;
    }

    /**
     * Advances the main looper by 200 ms so work posted by a click or a page change runs before
     * the next check.
     */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /**
     * Throws if the page's fragment has not created its view yet; `names` checks for this before
     * calling it.
     */
    private static AbsListView list(ShareActivity activity, int page) {
        return (AbsListView) activity.mAdapter.getItem(page).getView().findViewById(R.id.list);
    }

    /**
     * Passes a null convertView, so a row can be read even if the list has never been laid out or
     * scrolled that far.
     */
    private static View row(ShareActivity activity, int page, int position) {
        AbsListView list = list(activity, page);
        return list.getAdapter().getView(position, null, list);
    }

    static List<String> names(ShareActivity activity, int page) {
        List<String> names = new ArrayList<String>();
        // Returns an empty list until the page's view exists, which lets `Await.until` poll a page
        // that is still loading.
        if (activity.mAdapter.getItem(page).getView() == null)
            return names;
        AbsListView list = list(activity, page);
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            names.add(((TextView) row(activity, page, i).findViewById(R.id.item_name)).getText().toString());
        return names;
    }

    private static void click(ShareActivity activity, int page, String name) {
        int position = names(activity, page).indexOf(name);
        // The row's position is passed as both position and id.
        list(activity, page).performItemClick(row(activity, page, position), position, position);
        settle();
    }

    @Test
    public void eachPageListsItsItemsAndTheCheckedOnesAreShared() throws Exception {
        install("com.example.mail", "Mail", 10, 1000000000000L, false);
        Device.shareTarget(new Intent(Intent.ACTION_SEND_MULTIPLE), "com.example.mail", "Mail");
        ShareActivity activity = open();
        List<String> apps = names(activity, 0);
        // Only non-system apps are listed at the top level, together with the "Sys Folder" entry
        // that holds the system ones.
        assertTrue(apps.containsAll(Arrays.asList("Alpha", "Beta", "Sys Folder")));
        assertTrue(!apps.contains("Gamma"));
        click(activity, 0, "Sys Folder");
        assertTrue(names(activity, 0).contains("Gamma"));
        click(activity, 0, "..");
        // Each bucket shows its name and its image count: one image in each of Camera and Shots.
        assertEquals(Arrays.asList("Camera (1)", "Shots (1)"), names(activity, 1));
        assertEquals(Arrays.asList("song.mp3"), names(activity, 2));
        assertEquals(Arrays.asList("clip.mp4"), names(activity, 3));
        // Page 4 lists the root of external storage, where `file()` created docs.
        assertTrue(names(activity, 4).contains("docs"));

        // Clicking an app row and a file row checks them, and clicking docs enters the folder. The
        // shared streams follow the order they were checked: first the apk, then a.txt.
        click(activity, 0, "Alpha");
        click(activity, 4, "docs");
        click(activity, 4, "a.txt");
        activity.findViewById(R.id.share_share).performClick();
        Intent sent = shareToMail(activity, null);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, sent.getAction());
        ArrayList<Uri> streams = sent.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, streams.size());
        assertTrue(streams.get(0).getPath().endsWith("com.example.alpha.apk"));
        assertTrue(streams.get(1).getPath().endsWith("docs/a.txt"));

        // a row's own share button shares its app
        Device.shareTarget(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.mail", "Mail");
        // Mail is registered again for single-file ACTION_SEND, because the row button sends one
        // stream rather than a list.
        row(activity, 0, names(activity, 0).indexOf("Beta")).findViewById(R.id.item_share).performClick();
        // The earlier dialog is passed in so the wait only ends on the new one opened by the row
        // button.
        sent = shareToMail(activity, ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(((Uri) sent.getParcelableExtra(Intent.EXTRA_STREAM)).getPath().endsWith("com.example.beta.apk"));
    }

    /** Picks Mail in the share dialog that follows the previous one, and gives what it started. */
    private static Intent shareToMail(ShareActivity activity, AlertDialog previous) throws Exception {
        // When `previous` is null, any dialog that is showing satisfies the wait.
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != previous && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview_apps);
        // Keeps the last grid index whose ShareIntent package is Mail.
        int target = -1;
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((com.fw.bean.ShareIntent) grid.getAdapter().getItem(i)).pkg.equals("com.example.mail"))
                target = i;
        grid.performItemClick(grid.getAdapter().getView(target, null, grid), target, target);
        // The activity may start after the click returns, so the start is awaited before it is
        // taken off the queue.
        Await.until(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.mail", sent.getComponent().getPackageName());
        return sent;
    }

    /**
     * Each sort key puts Alpha and Beta in a known order. Names ascending puts Alpha first. Size
     * ascending puts Beta (100 bytes) before Alpha (300). Date ascending puts Alpha (1000000000000
     * ms) before Beta (1600000000000 ms). Each descending key reverses the order. Only the
     * relative order of these two apps is asserted.
     */
    @Test
    public void eachSortKeyReordersTheApps() throws Exception {
        ShareActivity activity = open();
        int[] keys = {R.id.namea, R.id.namez, R.id.filesizea, R.id.filesizez, R.id.datea, R.id.datez};
        String[] first = {"Alpha", "Beta", "Beta", "Alpha", "Alpha", "Beta"};
        // The popup is never shown; it only inflates sort_menu so the listener can be handed real
        // MenuItems.
        PopupMenu menu = new PopupMenu(activity, activity.mPager);
        menu.inflate(R.menu.sort_menu);
        for (int i = 0; i < keys.length; i++) {
            new SortMenuItemListener(activity, menu).onMenuItemClick(menu.getMenu().findItem(keys[i]));
            List<String> apps = names(activity, 0);
            String second = first[i].equals("Alpha") ? "Beta" : "Alpha";
            assertTrue("sort " + i, apps.indexOf(first[i]) < apps.indexOf(second));
        }
    }

    @Test
    public void aBucketOpensItsImagesAndBackReturnsToTheBuckets() throws Exception {
        ShareActivity activity = open();
        activity.mPager.setCurrentItem(ShareActivity.PAGE_IMAGES);
        settle();
        click(activity, 1, "Shots (1)");
        assertEquals(Arrays.asList("cat.png"), names(activity, 1));
        // Back inside a bucket returns to the bucket list instead of leaving the activity.
        activity.onBackPressed();
        settle();
        assertEquals(Arrays.asList("Camera (1)", "Shots (1)"), names(activity, 1));
    }

    @Test
    public void theFilePageWalksIntoAFolderAndBack() throws Exception {
        ShareActivity activity = open();
        activity.mPager.setCurrentItem(4);
        settle();
        click(activity, 4, "docs");
        assertEquals(Arrays.asList("a.txt", "b.txt", "c.txt"), names(activity, 4));
        activity.onBackPressed();
        // DCIM comes from MediaStand's queries and apks from `install`, both written under
        // `storage`.
        assertTrue(names(activity, 4).containsAll(Arrays.asList("docs", "DCIM", "apks")));
        // Back from a subfolder returns to its parent and does not finish the activity.
        assertTrue(!activity.isFinishing());
    }
}
