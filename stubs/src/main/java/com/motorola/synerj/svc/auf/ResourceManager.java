package com.motorola.synerj.svc.auf;

/** Stand-in for SynerJ's string resources: the framework's AM (16) and PM (39) labels. */
public class ResourceManager {

    public static ResourceManager getResourceManager(String bundle) {
        return new ResourceManager();
    }

    public String getString(int id) {
        return id == 16 ? "AM" : id == 39 ? "PM" : "";
    }
}
