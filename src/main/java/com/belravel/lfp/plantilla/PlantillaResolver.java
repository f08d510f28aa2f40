package com.belravel.lfp.plantilla;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;

/**
 * Opens the squad by competition (LFPPlantillaActivity): {@code yc://feature/PLANTILLA?title=..&id=..},
 * where id picks the competition shown first and title is the screen's title.
 */
public class PlantillaResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"PLANTILLA"};
    }

    @Override
    public Intent resolve(YCUrl ycUrl, Context context) {
        parseYCUrl(ycUrl);
        Intent intent = new Intent(context, LFPPlantillaActivity.class);
        if (!TextUtils.isEmpty(title)) {
            intent.putExtra(LFPPlantillaActivity.ACTIVITY_TITLE, title);
        }
        if (!TextUtils.isEmpty(id)) {
            intent.putExtra(LFPPlantillaActivity.ACTIVITY_FILTER_ID, id);
        }
        return intent;
    }
}
