/*
 * Generated view binding for AboutActivity: the constructor looks up the five views in the given
 * root and assigns them to the activity's fields, and unbind clears them again. The activity's
 * code reads these fields, so binding has to happen first, and unbind may be called only once.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    @UiThread public AboutActivity_ViewBinding(AboutActivity target, View source) {
        this.target = target;

        // The quoted text names the field in the exception thrown when the id is missing from the
        // layout or the view is of another type.
        target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tvVersion, "field 'tvVersion'",
            TextView.class);
        target.tvNew = Utils.findRequiredViewAsType(source, R.id.tvNew, "field 'tvNew'", TextView.class);
        target.lyDownload = Utils.findRequiredViewAsType(source, R.id.lyDownload, "field 'lyDownload'",
            LinearLayout.class);
        target.imgIcon = Utils.findRequiredViewAsType(source, R.id.img_icon, "field 'imgIcon'", ImageView.class);
      target.llAgreement = Utils.findRequiredViewAsType(source, R.id.llAgreement, "field 'llAgreement'", LinearLayout.class);
    }

    @Override @CallSuper public void unbind() {
        AboutActivity target = this.target;
        // A second unbind fails here because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvVersion = null;
        target.tvNew = null;
        target.lyDownload = null;
        target.imgIcon = null;
      target.llAgreement = null;
    }
}
