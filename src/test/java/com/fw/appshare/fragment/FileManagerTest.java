/*
 * Tests FileManagerActivity's received-files page and its upload page. One AppServer on port 80 is
 * shared by the class; aFailedUploadIsUploadedAgain stops it and binds a new one. `received`
 * writes a temporary file and registers it through ReceivedAppsProvider. `page` finds a tab's
 * fragment two fragment-manager levels down. The more-menu and upload listeners are called
 * directly with MenuItems from popups that are inflated but never shown. `shareAsLink` goes
 * through ShareAppsHelper's share dialog and opens FileManagerActivity from the intent it starts.
 * `status` polls UploadFileProvider for the upload state.
 */
package com.fw.appshare.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.PopupMenu;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;
import com.fw.Await;
import com.fw.Device;
import com.fw.appshare.FileManagerActivity;
import com.fw.appshare.BackupHistoryActivity;
import com.fw.bean.FileItem;
import com.fw.bean.ShareIntent;
import com.fw.model.ReceivedAppsProvider;
import com.fw.model.UploadFileProvider;
import com.fw.util.ShareAppsHelper;
import com.waiting.share.R;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    static AppServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new AppServer(80);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Writes the text as UTF-8 to a temporary file and inserts its name, path and length as a
     * received row. The file is returned so a test can later check whether a delete removed it.
     */
    private File received(String name, String text) throws Exception {
        File file = folder.newFile(name);
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        ContentValues values = new ContentValues();
        values.put(ReceivedAppsProvider.APP_NAME, name);
        values.put(ReceivedAppsProvider.APP_APK_PATH, file.getPath());
        values.put(ReceivedAppsProvider.APP_SIZE_VALUE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(ReceivedAppsProvider.URI, values);
        return file;
    }

    /**
     * Looks through the child fragments of each top-level fragment and returns the first one of
     * `type`. If none matches it throws an AssertionError that names the missing page.
     */
    private static <T extends Fragment> T page(FileManagerActivity activity, Class<T> type) {
        for (Fragment tabs : activity.getSupportFragmentManager().getFragments())
            for (Fragment page : tabs.getChildFragmentManager().getFragments())
                if (type.isInstance(page))
                    return type.cast(page);
        throw new AssertionError(type + " not shown");
    }

    private static ListView list(Fragment page) {
        return (ListView) page.getView().findViewById(R.id.list);
    }

    private static View row(Fragment page, int position) {
        return list(page).getAdapter().getView(position, null, list(page));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Picks an item of a received file's more menu, through the row's own menu listener. */
    private static void receivedMenu(ReceiveAppListFragment page, int position, int item) {
        // The row's more button carries a ReceiveMoreMenuListener, which the item listener needs.
        // The adapter item for the row is a String[] whose second and first entries are passed to
        // the item listener in that order.
        ReceiveMoreMenuListener more = (ReceiveMoreMenuListener) shadowOf((View) row(page, position).findViewById(R.id.item_more))
                .getOnClickListener();
        String[] file = (String[]) list(page).getAdapter().getItem(position);
        PopupMenu popup = new PopupMenu(page.getActivity(), page.getView());
        popup.inflate(R.menu.file_manager_item_more_menu);
        new ReceiveMenuItemListener(more, file[1], file[0], 0, popup).onMenuItemClick(popup.getMenu().findItem(item));
    }

    /**
     * Clicking the checkbox before OK asks for the file on disk to be deleted too; without the
     * click only the list row goes.
     */
    private static void confirm(boolean deleteFileToo) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (deleteFileToo)
            dialog.findViewById(R.id.checkbox).performClick();
        dialog.findViewById(R.id.dialog_ok).performClick();
    }

    @Test
    public void receivedFilesAreListedOpenedDeletedAndCleared() throws Exception {
        File notes = received("notes.txt", "notes");
        File song = received("song.mp3", "la la");
        FileManagerActivity activity = Robolectric.buildActivity(FileManagerActivity.class).setup().get();
        ReceiveAppListFragment page = page(activity, ReceiveAppListFragment.class);
        assertEquals(2, list(page).getAdapter().getCount());
        // song.mp3 was inserted after notes.txt and is listed above it.
        assertEquals("song.mp3", text(row(page, 0), R.id.item_name));
        assertEquals("notes.txt", text(row(page, 1), R.id.item_name));

        // The install item on a received text file starts a chooser wrapping an intent whose data
        // path is that file.
        receivedMenu(page, 1, R.id.popumenu_install);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, open.getAction());
        assertEquals(notes.getPath(), ((Intent) open.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getPath());

        // With the checkbox clicked, delete removes both the row and song.mp3 from disk.
        receivedMenu(page, 0, R.id.popumenu_delete);
        confirm(true);
        assertFalse(song.exists());
        assertEquals(1, list(page).getAdapter().getCount());

        // Clear all with the box left unchecked empties the list but keeps notes.txt on disk.
        shadowOf(activity).clickMenuItem(R.id.clear_all);
        confirm(false);
        assertEquals(0, list(page).getAdapter().getCount());
        assertTrue(notes.exists());
    }

    @Test
    public void deleteAsksAndKeepsTheFileUnlessTold() throws Exception {
        File notes = received("notes.txt", "notes");
        ReceiveAppListFragment page = page(Robolectric.buildActivity(FileManagerActivity.class).setup().get(),
                ReceiveAppListFragment.class);
        receivedMenu(page, 0, R.id.popumenu_delete);
        // The row stays until the dialog is answered.
        assertEquals(1, list(page).getAdapter().getCount());
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_cancel).performClick();
        assertEquals(1, list(page).getAdapter().getCount());
        receivedMenu(page, 0, R.id.popumenu_delete);
        confirm(false);
        assertEquals(0, list(page).getAdapter().getCount());
        assertTrue(notes.exists());
    }

    /** Shares a file as a download link from the share dialog; answers the file manager it opens. */
    private FileManagerActivity shareAsLink(File file) throws Exception {
        // a screen that checks for no update, which would start a screen of its own
        BackupHistoryActivity main = Robolectric.buildActivity(BackupHistoryActivity.class).setup().get();
        // Notes is registered so the share dialog has a text target next to its "Download link"
        // entry.
        Device.shareTarget(new Intent(Intent.ACTION_SEND).setType("text/plain"), "com.example.notes", "Notes");
        FileItem item = new FileItem();
        item.filePath = file.getPath();
        item.fileName = file.getName();
        item.fileSize = file.length();
        new ShareAppsHelper(main).shareFile(main, item, 0, false, false);
        Await.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        GridView grid = (GridView) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.gridview_apps);
        // Clicks every grid entry labelled "Download link".
        for (int i = 0; i < grid.getAdapter().getCount(); i++)
            if (((ShareIntent) grid.getAdapter().getItem(i)).label.equals("Download link"))
                grid.performItemClick(grid.getAdapter().getView(i, null, grid), i, i);
        // The link choice opens a second dialog, and its OK is what starts the file manager.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_ok).performClick();
        Await.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        // FileManagerActivity is built from the intent `main` started, so it opens the page that
        // intent asks for.
        return Robolectric.buildActivity(FileManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    private static int status(File file) {
        try (Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(UploadFileProvider.URI,
                new String[] {UploadFileProvider.FILE_UPLOAD_STATUS}, UploadFileProvider.FILE_PATH + " = ?",
                new String[] {file.getPath()}, null)) {
            // Returns -1 while no upload row exists for the path, so a wait on a status keeps
            // polling until the row is written.
            return cursor.moveToFirst() ? cursor.getInt(0) : -1;
        }
    }

    @Test
    public void aFileSharedAsALinkIsUploadedAndItsLinkGivesTheBytesBack() throws Exception {
        File file = folder.newFile("plan.txt");
        Files.write(file.toPath(), "the plan, byte for byte".getBytes("UTF-8"));
        FileManagerActivity activity = shareAsLink(file);
        UploadFileFragment page = page(activity, UploadFileFragment.class);
        Await.until(() -> status(file) == UploadFileProvider.STATUS_FILE_UPLOADED);
        // The status in the provider is reached before the row's text follows it, so both are
        // awaited in turn.
        Await.until(() -> text(row(page, 0), R.id.item_status).equals("Link ready"));

        // In the upload item, the eighth entry is the link and the first is the Integer the menu
        // listeners take.
        Object[] upload = (Object[]) list(page).getAdapter().getItem(0);
        String link = (String) upload[7];
        // Fetching the link and comparing it with the file's bytes shows the upload stored the
        // exact content.
        try (InputStream in = new URL(link).openStream()) {
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
        PopupMenu popup = new PopupMenu(activity, page.getView());
        popup.inflate(R.menu.upload_done_menu);
        new UploadMenuItemListener(page, file.getPath(), link, (Integer) upload[0], popup)
                .onMenuItemClick(popup.getMenu().findItem(R.id.copy_url));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // share_url starts a chooser whose wrapped intent carries the link as EXTRA_TEXT.
        new UploadMenuItemListener(page, file.getPath(), link, (Integer) upload[0], popup)
                .onMenuItemClick(popup.getMenu().findItem(R.id.share_url));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(link, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        new UploadMenuItemListener(page, file.getPath(), link, (Integer) upload[0], popup)
                .onMenuItemClick(popup.getMenu().findItem(R.id.delete));
        confirm(false);
        // The row goes away asynchronously after the delete is confirmed, so the empty list is
        // awaited.
        Await.until(() -> list(page).getAdapter().getCount() == 0);
    }

    @Test
    public void aFailedUploadIsUploadedAgain() throws Exception {
        File file = folder.newFile("late.txt");
        Files.write(file.toPath(), "sent when the server is back".getBytes("UTF-8"));
        // With the server stopped the upload cannot reach it, so its status ends at
        // STATUS_FILE_UPLOAD_CANCLE.
        server.stop();
        FileManagerActivity activity;
        try {
            activity = shareAsLink(file);
            Await.until(() -> status(file) == UploadFileProvider.STATUS_FILE_UPLOAD_CANCLE);
        } finally {
            // The server is bound again even if the wait fails, so `stopServer` and later tests
            // still find one on port 80.
            server = new AppServer(80);
        }
        UploadFileFragment page = page(activity, UploadFileFragment.class);
        Await.until(() -> text(row(page, 0), R.id.item_status).equals("Failed"));
        PopupMenu popup = new PopupMenu(activity, page.getView());
        popup.inflate(R.menu.upload_retry_menu);
        // The retry listener gets the row's first entry and uploads again now that the server is
        // back.
        new UploadRetryMenuListener(page, (Integer) ((Object[]) list(page).getAdapter().getItem(0))[0], popup)
                .onMenuItemClick(popup.getMenu().findItem(R.id.re_upload));
        Await.until(() -> status(file) == UploadFileProvider.STATUS_FILE_UPLOADED);
    }
}
