/*
 * Maps the "CHANGE_PIN" feature to an intent for ChangePinActivity. The parsed title is carried
 * only when non-empty, and the major resource is always carried, under literal extra keys.
 */
package com.belravel.lfp.accounts.activities.resolvers;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.belravel.common.android.util.AbstractYcUrlResolver;
import com.belravel.common.android.util.YCUrl;
import com.belravel.lfp.accounts.activities.ChangePinActivity;

public class ChangePinResolver extends AbstractYcUrlResolver {

    @Override
    public String[] getFeatures() {
        return new String[]{"CHANGE_PIN"};
    }

    @Override
    public Intent resolve(YCUrl url, Context activity) {

        // Parsing comes first because it fills the title and majorResource fields read below.
        this.parseYCUrl(url);

        Intent intent = new Intent(activity, ChangePinActivity.class);

        if (!TextUtils.isEmpty(this.title)) {
            // These literal keys must match the ones ChangePinActivity reads, or the extras are
            // ignored.
            intent.putExtra("ChangePinActivity activity extra title", this.title);
        }
        intent.putExtra("ChangePinActivity activity extra analytics major res", this.majorResource);

        return intent;

    }
}
