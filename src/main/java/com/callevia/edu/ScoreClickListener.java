package com.callevia.edu;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

/**
 * Click listener onto score item
 */
final class ScoreClickListener implements View.OnClickListener {
	/** 评价对话框 */
	EvaluateDialog dialog;

	/** The reference to TextView */
	private final TextView scoreView;

	/**
	 * 创建新的{@link ScoreClickListener}事件侦听器
	 * 
	 * @param dialog
	 *            评价对话框
	 * @param scoreView
	 *            分数显示视图
	 */
	ScoreClickListener(EvaluateDialog dialog, TextView scoreView) {
		this.dialog = dialog;
		this.scoreView = scoreView;
	}

	/** 弹出分数选择列表 */
	@Override
	public final void onClick(View view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
		String[] scores = dialog.context.getResources().getStringArray(R.array.score_title);
		builder.setItems(scores, new ScoreItemClickListener(this, scoreView,
				scores));
		builder.create().show();
	}
}
