/*
 * Single-method callback that hands a TabMainBaseFragment to its implementer.
 */
package com.renmeren.roseoldradio.listener;

import com.renmeren.roseoldradio.ui.fragment.TabMainBaseFragment;

public interface  OnModeChangeListener {
    void onModeChangeFg(TabMainBaseFragment fg);
}
