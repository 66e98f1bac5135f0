package javax.microedition.media.control;

import javax.microedition.media.Control;

/** The JSR-135 MetaDataControl interface (MicroEmulator 2.0.4 has not got it): the member iDBCreate calls. */
public interface MetaDataControl extends Control {

    String getKeyValue(String key);
}
