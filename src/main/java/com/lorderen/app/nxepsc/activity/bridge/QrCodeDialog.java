/*
 * Shows a bitmap, such as a pairing QR code, in a dialog styled with R.style.Dialog. The Builder
 * collects the context and bitmap, inflates the dialog_qrcode layout, puts the bitmap into its
 * image view and sets that layout as the dialog content.
 */
package com.lorderen.app.nxepsc.activity.bridge;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.lorderen.app.nxepsc.R;

public class QrCodeDialog extends Dialog {

    public QrCodeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private Context context;
        private Bitmap bitmap;


        public Builder(Context context) {
            this.context = context;
        }

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public QrCodeDialog create() {
            QrCodeDialog dialog = new QrCodeDialog(context, R.style.Dialog);
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = inflater.inflate(R.layout.dialog_qrcode, null);
           ImageView image = layout.findViewById(R.id.image);
            // With no bitmap set, the image view keeps whatever the layout defines.
            if (bitmap != null) {
                image.setImageBitmap(bitmap);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }
}
