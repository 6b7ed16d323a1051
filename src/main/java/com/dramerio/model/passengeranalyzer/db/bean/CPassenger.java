/*
 * Holds one store's identity, a date and a color index together with a list of pointer entries,
 * and sums the entries' enter, leave and pass counts on demand. Every change made through the add
 * and clean methods resets the three cached totals to zero. Any count getter that then finds its
 * total at zero recomputes all three from the list. Zero therefore also means "not computed", so a
 * real total of zero is recomputed on each call.
 */
package com.dramerio.model.passengeranalyzer.db.bean;

import java.util.ArrayList;
import java.util.List;

public class CPassenger implements IPassenger {

    private String store_id;
    private String date;

    private String store_name;

    private int color_index = 0;
    /**
     * Entries whose counts are summed; getPointer returns this same list, so edits made through it
     * skip the reset of the cached totals.
     */
    private List<IPassengerPointer> list;

    /**
     * Cached sums over the list; zero marks a value that must be recomputed.
     */
    private int mEnterCount = 0;
    private int mLeaveCount = 0;
    private int mPassCount = 0;

    public CPassenger() {
        list = new ArrayList<>();
    }

    public CPassenger(int index) {
        this.color_index = index;
        list = new ArrayList<>();
    }

    public CPassenger(int color_index, String store_id, String date) {
        this.color_index = color_index;
        this.store_id = store_id;
        this.date = date;
        list = new ArrayList<>();
    }

    public CPassenger(String store_id, String store_name) {
        this.store_id = store_id;
        this.store_name = store_name;
        list = new ArrayList<>();
    }

    @Override
    public void setStoreId(String store_id) {
        this.store_id = store_id;
    }

    @Override
    public String getStoreId() {
        return store_id;
    }


    @Override
    public void setDate(String date) {
        this.date = date;
    }

    @Override
    public String getDate() {
        return date;
    }

    @Override
    public void setStoreName(String store_name) {
        this.store_name = store_name;
    }

    @Override
    public String getStoreName() {
        return store_name;
    }

    @Override
    public void addPointer(IPassengerPointer pointer) {
        // Clearing the totals makes the next getter include the new pointer.
        mEnterCount = 0;
        mLeaveCount = 0;
        mPassCount = 0;
        this.list.add(pointer);
    }

    @Override
    public void addPointer(List<IPassengerPointer> _list) {
        mEnterCount = 0;
        mLeaveCount = 0;
        mPassCount = 0;
        // The list is emptied before copying, so a null argument re-adds the now empty list, and
        // passing this same list also ends empty.
        list.clear();
        list.addAll(_list == null ? list : _list);
    }

    @Override
    public List<IPassengerPointer> getPointer() {
        return list;
    }

    @Override
    public void cleanPointer() {
        list.clear();
        mEnterCount = 0;
        mLeaveCount = 0;
        mPassCount = 0;
    }

    @Override
    public IPassenger setColorIndex(int color_index) {
        this.color_index = color_index;
        return this;
    }

    @Override
    public int getColorIndex() {
        return color_index;
    }

    @Override
    public int getEnterCount() {
        // For example, pointers with enter counts 3 and 5 give 8 after the recompute.
        if (mEnterCount == 0) {
            calculateCount();
        }
        return mEnterCount;
    }

    @Override
    public int getLeaveCount() {
        if (mLeaveCount == 0) {
            calculateCount();
        }
        return mLeaveCount;
    }

    @Override
    public int getPassCount() {
        if (mPassCount == 0) {
            calculateCount();
        }
        return mPassCount;
    }

    /**
     * One pass refills all three totals; pointers (enter 3, leave 2, pass 10) and (5, 1, 0) give
     * 8, 3 and 10.
     */
    private void calculateCount() {
        mEnterCount = 0;
        mLeaveCount = 0;
        mPassCount = 0;
        for (IPassengerPointer pointer : list) {
            mEnterCount += pointer.getEnterCount();
            mLeaveCount += pointer.getLeaveCount();
            mPassCount += pointer.getPassCount();
        }
    }
}
