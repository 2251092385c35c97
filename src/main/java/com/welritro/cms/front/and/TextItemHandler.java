/*
 * Runs UI updates for ActTextItem, including the payment flow, switching on message.what. 0 shows
 * a toast, 1 a dialog and 2 opens a web address. 3 shows an error or closes the screen. 4 reports
 * payment success, 5 failure and 6 a payment still pending. The success dialog's Ok starts the
 * download through PaymentSuccessClickListener. Failure and pending re-enable the buy button. The
 * activity is held weakly, so queued messages for a collected activity are dropped.
 */
package com.welritro.cms.front.and;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.welritro.cms.front.and.core.AppConfig;

import java.lang.ref.WeakReference;

class TextItemHandler extends Handler {
    /**
     * Package-visible so PaymentSuccessClickListener can reach the activity to start the download.
     */
    final WeakReference<ActTextItem> itemRef;

    TextItemHandler(ActTextItem item) {
        super();
        itemRef = new WeakReference<>(item);
    }

    final void finishActivity()
    {
        itemRef.get().finish();
    }

    @Override
    public final void handleMessage(Message message)
    {
        ActTextItem textItem = itemRef.get();
        if (textItem == null) return;
        switch (message.what) {
            case 2:
                textItem.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + message.obj.toString())));
                break;

            case 0:
                textItem.showToast(message.obj.toString());
                break;

            case 1:
                textItem.showDialog(message.obj.toString());
                break;

            case 4:
                // Any exception while building or showing the success dialog is swallowed. No
                // dialog then appears, and this path does not start the download.
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(textItem);
                    builder.setTitle(AppConfig.appTitle);
                    builder.setMessage("Congratulations! Your payment was successful. Your download will start shortly.").setCancelable(false).setPositiveButton("Ok", new PaymentSuccessClickListener(this));
                    builder.show();
                } catch (Exception exception) {
                }
                break;

            case 6:
                // The buy button is re-enabled on both timeout (6) and failure (5), so another
                // purchase can be attempted.
                textItem.buyButton.setEnabled(true);
                textItem.showDialog("The payment processing has taken longer than expected. It is still under process. In case you recieve an sms confirming your payment, you will be able to download it from my downloads zone.");
                break;

            case 5:
                textItem.buyButton.setEnabled(true);
                textItem.showDialog("Sorry!! Your Payment Failed. Please try again later");
                break;

            case 3:
                // Here the error code is 3, unlike code 4 in the play list and search handlers. An
                // empty string closes the screen; other text appears in a non-cancelable dialog.
                if ("".equals(message.obj.toString())) {
                    textItem.finish();
                    break;
                }
                AlertDialog.Builder builder = new AlertDialog.Builder(textItem);
                builder.setTitle(AppConfig.appTitle);
                builder.setMessage(message.obj.toString()).setCancelable(false).setPositiveButton("Ok", new TextItemErrorDismissListener(this));
                builder.show();
                break;

            default:
                break;
        }
        super.handleMessage(message);
    }
}
