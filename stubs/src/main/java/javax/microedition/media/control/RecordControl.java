package javax.microedition.media.control;

import java.io.IOException;

import javax.microedition.media.Control;
import javax.microedition.media.MediaException;

/** The JSR-135 RecordControl interface (MicroEmulator 2.0.4 has not got it): the members the dictaphone calls. */
public interface RecordControl extends Control {

    void setRecordLocation(String locator) throws IOException, MediaException;

    void startRecord();

    void stopRecord();

    void commit() throws IOException;
}
