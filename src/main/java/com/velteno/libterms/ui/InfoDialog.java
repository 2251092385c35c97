/*
 * Shows a themed message dialog whose views are found by resource name in the given package, not
 * by generated IDs. The constructor inflates the info_dialog layout, and onCreate then applies the
 * UiConfig colors and backgrounds. Callers fill in the message and may reveal an accept button
 * that closes the dialog. Each lookup goes through getIdentifier, so the layout must define
 * velteno_dialog, velteno_dialogMessage and velteno_dialogAcceptButton.
 */
package com.velteno.libterms.ui;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.velteno.libterms.UiConfig;
import com.velteno.libterms.util.ViewStyles;

class InfoDialog extends Dialog {

    private final String packageName;
    private final UiConfig theme;

    @SuppressWarnings("UnnecessaryThis")
    public InfoDialog(Context context, int theme, UiConfig uiConfig, String packageName) {
        super(context, theme);
        this.theme = uiConfig;
        this.packageName = packageName;

        // Inflating in the constructor means the views already exist before onCreate runs and
        // before setMessage or showAcceptButton are called.
        setContentView(View.inflate(context, context.getResources().getIdentifier("info_dialog", "layout", packageName), null));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyTheme();
    }

    private void applyTheme() {
        Window window = this.getWindow();
        // A transparent window background leaves only the layout's own background visible, and
        // that background may be replaced below.
        window.setBackgroundDrawableResource(android.R.color.transparent);

        // set up accept button
        Button acceptButton = (Button) findViewById(getContext().getResources().getIdentifier("velteno_dialogAcceptButton", "id", packageName));

        // Each theme field is applied only when it is non-null; a null keeps the layout's default.
        if (theme.acceptButtonTextColor != null) {
            acceptButton.setTextColor(theme.acceptButtonTextColor);
        }
        if (theme.acceptButtonBackground != null) {
            ViewStyles.setViewBackground(acceptButton, ViewStyles.createStateListDrawable(getContext(), theme.acceptButtonBackground));
        }

        // set up message
        if (theme.messageTextColor != null) {
            TextView message = (TextView) findViewById(getContext().getResources().getIdentifier("velteno_dialogMessage", "id", packageName));
            message.setTextColor(theme.messageTextColor);
        }

        // set up dialog background
        if (theme.mainLayoutBackground != null) {
            findViewById(getContext().getResources().getIdentifier("velteno_dialog", "id", packageName))
                    .setBackgroundResource(theme.mainLayoutBackground);
        }
    }

    public void setMessage(CharSequence message) {
        TextView textView = (TextView) findViewById(getContext().getResources().getIdentifier("velteno_dialogMessage", "id", packageName));
        textView.setText(message);
    }

    /**
     * Makes the button visible here because the layout may hide it; only dialogs that call this
     * method show an accept button.
     */
    public void showAcceptButton(String acceptMessage) {
        Button okButton = (Button) findViewById(getContext().getResources().getIdentifier("velteno_dialogAcceptButton", "id", packageName));
        okButton.setVisibility(View.VISIBLE);
        okButton.setText(acceptMessage);
        // Replaces any earlier listener, so a click on the button only dismisses the dialog.
        okButton.setOnClickListener(new DismissClickListener(this));
    }

}
