/*
 * Shows the messages of one feedback thread grouped by day, for a SuperSLIM layout manager.
 * setData merges a page of FeedbackMessage objects into data. createFinalData then flattens them
 * into mItems and inserts a date header before each new day. Every row, header or message, uses
 * FeedbackMessagesHolder, and onBindViewHolder tags the row with its section's first position. The
 * holder styles a message by its type and shows a waiting marker under the last message while the
 * thread is not closed.
 */
package com.selrora.whsdapp.view.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.utils.DateUtils;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.view.adapter.event.IItemClickListener;
import com.selrora.whsdapp.view.holder.AbstractHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class FeedbackMessageAdapter extends RecyclerView.Adapter<FeedbackMessageAdapter.FeedbackMessagesHolder> {
    private static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_CONTENT = 1;
    /**
     * Set by each setData call; the value 1 hides the waiting marker.
     */
    private int modelClosedFlag = 0;

    /**
     * Serves both headers and messages; bind tells them apart by whether the item carries a
     * FeedbackMessage.
     */
    class FeedbackMessagesHolder extends AbstractHolder<LineItem> {
        @BindView(R.id.message)
        TextView mMessage;

        FeedbackMessagesHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        @Override
        public void bind() {
            mMessage.setText(model.text);
            // Header rows carry no message, so they show only their date text.
            if(model.mFeedbackMessage == null){
                return;
            }

            int margin = itemView.getResources().getDimensionPixelSize(R.dimen.feedback_message_margin);

            TextView date = itemView.findViewById(R.id.date);
            date.setText(DateUtils.parseDateOnlyTime(model.mFeedbackMessage.getMessageDt()));

            View container = itemView.findViewById(R.id.container);
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) container.getLayoutParams();

            // Type 2 messages sit at the start on grey, with no waiting marker. All other types sit
            // at the end on the primary colour, with the margin on the opposite side.
            if(model.mFeedbackMessage.getMessageType() == 2){
                lp.gravity = Gravity.START;
                lp.leftMargin = 0;
                lp.rightMargin = margin;
                container.setBackgroundResource(R.drawable.bg_rect_rounded_corners_grey);
                itemView.findViewById(R.id.waitForResponse).setVisibility(View.GONE);
                mMessage.setTextColor(Color.BLACK);
                date.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorBlack_30));
                lp = (LinearLayout.LayoutParams) date.getLayoutParams();
                lp.gravity = Gravity.START;
            }else{
                lp.gravity = Gravity.END;
                lp.leftMargin = margin;
                lp.rightMargin = 0;
                container.setBackgroundResource(R.drawable.bg_rect_rounded_corners_primary);
                mMessage.setTextColor(Color.WHITE);
                date.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.colorWhite60));
                lp = (LinearLayout.LayoutParams) date.getLayoutParams();
                lp.gravity = Gravity.END;

                TextView waitForResponse = itemView.findViewById(R.id.waitForResponse);
                // The marker shows only for the message at the last index of data, found through
                // equals, and only while the closed flag is not 1.
                if(data.indexOf(model.mFeedbackMessage) == data.size() - 1 && FeedbackMessageAdapter.this.modelClosedFlag != 1){
                    waitForResponse.setVisibility(View.VISIBLE);
                }else{
                    waitForResponse.setVisibility(View.GONE);
                }
            }
        }
    }

    public static class LineItem {
        /**
         * Alternates between 0 and 1 from one day section to the next.
         */
        public int sectionManager;
        /**
         * Adapter position of the header that opens this item's day section.
         */
        public int sectionFirstPosition;
        public FeedbackMessage mFeedbackMessage;
        public boolean isHeader;
        public String text;

        public LineItem(String text, boolean isHeader, int sectionManager, int sectionFirstPosition, FeedbackMessage feedbackMessage) {
            mFeedbackMessage = feedbackMessage;
            this.isHeader = isHeader;
            this.text = text;
            this.sectionManager = sectionManager;
            this.sectionFirstPosition = sectionFirstPosition;
        }

        @Override
        public String toString() {
            return "LineItem{" +
                    "sectionManager=" + sectionManager +
                    ", sectionFirstPosition=" + sectionFirstPosition +
                    ", mFeedbackMessage=" + mFeedbackMessage +
                    ", isHeader=" + isHeader +
                    ", text='" + text + '\'' +
                    '}';
        }
    }

    private List<LineItem> mItems = new ArrayList<>();
    private List<FeedbackMessage> data = new ArrayList<>();
    private IItemClickListener clickListener;

    public void setClickListener(IItemClickListener clickListener){
        this.clickListener = clickListener;
    }

    /**
     * Page 0, or no list yet, takes the given list as it is; later pages append only messages not
     * yet present by equals. The flat list is then rebuilt in full.
     */
    public void setData(List<FeedbackMessage> data, int currentPage, int modelClosedFlag) {
        this.modelClosedFlag = modelClosedFlag;
        if(this.data != null && currentPage != 0){
            List<FeedbackMessage> newData = new ArrayList<>();
            for (FeedbackMessage feedbackMessage : data) {
                if(!this.data.contains(feedbackMessage)){
                    newData.add(feedbackMessage);
                }
            }

            this.data.addAll(newData);
        }else{
            this.data = data;
        }
        createFinalData();
        Timber.d("data size is: %s", mItems.size());
        notifyDataSetChanged();
    }

    /**
     * Builds mItems from data in order, so messages must already be sorted by date for each day to
     * form one section. For dates A, A, B the result is header A at 0, messages at 1 and 2 with
     * first position 0, then header B at 3 and its message at 4 with first position 3.
     */
    private void createFinalData() {
        mItems.clear();
        int sectionCounter = -1;
        String currentDate = "";
        int sectionFirstPosition = 0;
        // Counts the headers inserted so far; each one shifts every later message's position by
        // one.
        int preprocessedItemsManager = 0;

        for (int i = 0; i < data.size(); i++) {
            // The key is the day, the first 10 characters of the message date ("yyyy-MM-dd"), so
            // every date string must be at least 10 characters long.
            String date = data.get(i).getMessageDt().substring(0,10);
            if(!TextUtils.equals(currentDate, date)){
                sectionCounter++;
                currentDate = date;
                sectionCounter = sectionCounter % 2;
                // Message i comes after one header per earlier day, so its own header lands at i
                // plus that count.
                sectionFirstPosition = i + preprocessedItemsManager;
                preprocessedItemsManager++;
                mItems.add(new LineItem(DateUtils.parseDateMessages(data.get(i).getMessageDt()), true, sectionCounter, sectionFirstPosition, null));
            }

            mItems.add(new LineItem(data.get(i).getDecodeMessage(), false, sectionCounter, sectionFirstPosition, data.get(i)));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Header rows get their own view type so that onCreateViewHolder inflates the header
        // layout for them.
        return mItems.get(position).isHeader ? VIEW_TYPE_HEADER : VIEW_TYPE_CONTENT;
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public FeedbackMessagesHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = viewType == VIEW_TYPE_HEADER ? LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_dialog_header, parent, false)
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.item_feedback_message, parent, false);
        FeedbackMessagesHolder holder = new FeedbackMessagesHolder(view);
        holder.setOnItemClick(clickListener);
        return holder;
    }

    @Override
    public void onBindViewHolder(FeedbackMessagesHolder holder, int position) {
        holder.setData(mItems.get(position));

        // The cast needs the RecyclerView to use SuperSLIM's LayoutManager. Each row is placed by
        // the linear section manager under the header at its first position.
        LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) holder.itemView.getLayoutParams();

        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(mItems.get(position).sectionFirstPosition);
        holder.itemView.setLayoutParams(lp);
    }

    /**
     * Found by equals. A match rebuilds the whole flat list, because headers and positions are
     * derived from data.
     */
    public void updateItem(FeedbackMessage feedbackMessage){
        Timber.d("update item: %s", feedbackMessage);
        int index = this.data.indexOf(feedbackMessage);
        if(index != -1){
            data.set(index, feedbackMessage);
            createFinalData();
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live flat list, headers included, which later setData or updateItem calls
     * rebuild in place.
     */
    public List<LineItem> getItems() {
        return mItems;
    }
}
