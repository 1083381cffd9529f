/*
 * Callback reporting a selection as the new position, the previous position, and a group index.
 */
package com.rennovia.taixinyi.interfaces;

public interface OnItemSelectListener {
    
    void onSelected(int position, int previous, int group);
    
}
