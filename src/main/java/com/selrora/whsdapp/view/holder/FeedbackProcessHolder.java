/*
 * Fills a feedback row from a FeedbackProcess. bind sets the three texts every time and switches
 * the unread and closed marks on or off, so a reused row never keeps an earlier request's marks.
 */
package com.selrora.whsdapp.view.holder;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.FeedbackProcess;

/**
 * One row of the feedback list: the request's type, its first question, the date of its last
 * message, the count of unread answers and a mark on a closed request.
 */
public class FeedbackProcessHolder extends AbstractHolder<FeedbackProcess> {

    @BindView(R.id.tv_process_type)
    TextView tvType;

    @BindView(R.id.tv_process_question)
    TextView tvQuestion;

    @BindView(R.id.tv_process_date)
    TextView tvDate;

    @BindView(R.id.tv_process_unread)
    TextView tvUnread;

    @BindView(R.id.tv_process_closed)
    TextView tvClosed;

    public FeedbackProcessHolder(View view) {
        super(view);
    }

    @Override
    public void bind() {
        tvType.setText(model.getProcessTypeName());
        tvQuestion.setText(model.getInitialQuestion());
        // The same day form as the section headers of the conversation screen.
        tvDate.setText(DateUtils.parseDateMessages(model.getLastMsgDt()));

        // A count of zero or less hides the badge. Example: 3 shows "3", and 0 hides it.
        if (model.getUnreadMsg() > 0) {
            tvUnread.setText(String.valueOf(model.getUnreadMsg()));
            tvUnread.setVisibility(View.VISIBLE);
        } else {
            tvUnread.setVisibility(View.GONE);
        }

        // Only a value equal to FeedbackProcess.CLOSED shows the mark; any other value hides it.
        tvClosed.setVisibility(model.getClosed() == FeedbackProcess.CLOSED ? View.VISIBLE : View.GONE);
    }
}
