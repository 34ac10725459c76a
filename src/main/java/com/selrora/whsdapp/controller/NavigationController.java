/*
 * Routes bottom-bar tab selections and clicks in the "more" menu dialog to screens: tabs switch
 * fragment branches through the transit manager, while menu items start activities, switch to
 * settings or open a call dialog. Two bars are held, and initializeByUserType shows the three-tab
 * bar for unauthorized users and the four-tab bar otherwise, pointing `navigation` at whichever is
 * shown. currentTabId remembers the last tab other than "more", so cancelling the menu dialog can
 * reselect it. initSelectListener must run before any tab events reach this controller.
 */
package com.selrora.whsdapp.controller;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import com.fsm.transit.core.ITransitManager;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.view.activity.AbstractActivity;
import com.selrora.whsdapp.view.activity.FeedbackListActivity;
import com.selrora.whsdapp.view.activity.NewsActivity;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.activity.StreamsActivity;
import com.selrora.whsdapp.view.activity.TranspondersActivity;
import com.selrora.whsdapp.view.dialog.BottomMainMenuDialog;
import com.selrora.whsdapp.view.dialog.DialogType;
import com.selrora.whsdapp.view.fragment.HomeFragment;
import com.selrora.whsdapp.view.fragment.events.EventsFragment;
import com.selrora.whsdapp.view.fragment.news.NewsListFragment;
import com.selrora.whsdapp.view.fragment.settings.SettingsFragment;
import com.selrora.whsdapp.view.fragment.streams.StreamsListFragment;
import com.selrora.whsdapp.view.fragment.tariffs.TariffCalculationFragment;
import com.selrora.whsdapp.view.view.bottombar.BottomBar;
import com.selrora.whsdapp.view.view.bottombar.OnTabReselectListener;
import com.selrora.whsdapp.view.view.bottombar.OnTabSelectListener;

import timber.log.Timber;

/**
 * Controls clicks on menu buttons
 */
public class NavigationController implements BottomMainMenuDialog.IDialogClicksListener, OnTabSelectListener, OnTabReselectListener {

    /**
     * Starts as the same bar as bar3tabs and is reassigned by initializeByUserType, so the select
     * methods below act on whichever bar is visible.
     */
    private BottomBar navigation;
    private BottomBar bar3tabs;
    private BottomBar bar4tabs;
    private ITransitManager manager;
    private Context context;
    /**
     * Starts at 0 until the first tab selection; the "more" tab id is never stored here.
     */
    private int currentTabId;//previous active ID

    public NavigationController(BottomBar navigation, BottomBar bar4tabs, ITransitManager manager) {

        this.navigation = navigation;
        // The bar passed first doubles as the three-tab bar.
        this.bar3tabs = navigation;
        this.bar4tabs = bar4tabs;

        this.manager = manager;
        // onTabSelected casts this context to AbstractActivity, so the bars must live inside such
        // an activity.
        this.context = navigation.getContext();
    }

    public void initSelectListener() {
        bar3tabs.setOnTabSelectListener(this);
        bar3tabs.setOnTabReselectListener(this);

        bar4tabs.setOnTabSelectListener(this);
        bar4tabs.setOnTabReselectListener(this);
    }

    public void initializeByUserType() {
        // navigation is set in the constructor from a bar whose getContext was already called, so
        // this check only matters if that field is later cleared.
        if (navigation == null) return;

        if (NetworkManager.isUserUnAuthorized()) {
            navigation = bar3tabs;
            bar3tabs.setVisibility(View.VISIBLE);
            bar4tabs.setVisibility(View.INVISIBLE);
        } else {
            navigation = bar4tabs;
            bar4tabs.setVisibility(View.VISIBLE);
            bar3tabs.setVisibility(View.INVISIBLE);
        }

        // Carries the remembered tab over to the newly visible bar; if this fires onTabSelected,
        // the duplicate check there stops the branch from being switched again.
        navigation.selectTabWithId(currentTabId);
    }

    public void selectHomeTab() {
        navigation.selectTabWithId(R.id.tab_zds);
    }

    public void selectEventsTab() {
        navigation.selectTabWithId(R.id.tab_events);
    }

    public void setActiveMoreTab() {
        navigation.selectTabWithId(R.id.tab_more);
    }

    /**
     * Uses GONE rather than the INVISIBLE used in initializeByUserType, so hidden bars take no
     * layout space; the bar that does not match the user type is always hidden.
     */
    public void showNavigationPanel(boolean isVisibility) {
        if (NetworkManager.isUserUnAuthorized()) {
            bar3tabs.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            bar4tabs.setVisibility(View.GONE);
        } else {
            bar4tabs.setVisibility(isVisibility ? View.VISIBLE : View.GONE);
            bar3tabs.setVisibility(View.GONE);
        }
    }

    /*
     * FOR MORE DIALOG
     */
    @Override
    public void onAddFunds() {
        context.startActivity(new Intent(context, PaymentsActivity.class));
    }

    @Override
    public void onTransponders() {
        context.startActivity(new Intent(context, TranspondersActivity.class));
    }

    @Override
    public void onStreams() {
        context.startActivity(new Intent(context, StreamsActivity.class));
    }

    @Override
    public void onNews() {
        Bundle bundle = new Bundle();
        // Both onNews and onCustomerProc pass an empty args bundle under this key.
        bundle.putBundle("EXTRA_START_FRAG_ARGS", new Bundle());
        context.startActivity(new Intent(context, NewsActivity.class).putExtras(bundle));
    }

    @Override
    public void onCustomerProc() {
        Bundle bundle = new Bundle();
        bundle.putBundle("EXTRA_START_FRAG_ARGS", new Bundle());
        context.startActivity(new Intent(context, FeedbackListActivity.class).putExtras(bundle));
    }

    @Override
    public void onCall() {
        // The dialog is attached to the fragment manager of the fragment currently shown by the
        // transit manager.
        DialogType.CALL.showDialog(manager.getCurrentFragment().getFragmentManager());
    }

    @Override
    public void onSettings() {
        manager.switchFragment(SettingsFragment.class);
    }

    @Override
    public void onCancel() {
        // Moves the highlight off the "more" tab back to the last real tab, since picking "more"
        // never changes currentTabId.
        setActivePreviousTab();
    }

    /*
     * NAVIGATION LOGIC=======================================================================
     */
    public void setActivePreviousTab() {
        navigation.selectTabWithId(currentTabId);
    }

    @Override
    public void onTabSelected(int tabId) {
        Timber.d("onTabSelected: %s", tabId);
        // Also means selecting the already active tab does nothing here; only the "more" tab
        // reacts to reselection, in onTabReSelected.
        if (currentTabId == tabId) {//prevent select tab twice
            Timber.d("prevent select tab twice");
            return;
        }

        // the "more" tab only opens a dialog, so it is not remembered as the active tab
        if (tabId != R.id.tab_more) {
            currentTabId = tabId;
        }

        AbstractActivity context = (AbstractActivity) this.context;
        switch (tabId) {
            case R.id.tab_zds:
                manager.switchBranch(HomeFragment.class);
                // Every branch except news asks the activity to refresh its unread count.
                context.updateUnreadCount(true);
                break;

            case R.id.tab_rates:
                manager.switchBranch(TariffCalculationFragment.class);
                context.updateUnreadCount(true);
                break;

            case R.id.tab_streams:
                manager.switchBranch(StreamsListFragment.class);
                context.updateUnreadCount(true);
                break;


            case R.id.tab_events:
                manager.switchBranch(EventsFragment.class);
                context.updateUnreadCount(true);
                break;

            case R.id.tabNews:
                manager.switchBranch(NewsListFragment.class);
                break;

            case R.id.tab_more:
                // Opens the menu with this controller as its click listener; the tab stays
                // highlighted until an item or onCancel changes it.
                DialogType.BOTTOM_MAIN_MENU.showDialog(manager.getCurrentFragment().getFragmentManager(), this);
                break;

            default:
                Timber.wtf("unexpected ID in tabs");
        }
    }


    @Override
    public void onTabReSelected(int tabId) {
        // Reselecting "more" reopens the menu, for example after it was dismissed while the tab
        // stayed highlighted; other reselections are ignored.
        if (tabId == R.id.tab_more) DialogType.BOTTOM_MAIN_MENU.showDialog(manager.getCurrentFragment()
                .getFragmentManager(), this);
    }

    public void showUnreadIndicator(boolean isNewEvent) {

        // Only the four-tab bar gets the unread icon, so an unauthorized user's three-tab bar
        // never shows it.
        int iconId = isNewEvent ? R.drawable.ic_tab_menu_unread : R.drawable.ic_tab_menu;
        // Relies on the "more" tab containing a view with id bb_bottom_bar_icon that is an
        // AppCompatImageView; otherwise the cast below fails.
        View tabItem = bar4tabs.findViewById(R.id.tab_more).findViewById(R.id.bb_bottom_bar_icon);
        ((AppCompatImageView) tabItem).setImageResource(iconId);
    }
}
