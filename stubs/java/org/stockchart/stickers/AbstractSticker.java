/*
 * Stand-in for the stockchart library's sticker base (a drawing the user places on an area): keeps
 * its appearances, draws nothing.
 */
package org.stockchart.stickers;

import org.stockchart.core.Appearance;

public abstract class AbstractSticker {

    private final Appearance appearance = new Appearance();
    private final Appearance guideLineAppearance = new Appearance();

    public Appearance getAppearance() {
        return appearance;
    }

    public Appearance getGuideLineAppearance() {
        return guideLineAppearance;
    }
}
