/*
 * Callback that receives a clicked item view and its position.
 */
package com.cyranex.commonlibrary;

import android.view.View;

public interface ItemListener {

    void onItemClick(View v, int pos);

}
