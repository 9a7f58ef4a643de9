/*
 * Applies a pick from the score list. The chosen label is shown in the score view, and the chosen
 * index replaces the previous one in the evaluation dialog's selectionBuilder.
 */
package com.callevia.edu;

import android.content.DialogInterface;
import android.widget.TextView;

/**
 * A listener onto the score item
 */
final class ScoreItemClickListener implements DialogInterface.OnClickListener {
	/** 父监听器 */
	private ScoreClickListener parentListener;

	/** 显示分数的视图 */
	private final TextView scoreView;

	/** 包含着分值信息数组的引用 */
	private final String[] scores;

	/**
	 * @param scoreView
	 *            分数视图
	 * @param scores
	 *            所有可能的分数
	 */
	ScoreItemClickListener(ScoreClickListener parentListener,
			TextView scoreView, String[] scores) {
		this.parentListener = parentListener;
		this.scoreView = scoreView;
		this.scores = scores;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		scoreView.setText(scores[which]);
		// Only the first character is dropped; for one-digit indexes this swaps the value, so "3"
		// followed by a pick of 1 gives "1".
		if (parentListener.dialog.selectionBuilder.length() > 0) {
			parentListener.dialog.selectionBuilder.deleteCharAt(0);
		}
		parentListener.dialog.selectionBuilder.append(which+"");
	}
}
