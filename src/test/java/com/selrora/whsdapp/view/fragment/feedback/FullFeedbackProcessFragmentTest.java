/*
 * Drives the feedback screens end to end against the test backend. Each test logs in, opens the
 * feedback list from the more menu, taps its first process and waits for the conversation to load.
 * openPaymentQuestion does that shared setup and returns the started conversation activity, whose
 * RecyclerView is then checked for its layout, for sending, and for a zero-height case. Server
 * state is read back through NetworkManager's blocking calls, so results are checked where the
 * backend holds them and not only on screen.
 */
package com.selrora.whsdapp.view.fragment.feedback;

import static com.selrora.whsdapp.view.OpenScreens.fromMoreMenu;
import static com.selrora.whsdapp.view.OpenScreens.row;
import static com.selrora.whsdapp.view.OpenScreens.shows;
import static com.selrora.whsdapp.view.OpenScreens.started;
import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.FeedbackMessage;
import com.selrora.whsdapp.model.UnreadCount;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RequestFeedbackMessagesList;
import com.selrora.whsdapp.view.activity.FeedbackListActivity;
import com.selrora.whsdapp.view.activity.ShowFullFeedbackProcessActivity;
import com.selrora.whsdapp.view.adapter.FeedbackMessageAdapter;

import org.junit.Test;

import java.util.List;

import stub.host.Start;

public class FullFeedbackProcessFragmentTest extends AppTest {

    @Test
    public void aConversationShowsItsDaysAndMessagesAndMarksTheIncomingOnesRead() throws Exception {
        ShowFullFeedbackProcessActivity process = openPaymentQuestion();
        RecyclerView list = process.findViewById(R.id.recyclerView);
        List<FeedbackMessageAdapter.LineItem> items = ((FeedbackMessageAdapter) list.getAdapter()).getItems();
        // Six rows are three header and message pairs: the loop steps by two, so positions 0, 2
        // and 4 must be headers and 1, 3 and 5 must not be.
        assertEquals(6, items.size());
        for (int i = 0; i < 6; i += 2) {
            assertTrue(items.get(i).isHeader && !items.get(i + 1).isHeader);
        }
        assertTrue(shows(list, "Здравствуйте! Уточните, пожалуйста, дату и сумму платежа."));

        // until waits instead of asserting at once, so the server's unread Msg count may reach
        // zero some time after the conversation has been shown.
        until(() -> unreadMessages() == 0);
    }

    @Test
    public void aSentMessageReachesTheProcessAndTheListReloadsWithIt() throws Exception {
        ShowFullFeedbackProcessActivity process = openPaymentQuestion();
        ((EditText) process.findViewById(R.id.inputMessage)).setText("Платёж 12 числа на 500 руб.");
        process.findViewById(R.id.buttonSend).performClick();
        // items is read from the adapter once. The wait below reads that same list on every check,
        // so it only passes if the reload updates this list instance.
        List<FeedbackMessageAdapter.LineItem> items =
                ((FeedbackMessageAdapter) ((RecyclerView) process.findViewById(R.id.recyclerView)).getAdapter()).getItems();
        until(() -> "Платёж 12 числа на 500 руб.".equals(items.get(items.size() - 1).text));

        // Reading the process back from the server confirms the send arrived there. The
        // conversation held three messages, so the new one is the fourth, at index 3.
        List<FeedbackMessage> held = NetworkManager.getInstance()
                .getFeedbackMessagesList(new RequestFeedbackMessagesList("3102")).toBlocking().single().getData();
        assertEquals(4, held.size());
        assertEquals("Платёж 12 числа на 500 руб.", held.get(3).getDecodeMessage());
        // The input field must be empty after a successful send.
        assertEquals("", ((EditText) process.findViewById(R.id.inputMessage)).getText().toString());
    }

    @Test
    public void aConversationSqueezedToNoVisibleRowKeepsRunning() throws Exception {
        ShowFullFeedbackProcessActivity process = openPaymentQuestion();
        View swipe = process.findViewById(R.id.swipeRefresh);
        // A zero-height swipe container leaves the list no room, so no row is laid out.
        // findFirstVisibleItemPosition then gives NO_POSITION while the adapter still counts all
        // six items.
        swipe.getLayoutParams().height = 0;
        swipe.requestLayout();
        // Start.settle is called so that the layout request runs before the list is queried.
        Start.settle();
        RecyclerView list = process.findViewById(R.id.recyclerView);
        assertEquals(RecyclerView.NO_POSITION, ((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    private ShowFullFeedbackProcessActivity openPaymentQuestion() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        FeedbackListActivity feedback = fromMoreMenu(R.id.customer_proc, FeedbackListActivity.class);
        RecyclerView processes = feedback.findViewById(R.id.recyclerView);
        // The first of the two loaded processes is the one whose conversation has six rows, as the
        // wait below expects.
        until(() -> processes.getAdapter().getItemCount() == 2);
        row(processes, 0).performClick();
        ShowFullFeedbackProcessActivity process = started(feedback, ShowFullFeedbackProcessActivity.class);
        until(() -> ((RecyclerView) process.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 6);
        return process;
    }

    /**
     * Finds the unread counter whose kind is Msg. It returns -1 when the server reports no such
     * entry, so a wait for zero keeps failing instead of passing on a missing counter.
     */
    private static int unreadMessages() {
        for (UnreadCount count : NetworkManager.getInstance().getUnreadCount().toBlocking().single().getData()) {
            if (count.getWhat().equals("Msg")) {
                return count.getCnt();
            }
        }
        return -1;
    }
}
