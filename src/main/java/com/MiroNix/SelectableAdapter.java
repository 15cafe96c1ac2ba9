package com.MiroNix;

import android.support.v7.widget.RecyclerView;
import android.util.SparseBooleanArray;

import java.util.ArrayList;
import java.util.List;

public abstract class SelectableAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH>
{
    private static final String TAG = SelectableAdapter.class.getSimpleName();
    /**
     * Holds only true entries. Deselected positions are deleted, so the size equals the number of
     * selected items.
     */
    private SparseBooleanArray selectedPositions;

    public SelectableAdapter() {
        selectedPositions = new SparseBooleanArray();
    }

    /**
     * Indicates if the item at position position is selected
     *
     * @param position Position of the item to check
     * @return true if the item is selected, false otherwise
     */
    public boolean isSelected(int position) {
        // Builds a fresh list on each call, so the cost grows with the selection size.
        return getSelectedPositions().contains(position);
    }

    /**
     * Toggle the selection status of the item at a given position
     *
     * @param position Position of the item to toggle the selection status for
     */
    public void toggleSelection(int position) {
        // Selection is keyed by position, not by item, so inserting or removing items does not
        // shift it.
        if (selectedPositions.get(position, false)) {
            selectedPositions.delete(position);
        } else {
            selectedPositions.put(position, true);
        }

        notifyItemChanged(position);
    }

    /**
     * Returns the selected items positions
     *
     * @return Selected items positions
     */
    public List<Integer> getSelectedPositions() {
        List<Integer> selection = new ArrayList<>(selectedPositions.size());
        for (int i = 0; i < selectedPositions.size(); i++) {
            // Keys come back in ascending order.
            selection.add(selectedPositions.keyAt(i));
        }
        return selection;
    }

}
