/*
 * Shows a help dialog that explains either the PAN or the serial number, chosen by one boolean
 * argument. That flag picks the title, the description text and the image in the custom layout.
 * There is only a single acknowledge button, and it triggers no listener.
 */
package com.selrora.whsdapp.view.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.IntentHelper;
import com.selrora.whsdapp.R;

public class PanSnDescriptionDialog extends AbstractMaterialDialogFragment<String> {

    private boolean isPanHelp = true;

    @Override
    protected void parseArguments() {
        // A missing flag defaults to true, so without it the PAN help is shown.
        isPanHelp = getArguments().getBoolean(IntentHelper.EXTRA_PAN_HELP, true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .title(isPanHelp ? R.string.what_is_pan : R.string.what_is_sn);
        builder.customView(R.layout.dialog_what_is_pan_sn, false);
        builder.positiveColorRes(R.color.colorPrimary);
        builder.positiveText(R.string.understand);
        MaterialDialog dialog = builder.build();
        View view = dialog.getCustomView();
        // If the custom view is absent, the dialog still shows with its title and button but
        // without a description or image.
        if (view != null) {
            TextView description = view.findViewById(R.id.tvDescription);
            description.setText(isPanHelp ? R.string.pan_description : R.string.sn_description);

            ImageView imageView = view.findViewById(R.id.ivDescription);
            imageView.setImageResource(isPanHelp ? R.drawable.ic_pan_description : R.drawable.ic_sn_description);
        }

        return dialog;
    }
}
