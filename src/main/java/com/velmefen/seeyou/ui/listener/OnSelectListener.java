/*
 * Selection callback that passes two untyped objects whose meaning the caller defines.
 */
package com.velmefen.seeyou.ui.listener;

public interface OnSelectListener {
    public void OnSelect(Object obj1, Object obj2);
}
