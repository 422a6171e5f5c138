/*
 * Plain value holder for one mode menu row; isSelected starts false and marks the row shown as
 * chosen.
 */
package com.renmeren.roseoldradio.data;

/**
 * One entry of the mode menu: "etc", "fav" or a country, by id and shown name. next is the
 * address of the next page, when there is one.
 */
public class ModeItem {
    private String id;
    private String name;
    private String next;
    private boolean isSelected;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * next has no setter in this class, so it stays null unless something other than these methods
     * fills the field.
     */
    public String getNext() {
        return next;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
