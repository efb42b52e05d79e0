/*
 * Opens TaskImageActivity when a grid image is tapped, passing the item's source string under the
 * "imageUrl" key.
 */
package com.android.jushicloud.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.android.jushicloud.activity.TaskImageActivity;
import com.android.jushicloud.model.MediaInfo;

class ImageClickListener implements View.OnClickListener {
    final ImageGridAdapter adapter;
    final MediaInfo item;

    ImageClickListener(ImageGridAdapter adapter, MediaInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, TaskImageActivity.class);
        Bundle bundle = new Bundle();
        // The grid's drawee loads the item's author field, but the opened screen receives its
        // source field.
        bundle.putString("imageUrl", item.source);
        intent.putExtras(bundle);
        adapter.context.startActivity(intent);
    }
}
