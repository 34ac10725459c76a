/*
 * Checks the balance home-screen widgets for a logged-in account. It verifies that both widget
 * providers are declared, that widgets created before the main screen starts show the balance it
 * loads, and that tapping one opens the main screen on Home. It also checks that the refresh
 * button's broadcast reaches BalanceWidgetProvider and that WidgetUtils renders the negative,
 * missing and loading states. Widgets are made and read back through Robolectric's
 * ShadowAppWidgetManager, and each step that starts background work is followed by Start.settle
 * before anything is asserted.
 */
package com.selrora.whsdapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.widget.BalanceWidgetProvider;
import com.selrora.whsdapp.controller.widget.WidgetUtils;
import com.selrora.whsdapp.model.UserAgreement;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.MainActivity;
import com.selrora.whsdapp.view.fragment.HomeFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.host.Start;

public class NorthernHighwayWidgetTest extends AppTest {

    private Context app;
    private AppWidgetManager manager;

    @Before
    public void setUpWidgets() {
        // Blocks for the first result of authorize so every test starts logged in; AppTest's
        // @Before has already reset the backend by then.
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
    }

    @Test
    public void theWidgetsShowTheBalanceTheMainScreenLoadsAndATapOpensIt() throws Exception {
        List<String> widgets = new ArrayList<>();
        Intent update = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName());
        // GET_META_DATA is needed for activityInfo.metaData to be filled in. A receiver counts as
        // a widget only if it carries the app widget provider entry.
        for (ResolveInfo receiver : app.getPackageManager().queryBroadcastReceivers(update, PackageManager.GET_META_DATA)) {
            if (receiver.activityInfo.metaData.containsKey(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER)) {
                widgets.add(receiver.activityInfo.name);
            }
        }
        // containsAll lets other widget providers exist without failing the test.
        assertTrue(widgets.containsAll(Arrays.asList(NorthernHighwayWidgetLarge.class.getName(), NorthernHighwayWidgetSmall.class.getName())));
        // Each call gives a new widget id, built with the layout given here, whose current view
        // getViewFor returns.
        int large = shadowOf(manager).createWidget(NorthernHighwayWidgetLarge.class, R.layout.northern_highway_widget);
        int small = shadowOf(manager).createWidget(NorthernHighwayWidgetSmall.class, R.layout.northern_highway_widget_small);

        // The widgets exist before MainActivity starts, so these assertions show that its balance
        // load reaches widgets already placed.
        Robolectric.buildActivity(MainActivity.class).setup();
        Start.settle();

        View largeView = shadowOf(manager).getViewFor(large);
        assertEquals("1520 руб.", text(largeView, R.id.balance));
        assertEquals(View.VISIBLE, largeView.findViewById(R.id.balance).getVisibility());
        assertTrue(text(largeView, R.id.refresh_time).startsWith("Обновлено "));
        assertEquals("1520 руб.", text(shadowOf(manager).getViewFor(small), R.id.balance));

        // The container's click fires its pending intent, which the shadow application records as
        // a started activity.
        largeView.findViewById(R.id.widget_container).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // Starting a second MainActivity from that intent checks that the tap lands on Home, not
        // only on the activity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, opened).setup().get();
        Start.settle();
        assertTrue(main.getTransitManager().getCurrentFragment() instanceof HomeFragment);
    }

    @Test
    public void theRefreshButtonLandsOnTheBalanceRefresh() throws Exception {
        int large = shadowOf(manager).createWidget(NorthernHighwayWidgetLarge.class, R.layout.northern_highway_widget);
        // No screen has loaded a balance in this test, so the update shows the no-balance view.
        update();
        View view = shadowOf(manager).getViewFor(large);
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_balance).getVisibility());

        view.findViewById(R.id.refresh).performClick();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The refresh click's broadcast is the last one sent, and it must resolve to
        // BalanceWidgetProvider alone.
        Intent refresh = sent.get(sent.size() - 1);
        List<ResolveInfo> receivers = app.getPackageManager().queryBroadcastReceivers(refresh, 0);
        assertEquals(1, receivers.size());
        assertEquals(BalanceWidgetProvider.class.getName(), receivers.get(0).activityInfo.name);
        // The provider is called directly with that intent, and the widget must then show the
        // balance loaded from the backend.
        new BalanceWidgetProvider().onReceive(app, refresh);
        Start.settle();

        assertEquals("1520 руб.", text(shadowOf(manager).getViewFor(large), R.id.balance));
    }

    @Test
    public void aNegativeBalanceIsRedNoBalanceSaysSoAndLoadingShowsTheProgress() throws Exception {
        int large = shadowOf(manager).createWidget(NorthernHighwayWidgetLarge.class, R.layout.northern_highway_widget);
        UserAgreement agreement = new UserAgreement();
        agreement.setRemainder(-12.5f);

        WidgetUtils.updateBalanceWidget(app, agreement);
        TextView balance = shadowOf(manager).getViewFor(large).findViewById(R.id.balance);
        // The assertion requires -12.5 to show as -13, rounding the half away from zero.
        assertEquals("-13 руб.", balance.getText().toString());
        assertEquals(app.getColor(R.color.red), balance.getCurrentTextColor());

        // A null agreement hides the balance text and shows the no-balance view instead.
        WidgetUtils.updateBalanceWidget(app, null);
        View view = shadowOf(manager).getViewFor(large);
        assertEquals(View.GONE, view.findViewById(R.id.balance).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.no_balance).getVisibility());

        // Writes the loading flag into the widget's own preference file under the file name and
        // key the app reads; commit stores it before update() runs.
        app.getSharedPreferences("HomeWidgetPreferences", Context.MODE_PRIVATE).edit().putBoolean("loading", true).commit();
        update();
        view = shadowOf(manager).getViewFor(large);
        assertEquals(View.VISIBLE, view.findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.refresh).getVisibility());
        WidgetUtils.updateBalanceWidget(app, null);
    }

    /** The system's update broadcast, handed to the provider. */
    private void update() {
        // Sends only the large widget's ids, straight to a new provider instance's onReceive
        // rather than as a broadcast, so small widgets are not refreshed by it.
        new NorthernHighwayWidgetLarge().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, manager.getAppWidgetIds(new ComponentName(app, NorthernHighwayWidgetLarge.class))));
    }

    private static String text(View widget, int id) {
        // The id must name a TextView in the given widget view.
        return ((TextView) widget.findViewById(id)).getText().toString();
    }
}
