/*
 * Robolectric tests of the update dialogs built on BaseDialog. Each one is shown with complete and
 * cancel callbacks that append to events. The tests check message texts and button labels, and
 * check that each button or back press fires the expected callback, in order. DownloadDialog's
 * percentage is checked at its edges, and InstallDialog's wording is checked against whether the
 * service package is installed.
 */
package com.huawei.hms.update.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huawei.hms.sdk.R;
import com.huawei.hms.update.UpdateConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogsTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();

    private Dialog show(BaseDialog dialog) {
        // The setters return the dialog, so the calls chain. The dialog is then found again
        // through ShadowDialog as the latest shown.
        dialog.setOnCompleteCallback(d -> events.add("complete")).setOnCancelCallback(d -> events.add("cancel"));
        dialog.show();
        return ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Walks the view tree depth first and returns true if any visible TextView has exactly this
     * text. It is used where the text's view id is not known.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView) {
            return view.isShown() && text.equals(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void click(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idles the main looper so that callbacks posted by the click run before the next
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String label(Dialog dialog, int which) {
        return ((AlertDialog) dialog).getButton(which).getText().toString();
    }

    @Test
    public void buttonsReportCompleteOrCancel() {
        Dialog abort = show(new AbortDialog(context));
        assertEquals("Stop the update?", text(abort, android.R.id.message));
        assertEquals("Stop", label(abort, DialogInterface.BUTTON_POSITIVE));
        click(abort, DialogInterface.BUTTON_POSITIVE);
        click(show(new AbortDialog(context)), DialogInterface.BUTTON_NEGATIVE);

        Dialog retry = show(new RetryDialog(context));
        assertEquals("The download failed. Try again?", text(retry, android.R.id.message));
        assertEquals("Retry", label(retry, DialogInterface.BUTTON_POSITIVE));
        click(retry, DialogInterface.BUTTON_POSITIVE);
        click(show(new RetryDialog(context)), DialogInterface.BUTTON_NEGATIVE);

        click(show(new InstallDialog(context)), DialogInterface.BUTTON_POSITIVE);
        click(show(new InstallDialog(context)), DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("complete", "cancel", "complete", "cancel", "complete", "cancel"), events);
    }

    @Test
    public void cancellingReportsCancel() {
        Dialog checking = show(new CheckingDialog(context));
        assertTrue(shows(checking.getWindow().getDecorView(), "Checking for updates…"));
        checking.onBackPressed();
        show(new AbortDialog(context)).onBackPressed();
        // Both back presses must reach the cancel callback once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel", "cancel"), events);
    }

    @Test
    public void confirmDialogShowsTheMessageItIsGiven() {
        ConfirmDialog confirm = new ConfirmDialog(context);
        confirm.setMessage("Version 2 is ready");
        Dialog dialog = show(confirm);
        assertEquals("Version 2 is ready", text(dialog, android.R.id.message));
        assertEquals("OK", label(dialog, DialogInterface.BUTTON_POSITIVE));
        click(dialog, DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("complete"), events);
    }

    @Test
    public void downloadDialogShowsPercentAndCancels() {
        DownloadDialog download = new DownloadDialog(context);
        Dialog dialog = show(download);
        assertEquals("Downloading… 0%", text(dialog, R.id.hms_message_text));
        // 30 of 120 gives 30 * 100 / 120 = 25, shown both in the text and on the progress bar.
        download.updateProgress(30, 120);
        assertEquals("Downloading… 25%", text(dialog, R.id.hms_message_text));
        assertEquals(25, ((ProgressBar) dialog.findViewById(R.id.hms_progress_bar)).getProgress());
        dialog.findViewById(R.id.hms_cancel_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("cancel"), events);
    }

    @Test
    public void percentageStaysInBoundsWithoutOverflow() {
        DownloadDialog download = new DownloadDialog(context);
        Dialog dialog = show(download);
        // 30000000 * 100 is 3000000000, above the int maximum of 2147483647, so 75 only comes out
        // if the percentage is computed without int overflow. A full download shows 100. A
        // negative amount, a zero total (no division by zero) and a negative total each show 0.
        int[][] cases = {{30000000, 40000000, 75}, {120, 120, 100}, {-1, 100, 0}, {5, 0, 0}, {5, -1, 0}};
        for (int[] c : cases) {
            download.updateProgress(c[0], c[1]);
            assertEquals("Downloading… " + c[2] + "%", text(dialog, R.id.hms_message_text));
        }
    }

    @Test
    public void installDialogOffersInstallOrUpdateByPackageState() {
        // The wording is decided per dialog. After a PackageInfo named
        // UpdateConstants.PACKAGE_NAME is installed into the shadow PackageManager, a new
        // InstallDialog offers Update instead of Install.
        Dialog dialog = show(new InstallDialog(context));
        assertEquals("The service is not installed. Install it now?", text(dialog, R.id.hms_update_message));
        assertEquals("Install", label(dialog, DialogInterface.BUTTON_POSITIVE));

        PackageInfo info = new PackageInfo();
        info.packageName = UpdateConstants.PACKAGE_NAME;
        shadowOf(context.getPackageManager()).installPackage(info);
        dialog = show(new InstallDialog(context));
        assertEquals("A new version of the service is available. Update now?", text(dialog, R.id.hms_update_message));
        assertEquals("Update", label(dialog, DialogInterface.BUTTON_POSITIVE));
    }
}
