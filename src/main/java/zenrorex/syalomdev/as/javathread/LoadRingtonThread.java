/*
 * Feeds a fixed catalogue of bundled sounds to the hosting activity while a progress dialog is
 * shown. The constructor casts the activity to ResultLoadListner and shows the dialog at once.
 * After execute, doInBackground builds the list via getRingtoneDetails and publishes the entries
 * one by one. Each publish reaches onProgressUpdate on the UI thread, which hands that entry to
 * the listener. onPostExecute closes the dialog after all entries have been published; the strings
 * passed to execute are never read.
 */
package zenrorex.syalomdev.as.javathread;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import zenrorex.syalomdev.as.R;
import zenrorex.syalomdev.as.javafile.ResultLoadListner;
import zenrorex.syalomdev.as.javafile.RingtoneDetails;

public class LoadRingtonThread extends AsyncTask<String, RingtoneDetails, Void> {

    /*[VAR]
    * */
    private ResultLoadListner resultLoadListner;
    /**
     * Display titles for the 21 bundled sounds; title N is paired with R.raw.ringtone_N in
     * getRingtoneDetails.
     */
    private static final String RINGTONE_TITLE_1 = "Kicau LoveBird 1";
    private static final String RINGTONE_TITLE_2 = "Kicau LoveBird 2";
    private static final String RINGTONE_TITLE_3 = "Kicau LoveBird 3";
    private static final String RINGTONE_TITLE_4 = "Kicau LoveBird 4";
    private static final String RINGTONE_TITLE_5 = "Kicau LoveBird 5";
    private static final String RINGTONE_TITLE_6 = "Kicau LoveBird 6";
    private static final String RINGTONE_TITLE_7 = "Kicau LoveBird Gacor 1";
    private static final String RINGTONE_TITLE_8 = "Kicau LoveBird Gacor 2";
    private static final String RINGTONE_TITLE_9 = "Kicau LoveBird Gacor 3";
    private static final String RINGTONE_TITLE_10 = "Kicau LoveBird Gacor 4";
    private static final String RINGTONE_TITLE_11 = "Kicau LoveBird Gacor 5";
    private static final String RINGTONE_TITLE_12 = "Kicau LoveBird Gacor 6";
    private static final String RINGTONE_TITLE_13 = "Kicau LoveBird Gacor 7";
    private static final String RINGTONE_TITLE_14 = "Kicau LoveBird Master 1";
    private static final String RINGTONE_TITLE_15 = "Kicau LoveBird Master 2";
    private static final String RINGTONE_TITLE_16 = "Kicau LoveBird Master 3";
    private static final String RINGTONE_TITLE_17 = "Kicau LoveBird Master 4";
    private static final String RINGTONE_TITLE_18 = "Kicau LoveBird Master 5";
    private static final String RINGTONE_TITLE_19 = "Kicau LoveBird Master 6";
    private static final String RINGTONE_TITLE_20 = "Kicau LoveBird Master 7";
    private static final String RINGTONE_TITLE_21 = "Kicau LoveBird Master 8";
    /**
     * Shown from the constructor rather than in onPreExecute, so it appears as soon as the task is
     * created; only onPostExecute closes it.
     */
    private ProgressDialog dialog;

    /*[CTOR]
    * */
    public LoadRingtonThread(Activity act){
        // The activity must implement ResultLoadListner; otherwise this cast throws
        // ClassCastException before the dialog is created.
        this.resultLoadListner = (ResultLoadListner) act;
        this.dialog = new ProgressDialog(act);
        dialog.setMessage("Loading...");
        dialog.show();
    }

    /*[FUNC]
    *
    * */
    @Override
    protected Void doInBackground(String... params) {
        // The list is built on the worker thread; params is ignored.
        List<RingtoneDetails> _details = this.getRingtoneDetails();
        // The size is read once into il. Publishing one entry per call means the listener receives
        // 21 separate one-element arrays rather than the whole list at once.
        for(int i = 0, il = _details.size(); i < il; ++i){
            this.publishProgress(_details.get(i));
        }
        return null;
    }

    /*[FUNC]
    * OVERRIDE
    * */
    @Override
    protected void onProgressUpdate(RingtoneDetails... values) {
        // Runs on the UI thread, so the listener may update views; values holds exactly the one
        // entry given to publishProgress.
        this.resultLoadListner.onResultLoad(values);
        super.onProgressUpdate(values);
    }

    @Override
    protected void onPostExecute(Void aVoid) {
        // Guards against calling dismiss on a dialog that is already closed, for example after the
        // user cancels it with the back key.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        super.onPostExecute(aVoid);
    }

    /*[FUNC]
    * Return list of details.
    * */
    public List<RingtoneDetails> getRingtoneDetails() {
        // Entries are appended in catalogue order 1 to 21, and the listener receives them in that
        // same order.
        List<RingtoneDetails> details = new ArrayList<RingtoneDetails>();
        RingtoneDetails _d_1 = new RingtoneDetails();
        // Each entry stores a raw resource id, not a file path, so the audio itself stays packaged
        // inside the app.
        _d_1.setRingtoneid(R.raw.ringtone_1);
        _d_1.setTitle(LoadRingtonThread.RINGTONE_TITLE_1);
        details.add(_d_1);
        RingtoneDetails _d_2 = new RingtoneDetails();
        _d_2.setRingtoneid(R.raw.ringtone_2);
        _d_2.setTitle(LoadRingtonThread.RINGTONE_TITLE_2);
        details.add(_d_2);
        RingtoneDetails _d_3 = new RingtoneDetails();
        _d_3.setRingtoneid(R.raw.ringtone_3);
        _d_3.setTitle(LoadRingtonThread.RINGTONE_TITLE_3);
        details.add(_d_3);
        RingtoneDetails _d_4 = new RingtoneDetails();
        _d_4.setRingtoneid(R.raw.ringtone_4);
        _d_4.setTitle(LoadRingtonThread.RINGTONE_TITLE_4);
        details.add(_d_4);
        RingtoneDetails _d_5 = new RingtoneDetails();
        _d_5.setRingtoneid(R.raw.ringtone_5);
        _d_5.setTitle(LoadRingtonThread.RINGTONE_TITLE_5);
        details.add(_d_5);
        RingtoneDetails _d_6 = new RingtoneDetails();
        _d_6.setRingtoneid(R.raw.ringtone_6);
        _d_6.setTitle(LoadRingtonThread.RINGTONE_TITLE_6);
        details.add(_d_6);
        RingtoneDetails _d_7 = new RingtoneDetails();
        _d_7.setRingtoneid(R.raw.ringtone_7);
        _d_7.setTitle(LoadRingtonThread.RINGTONE_TITLE_7);
        details.add(_d_7);
        RingtoneDetails _d_8 = new RingtoneDetails();
        _d_8.setRingtoneid(R.raw.ringtone_8);
        _d_8.setTitle(LoadRingtonThread.RINGTONE_TITLE_8);
        details.add(_d_8);
        RingtoneDetails _d_9 = new RingtoneDetails();
        _d_9.setRingtoneid(R.raw.ringtone_9);
        _d_9.setTitle(LoadRingtonThread.RINGTONE_TITLE_9);
        details.add(_d_9);
        RingtoneDetails _d_10 = new RingtoneDetails();
        _d_10.setRingtoneid(R.raw.ringtone_10);
        _d_10.setTitle(LoadRingtonThread.RINGTONE_TITLE_10);
        details.add(_d_10);
        RingtoneDetails _d_11 = new RingtoneDetails();
        _d_11.setRingtoneid(R.raw.ringtone_11);
        _d_11.setTitle(LoadRingtonThread.RINGTONE_TITLE_11);
        details.add(_d_11);
        RingtoneDetails _d_12 = new RingtoneDetails();
        _d_12.setRingtoneid(R.raw.ringtone_12);
        _d_12.setTitle(LoadRingtonThread.RINGTONE_TITLE_12);
        details.add(_d_12);
        RingtoneDetails _d_13 = new RingtoneDetails();
        _d_13.setRingtoneid(R.raw.ringtone_13);
        _d_13.setTitle(LoadRingtonThread.RINGTONE_TITLE_13);
        details.add(_d_13);
        RingtoneDetails _d_14 = new RingtoneDetails();
        _d_14.setRingtoneid(R.raw.ringtone_14);
        _d_14.setTitle(LoadRingtonThread.RINGTONE_TITLE_14);
        details.add(_d_14);
        RingtoneDetails _d_15 = new RingtoneDetails();
        _d_15.setRingtoneid(R.raw.ringtone_15);
        _d_15.setTitle(LoadRingtonThread.RINGTONE_TITLE_15);
        details.add(_d_15);
        RingtoneDetails _d_16 = new RingtoneDetails();
        _d_16.setRingtoneid(R.raw.ringtone_16);
        _d_16.setTitle(LoadRingtonThread.RINGTONE_TITLE_16);
        details.add(_d_16);
        RingtoneDetails _d_17 = new RingtoneDetails();
        _d_17.setRingtoneid(R.raw.ringtone_17);
        _d_17.setTitle(LoadRingtonThread.RINGTONE_TITLE_17);
        details.add(_d_17);
        RingtoneDetails _d_18 = new RingtoneDetails();
        _d_18.setRingtoneid(R.raw.ringtone_18);
        _d_18.setTitle(LoadRingtonThread.RINGTONE_TITLE_18);
        details.add(_d_18);
        RingtoneDetails _d_19 = new RingtoneDetails();
        _d_19.setRingtoneid(R.raw.ringtone_19);
        _d_19.setTitle(LoadRingtonThread.RINGTONE_TITLE_19);
        details.add(_d_19);
        RingtoneDetails _d_20 = new RingtoneDetails();
        _d_20.setRingtoneid(R.raw.ringtone_20);
        _d_20.setTitle(LoadRingtonThread.RINGTONE_TITLE_20);
        details.add(_d_20);
        RingtoneDetails _d_21 = new RingtoneDetails();
        _d_21.setRingtoneid(R.raw.ringtone_21);
        _d_21.setTitle(LoadRingtonThread.RINGTONE_TITLE_21);
        details.add(_d_21);
        // A new list is built on every call, so a caller may change it without affecting later
        // calls.
        return details;
    }

}
