package com.motorola.synerj.ui;

import com.motorola.synerj.ui.widget.Scrollbar;
import com.motorola.synerj.ui.widget.Softkeys;
import com.motorola.synerj.ui.widget.Title;

/**
 * Stand-in for SynerJ's Adjuster, the factory of the framework's own view decorators:
 * here every id gives the same plain full-screen decorator (no frame, no widgets).
 */
public class Adjuster {

    public static PrimaryViewDecorator getDecorator(int id) {
        return new PrimaryViewDecorator() {
            public void decorate(UIGraphics graphics, PrimaryView view) {
            }

            public void setBox(PrimaryView view, int heightVisible, int heightReserved) {
            }

            public SkinImages getSkinImages() {
                return null;
            }

            public Softkeys createSoftkeys(PrimaryView view) {
                return null;
            }

            public Scrollbar createScrollbar(PrimaryView view) {
                return null;
            }

            public Title createTitle(PrimaryView view) {
                return null;
            }

            public int getMaxViewWidth() {
                return PrimaryDisplay.getWidth();
            }

            public int getMaxViewHeight() {
                return PrimaryDisplay.getHeight();
            }

            public int getMinViewWidth() {
                return PrimaryDisplay.getWidth();
            }

            public int getMinViewHeight() {
                return PrimaryDisplay.getHeight();
            }
        };
    }
}
