/*
 * Lists the built-in ringtones and lets the user save one and apply it. LoadRingtonThread loads
 * the ringtones and hands them back through onResultLoad, which fills the details list and
 * titleAdapter side by side. A tap copies that ringtone's raw resource into a .wav file in the
 * app's files directory and opens SettingDialog on the file's path. When the dialog's contact pick
 * returns, onActivityResult writes the saved file's URI as that contact's custom ringtone. It
 * takes the path from the static SettingDialog.filePath, so it applies to the file from the most
 * recent tap.
 */
package zenrorex.syalomdev.as;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import zenrorex.syalomdev.as.javafile.ResultLoadListner;
import zenrorex.syalomdev.as.javafile.RingtoneDetails;
import zenrorex.syalomdev.as.javafile.SettingDialog;
import zenrorex.syalomdev.as.javathread.LoadRingtonThread;

/**
 * Launcher: lists the built-in ringtones; a tap saves that ringtone to a file in the app's storage
 * and opens SettingDialog on it.
 */
public class MainActivity extends Activity implements ResultLoadListner, AdapterView.OnItemClickListener {

    /*[VAR]
    * */
    private List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
    /**
     * Titles are kept in the same order as details, so a list row's position is also its index
     * into details.
     */
    private ArrayAdapter<String> titleAdapter;

    /*[FUNC]
    * OVERRIDE
    * */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.layout_listview);
        ListView lv = this.findViewById(R.id.main_grid_view);
        this.titleAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        lv.setAdapter(this.titleAdapter);
        lv.setOnItemClickListener(this);

        // Rows appear only as the loader calls onResultLoad back on this activity, not when
        // onCreate returns.
        new LoadRingtonThread(this).execute();
    }

    /*[FUNC]
    * OVERRIDE - ResultLoadListner
    * */
    @Override
    public void onResultLoad(RingtoneDetails... values) {
        // Adding to both collections in one loop keeps them aligned; for example, the fifth value
        // ever passed becomes row 4 and details index 4.
        for (RingtoneDetails value : values) {
            this.details.add(value);
            this.titleAdapter.add(value.getTitle());
        }
    }

    /*[FUNC]
    * OVERRIDE - AdapterView.OnItemClickListener
    * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int ringtoneid = this.details.get(position).getRingtoneid();
        // The name comes from the resource entry, so a raw resource named ringtone_5 is saved as
        // files/ringtone_5.wav, and tapping the same row again overwrites the same file.
        File file = new File(this.getFilesDir(), this.getResources().getResourceEntryName(ringtoneid) + ".wav");
        try (InputStream in = this.getResources().openRawResource(ringtoneid);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, so the loop stops at the first count that is not
            // positive.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        catch (Throwable t) {
            t.printStackTrace();
        }
        // Runs whether or not the copy succeeded; the dialog only receives the absolute path.
        new SettingDialog(this, file.getAbsolutePath()).showDialog();
    }

    /*[FUNC]
    * OVERRIDE - the contact picked from SettingDialog's contact row gets the saved tone.
    * */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result for any other request, leaves the contact unchanged.
        if (requestCode == SettingDialog.CONTACT_CHOOSER_ACTIVITY_CODE && resultCode == RESULT_OK) {
            ContentValues values = new ContentValues();
            values.put(ContactsContract.Contacts.CUSTOM_RINGTONE,
                    Uri.fromFile(new File(SettingDialog.filePath)).toString());
            // The picked contact's URI is the update target, so only that contact row changes.
            this.getContentResolver().update(data.getData(), values, null, null);
            Toast.makeText(this, "Set", Toast.LENGTH_SHORT).show();
        }
    }
}
