/*
 * Collects the settings of an ad dialog through chained setters, each returning the builder, and
 * passes them to an AdDialog in build(); show() builds and shows in one call. The title, url and
 * view fields are never assigned here, so they reach AdDialog as null, and the countdown stays at
 * 3000 ms.
 */
package co.velvevo.ztrader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;

import co.velvevo.ztrader.keep.Instrument;

public class AdBuilder {
    private Context context;
    private String title, message;
    private int type;
    private long countdownMillis = 3000;
    private Bitmap image;
    /**
     * The label defaults to "blank" so ads built without setLabel still send show and click
     * broadcasts; AdDialog skips those only when the label is null.
     */
    private String label = "blank", url;
    private View view;
    private Instrument instrument;

    public AdBuilder(Context context) {
        this.context = context;
    }

    public AdBuilder setLabel(String label) {
        this.label = label;
        return this;
    }

    public AdBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public AdBuilder setImage(int resource) {
        // The bitmap is decoded immediately using the builder's context, so the resource must
        // exist when this is called, not when the dialog is built.
        image = BitmapFactory.decodeResource(context.getResources(), resource);
        return this;
    }

    public AdBuilder setType(int type) {
        this.type = type;
        return this;
    }

    /**
     * The exchange and pair that the Trade button of a type 4 ad switches to.
     */
    public AdBuilder setInstrument(Instrument instrument) {
        this.instrument = instrument;
        return this;
    }

    public AdDialog build() {
        return new AdDialog(context, title, message, image, url, countdownMillis, view, type, label, instrument);
    }

    public void show() {
        build().show();
    }
}
