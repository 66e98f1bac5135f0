package com.motorola.synerj.ui;

import com.motorola.synerj.ui.widget.Scrollbar;
import com.motorola.synerj.ui.widget.Softkeys;
import com.motorola.synerj.ui.widget.Title;

/** Stand-in for SynerJ's decorator of a PrimaryView: its frame, widgets and size limits. */
public interface PrimaryViewDecorator {

    void decorate(UIGraphics graphics, PrimaryView view);

    void setBox(PrimaryView view, int heightVisible, int heightReserved);

    SkinImages getSkinImages();

    Softkeys createSoftkeys(PrimaryView view);

    Scrollbar createScrollbar(PrimaryView view);

    Title createTitle(PrimaryView view);

    int getMaxViewWidth();

    int getMaxViewHeight();

    int getMinViewWidth();

    int getMinViewHeight();
}
