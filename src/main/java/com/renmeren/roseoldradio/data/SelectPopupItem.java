/*
 * Row item whose title is fixed at construction and only read afterwards.
 */
package com.renmeren.roseoldradio.data;

/**
 * One line of ListViewSelectDialog.
 */
public class SelectPopupItem {
    private String title;

    public SelectPopupItem(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
