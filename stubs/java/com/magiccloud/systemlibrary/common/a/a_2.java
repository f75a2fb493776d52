package com.magiccloud.systemlibrary.common.a;

import android.view.View;
import android.widget.TextView;

import com.magiccloud.systemlibrary.common.adapter.AdapterItem;

/**
 * Stand-in for an obfuscated class of magiccloud systemlibrary (com.magiccloud.systemlibrary.common.a.a),
 * not served here: a menu row of the test screens, an {@link AdapterItem} that shows a title
 * (Android's one-line list item) and runs its action when tapped.
 */
public class a_2 extends AdapterItem {

    private final CharSequence title;
    private final Runnable action;

    public a_2(CharSequence title, Runnable action) {
        this.title = title;
        this.action = action;
    }

    @Override
    public int getLayoutId() {
        return android.R.layout.simple_list_item_1;
    }

    @Override
    public void bind(View itemView, int position) {
        ((TextView) itemView.findViewById(android.R.id.text1)).setText(title);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action != null) {
                    action.run();
                }
            }
        });
    }
}
