package com.mivorio.dev795507.app905876;

/**
 * Told when a list item is tapped.
 */
public interface ItemClickListener {
    void openDetail(int position);
}
