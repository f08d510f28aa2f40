/*
 * Finds the four consent-screen TextViews in an inflated layout by id and assigns them to the
 * fragment's fields, then sets those fields back to null on unbind. findRequiredViewAsType throws,
 * naming the field, when a view is missing or has another type, so the layout must contain all
 * four ids as TextViews. Unbinding works once; a second call throws IllegalStateException.
 */
package com.belravel.lfp.onboarding.consents;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belravel.lfp.alc.R;

public class ProfilingConsentsFragment_ViewBinding implements Unbinder {
        /**
         * Set to null by unbind, which is how a repeated unbind is detected.
         */
        private ProfilingConsentsFragment target;

        public ProfilingConsentsFragment_ViewBinding(ProfilingConsentsFragment target, View source) {
                this.target = target;

                target.mProfilingConsentsTitle = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_title, "field 'mProfilingConsentsTitle'", TextView.class);
                target.mProfilingConsentsText = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_text, "field 'mProfilingConsentsText'", TextView.class);
                target.mProfilingSkipButton = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_skip_button, "field 'mProfilingSkipButton'", TextView.class);
                target.mProfilingAcceptButton = Utils.findRequiredViewAsType(source, R.id.lfp_profiling_consents_accept_button, "field 'mProfilingAcceptButton'", TextView.class);
        }

        @Override
        public void unbind() {
                ProfilingConsentsFragment target = this.target;
                if (target == null) throw new IllegalStateException("Bindings already cleared.");
                this.target = null;

                target.mProfilingConsentsTitle = null;
                target.mProfilingConsentsText = null;
                target.mProfilingSkipButton = null;
                target.mProfilingAcceptButton = null;
        }
}
