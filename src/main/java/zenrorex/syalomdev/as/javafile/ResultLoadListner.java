package zenrorex.syalomdev.as.javafile;

/**
 * Receives the ringtones that LoadRingtonThread publishes, on the UI thread, in list order.
 */
public interface ResultLoadListner {

    /*[FUNC]
    * */
    void onResultLoad(RingtoneDetails... values);
}
