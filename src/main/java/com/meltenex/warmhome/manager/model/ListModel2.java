/*
 * Generic wrapper around one ArrayList whose accessors store and return that same list reference,
 * without copying.
 */
package com.meltenex.warmhome.manager.model;

import java.util.ArrayList;

public class ListModel2<T> {

        private ArrayList<T> dataList;

    public ArrayList<T> getListModel() {
        return dataList;
    }

						    public void setListModel(ArrayList<T> dataList) {
        this.dataList = dataList;
    }
}
