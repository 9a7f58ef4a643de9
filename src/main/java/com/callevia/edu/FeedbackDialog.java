/*
 * Feedback dialog built on BaseDialog. Its content is a single text field, and the right title
 * button runs setupViews. Blank text gets an inline error; otherwise the trimmed text goes to
 * FeedbackTask on the thread pool. Results return through the Handler the caller passes in.
 */
package com.callevia.edu;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.callevia.edu.util.ThreadPoolManager;

public final class FeedbackDialog extends BaseDialog {
	Handler handler;

	public FeedbackDialog(Context context,Handler handler) {
		super(context);
		this.handler=handler;
	}
	
	@Override
	protected View createContentView() {
		return inflater.inflate(R.layout.input,null);
	}

	@Override
	protected void setupViews() {
		EditText contentEditText=(EditText)this.findViewById(R.id.input_edit);
		String content=contentEditText.getText().toString().trim();
		// Whitespace-only input is empty after trim and is rejected here.
		if(TextUtils.isEmpty(content)){
			contentEditText.setError("空信息，不能提交");
		}else{
			ThreadPoolManager.execute(new FeedbackTask(this,content));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set after super.onCreate, because the title view exists only once the base layout is in
		// place.
		this.setTitle(context.getString(R.string.menu_feedback));
	}

}
