/*
 * Robolectric tests that launch MainActivity with the ringtone loader running inline, then drive
 * the app through list taps and dialog rows. Each test checks real outcomes: the saved file's
 * bytes, media store inserts, the system default settings, toasts, started intents and the contact
 * update. The setup overrides the executor before building the activity, so loading has finished
 * before any test starts. Taps go through small helpers that click a row and then idle the main
 * looper so that posted work, such as dialogs and toasts, is visible.
 */
package zenrorex.syalomdev.as;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.ListView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import zenrorex.syalomdev.as.javafile.SettingDialog;

/** Each job driven from the launcher Activity, as the app joins its parts. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * These are in the dialog's row order: the test expects row 0 to set the ringtone, row 1 the
     * alarm and row 2 the notification sound.
     */
    private static final String[] DEFAULTS = {
            Settings.System.RINGTONE, Settings.System.ALARM_ALERT, Settings.System.NOTIFICATION_SOUND};

    private MainActivity activity;
    private ContentResolver resolver;

    @Before
    public void launch() {
        // This must come before buildActivity so the loader runs on the calling thread and the
        // list is full by the end of setup.
        ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
        this.activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the callbacks the loader posted to the main thread, including the one that hides
        // the loading dialog.
        shadowOf(Looper.getMainLooper()).idle();
        this.resolver = this.activity.getContentResolver();
    }

    private static ListView list(Activity activity) {
        return activity.findViewById(R.id.main_grid_view);
    }

    private static void tap(ListView lv, int position) {
        // performItemClick needs a row view, so one is built from the adapter; the id passed
        // equals the position.
        lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a ringtone row and returns the SettingDialog it opens. */
    private Dialog pick(int position) {
        tap(list(this.activity), position);
        // The newest dialog is the SettingDialog the tap just opened.
        return ShadowDialog.getLatestDialog();
    }

    private static ListView list(Dialog dialog) {
        // The dialog's rows use the same view id as the main list, so this finds its list.
        return dialog.findViewById(R.id.main_grid_view);
    }

    @Test
    public void launchListsTheTwentyOneTitlesInOrderAndHidesTheLoadingDialog() {
        ListView lv = list(this.activity);
        // 21 ringtones load, and positions 0, 6 and 20 confirm the titles keep their load order.
        assertEquals(21, lv.getCount());
        assertEquals("Kicau LoveBird 1", lv.getItemAtPosition(0));
        assertEquals("Kicau LoveBird Gacor 1", lv.getItemAtPosition(6));
        assertEquals("Kicau LoveBird Master 8", lv.getItemAtPosition(20));
        // The first dialog ever shown is the loading dialog, and it must be dismissed once loading
        // ends.
        ProgressDialog loading = (ProgressDialog) ShadowDialog.getShownDialogs().get(0);
        assertEquals("Loading...", shadowOf(loading).getMessage().toString());
        assertFalse(loading.isShowing());
    }

    @Test
    public void tappingARowSavesItsOwnSoundAndOpensTheSettingDialog() throws Exception {
        Dialog dialog = this.pick(4);
        File file = new File(SettingDialog.filePath);
        // Position 4 maps to ringtone_5; an exact byte match shows the copy loop wrote the whole
        // resource.
        try (InputStream in = this.activity.getResources().openRawResource(R.raw.ringtone_5)) {
            assertArrayEquals(in.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        assertTrue(file.getAbsolutePath().startsWith(this.activity.getFilesDir().getAbsolutePath()));
        assertTrue(dialog.isShowing());
        assertEquals("Save As a", shadowOf(dialog).getTitle().toString());
        // Five rows: three defaults, then contact (3) and share (4).
        assertEquals(5, list(dialog).getCount());
    }

    @Test
    public void ringtoneAlarmAndNotificationRowsSetOnlyTheirOwnDefault() {
        ShadowContentResolver shadowResolver = shadowOf(this.resolver);
        // All three defaults are cleared on each pass, so only the write made by the current row
        // can be non-null.
        for (int row = 0; row < 3; row++) {
            for (String name : DEFAULTS) {
                Settings.System.putString(this.resolver, name, null);
            }
            Dialog dialog = this.pick(row);
            tap(list(dialog), row);

            List<ShadowContentResolver.InsertStatement> inserts = shadowResolver.getInsertStatements();
            // The last insert is the one made by this pass's tap.
            ShadowContentResolver.InsertStatement insert = inserts.get(inserts.size() - 1);
            assertEquals(SettingDialog.filePath,
                    insert.getContentValues().getAsString(MediaStore.MediaColumns.DATA));
            assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
            assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_ALARM));
            assertTrue(insert.getContentValues().getAsBoolean(MediaStore.Audio.Media.IS_NOTIFICATION));
            for (int other = 0; other < 3; other++) {
                String value = Settings.System.getString(this.resolver, DEFAULTS[other]);
                if (other == row) {
                    // The expected value is the insert URI plus "/" and the number of inserts so
                    // far; on the third pass that is the insert URI followed by /3.
                    assertEquals(insert.getUri() + "/" + inserts.size(), value);
                } else {
                    assertNull(DEFAULTS[other], value);
                }
            }
            assertEquals("Set", ShadowToast.getTextOfLatestToast());
            assertFalse(dialog.isShowing());
        }
    }

    /** A media store that makes no row, as when the file already has one. */
    public static class NoRowProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) { return null; }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Returning null from insert is the case this provider exists to produce.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String where, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String where, String[] args) { return 0; }
    }

    @Test
    public void aDefaultThatIsNotWrittenIsNotReportedAsSet() {
        // Throwing when the alarm setting changes makes that write fail, and the test expects "Not
        // set" rather than "Set".
        this.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ALARM_ALERT), false,
                new ContentObserver(null) {
                    @Override public void onChange(boolean selfChange) { throw new SecurityException("WRITE_SETTINGS"); }
                });
        tap(list(this.pick(1)), 1);
        assertEquals("Not set", ShadowToast.getTextOfLatestToast());

        // First sets a real ringtone default so there is a value to compare against later.
        tap(list(this.pick(0)), 0);
        String ringtone = Settings.System.getString(this.resolver, Settings.System.RINGTONE);
        // Registering under the "media" authority makes later media store inserts return null.
        Robolectric.setupContentProvider(NoRowProvider.class, "media");
        tap(list(this.pick(0)), 0);
        // With no row created, the ringtone default must keep its earlier value.
        assertEquals(ringtone, Settings.System.getString(this.resolver, Settings.System.RINGTONE));
        assertEquals("Not set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFileThatIsGoneIsReportedAndNothingIsSet() {
        Dialog dialog = this.pick(0);
        // The file is removed after the dialog opens but before a row is tapped.
        assertTrue(new File(SettingDialog.filePath).delete());
        tap(list(dialog), 0);
        assertEquals("Error--404", ShadowToast.getTextOfLatestToast());
        // A missing file must lead to no insert and no default.
        assertTrue(shadowOf(this.resolver).getInsertStatements().isEmpty());
        assertNull(Settings.System.getString(this.resolver, Settings.System.RINGTONE));
    }

    @Test
    public void thePickedContactGetsTheToneAndACancelledPickChangesNothing() {
        // Row 3 of the dialog starts the contact picker.
        tap(list(this.pick(2)), 3);
        ShadowActivity.IntentForResult started = shadowOf(this.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        assertEquals(ContactsContract.Contacts.CONTENT_TYPE, started.intent.getType());
        // MainActivity compares this request code with
        // SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE, and the test fixes it at 73729.
        assertEquals(73729, started.requestCode);

        ShadowActivity shadowActivity = shadowOf(this.activity);
        // A cancelled result must produce no update at all.
        shadowActivity.receiveResult(started.intent, Activity.RESULT_CANCELED, null);
        assertTrue(shadowOf(this.resolver).getUpdateStatements().isEmpty());

        Uri contact = Uri.parse("content://com.android.contacts/contacts/7");
        // An OK result carrying a contact URI must produce exactly one update, on that URI.
        shadowActivity.receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(contact));
        List<ShadowContentResolver.UpdateStatement> updates = shadowOf(this.resolver).getUpdateStatements();
        assertEquals(1, updates.size());
        assertEquals(contact, updates.get(0).getUri());
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)).toString(),
                updates.get(0).getContentValues().getAsString(ContactsContract.Contacts.CUSTOM_RINGTONE));
        assertEquals("Set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareRowOffersTheFileThroughAChooser() {
        // Row 4 of the dialog shares the file.
        tap(list(this.pick(1)), 4);
        Intent chooser = shadowOf(this.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        // The shared stream must be the file URI of the path saved by the last tap.
        assertEquals(Uri.fromFile(new File(SettingDialog.filePath)),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
