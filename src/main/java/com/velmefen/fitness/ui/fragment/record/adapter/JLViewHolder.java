/*
 * Holds one row's name text, description text and add button, so both adapters look these views up
 * once per inflated row and reuse them from its tag.
 */
package com.velmefen.fitness.ui.fragment.record.adapter;

import android.view.View;
import android.widget.TextView;

import com.velmefen.fitness.R;
import com.velmefen.fitness.ui.view.FancyButton;

public class JLViewHolder {
    TextView tx_breed;
    TextView tx_description;
    FancyButton fb_addjl;

    void init(View convertView) {
        tx_breed=(TextView) convertView.findViewById(R.id.tx_breed);
        tx_description=(TextView) convertView.findViewById(R.id.tx_description);
        fb_addjl=(FancyButton) convertView.findViewById(R.id.fb_addjl);
    }
}
