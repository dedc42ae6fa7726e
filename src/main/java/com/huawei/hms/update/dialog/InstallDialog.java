/*
 * Builds the prompt that asks the user to install or update the package named by
 * UpdateConstants.PACKAGE_NAME. It chooses the message and the positive-button text by checking
 * whether that package is currently installed. The confirm button goes to an InstallListener and
 * the cancel button to an InstallCancelListener, and both are given this dialog.
 */
package com.huawei.hms.update.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.huawei.hms.sdk.R;
import com.huawei.hms.update.UpdateConstants;
import com.huawei.hms.util.PackageManagerHelper;

public class InstallDialog extends BaseDialog {
    public InstallDialog(Context context) {
        super(context);
    }

    @Override
    protected Dialog createDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.context);
        View view = View.inflate(context, R.layout.hms_update_dialog, null);

        TextView message = (TextView) view.findViewById(R.id.hms_update_message);
        int action;
        // Every package state other than NOT_INSTALLED gets the update message and the update
        // button text.
        if (new PackageManagerHelper(this.context).getPackageStates(UpdateConstants.PACKAGE_NAME)
                == PackageManagerHelper.PackageStates.NOT_INSTALLED) {
            message.setText(R.string.hms_install_message);
            action = R.string.hms_install;
        } else {
            message.setText(R.string.hms_update_message);
            action = R.string.hms_update;
        }

        builder.setView(view);
        builder.setTitle(R.string.hms_update_title);
        builder.setPositiveButton(action, new InstallListener(this));
        builder.setNegativeButton(R.string.hms_cancel, new InstallCancelListener(this));
        return builder.create();
    }
}
