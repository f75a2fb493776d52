/*
 * Shows the signed-in user's phone, nickname and avatar above a menu list that comes from the
 * server, and sends taps on the header, the settings icon and the menu rows to other screens. On
 * each resume it either shows the cached user info or fetches it, stores the re-serialized result
 * in UserShareStore and then shows it. While the adapter is still empty, each resume also requests
 * the menu. The adapter reads the unread-message count from UserShareStore on every bind, so the
 * notifyDataSetChanged at the end of onResume refreshes the badges. ButterKnife binds the views
 * through MineFragment_ViewBinding.
 */
package com.lorderen.app.nxepsc.activity.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lorderen.app.nxepsc.R;
import com.lorderen.app.nxepsc.activity.base.BaseFragment;
import com.lorderen.app.nxepsc.activity.h5.HadesH5Activity;
import com.lorderen.app.nxepsc.api.ApiCallback;
import com.lorderen.app.nxepsc.api.ServerApi;
import com.lorderen.app.nxepsc.bean.BaseBean;
import com.lorderen.app.nxepsc.bean.UserIconBean;
import com.lorderen.app.nxepsc.bean.UserInfoResponse;
import com.lorderen.app.nxepsc.cache.UserShareStore;
import com.lorderen.app.web.util.CommonUtil;
import com.lorderen.app.web.util.DisplayUtils;
import com.lorderen.app.web.util.image.ImageLoader;
import com.c.a.j.d_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.magiccloud.systemlibrary.util.ConfigUtils;
import com.magiccloud.systemlibrary.util.StringUtils;
import com.magiccloud.systemlibrary.util.json.JsonUtils;

import java.util.List;

public class MineFragment extends BaseFragment {
    @BindView(R.id.ivSetting)
    ImageView ivSetting;
    @BindView(R.id.imgUserHead)
    ImageView imgUserHead;
    @BindView(R.id.tvPhone)
    TextView tvPhone;
    @BindView(R.id.tvNickName)
    TextView tvNickName;
    @BindView(R.id.rl_mine_user_info)
    RelativeLayout rl_mine_user_info;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    BaseQuickAdapter<UserIconBean, BaseViewHolder> adapter;

    private int[] menuIcons = {
            R.mipmap.icon_idcard,
            R.mipmap.icon_my_home,
            R.mipmap.icon_my_message,
            R.mipmap.icon_help,
            R.mipmap.icon_about,
            R.mipmap.icon_order,
            R.mipmap.icon_idcard,
            R.mipmap.icon_account
    };

    @Override
    public void onFirstShow() {

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        super.initData(savedInstanceState);
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        super.initView(savedInstanceState, view);

        // The row layout item_user_icon must contain tvName, ivIcon and tvMsgUnReadNum, because
        // convert looks up all three on every bind.
        adapter = new BaseQuickAdapter<UserIconBean, BaseViewHolder>(R.layout.item_user_icon) {
            @Override
            protected void convert(@NonNull BaseViewHolder helper, UserIconBean item) {
                helper.setText(R.id.tvName, item.getAdTitle());
                ImageLoader.loadImage(getActivity(), item.getAdSelectedUrl(), helper.getView(R.id.ivIcon));

                // 更新未读消息角标
                int unreadCount = UserShareStore.getInstance().getUnReadMsgNum();
                // Visibility has to be set before updateUnreadBadge is called, because that method
                // only changes text and width while the badge is visible. A count of 0 or less
                // leaves the badge hidden and untouched.
                helper.setVisible(R.id.tvMsgUnReadNum, unreadCount > 0 &&  TextUtils.equals("", item.getAdTitle()));
                updateUnreadBadge(helper.getView(R.id.tvMsgUnReadNum), unreadCount);
            }
        };

        // The branches are checked in order and at most one runs, so a row that matches none of
        // them does nothing. The H5 branch also needs a non-empty click URL, which is passed to
        // HadesH5Activity under the key "url".
        adapter.setOnItemClickListener((listAdapter, itemView, position) -> {
            UserIconBean item = (UserIconBean) listAdapter.getItem(position);
            if(item.getAdTitle().equals("")) {
                openActivity(AboutActivity.class);
            }  else if(item.getAdTitle().equals("") && ConfigUtils.getValue("ENV").equals("produce")) {
                showToast("");
            } else if(item.getClickType().equalsIgnoreCase("") && !StringUtils.isEmpty(item.getClickUrl())) {
                Bundle bundle = new Bundle();
                bundle.putString("url", item.getClickUrl());
                openActivity(HadesH5Activity.class, bundle);
            }
        });

        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);
    }

    /**
     * 更新未读消息角标（设置角标宽度）
     * @param tvUnreadNum 未读消息数文本控件
     * @param unreadNum 未读消息数
     */
    public void updateUnreadBadge(TextView tvUnreadNum, int unreadNum) {

        if (tvUnreadNum == null) {
            return;
        }

        // Text and width are only adjusted for a visible badge. For example, 7 unread shows "7" at
        // 16dp wide, while 120 unread is above 99 and switches to the fixed overflow text at 24dp
        // wide.
        if (tvUnreadNum.getVisibility() == View.VISIBLE) {
            String content = "" + unreadNum;
            int width = DisplayUtils.dp2px(getContext(),16.0F);
            if (unreadNum > 99) {
                content = "";
                width = DisplayUtils.dp2px(getContext(),24.0F);
            }
            tvUnreadNum.setText(content);

            // The cast assumes the badge's parent is a RelativeLayout; any other parent would
            // throw ClassCastException here. Setting the params again makes the new width take
            // effect.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvUnreadNum.getLayoutParams();
            layoutParams.width = width;
            tvUnreadNum.setLayoutParams(layoutParams);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If the cached user info is empty, a network fetch starts and shows the data itself once
        // it arrives; otherwise the cached copy is shown at once.
        if(StringUtils.isEmpty(UserShareStore.getInstance().getUserInfo())) {
            fetchUserInfo();
        } else {
            showUserInfo();
        }

        // The menu is requested only while the adapter holds no rows, so a failed or empty load is
        // tried again on the next resume.
        if (adapter.getData() == null || adapter.getData().size() == 0) {
            loadUserIcons();
        }

        // Rebinding all rows makes convert read the current unread count again.
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean keepState() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine;
    }

    @OnClick({R.id.rl_mine_user_info, R.id.ivSetting})
    public void onViewClick(View view) {
        if(view.getId() == R.id.rl_mine_user_info) {
            openActivity(UserInfoActivity.class);
        } else if(view.getId() == R.id.ivSetting) {
            openActivity(SettingActivity.class);
        }
    }

    /**
     * Puts the header back in its signed-out state: empty texts, the default head drawable as the
     * avatar, and both text views hidden until showUserInfo makes them visible again.
     */
    public void clearUserInfo() {
        tvPhone.setText("");
        ImageLoader.loadImageWithTransform(getActivity(), "",
                imgUserHead, R.drawable.ic_head_boy);
        tvNickName.setText("");
        tvPhone.setVisibility(View.GONE);
        tvNickName.setVisibility(View.GONE);
    }

    public void showUserInfo() {
        UserInfoResponse userInfoResponse = getUserInfo();
        // With no user info nothing changes, so a header that was already shown stays as it was.
        if(userInfoResponse != null) {
            tvPhone.setVisibility(View.VISIBLE);
            tvNickName.setVisibility(View.VISIBLE);
            tvPhone.setText(userInfoResponse.getMobile());
            String nickName = "";
            if(!StringUtils.isEmpty(userInfoResponse.getNickName())) {
                nickName = userInfoResponse.getNickName();
            }
            tvNickName.setText(nickName);

            // The avatar is held as Base64 image data. If decoding or loading fails, the error is
            // only logged and the current image stays.
            if(!StringUtils.isEmpty(userInfoResponse.getAvatar())) {
                try {
                    ImageLoader.loadBitmap(context,
                            CommonUtil.base64ToBitmap(userInfoResponse.getAvatar()),
                            imgUserHead, R.drawable.ic_head_boy);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void fetchUserInfo() {
        ServerApi.getUserInfo(getActivity(), new ApiCallback() {
            @Override
            public void a(d_2<BaseBean> response) {
                // Nothing is stored or shown when the response data is empty or is just an empty
                // JSON object.
                if(!StringUtils.isEmpty(response.a().rtnData) && !StringUtils.isEqual(response.a().rtnData, "{}")) {
                    Gson gson = new Gson();
                    UserInfoResponse userInfoResponse = gson.fromJson(response.a().rtnData,
                            new TypeToken<UserInfoResponse>() {
                            }.getType());
                    // The parsed object is serialized again before it is stored, so the cache
                    // holds JSON in the shape that UserInfoResponse produces, and only then does
                    // showUserInfo run.
                    String userInfo = JsonUtils.toJson(userInfoResponse);
                    UserShareStore.getInstance().setUserInfo(userInfo);
                    showUserInfo();
                }
            }
        });
    }

    /**
     * Shows a loading dialog and requests the list stored under ServerApi.personalListKey. The
     * dialog is dismissed only in the callback's no-argument a() override.
     */
    private void loadUserIcons() {
        showLoadingDialog();
        ServerApi.getAdList(getActivity(),
                ServerApi.personalListKey, new ApiCallback() {
                    @Override
                    public void a(d_2<BaseBean> response) {
                        if (response == null || response.a() == null || StringUtils.isEmpty(response.a().rtnData)) {
                            return;
                        }
                        Gson gson = new Gson();
                        List<UserIconBean> userIconBeans = gson.fromJson(response.a().rtnData,
                                new TypeToken<List<UserIconBean>>() {
                                }.getType());
                        // A null or empty list keeps the current rows instead of clearing them.
                        if (userIconBeans != null && userIconBeans.size() > 0) {
                            adapter.setNewData(userIconBeans);
                        }
                    }

                    @Override
                    public void a() {
                        super.a();
                        dismissLoadingDialog();
                    }
                }
        );
    }
}
