/*
 * Shows a centered update dialog with the update's summary and, when the user confirms, downloads
 * the package while showing progress. setAppUpdate has to be called before the view is created,
 * because bindViews fills the text only when an update is set, and the submit click reads its URL
 * and version code. Submitting disables both buttons and starts UpdateDownloader.downloadApk with
 * this dialog as the DownloadCallback. Progress callbacks drive the progress view, completion
 * dismisses the dialog, and an error shows a toast and turns the buttons back on so the user can
 * retry.
 */
package com.zalvatia.chinanewtime.module.update;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvatia.chinanewtime.R;
import com.zalvatia.chinanewtime.module.baseui.BaseDialogFragment;
import com.zalvatia.chinanewtime.module.baseui.DownloadProgressView;
import com.zalvatia.chinanewtime.third.util.ToastUtils;
import com.zalvatia.chinanewtime.third.http.DownloadCallback;

public class UpdateDialog extends BaseDialogFragment implements View.OnClickListener, DownloadCallback {

    private AppUpdate appUpdate;
    private TextView titleVersion;
    private TextView updateInfo;
    private View cancelButton;
    private View submitButton;
    private DownloadProgressView progressBar;

    /**
     * Because setCancelable is false, back presses and outside taps do not close the dialog; only
     * the cancel button or a finished download dismisses it.
     */
    public UpdateDialog() {
        super();
        setWindowAnimations(R.style.AnimScaleInScaleOutOverShoot);
        setGravity(Gravity.CENTER);
        setSizeRatio(0.8, 0);
        setCancelable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        inflateContent(R.layout.app_update_dialog);

        View view = getContentView();
        bindViews(view);

        return view;
    }

    private void bindViews(View view) {
        this.titleVersion = (TextView) view.findViewById(R.id.title_version);
        this.updateInfo = (TextView) view.findViewById(R.id.update_info);
        this.progressBar = (DownloadProgressView) view.findViewById(R.id.progress_bar);
        this.cancelButton = view.findViewById(R.id.update_cancel);
        this.submitButton = view.findViewById(R.id.update_submit);

        this.cancelButton.setOnClickListener(this);
        this.submitButton.setOnClickListener(this);

        // This runs right after the views are found, so the text appears only if setAppUpdate was
        // called earlier; a later call leaves the views unchanged.
        showUpdateInfo();
    }

    private void showUpdateInfo() {
        if (appUpdate != null) {
            titleVersion.setText("发现新版本");
            updateInfo.setText(appUpdate.getSummary());
        }
    }

    public void setAppUpdate(AppUpdate appUpdate) {
        this.appUpdate = appUpdate;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_cancel:
                UpdateDialog.this.dismiss();
                break;
            case R.id.update_submit:
                // Both buttons stay disabled while the download runs, so neither a second request
                // nor a dismiss can start; onDownloadError turns them back on.
                cancelButton.setEnabled(false);
                submitButton.setEnabled(false);
                UpdateDownloader.getInstance().downloadApk(appUpdate.getUrl(), String.valueOf(appUpdate.getVersionCode()), this);
                break;
        }
    }

    @Override
    public void onDownloadStart(String fileId, String filePath) {
        progressBar.setProgress(5);
    }

    @Override
    public void onDownloadProgress(String fileId, int progress, long total) {
        progressBar.setProgress(progress);
    }

    @Override
    public void onDownloadComplete(String fileId, String filePath) {
        // The download may end after the screen has gone to the background, as showIn allows.
        dismissAllowingStateLoss();
        UpdateDownloader.getInstance().hasApk(filePath);
    }

    @Override
    public void onDownloadError(String fileId, Throwable cause) {
        ToastUtils.showShort("安装包下载失败，请重试");
        cancelButton.setEnabled(true);
        submitButton.setEnabled(true);
    }
}
