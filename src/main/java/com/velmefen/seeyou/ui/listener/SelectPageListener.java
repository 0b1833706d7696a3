/*
 * Callback that receives the position of the newly selected page.
 */
package com.velmefen.seeyou.ui.listener;

public interface SelectPageListener {
    public void onSelectPage(int position);
}
