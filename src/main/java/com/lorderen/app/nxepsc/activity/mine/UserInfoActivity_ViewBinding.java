/*
 * Connects UserInfoActivity's view fields to the views inside source and routes clicks on the
 * nickname, avatar, gender and birthday rows to onBindClick. Every lookup is required, and the
 * quoted description names the field in the error raised when an id is missing from the layout.
 * The four clickable views are kept in fields so unbind can detach their listeners. unbind then
 * clears target, so a second call throws.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lorderen.app.nxepsc.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null means the bindings are already released.
     */
    private UserInfoActivity target;

    /**
     * These four views are kept only so unbind can remove their click listeners.
     */
    private View viewNickName;
    private View viewUserHead;
    private View viewGender;
    private View viewBirthday;

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.ly_user_info_nick_name, "field 'ly_user_info_nick_name' and method 'onBindClick'");
        target.ly_user_info_nick_name = Utils.castView(view, R.id.ly_user_info_nick_name, "field 'ly_user_info_nick_name'", LinearLayout.class);
        viewNickName = view;
        // DebouncingOnClickListener drops clicks that come in quick succession, so a double tap
        // reaches onBindClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindClick(v);
            }
        });
        // The mobile row gets a field but no listener, matching the ids in the activity's @OnClick
        // list.
        target.ly_user_info_mobile = Utils.findRequiredViewAsType(source, R.id.ly_user_info_mobile, "field 'ly_user_info_mobile'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.layUserHead, "field 'layUserHead' and method 'onBindClick'");
        target.layUserHead = Utils.castView(view, R.id.layUserHead, "field 'layUserHead'", LinearLayout.class);
        viewUserHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_user_info_gender, "field 'ly_user_info_gender' and method 'onBindClick'");
        target.ly_user_info_gender = Utils.castView(view, R.id.ly_user_info_gender, "field 'ly_user_info_gender'", LinearLayout.class);
        viewGender = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_user_info_birthday, "field 'ly_user_info_birthday' and method 'onBindClick'");
        target.ly_user_info_birthday = Utils.castView(view, R.id.ly_user_info_birthday, "field 'ly_user_info_birthday'", LinearLayout.class);
        viewBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBindClick(v);
            }
        });
        // Display-only views are looked up and cast in one call.
        target.imgUserHead = Utils.findRequiredViewAsType(source, R.id.imgUserHead, "field 'imgUserHead'", ImageView.class);
        target.tvNickName = Utils.findRequiredViewAsType(source, R.id.tvNickName, "field 'tvNickName'", TextView.class);
        target.tv_userinfo_phone = Utils.findRequiredViewAsType(source, R.id.tv_userinfo_phone, "field 'tv_userinfo_phone'", TextView.class);
        target.tvGender = Utils.findRequiredViewAsType(source, R.id.tvGender, "field 'tvGender'", TextView.class);
        target.tvBirthday = Utils.findRequiredViewAsType(source, R.id.tvBirthday, "field 'tvBirthday'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoActivity activity = this.target;
        // A second call to unbind fails here, because the first call set target to null.
        if (activity == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Clearing the fields releases the activity's references to its views.
        activity.ly_user_info_nick_name = null;
        activity.ly_user_info_mobile = null;
        activity.layUserHead = null;
        activity.ly_user_info_gender = null;
        activity.ly_user_info_birthday = null;
        activity.imgUserHead = null;
        activity.tvNickName = null;
        activity.tv_userinfo_phone = null;
        activity.tvGender = null;
        activity.tvBirthday = null;
        // Removing the listeners drops the anonymous listeners, which each hold target.
        viewNickName.setOnClickListener(null);
        viewNickName = null;
        viewUserHead.setOnClickListener(null);
        viewUserHead = null;
        viewGender.setOnClickListener(null);
        viewGender = null;
        viewBirthday.setOnClickListener(null);
        viewBirthday = null;
    }
}
