package zalnorix.arkengramcounter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ToggleButton;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * A toggle button that Picasso loads an engram image into. The image becomes its background,
 * drawn in full when the button is on and dimmed when it is off.
 */
public class PicassoToggleButton extends ToggleButton implements Target {

    boolean on;

    public PicassoToggleButton(Context context) {
        super(context);
    }

    /* Sets how the next loaded image is drawn. */
    public void setOn(boolean on) {
        this.on = on;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
        drawable.setAlpha(on ? 255 : 70);
        setBackground(drawable);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
