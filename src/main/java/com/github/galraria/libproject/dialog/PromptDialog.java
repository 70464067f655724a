/*
 * Asks the user for one line of text in an AlertDialog and passes the text to a callback when the
 * positive button is pressed. Settings come from the constructors and setters or from the nested
 * Builder, whose build() goes through the full constructor to fill in defaults. show() inflates
 * the layout, wires the buttons and returns the same instance. The positive button starts
 * disabled, and a text watcher enables it only while the input holds something other than spaces.
 * Settings changed after show() do not reach a dialog already on screen.
 */
package com.github.galraria.libproject.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import co.velvevo.ztrader.R;

public class PromptDialog {

    private Context context;
    private String title, prompt, positiveButtonText, negativeButtonText;
    /**
     * Package-private, unlike the other fields; show() calls it from the positive button, so it
     * must be set before the user can press that button.
     */
    OnPositiveButtonClickListener listener;

    /**
     * Leaves all texts and the listener null; the fallbacks of the full constructor are not
     * applied on this path, so the setters must supply the prompt and button texts before show().
     */
    public PromptDialog(Context context) {
        this.context = context;
    }

    public PromptDialog(
            Context context,
            String title,
            String prompt,
            String positiveButtonText,
            String negativeButtonText,
            OnPositiveButtonClickListener listener) {

        this.context = context;
        this.title = title;
        // Null prompt and button texts get fallbacks here, with the button labels taken from the
        // platform OK and Cancel strings; a null title is kept and simply skipped in show().
        this.prompt = prompt == null ? "No prompt supplied!" : prompt;
        this.positiveButtonText = positiveButtonText == null ? context.getString(android.R.string.ok) : positiveButtonText;
        this.negativeButtonText = negativeButtonText == null ? context.getString(android.R.string.cancel) : negativeButtonText;
        this.listener = listener;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setPositiveButtonText(String positiveButtonText) {
        this.positiveButtonText = positiveButtonText;
    }

    public void setNegativeButtonText(String negativeButtonText) {
        this.negativeButtonText = negativeButtonText;
    }

    public void setListener(OnPositiveButtonClickListener listener) {
        this.listener = listener;
    }

    /**
     * Each call inflates a fresh layout and creates a new AlertDialog, so calling it twice puts up
     * two dialogs that share the same listener.
     */
    public PromptDialog show() {
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.dialog_prompt, null);
        ((TextView) layout.findViewById(R.id.textView)).setText(prompt);
        // Final so the positive-button callback can read the text at click time.
        final EditText editText = (EditText) layout.findViewById(R.id.editText);
        // The negative button has no listener, so it only closes the dialog.
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(layout)
                .setNegativeButton(negativeButtonText, null)
                .setPositiveButton(
                        positiveButtonText,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                listener.onPositiveButtonClick(editText.getText().toString());
                            }
                        })
                .create();
        if (title != null) {
            dialog.setTitle(title);
        }
        dialog.show();
        // getButton is used after dialog.show() because AlertDialog creates its buttons when
        // shown; disabling here blocks submitting an empty prompt.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only space characters are stripped before the length test, so "  " keeps the
                // button disabled while a lone tab or newline enables it.
                if (s.toString().replace(" ", "").length() > 0) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
                else {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
                }
            }
        });
        return this;
    }

    /**
     * Collects the same settings through chained setters that take plain strings or string
     * resource ids; resource ids are resolved at once through the builder's context.
     */
    public static class Builder {

        private Context context;
        private String title, prompt, positiveButtonText, negativeButtonText;
        private OnPositiveButtonClickListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTitle(int resId) {
            this.title = context.getString(resId);
            return this;
        }

        public Builder setPrompt(String prompt) {
            this.prompt = prompt;
            return this;
        }

        public Builder setPrompt(int resId) {
            this.prompt = context.getString(resId);
            return this;
        }

        public Builder setPositiveButtonText(String positiveButtonText) {
            this.positiveButtonText = positiveButtonText;
            return this;
        }

        public Builder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public Builder setPositiveButtonText(int resId) {
            this.positiveButtonText = context.getString(resId);
            return this;
        }

        public Builder setNegativeButtonText(int resId) {
            this.negativeButtonText = context.getString(resId);
            return this;
        }

        public Builder setListener(OnPositiveButtonClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Goes through the full constructor, so unset prompt and button texts receive their
         * defaults.
         */
        public PromptDialog build() {
            return new PromptDialog(context, title, prompt, positiveButtonText, negativeButtonText, listener);
        }

        /**
         * Builds and shows in one step, returning the PromptDialog that is now on screen.
         */
        public PromptDialog show() {
            return build().show();
        }

    }

    /**
     * Receives the raw entered text, spaces included, once the positive button is clicked.
     */
    public interface OnPositiveButtonClickListener {
        void onPositiveButtonClick(String text);
    }

}
