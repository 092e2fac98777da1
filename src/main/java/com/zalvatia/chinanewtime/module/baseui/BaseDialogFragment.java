/*
 * A DialogFragment base that builds its dialog with the R.style.Dialog theme and, on every resume,
 * sizes and places the window from settings made earlier. setSizeRatio, setGravity,
 * setWindowAnimations and dimAmount are only stored in fields and are applied in onResume, so they
 * take effect at the next resume. onCreateView keeps the inflater and container that
 * inflateContent uses. showIn adds the fragment through a transaction that tolerates state loss.
 */
package com.zalvatia.chinanewtime.module.baseui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.zalvatia.chinanewtime.R;

public class BaseDialogFragment extends DialogFragment implements DialogInterface.OnCancelListener,
		DialogInterface.OnDismissListener {

	private Dialog dialog;
	private int widthPx;
	private int heightPx;
	private double widthRatio;
	private double heightRatio;
	private LayoutInflater layoutInflater;
	private ViewGroup container;
	private int gravity;
	private int windowAnimations;
	private View contentView;
	public float dimAmount = -1;
	private DialogInterface.OnDismissListener dismissListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		this.container = container;
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		dialog = new Dialog(getActivity(), R.style.Dialog);
		return dialog;
	}

	public void onResume() {
		super.onResume();
		// dialog is the one created in onCreateDialog, which runs before onResume.
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();

		if (windowAnimations > 0) {
			window.setWindowAnimations(windowAnimations);
		}

		// A ratio of -2 means match parent, other non-positive values wrap content
		if (widthRatio > 0) {
			// Example: a widthRatio of 0.8 on a screen 1080 pixels wide gives a window 864 pixels
			// wide.
			applyWidthRatio(widthRatio);
			params.width = widthPx;
		} else {
			if (widthRatio == -2) {
				params.width = WindowManager.LayoutParams.MATCH_PARENT;
			} else {
				// If setSizeRatio was never called, both ratios are 0 and the window wraps its
				// content.
				params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			}
		}

		if (heightRatio > 0) {
			applyHeightRatio(heightRatio);
			params.height = heightPx;
		} else {
			if (heightRatio == -2) {
				params.height = WindowManager.LayoutParams.MATCH_PARENT;
			} else {
				params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			}
		}

		// A gravity of 0 keeps the window's existing gravity.
		if (gravity != 0) {
			params.gravity = gravity;
		}

		// -1 keeps the theme's dim amount; any other value, including 0, is applied.
		if (dimAmount != -1) {
			params.dimAmount = dimAmount;
		}

		window.setAttributes(params);
	}

	public void setGravity(int gravity) {
		this.gravity = gravity;
	}

	public void setWindowAnimations(int windowAnimations) {
		this.windowAnimations = windowAnimations;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		if (dismissListener != null) {
			dismissListener.onDismiss(dialog);
		}
		super.onDismiss(dialog);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
	}

	public void setSizeRatio(double width, double height) {
		this.widthRatio = width;
		this.heightRatio = height;
	}

	private void applyWidthRatio(double ratio) {
		DisplayMetrics metrics = getScreenMetrics();
		widthPx = (int) (metrics.widthPixels * ratio);
	}

	private void applyHeightRatio(double ratio) {
		DisplayMetrics metrics = getScreenMetrics();
		heightPx = (int) (metrics.heightPixels * ratio);
	}

	private DisplayMetrics getScreenMetrics() {
		WindowManager management = getActivity().getWindow().getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		management.getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}

	/**
	 * Needs onCreateView to have run first, because layoutInflater is null before that. Passing
	 * false leaves the view unattached to container.
	 */
	public View inflateContent(int layoutId) {
		contentView = layoutInflater.inflate(layoutId, container, false);
		return contentView;
	}

	public View getContentView() {
		return contentView;
	}

	public void showIn(FragmentActivity context) {
		try {
			FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
			// The tag is the activity's toString, so dialogs shown in the same activity share one
			// tag.
			transaction.add(this, context.toString());
			transaction.commitAllowingStateLoss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Message 1000 runs onResume again to reapply the window attributes; other codes are ignored.
	 * The handler is bound to the looper of the thread that creates the fragment.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1000:
				onResume();
				break;
			default:
				break;
			}
		}
	};
}
