/*
 * Loads six on/off switches for playback, SMS lighting and tag reading from a settings file as the
 * class loads, and posts a start-play event when auto-start is on. Once constructed, it listens
 * for the database-created event and rescans the "b/" root, clears the view lock on the red key,
 * and passes every other event to the base handler.
 */
package unnamed;

import com.motorola.itunes.idle.IdleStarter;
import com.motorola.synerj.fw.EventHandler;
import com.motorola.synerj.fw.EventManager;
import com.zalvafen.FileSystemAccessor;

public class ItunesPlayerApp extends ItunesAppBase implements EventHandler{
    static{
        // each settings byte is a flag stored as the character '1' (on) or anything else (off)
        byte[] flags = new FileSystemAccessor(iStatic.settingName).read();
        // With no settings data, each switch keeps its existing static value.
        if(null != flags){
            try{
                iStatic.autoStart= flags[0] == '1';
                IdleStarter.playAfterAccepted=flags[1]=='1';
                IdleStarter.playAfterOriginated=flags[2]=='1';
                IdleStarter.nextTrack=flags[3]=='1';
                iStatic.smsFunLight=flags[4]=='1';
                iDBCreate.readAACTags=flags[5]=='1';
            }catch(Exception e){
                // A file shorter than six bytes throws here, so all six switches become true,
                // overwriting any already read.
                iStatic.autoStart=true;
                IdleStarter.playAfterAccepted=true;
                IdleStarter.playAfterOriginated=true;
                IdleStarter.nextTrack=true;
                iStatic.smsFunLight=true;
                iDBCreate.readAACTags=true;
            }
        }
        if(iStatic.autoStart){
             EventManager.postEvent("ITUNES_START_PLAY", 0);
        }

    }
    public ItunesPlayerApp(String name,String version){
        super(name,iStatic.VERSION);
        EventManager.registerEventHandler("ITUNES_DB_CREATED", this);
        new iSms();
    }
    public boolean waitReady() {
        AppSettings.waitFor(10000, 10000);
        return true;
    }
    public void handleEvent(Object eventType, int eventId, Object eventInfo) {
			if(eventType == "ITUNES_DB_CREATED"){
					FolderWatcher.rootChanged(0,"b/");
				}
				else if(eventType=="PROXY_EVENT_RED_KEY"){
					LockableView.isLock=false;
					super.handleEvent(eventType, eventId, eventInfo);
				}
				else{
					super.handleEvent(eventType, eventId, eventInfo);
		    }

    }
}
