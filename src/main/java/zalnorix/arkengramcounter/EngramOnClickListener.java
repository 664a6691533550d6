/*
 * Stores an image, a value and a pre-requisite string passed to the constructor; its onClick has
 * an empty body, so a click changes nothing.
 */
package zalnorix.arkengramcounter;

import android.view.View;

public class EngramOnClickListener implements View.OnClickListener {

    int image;
    int value;
    String preReq;

    public EngramOnClickListener(int i, int v, String p) {
        image = i;
        value = v;
        preReq = p;
    }

    @Override
    public void onClick(View view) {
    }
}
