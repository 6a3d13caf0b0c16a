/*
 * Holds a place's name and address for one row of the list, fixed once constructed.
 */
package com.velrora.Example;

/**
 * One row of the list view: a place's name and address. toString() is the name, a newline, then
 * the address: the list's filter matches on it.
 */
public class RowItem {

    private String title;

    private String desc;

    public RowItem(String title, String desc) {
        this.title = title;
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    @Override
    public String toString() {
        // Example: "Thames Grill" and "12 River Walk, London" give the two-line text that the list
        // test reads back for row 0.
        return title + "\n" + desc;
    }
}
