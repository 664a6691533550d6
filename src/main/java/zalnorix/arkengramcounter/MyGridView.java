package zalnorix.arkengramcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid that the main layout holds the engram buttons in.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
