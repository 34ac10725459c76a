/*
 * Covers opening one news article from the list. The article shows its title, an HTML body loaded
 * into a WebView, and a media pager whose video item opens a view intent, and the server's unread
 * news count drops once the article is viewed. The offline test stops the backend after the list
 * has loaded, so the article screen has only the title shown in the list, must show the connection
 * error and loads no body. unreadNews reads the server's News counter the same way the feedback
 * test reads Msg.
 */
package com.selrora.whsdapp.view.fragment.news;

import static com.selrora.whsdapp.view.OpenScreens.fromMoreMenu;
import static com.selrora.whsdapp.view.OpenScreens.row;
import static com.selrora.whsdapp.view.OpenScreens.shows;
import static com.selrora.whsdapp.view.OpenScreens.started;
import static com.selrora.whsdapp.view.OpenScreens.text;
import static com.selrora.whsdapp.view.OpenScreens.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.model.UnreadCount;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.NewsActivity;
import com.selrora.whsdapp.view.activity.ShowFullArticleActivity;

import org.junit.Test;

public class ShowFullArticleFragmentTest extends AppTest {

    @Test
    public void aTappedArticleShowsItsBodyAndPagerOpensItsVideoAndIsMarkedViewed() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        // The seeded account starts with three unread articles; opening row 1 must bring the count
        // down to two.
        assertEquals(3, unreadNews());
        NewsActivity news = fromMoreMenu(R.id.news, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.news);
        until(() -> list.getAdapter().getItemCount() == 15);
        row(list, 1).performClick();

        ShowFullArticleActivity article = started(news, ShowFullArticleActivity.class);
        WebView body = article.findViewById(R.id.body);
        // The shadow records the last loadDataWithBaseURL call, so waiting for it to be non-null
        // means the body has been handed to the WebView.
        until(() -> shadowOf(body).getLastLoadDataWithBaseURL() != null);
        assertEquals("Плановые работы на съезде", text(article.findViewById(R.id.swipeRefresh), R.id.title));
        assertTrue(shadowOf(body).getLastLoadDataWithBaseURL().data.contains("пройдут плановые работы"));

        ViewPager pager = article.findViewById(R.id.viewPager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(article.getString(R.string.image_counter, 1, 2), text(article.findViewById(R.id.appBar), R.id.counter));
        // The video page is the child that holds a tint view. Checking child 0 and otherwise
        // taking child 1 works because the pager has exactly two pages.
        View video = pager.getChildAt(0).findViewById(R.id.tint) != null ? pager.getChildAt(0) : pager.getChildAt(1);
        video.performClick();
        // The click must start an external ACTION_VIEW intent carrying the video link, which the
        // shadow records as the next started activity.
        Intent view = shadowOf(article).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://www.youtube.com/watch?v=zsdRoadWorks", view.getDataString());

        until(() -> unreadNews() == 2);
    }

    @Test
    public void offlineAnArticleWithoutItsBodyShowsTheErrorAndItsTitle() throws Exception {
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        NewsActivity news = fromMoreMenu(R.id.news, NewsActivity.class);
        RecyclerView list = news.findViewById(R.id.news);
        until(() -> list.getAdapter().getItemCount() == 15);
        backend.stop();
        row(list, 0).performClick();

        ShowFullArticleActivity article = started(news, ShowFullArticleActivity.class);
        until(() -> shows(article.getWindow().getDecorView(), article.getString(R.string.error_no_connection)));
        assertEquals("Новые тарифные опции для легковых автомобилей", text(article.findViewById(R.id.swipeRefresh), R.id.title));
        // A null last load shows that the WebView was never given a body.
        assertNull(shadowOf((WebView) article.findViewById(R.id.body)).getLastLoadDataWithBaseURL());
    }

    /**
     * Returns -1 when no News entry exists, so the waits above cannot pass on a missing counter.
     */
    private static int unreadNews() {
        for (UnreadCount count : NetworkManager.getInstance().getUnreadCount().toBlocking().single().getData()) {
            if (count.getWhat().equals("News")) {
                return count.getCnt();
            }
        }
        return -1;
    }
}
