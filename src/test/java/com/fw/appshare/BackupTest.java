/*
 * Robolectric tests for the backup feature. They cover the main screen's popup that leads to the
 * backup and file-manager screens, copying installed packages' APK files into external storage,
 * and listing and deleting those copies on the history screen. They also check the comparator's
 * behaviour on ties and a backup whose source file is missing. Packages are registered through
 * install, each backed by a real file, so the backed-up bytes can be compared with the source. The
 * list, row and backUp helpers work on the list adapter directly. backUp waits for a toast because
 * the backup result arrives after the click returns.
 */
package com.fw.appshare;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.fw.Await;
import com.fw.bean.AppBean;
import com.fw.util.AppComparator;
import com.waiting.share.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BackupTest {
    /**
     * Gives each test a fresh directory, deleted afterwards, that holds the APK files the fake
     * packages point at.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Registers a package whose sourceDir is a real file, a copy of the build's packaged resource
     * archive, so a backup copies actual bytes. The label only sets nonLocalizedLabel, which is
     * what the backup list shows for the package.
     */
    private File install(String pkg, String label) throws Exception {
        File apk = folder.newFile(pkg + ".apk");
        // newFile has already created an empty file at this path, so without REPLACE_EXISTING the
        // copy would fail with FileAlreadyExistsException.
        Files.copy(new File("target/resources.ap_").toPath(), apk.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = "1.0";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.sourceDir = apk.getPath();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        return apk;
    }

    /**
     * The backup is named by the label passed in, not by the package name: label "Alpha" maps to
     * share_apps/backup/Alpha.apk under external storage.
     */
    private static File backupOf(String name) {
        return new File(Environment.getExternalStorageDirectory(), "share_apps/backup/" + name + ".apk");
    }

    private static ListView list(android.app.Activity activity) {
        return (ListView) activity.findViewById(R.id.list);
    }

    /**
     * Passing a null convertView builds a fresh row on every call, so each call returns a new view
     * with the adapter's listeners bound, not the row on screen.
     */
    private static View row(android.app.Activity activity, int position) {
        return list(activity).getAdapter().getView(position, null, list(activity));
    }

    /**
     * Clicks the backup button of every row whose name equals the label.
     */
    private static void backUp(BackupActivity activity, String label) throws Exception {
        for (int i = 0; i < list(activity).getAdapter().getCount(); i++)
            if (((TextView) row(activity, i).findViewById(R.id.item_name)).getText().toString().equals(label))
                row(activity, i).findViewById(R.id.item_backup).performClick();
        // Returns as soon as any toast exists, so a caller must reset ShadowToast between calls,
        // or the second wait is satisfied by the earlier toast.
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void theMainPopupOpensBackupAndTheFileManager() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The red dot shows until the popup is first opened.
        assertEquals(View.VISIBLE, main.findViewById(R.id.main_more_red_dot).getVisibility());
        main.findViewById(R.id.main_more).performClick();
        assertEquals(View.GONE, main.findViewById(R.id.main_more_red_dot).getVisibility());
        assertTrue(main.mPopupWindow.isShowing());
        main.mPopupWindow.getContentView().findViewById(R.id.popup_backup).performClick();
        assertFalse(main.mPopupWindow.isShowing());
        assertEquals(BackupActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        main.findViewById(R.id.main_more).performClick();
        main.mPopupWindow.getContentView().findViewById(R.id.popup_file_manager).performClick();
        assertFalse(main.mPopupWindow.isShowing());
        assertEquals(FileManagerActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // A brand-new activity still hides the dot, so the popup having been seen is stored beyond
        // the activity instance.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, again.findViewById(R.id.main_more_red_dot).getVisibility());
    }

    @Test
    public void appsAreBackedUpAndTheHistoryDeletesThem() throws Exception {
        File alpha = install("com.example.alpha", "Alpha");
        install("com.example.beta", "Beta");
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // The list fills after setup returns, so the test waits until exactly the two installed
        // packages are listed.
        Await.until(() -> list(backup).getAdapter().getCount() == 2);
        backUp(backup, "Alpha");
        assertEquals("Alpha backed up", ShadowToast.getTextOfLatestToast());
        // The backup must be a byte-for-byte copy of the source APK.
        assertArrayEquals(Files.readAllBytes(alpha.toPath()), Files.readAllBytes(backupOf("Alpha").toPath()));
        // Clears the "Alpha" toast so that the next backUp waits for Beta's own result.
        ShadowToast.reset();
        backUp(backup, "Beta");
        assertTrue(backupOf("Beta").exists());

        backup.findViewById(R.id.backup_history).performClick();
        // The history screen is built from the intent that the backup screen started, so it
        // receives whatever extras that intent carries.
        BackupHistoryActivity history = Robolectric.buildActivity(BackupHistoryActivity.class,
                shadowOf(backup).getNextStartedActivity()).setup().get();
        assertEquals(2, list(history).getAdapter().getCount());
        // named after the APK's own label, newest first
        assertEquals("Share Apps", ((TextView) row(history, 0).findViewById(R.id.item_name)).getText().toString());
        // Each history item is an Object[] whose index 4 holds the backup's file path. Beta,
        // backed up last, sits at position 0.
        assertEquals(backupOf("Beta").getPath(), ((Object[]) list(history).getAdapter().getItem(0))[4]);
        // with the icon stored with the backup, not the placeholder
        ImageView icon = (ImageView) row(history, 0).findViewById(R.id.item_icon);
        assertTrue(shadowOf(icon.getDrawable()).getCreatedFromResId() != R.drawable.icon_share_rader);

        // delete asks first, then the row and the file go
        BackupMoreMenuListener more = (BackupMoreMenuListener) shadowOf((View) row(history, 0).findViewById(R.id.item_more))
                .getOnClickListener();
        PopupMenu popup = new PopupMenu(history, list(history));
        popup.inflate(R.menu.backup_item_more_menu);
        Object[] beta = (Object[]) list(history).getAdapter().getItem(0);
        // The item listener gets the row's more-button listener, the path from index 4, the value
        // at index 1, a display name and position 0. The popup is built by hand because no popup
        // is shown in the test.
        new BackupMenuItemListener(more, (String) beta[4], (String) beta[1], "Beta", 0, popup)
                .onMenuItemClick(popup.getMenu().findItem(R.id.popumenu_delete));
        // While the confirmation dialog is showing, the row and the file both remain, so deletion
        // happens only on OK.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals(2, list(history).getAdapter().getCount());
        assertTrue(backupOf("Beta").exists());
        ask.findViewById(R.id.dialog_ok).performClick();
        assertEquals(1, list(history).getAdapter().getCount());
        assertFalse(backupOf("Beta").exists());

        // Clear-all goes through the options menu and its own confirmation. It removes the
        // remaining Alpha row and its file.
        shadowOf(history).clickMenuItem(R.id.clear_all);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
        assertEquals(0, list(history).getAdapter().getCount());
        assertFalse(backupOf("Alpha").exists());
    }

    @Test
    public void appsOfEqualSizeOrDateCompareEqualInEachSort() {
        AppBean a = new AppBean();
        AppBean b = new AppBean();
        a.appSizeValue = b.appSizeValue = 4096;
        a.appLastModifiedValue = b.appLastModifiedValue = 1000;
        // Sort modes 2 through 5 must each return 0 for two beans of equal size and modification
        // time.
        for (int sort = 2; sort <= 5; sort++)
            assertEquals(0, new AppComparator(RuntimeEnvironment.getApplication(), sort).compare(a, b));
    }

    @Test
    public void aBackupWhoseSourceIsMissingReportsFailure() throws Exception {
        BackupActivity backup = Robolectric.buildActivity(BackupActivity.class).setup().get();
        // backupApp is called directly with a path that does not exist. The failure toast must
        // appear and no backup file may be left behind.
        backup.backupApp(new File(folder.getRoot(), "gone.apk").getPath(), "Gone");
        Await.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(backup.getString(R.string.backup_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(backupOf("Gone").exists());
    }
}
