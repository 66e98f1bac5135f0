package com.motorola.itunes.idle;

import com.motorola.synerj.ui.Adjuster;
import com.motorola.synerj.ui.PrimaryView;
import com.motorola.synerj.ui.PrimaryViewDecorator;
import com.motorola.synerj.ui.SkinImages;
import com.motorola.synerj.ui.UIGraphics;
import com.motorola.synerj.ui.widget.Scrollbar;
import com.motorola.synerj.ui.widget.Softkeys;
import com.motorola.synerj.ui.widget.Title;

/** Decorator for the idle screen; delegates to a framework decorator
*   except for background painting and the title
*/
class IdleDecorator implements PrimaryViewDecorator {

  
  /**
   * Framework decorator that supplies skin images, softkeys, scrollbar and view size limits. Only
   * decorate, setBox and createTitle do not forward to it.
   */
  private PrimaryViewDecorator impl_;

  public IdleDecorator() {
    impl_ = Adjuster.getDecorator(1);
  }

  /**
   * Only the background is filled here. Nothing is forwarded to the framework decorator, so its
   * own painting never runs for this view.
   */
  public void decorate(UIGraphics graphics, PrimaryView view) {
  	// paint the background, including the area under the status bar (top)
  	graphics.fillBackground(0,-IdleHomeKeys.STATUSBAR_HEIGHT);
  }
  
  public void setBox(PrimaryView view,int w,int h){
  }

  public SkinImages getSkinImages() {
    return impl_.getSkinImages();
  }

  public Softkeys createSoftkeys(PrimaryView view) {
    return impl_.createSoftkeys(view);
  }

  public Scrollbar createScrollbar(PrimaryView view) {
    return impl_.createScrollbar(view);
  }

  /**
   * Returns no title at all rather than the framework's.
   */
  public Title createTitle(PrimaryView view) {
  	return null; // set title to null
  }
  
  public int getMaxViewWidth(){
    return impl_.getMaxViewWidth();
  }
  
  public int getMaxViewHeight(){
    return impl_.getMaxViewHeight();
  }
  
  public int getMinViewWidth(){
    return impl_.getMinViewWidth();
  }
  
  public int getMinViewHeight(){
    return impl_.getMinViewHeight();
  }
}
