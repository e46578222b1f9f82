/*
 * Holds the year TextView that HeaderAdapter stores as a header view's tag.
 */
package com.dorlevo.hshare.infolist;

import android.widget.TextView;

class HeaderHolder {

    final HeaderAdapter adapter;

    TextView title;

    HeaderHolder(HeaderAdapter adapter) {
        this.adapter = adapter;
    }
}
