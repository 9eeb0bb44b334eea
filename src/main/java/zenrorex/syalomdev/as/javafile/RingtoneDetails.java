package zenrorex.syalomdev.as.javafile;

/**
 * One built-in ringtone: the raw resource that holds its sound and the title shown in the list.
 */
public class RingtoneDetails {

    /*[VAR]
    * */
    private int ringtoneid;
    private String title;

    /*[FUNC]
    * */
    public int getRingtoneid() {
        // A raw resource id; MainActivity reads its bytes and names the saved file after its entry
        // name.
        return this.ringtoneid;
    }

    public void setRingtoneid(int ringtoneid) {
        this.ringtoneid = ringtoneid;
    }

    public String getTitle() {
        return this.title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
