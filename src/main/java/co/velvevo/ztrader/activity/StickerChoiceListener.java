/*
 * Adds a drawing tool that the user chose from a list to the chart. It builds the matching
 * sticker, whitens its colours and hands it to the chart view for the user to place.
 */
package co.velvevo.ztrader.activity;

import android.content.DialogInterface;
import android.graphics.Color;

import org.stockchart.pro.stickers.FibonacciArcsSticker;
import org.stockchart.pro.stickers.FibonacciFansSticker;
import org.stockchart.pro.stickers.FibonacciRetracementSticker;
import org.stockchart.pro.stickers.SimpleGuideSticker;
import org.stockchart.pro.stickers.SpeedLinesSticker;
import org.stockchart.stickers.AbstractSticker;

import co.velvevo.ztrader.util.ChartUtils;

class StickerChoiceListener implements DialogInterface.OnClickListener {
    final ChartActivity activity;

    StickerChoiceListener(ChartActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // Only the Fibonacci retracement sticker uses this value, as its font size.
        float screenUnit = ChartUtils.screenUnit(activity, false);

        AbstractSticker sticker = null;

        // Indices 0 to 4 map to guide, retracement, fans, arcs and speed lines. Any other index
        // leaves sticker null, and the click does nothing.
        switch (which) {
            case 0:
                sticker = new SimpleGuideSticker();
                break;
            case 1:
                sticker = new FibonacciRetracementSticker();
                sticker.getAppearance().getFont().setSizeInDips(screenUnit);
                break;
            case 2:
                sticker = new FibonacciFansSticker();
                break;
            case 3:
                sticker = new FibonacciArcsSticker();
                break;
            case 4:
                sticker = new SpeedLinesSticker();
                break;
            default:
                break;
        }

        if (sticker != null) {
            // Both the guide lines and the sticker body are set to white.
            sticker.getGuideLineAppearance().setAllColors(Color.WHITE);
            sticker.getAppearance().setAllColors(Color.WHITE);
            // The sticker is attached to activity.area, so the chart view and area must already
            // exist.
            activity.chartView.letTheUserGlueSticker(activity.area, sticker);
        }
    }
}
