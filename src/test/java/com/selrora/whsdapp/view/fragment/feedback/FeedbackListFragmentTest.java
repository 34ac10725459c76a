/*
 * Robolectric tests of the customer feedback processes: the list opened from the More menu, and a
 * new process made by picking its type and sending a first message. Both tests log in through
 * NetworkManager, open FeedbackListActivity with fromMoreMenu, and use until to wait for screen
 * states that come only after loading. Results are checked on screen and in the list fetched again
 * from the network.
 */
package com.selrora.whsdapp.view.fragment.feedback;

import static com.selrora.whsdapp.view.OpenScreens.fromMoreMenu;
import static com.selrora.whsdapp.view.OpenScreens.row;
import static com.selrora.whsdapp.view.OpenScreens.shows;
import static com.selrora.whsdapp.view.OpenScreens.started;
import static com.selrora.whsdapp.view.OpenScreens.text;
import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.FeedbackProcess;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.model.network.RequestFeedbackProcessList;
import com.selrora.whsdapp.view.activity.FeedbackListActivity;
import com.selrora.whsdapp.view.activity.ShowFullFeedbackProcessActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class FeedbackListFragmentTest extends AppTest {

    @Test
    public void theMoreMenuListsTheProcessesWithUnreadCountAndClosedMark() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        RecyclerView list = fromMoreMenu(R.id.customer_proc, FeedbackListActivity.class).findViewById(R.id.recyclerView);
        // The adapter fills only after loading, so the test waits for both processes before
        // reading any row.
        until(() -> list.getAdapter().getItemCount() == 2);

        View open = row(list, 0);
        assertEquals("Вопрос по оплате", text(open, R.id.tv_process_type));
        assertEquals("Платёж с карты не зачислен на лицевой счёт", text(open, R.id.tv_process_question));
        // The open process shows 2 unread and no closed mark; the closed one shows the mark and
        // hides the unread count.
        assertEquals("2", text(open, R.id.tv_process_unread));
        assertEquals(View.GONE, open.findViewById(R.id.tv_process_closed).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1).findViewById(R.id.tv_process_closed).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.tv_process_unread).getVisibility());
    }

    @Test
    public void aNewProcessTakesAChosenTypeAndIsCreatedByItsFirstMessage() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        FeedbackListActivity feedback = fromMoreMenu(R.id.customer_proc, FeedbackListActivity.class);
        until(() -> ((RecyclerView) feedback.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2);
        feedback.findViewById(R.id.btnCreateNew).performClick();
        // Waits until the latest dialog is a MaterialDialog with items, which is the type chooser
        // rather than another dialog.
        until(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getItems() != null);
        MaterialDialog chooser = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertEquals(5, chooser.getItems().size());
        // Tapping position 1 and confirming with the positive button picks the type that is stored
        // as process type 2.
        chooser.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        chooser.getActionButton(DialogAction.POSITIVE).performClick();

        ShowFullFeedbackProcessActivity process = started(feedback, ShowFullFeedbackProcessActivity.class);
        assertEquals("Вопрос по оплате", text(process.findViewById(R.id.toolbar), R.id.toolbar_title_textview));
        // The placeholder shows while the new process has no messages yet.
        assertEquals(View.VISIBLE, process.findViewById(R.id.placeholder).getVisibility());
        ((EditText) process.findViewById(R.id.inputMessage)).setText("Не пришёл чек об оплате 500 руб.");
        process.findViewById(R.id.buttonSend).performClick();
        until(() -> shows(process.findViewById(R.id.recyclerView), "Не пришёл чек об оплате 500 руб."));

        // The first 15 processes are fetched again. Three means the first message created a
        // process, and index 0 holds it with the sent text as its question and type 2.
        List<FeedbackProcess> held = NetworkManager.getInstance()
                .getFeedbackProcessList(new RequestFeedbackProcessList(0, 15)).toBlocking().single().getData();
        assertEquals(3, held.size());
        assertEquals("Не пришёл чек об оплате 500 руб.", held.get(0).getInitialQuestion());
        assertEquals(2, held.get(0).getProcessType());
        // Once the message shows in the list, the placeholder is no longer visible.
        assertTrue(process.findViewById(R.id.placeholder).getVisibility() != View.VISIBLE);
    }
}
