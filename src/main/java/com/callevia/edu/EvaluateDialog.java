/*
 * Collects a score and a comment for a target and submits them off the UI thread. Tapping the
 * score item opens a list through ScoreClickListener, and the chosen entry is written into
 * selectionBuilder as an index. The right button hands the target, score, comment and position to
 * SubmitRunnable, which posts the outcome to resultHandler.
 */
package com.callevia.edu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.callevia.edu.util.ThreadPoolManager;

/**
 * 用户评价对话框
 */
public final class EvaluateDialog extends BaseDialog {
	private EditText commentInput;

	/** 所选评分的序号 */
	StringBuilder selectionBuilder = new StringBuilder();

	String evaluateTarget;

	int position;

	Handler resultHandler;

	/**
	 * @param context
	 *            上下文
	 * @param evaluateTarget
	 *            评价目标
	 * @param position
	 *            位置，随结果一起返回
	 * @param resultHandler
	 *            结果处理
	 */
	public EvaluateDialog(Context context, String evaluateTarget, int position,
			Handler resultHandler) {
		super(context);
		this.evaluateTarget = evaluateTarget;
		this.position = position;
		this.resultHandler = resultHandler;
	}

	@Override
	protected final View createContentView() {
		return inflater.inflate(R.layout.evaluatepanel, null);
	}

	@Override
	protected final void onRightButtonClick() {
		MobclickAgent.onEvent(context, "UserEvaluate");
		// A trailing space is appended, so the submitted comment is never an empty string.
		String comment = commentInput.getText().toString() + " ";
		// When no score was picked, the index sent is "0", the same as choosing the first list
		// entry.
		if (TextUtils.isEmpty(selectionBuilder.toString())) {
			selectionBuilder.append("0");
		}
		ThreadPoolManager.execute(new SubmitRunnable(this, comment));
		dismiss();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(context.getString(R.string.evaluation_title));
		TextView scoreView = (TextView) container
				.findViewById(R.id.score_view);
		commentInput = (EditText) container
				.findViewById(R.id.comment_input);
		container.findViewById(R.id.score_item)
				.setOnClickListener(new ScoreClickListener(this, scoreView));
	}
}
