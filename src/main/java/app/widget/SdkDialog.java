/*
 * The SDK's message dialog: an optional title, a message, and up to two buttons whose listeners
 * run when pressed, after which the dialog closes. Only the buttons close it.
 */
package app.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

/**
 * Wraps AlertDialog.Builder to add text sizes: the title becomes a custom TextView sized at once,
 * while the message size is kept and applied only after show, when the message view exists. The
 * setters return the builder for chaining.
 */
public class SdkDialog {

    public static class Builder {
        private final Context context;
        private final AlertDialog.Builder builder;
        /**
         * 0 means the platform's default size is kept.
         */
        private int messageSize;

        public Builder(Context context) {
            this.context = context;
            // Not cancelable, so the back key and touches outside do not close it.
            this.builder = new AlertDialog.Builder(context).setCancelable(false);
        }

        public Builder setMessage(String message, int sizeSp) {
            builder.setMessage(message);
            messageSize = sizeSp;
            return this;
        }

        /**
         * A null title shows none.
         */
        public Builder setTitle(String title, int sizeSp) {
            if (title != null) {
                TextView titleView = new TextView(context);
                titleView.setText(title);
                // A size of 0 or less leaves the TextView's default.
                if (sizeSp > 0) {
                    titleView.setTextSize(sizeSp);
                }
                builder.setCustomTitle(titleView);
            }
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            builder.setNegativeButton(text, listener);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            builder.setPositiveButton(text, listener);
            return this;
        }

        public AlertDialog show() {
            AlertDialog dialog = builder.show();
            // Looked up only after show, since the view exists only then; it can be null, for
            // example when setMessage was never called.
            TextView messageView = dialog.findViewById(android.R.id.message);
            if (messageView != null && messageSize > 0) {
                messageView.setTextSize(messageSize);
            }
            return dialog;
        }
    }
}
