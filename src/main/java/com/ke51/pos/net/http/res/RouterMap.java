package com.ke51.pos.net.http.res;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The server's router map: main holds the main page's tabs in order, map the named H5 pages
 * (staffManagement, printerSetting, ...) by key.
 */
public class RouterMap {

    /**
     * Gson fills these fields directly; either one is null when the server leaves it out.
     */
    private ArrayList<Router> main;
    private HashMap<String, String> map;

    public ArrayList<Router> getMain() {
        return main;
    }

    public HashMap<String, String> getMap() {
        return map;
    }
}
