/*
 * Checks the news list opened from the more menu: paging, unread marks, pull-to-refresh and the
 * offline path. The first test loads a page of 15, scrolls to its last row to fetch 2 more, then
 * calls the refresh listener directly and expects the list to be cut back to one page. The second
 * test fills the cache while online, stops the backend and reopens the screen, expecting the
 * cached articles together with the connection error. Both tests read private fields of the
 * support widgets through reflection, because those widgets offer no getter for them.
 */
package com.selrora.whsdapp.view.fragment.news;

import static com.selrora.whsdapp.view.OpenScreens.fromMoreMenu;
import static com.selrora.whsdapp.view.OpenScreens.row;
import static com.selrora.whsdapp.view.OpenScreens.shows;
import static com.selrora.whsdapp.view.OpenScreens.text;
import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.NewsActivity;

import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

public class NewsListFragmentTest extends AppTest {

    @Test
    public void theMoreMenuOpensTheNewsWithUnreadMarksPagesOnScrollAndPullToRefreshReloadsThePage() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        NewsActivity news = fromMoreMenu(R.id.news, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.news);
        until(() -> list.getAdapter().getItemCount() == 15);

        View first = row(list, 0);
        assertEquals("Новые тарифные опции для легковых автомобилей", text(first, R.id.tv_news_title));
        assertFalse(text(first, R.id.tv_news_date).isEmpty());
        // Row 0 is unread and row 2 is read, so the visibility of the mark must follow each
        // article's state.
        assertEquals(View.VISIBLE, first.findViewById(R.id.unread_mark).getVisibility());
        assertEquals("Оплата через Google Pay", text(row(list, 2), R.id.tv_news_title));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.unread_mark).getVisibility());

        // Position 14 is the last row of the first page; scrolling to it loads the next page,
        // which adds 2 rows to make 17.
        list.scrollToPosition(14);
        until(() -> list.getAdapter().getItemCount() == 17);

        SwipeRefreshLayout swipe = news.findViewById(R.id.swipeRefresh);
        // mListener is the private field that holds the refresh listener. Calling onRefresh on it
        // replaces a pull gesture, and the wait also requires the spinner to stop.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        until(() -> list.getAdapter().getItemCount() == 15 && !swipe.isRefreshing());
    }

    @Test
    public void offlineTheCachedArticlesShowWithTheErrorAndOneListenerPages() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        RecyclerView online = fromMoreMenu(R.id.news, NewsActivity.class).findViewById(R.id.news);
        until(() -> online.getAdapter().getItemCount() == 15);
        // Once the backend stops, the second screen can only show what the first load cached.
        backend.stop();

        NewsActivity news = fromMoreMenu(R.id.news, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.news);
        until(() -> shows(news.getWindow().getDecorView(), news.getString(R.string.error_no_connection)));
        assertEquals(15, list.getAdapter().getItemCount());
        // Every first page used to add one more paging listener, and each asked for the next page.
        Field listeners = RecyclerView.class.getDeclaredField("mScrollListeners");
        listeners.setAccessible(true);
        assertEquals(1, ((List<?>) listeners.get(list)).size());
        assertTrue(list.isShown());
    }
}
