/*
 * Builds a custom Dialog from the fancy_alert_dialog layout. The Builder's setters only record
 * values and return the builder for chaining; build() inflates the layout and applies them. Texts
 * left unset are set as null, which a TextView shows as empty. Colours left at 0 keep the layout's
 * own colours, and each button is made visible only if its text was set. A click goes to that
 * button's listener together with the dialog, and the listener decides whether to dismiss it; a
 * button without a listener just closes the dialog.
 */
package com.valrotia.eurojackpotgenerator;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Dialog with an image, a title and a subtitle over a coloured head, a body, and a button for each
 * button text that is set.
 */
public class FancyAlertDialog {

    /**
     * Gets the dialog as well as the view, so the handler can dismiss it or leave it open.
     */
    public interface FancyAlertDialogListener {
        void onClick(View view, Dialog dialog);
    }

    public static class Builder {
        /**
         * Serves both as the dialog's context and for resolving colour resources.
         */
        private final Activity activity;
        /**
         * A drawable resource id, used only when no drawable has been set.
         */
        private int imageResource;
        /**
         * Takes precedence over imageResource whenever it is not null.
         */
        private Drawable imageDrawable;
        private String title;
        private String subTitle;
        private String body;
        private String negativeButtonText;
        private String positiveButtonText;
        // Colour resources, 0 when not set
        private int titleColor;
        private int subtitleColor;
        private int negativeColor;
        private int positiveColor;
        /**
         * When null, the negative button only dismisses the dialog.
         */
        private FancyAlertDialogListener onNegativeClicked;
        private FancyAlertDialogListener onPositiveClicked;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setImageResource(int imageResource) {
            this.imageResource = imageResource;
            return this;
        }

        public Builder setImageDrawable(Drawable imageDrawable) {
            this.imageDrawable = imageDrawable;
            return this;
        }

        public Builder setTextTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitleColor(int titleColor) {
            this.titleColor = titleColor;
            return this;
        }

        public Builder setTextSubTitle(String subTitle) {
            this.subTitle = subTitle;
            return this;
        }

        public Builder setSubtitleColor(int subtitleColor) {
            this.subtitleColor = subtitleColor;
            return this;
        }

        public Builder setBody(String body) {
            this.body = body;
            return this;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setNegativeColor(int negativeColor) {
            this.negativeColor = negativeColor;
            return this;
        }

        public Builder setOnNegativeClicked(FancyAlertDialogListener onNegativeClicked) {
            this.onNegativeClicked = onNegativeClicked;
            return this;
        }

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setPositiveColor(int positiveColor) {
            this.positiveColor = positiveColor;
            return this;
        }

        public Builder setOnPositiveClicked(FancyAlertDialogListener onPositiveClicked) {
            this.onPositiveClicked = onPositiveClicked;
            return this;
        }

        /**
         * Each call makes a new Dialog from the current values, so one builder can build several
         * dialogs. The dialog comes back unshown, and the caller must call show() on it.
         */
        public Dialog build() {
            Dialog dialog = new Dialog(activity);
            // This must come before setContentView, because a window feature can't be requested
            // once content has been added.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fancy_alert_dialog);

            ImageView image = dialog.findViewById(R.id.fancyImage);
            if (imageDrawable != null) {
                image.setImageDrawable(imageDrawable);
            } else {
                image.setImageResource(imageResource);
            }
            TextView titleView = dialog.findViewById(R.id.fancyTitle);
            titleView.setText(title);
            TextView subTitleView = dialog.findViewById(R.id.fancySubTitle);
            subTitleView.setText(subTitle);
            // The colour setters take resource ids, not colour values, so each id is resolved
            // through ContextCompat against the activity.
            if (titleColor != 0) {
                titleView.setTextColor(ContextCompat.getColor(activity, titleColor));
            }
            if (subtitleColor != 0) {
                subTitleView.setTextColor(ContextCompat.getColor(activity, subtitleColor));
            }
            ((TextView) dialog.findViewById(R.id.fancyBody)).setText(body);

            // setUpButton only ever makes a button visible and never hides one, so a button whose
            // text is null is left as the layout declares it.
            setUpButton(dialog, R.id.fancyNegative, negativeButtonText, negativeColor, onNegativeClicked);
            setUpButton(dialog, R.id.fancyPositive, positiveButtonText, positiveColor, onPositiveClicked);
            return dialog;
        }

        // A button shows only when its text is set; without a listener it closes the dialog
        private void setUpButton(Dialog dialog, int id, String text, int color, FancyAlertDialogListener listener) {
            if (text == null) {
                return;
            }
            Button button = dialog.findViewById(id);
            // An empty string is not null, so it still shows the button, with no text.
            button.setVisibility(View.VISIBLE);
            button.setText(text);
            if (color != 0) {
                button.setBackgroundColor(ContextCompat.getColor(activity, color));
            }
            // The lambda captures this button's listener and the dialog, so later setter calls on
            // the builder don't change a dialog that is already built.
            button.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onClick(view, dialog);
                } else {
                    dialog.dismiss();
                }
            });
        }
    }
}
