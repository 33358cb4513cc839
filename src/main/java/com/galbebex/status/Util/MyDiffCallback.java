/*
 * Compares an old and a new snapshot of grid items so DiffUtil can work out the smallest set of
 * adapter updates. Both lists may only hold Explore_Model: each comparison casts its items, so
 * anything else throws ClassCastException. Items match by id, and their contents match by image.
 */
package com.galbebex.status.Util;

import androidx.recyclerview.widget.DiffUtil;

import com.galbebex.status.Model.Explore_Model;

import java.util.List;

/**
 * Diffs two snapshots of the explore and favorite grids. Items are Explore_Model and are the same
 * item when their ids match.
 */
public class MyDiffCallback extends DiffUtil.Callback {

    /**
     * Held as passed in. Changing either list while DiffUtil is calculating would make the sizes
     * disagree with the items.
     */
    private final List<Object> oldList;
    private final List<Object> newList;

    public MyDiffCallback(List<Object> oldList, List<Object> newList) {
        this.oldList = oldList;
        this.newList = newList;
    }

    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        Explore_Model oldItem = (Explore_Model) oldList.get(oldItemPosition);
        Explore_Model newItem = (Explore_Model) newList.get(newItemPosition);
        // String.valueOf turns a null old id into "null", so the call does not throw; a null new
        // id never matches, so two null-id items are treated as different items.
        return String.valueOf(oldItem.getId()).equals(newItem.getId());
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        Explore_Model oldItem = (Explore_Model) oldList.get(oldItemPosition);
        Explore_Model newItem = (Explore_Model) newList.get(newItemPosition);
        // The image is the only field compared. Equal ids with a different image make DiffUtil
        // rebind that item rather than move it.
        return String.valueOf(oldItem.getImage()).equals(newItem.getImage());
    }
}
