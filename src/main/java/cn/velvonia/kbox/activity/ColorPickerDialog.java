/*
 * Builds a single-choice dialog of eight named colours from two parallel arrays. A pick passes the
 * matching ARGB value to the listener and closes the dialog, so NAMES and COLORS must stay the
 * same length and in the same order.
 */
package cn.velvonia.kbox.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * 颜色选择: a list of colours; picking one hands it to the listener.
 */
public class ColorPickerDialog {

	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	private static final String[] NAMES = { "白色", "红色", "橙色", "黄色", "绿色", "青色", "蓝色", "紫色" };
	private static final int[] COLORS = { 0xFFFFFFFF, 0xFFFF0000, 0xFFFF8000, 0xFFFFFF00, 0xFF00FF00,
			0xFF00FFFF, 0xFF0000FF, 0xFF8000FF };

	private AlertDialog dialog;

	public ColorPickerDialog(Context context, int initialColor, String title, final OnColorChangedListener listener) {
		// With -1 no row starts checked, which is what happens when initialColor is not one of the
		// eight values; since no two entries are equal, at most one index can match.
		int checked = -1;
		for (int i = 0; i < COLORS.length; i++) {
			if (COLORS[i] == initialColor) {
				checked = i;
			}
		}
		dialog = new AlertDialog.Builder(context).setTitle(title)
				.setSingleChoiceItems(NAMES, checked, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// which is the row index in NAMES, so it indexes COLORS directly; for
						// example, row 2 "橙色" gives 0xFFFF8000.
						listener.colorChanged(COLORS[which]);
						dialog.dismiss();
					}
				}).create();
	}

	public void show() {
		dialog.show();
	}
}
