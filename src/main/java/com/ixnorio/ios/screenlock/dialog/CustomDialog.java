/*
 * A reusable alert dialog built on a fixed layout in which the title, message, custom area and
 * buttons start hidden and are revealed only when configured. Callers build it up through chained
 * setters that look up views in the inflated layout and fill in text from string resources. The
 * dialog closes itself as soon as its window loses focus.
 */
package com.ixnorio.ios.screenlock.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixnorio.ios.screenlock.R;

public final class CustomDialog extends Dialog {
    Context context;
    private View customView;

    /**
     * The content view is inflated here, so every setter below can find its views as soon as the
     * dialog is constructed.
     */
    public CustomDialog(Context context) {
        super(context, R.style.CustomAlertDialog);
        this.context = context;
        setContentView(R.layout.custom_dialog);
        getWindow().getAttributes().gravity = Gravity.CENTER;
    }

    /**
     * A button is shown and wired only if the layout has that id, and the dialog is returned
     * either way so calls can be chained.
     */
    private CustomDialog setButton(int resId, int textId, View.OnClickListener onClickListener) {
        Button button = (Button) findViewById(resId);
        if (button != null) {
            button.setVisibility(View.VISIBLE);
            button.setText(this.context.getResources().getString(textId));
            button.setOnClickListener(onClickListener);
        }
        return this;
    }

    public final CustomDialog setMessage(int textId) {
        TextView textView = (TextView) findViewById(R.id.prompt);
        if (textView != null) {
            textView.setText(this.context.getResources().getString(textId));
            textView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public final CustomDialog setOkButton(int textId, View.OnClickListener onClickListener) {
        return setButton(R.id.btn_ok, textId, onClickListener);
    }

    public final CustomDialog setCancelButton(View.OnClickListener onClickListener) {
        // The cancel label is always the fixed "later" string resource, so callers supply only the
        // listener.
        return setButton(R.id.btn_cancel, R.string.later, onClickListener);
    }

    /**
     * Each call adds another child to the frame, and it returns nothing, so it cannot sit in the
     * middle of a chain.
     */
    public final void setCustomView(View customView) {
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.custom);
        frameLayout.setVisibility(View.VISIBLE);
        frameLayout.addView(customView);
        this.customView = customView;
    }

    public final CustomDialog setTitleText(int textId) {
        // The title container is made visible before its text view is looked up inside it.
        View titleLayout = findViewById(R.id.title_layout);
        titleLayout.setVisibility(View.VISIBLE);
        TextView textView = (TextView) titleLayout.findViewById(R.id.custom_title);
        if (textView != null) {
            textView.setText(this.context.getResources().getString(textId));
        }
        return this;
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        // Any loss of focus, such as another window coming to the front, dismisses the dialog.
        if (!hasFocus) {
            dismiss();
        }
    }
}
