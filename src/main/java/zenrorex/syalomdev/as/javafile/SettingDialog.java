/*
 * Shows a list dialog of actions for one audio file and carries out the chosen one: registering
 * the file in the media store and making it the default ringtone, alarm or notification sound,
 * starting a contact picker, or sharing it. showDialog fills the list from a string-array resource
 * and sets this object as the click listener. onItemClick then maps the tapped row position to an
 * action method and closes the dialog. Every action reads the path from a static field, so it uses
 * whatever path the most recent constructor call stored.
 */
package zenrorex.syalomdev.as.javafile;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.io.File;

import zenrorex.syalomdev.as.R;

public class SettingDialog implements AdapterView.OnItemClickListener {

    /*[VAR]
    * */
    public static String filePath;
    /**
     * Request code sent with the contact picker; the picked contact comes back to the host
     * activity's onActivityResult tagged with this value.
     */
    public static final int CONTACT_CHOOSER_ACTIVITY_CODE = 73729;

    private Dialog dialog;
    private Activity act;
    /**
     * Labels from the setting_dialog array; their order must match the positions handled in
     * onItemClick.
     */
    private String[] optionArray;

    /*[CTOR]
    * */
    public SettingDialog(Activity act, String filePath){
        this.act = act;
        this.filePath = filePath;
        this.dialog = new Dialog(act);
        this.dialog.setTitle("Save As a");
    }

    /*[FUNC]
    * */
    public void showDialog(){
        this.dialog.setContentView(R.layout.layout_listview);
        ListView lv = dialog.findViewById(R.id.main_grid_view);

        this.optionArray = this.act.getResources().getStringArray(R.array.setting_dialog);

        // Using the ArrayAdapter
        ArrayAdapter<String> itemAdapter = new ArrayAdapter<String>(this.act,
                android.R.layout.simple_list_item_1,optionArray);
        lv.setAdapter(itemAdapter);
        lv.setOnItemClickListener(this);
        lv.setBackgroundColor(Color.WHITE);

        this.dialog.show();

    }

    /*[FUNC]
    * OVERRIDE - AdapterView.OnItemClickListener
    * */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Rows map by position: 0 ringtone, 1 alarm, 2 notification, 3 contact picker, 4 share;
        // any other position only closes the dialog.
        switch (position){
            case 0:
                this.useToneAs(true, false, false);
                break;
            case 1:
                this.useToneAs(false, false, true);
                break;
            case 2:
                this.useToneAs(false, true, false);
                break;
            case 3:
                this.contactRingtone();
                break;
            case 4:
                this.shareRingtone();
                break;
        }
        // Runs after every tap, including after the share chooser or contact picker has already
        // been started.
        dialog.dismiss();

    }

    /*[FUNC]
    * */
    public void shareRingtone(){
        File fileAudio = new File(filePath);
        Uri uri = Uri.fromFile(fileAudio);

        // Sharing the sound file.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("audio/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        this.act.startActivity(Intent.createChooser(shareIntent, "Share Via"));
    }

    /*[FUNC]
    * */
    public void contactRingtone(){
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
        // Started on the activity rather than on this object, so the result is delivered to that
        // activity.
        this.act.startActivityForResult(intent, CONTACT_CHOOSER_ACTIVITY_CODE);
    }

    /*[FUNC]
    * Action via args
    * */
    public void useToneAs(boolean ring, boolean notification, boolean alarm){
        // Only the first true flag among ring, notification and alarm is applied by the else-if
        // chain below; with all three false the row is still inserted and Set is shown, but no
        // default changes.
        File fileAudio = new File(filePath);
        if(fileAudio.exists()){
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, fileAudio.getAbsolutePath());
            values.put(MediaStore.MediaColumns.TITLE, "ring");
            values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
            values.put(MediaStore.MediaColumns.SIZE, fileAudio.length());
            // Appending the elapsed-realtime clock gives each insert a different artist value.
            values.put(MediaStore.Audio.Media.ARTIST, "tone" + SystemClock.elapsedRealtime());
            // All three sound-type flags are stored true whatever the arguments, so the row is
            // marked as ringtone, notification and alarm alike.
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
            values.put(MediaStore.Audio.Media.IS_ALARM, true);
            values.put(MediaStore.Audio.Media.IS_MUSIC, false);

            // Picks the internal or external audio table according to where the absolute path
            // lives.
            Uri uri = MediaStore.Audio.Media.getContentUriForPath(fileAudio.getAbsolutePath());
            // The resolver returns null when it makes no row, e.g. when an earlier choice already
            // made one for this path; then no default is changed.
            Uri newUri = this.act.getContentResolver().insert(uri, values);
            if(newUri == null){
                Toast.makeText(this.act, "Not set", Toast.LENGTH_SHORT).show();
                return;
            }

            // Any failure while writing the system default, such as a refused settings write, is
            // caught and reported as Not set.
            try{
                if(ring){
                    RingtoneManager.setActualDefaultRingtoneUri(this.act,
                            RingtoneManager.TYPE_RINGTONE, newUri);
                    Log.i("ring_path", fileAudio.getAbsolutePath());
                }
                else if(notification){
                    RingtoneManager.setActualDefaultRingtoneUri(this.act,
                            RingtoneManager.TYPE_NOTIFICATION, newUri);
                    Log.i("notification_path", fileAudio.getAbsolutePath());
                }
                else if(alarm){
                    RingtoneManager.setActualDefaultRingtoneUri(this.act,
                            RingtoneManager.TYPE_ALARM, newUri);
                    Log.i("alarm_path", fileAudio.getAbsolutePath());
                }
                Toast.makeText(this.act, "Set", Toast.LENGTH_SHORT).show();
            }
            catch (Throwable t){
                t.printStackTrace();
                Toast.makeText(this.act, "Not set", Toast.LENGTH_SHORT).show();
            }
        }
        else{
            // A missing file is only logged and reported; nothing is inserted into the media
            // store.
            Log.i("file path", fileAudio.getAbsolutePath());
            Toast.makeText(this.act, "Error--404", Toast.LENGTH_SHORT).show();
        }
    }
}
