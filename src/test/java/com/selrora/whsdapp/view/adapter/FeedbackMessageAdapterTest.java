/*
 * Checks how FeedbackMessageAdapter turns a flat list of feedback messages into line items, with a
 * header before each day's messages. It also checks that an edited message replaces its text in
 * place and which message type shows the waiting marker. Messages are parsed from JSON with
 * Jackson, so they go through the same field mapping as server replies.
 */
package com.selrora.whsdapp.view.adapter;

import static org.junit.Assert.assertEquals;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.model.FeedbackMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FeedbackMessageAdapterTest extends AppTest {

    @Test
    public void eachDayOfTheConversationGetsItsOwnHeader() throws Exception {
        List<FeedbackMessage> messages = new ArrayList<>();
        // The second and third messages share a day; the third and fourth share the day of the
        // month but not the month.
        String[] days = {"2024-03-05T10:00:00", "2024-03-15T09:30:00", "2024-03-15T18:00:00", "2024-04-15T08:00:00"};
        for (int i = 0; i < days.length; i++) {
            messages.add(new ObjectMapper().readValue("{\"msg_id\":\"" + i + "\",\"process_id\":\"1\",\"message\":\"m" + i
                    + "\",\"message_dt\":\"" + days[i] + "\",\"message_type\":1,\"viewed\":1}", FeedbackMessage.class));
        }
        FeedbackMessageAdapter adapter = new FeedbackMessageAdapter();
        adapter.setData(messages, 0, 0);

        StringBuilder rows = new StringBuilder();
        for (FeedbackMessageAdapter.LineItem item : adapter.getItems()) {
            rows.append(item.isHeader ? "H" : "m").append(item.sectionFirstPosition);
        }
        // Each letter is an item and its number is the position of that section's header: headers
        // at 0, 2 and 5, holding one, two and one messages. The fourth message gets its own
        // header, so whole dates are compared and not only the day of the month.
        assertEquals("H0m0H2m2m2H5m5", rows.toString());
    }

    @Test
    public void anEditedMessageShowsItsNewTextAndAnIncomingMessageNoWaitingMarker() throws Exception {
        FeedbackMessageAdapter adapter = new FeedbackMessageAdapter();
        adapter.setData(new ArrayList<>(Arrays.asList(message("0", "Q", 2), message("1", "A", 1))), 0, 0);
        // The update carries an existing id with new text; item 2 is that message, after the
        // header at 0 and the first message at 1.
        adapter.updateItem(message("1", "B", 1));
        assertEquals("B", adapter.getItems().get(2).text);

        FeedbackMessageAdapter.FeedbackMessagesHolder holder = adapter.onCreateViewHolder(
                new FrameLayout(new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme)), 1);
        holder.setData(adapter.getItems().get(2));
        assertEquals(View.VISIBLE, holder.itemView.findViewById(R.id.waitForResponse).getVisibility());
        // The same holder rebound to the type 2 message hides the marker, so a reused holder does
        // not keep it.
        holder.setData(adapter.getItems().get(1));
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.waitForResponse).getVisibility());
    }

    private static FeedbackMessage message(String id, String text, int type) throws Exception {
        return new ObjectMapper().readValue("{\"msg_id\":\"" + id + "\",\"process_id\":\"1\",\"message\":\"" + text
                + "\",\"message_dt\":\"2024-03-05T10:00:00\",\"message_type\":" + type + ",\"viewed\":1}", FeedbackMessage.class);
    }
}
