package com.android.jushicloud.adapter;

import android.widget.CompoundButton;

import com.android.jushicloud.model.Summary;
import com.android.jushicloud.request.UserCenterRequest;

/**
 * Toggle callback of a type row.
 * <p>
 * Sends the new state ("1" on, "0" off) of the type to the server.
 */
class TypeCheckListener implements CompoundButton.OnCheckedChangeListener  {
    /**
     * Kept to reach the adapter's request callback when the switch changes.
     */
    final TypeListAdapter adapter;
    final Summary type;

    TypeCheckListener(TypeListAdapter adapter, Summary type) {
        this.adapter = adapter;
        this.type = type;
    }

    /**
     * Called when the checked state of a compound button has changed.
     * <p>
     *
     * @param buttonView The compound button view whose state has changed.
     * @param isChecked  The new checked state of buttonView.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String state = "0";
        if (isChecked) {
            state = "1";
        }
        UserCenterRequest request = new UserCenterRequest();
        // The category id identifies it to the server, while the row shows its name.
        request.setType(adapter.requestListener, type.catId, state);
    }
}
