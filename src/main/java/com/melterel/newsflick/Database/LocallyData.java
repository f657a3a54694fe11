package com.melterel.newsflick.Database;

/**
 * One cached row: a key and the raw JSON stored under it. The key is a story id, a channel id or
 * one of the APPConstants cache ids (HOME_PAGE_ID, CHANNAL_MENU_ID).
 */
public class LocallyData {

    private int _id;
    private String _json;

    public LocallyData() {

    }

    public LocallyData(int id, String json) {
        this._id = id;
        this._json = json;
    }

    public int get_id() {
        return _id;
    }

    public void set_id(int id) {
        this._id = id;
    }

    /**
     * Null when nothing is cached under the id.
     */
    public String get_json() {
        return _json;
    }

    public void set_json(String json) {
        this._json = json;
    }
}
