/*
 * Drives BalanceWidgetProvider under Robolectric so the widget's bitmap can be compared with what
 * WidgetUtils.getRenderData draws for a given balance text. Each test authorizes first and creates
 * a widget through the shadow AppWidgetManager. It then triggers a redraw, either with the update
 * broadcast or by replaying the hourly alarm's intent into UpdateBalanceWidgetService. Finally it
 * clicks the widget image and checks which activities the tap starts, with or without a PIN in
 * place.
 */
package com.selrora.whsdapp.controller.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.selrora.whsdapp.AppTest;
import com.selrora.whsdapp.R;
import com.selrora.whsdapp.controller.network.NetworkManager;
import com.selrora.whsdapp.controller.preference.Preference;
import com.selrora.whsdapp.model.network.Credentials;
import com.selrora.whsdapp.view.activity.PaymentsActivity;
import com.selrora.whsdapp.view.activity.PinCodeActivity;
import com.selrora.whsdapp.view.fragment.payments.AbstractPaymentFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;

import stub.host.Start;

/**
 * NATIVE graphics gives bitmaps real pixels, which the sameAs comparisons below rely on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BalanceWidgetProviderTest extends AppTest {

    private Context app;
    private AppWidgetManager manager;

    @Before
    public void setUpWidget() {
        // Authorizing before each test gives the widget a contract balance to draw.
        NetworkManager.getInstance().authorize(new Credentials(LOGIN, PASSWORD)).toBlocking().single();
        app = RuntimeEnvironment.getApplication();
        manager = AppWidgetManager.getInstance(app);
    }

    @Test
    public void anUpdateDrawsTheContractsBalanceAndATapOpensPayments() throws Exception {
        // createWidget binds a new widget id to the provider with its real layout.
        int id = shadowOf(manager).createWidget(BalanceWidgetProvider.class, R.layout.balance_widget_layout);

        // The broadcast names the provider class and carries just this id in EXTRA_APPWIDGET_IDS.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setClass(app, BalanceWidgetProvider.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{id}));
        Start.settle();

        ImageView image = shadowOf(manager).getViewFor(id).findViewById(R.id.image);
        Bitmap shown = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertTrue(shown.sameAs(WidgetUtils.getRenderData(app, "1520 руб.")));
        // The placeholder check proves a real balance was drawn, rather than any image that
        // happens to match.
        assertFalse(shown.sameAs(WidgetUtils.getRenderData(app, "- руб.")));

        image.performClick();
        // The widget tap starts the activity from the application, so the intent is read from the
        // application's shadow.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Building PaymentsActivity from that very intent checks that its extras lead to a payment
        // fragment.
        PaymentsActivity payments = Robolectric.buildActivity(PaymentsActivity.class, opened).setup().get();
        Start.settle();
        assertTrue(payments.getTransitManager().getCurrentFragment() instanceof AbstractPaymentFragment);
    }

    @Test
    public void theHourlyRefreshRedrawsTheBalanceAndWithAPinTheTapAsksForItFirst() throws Exception {
        // A PIN whose last-active time is 0 lies far in the past, so the tap is expected to ask
        // for the PIN first.
        Preference.setPinCode("1234");
        Preference.setPinCodeLastActiveMillis(0);
        int id = shadowOf(manager).createWidget(BalanceWidgetProvider.class, R.layout.balance_widget_layout);
        Start.settle();
        // After this call, the next scheduled alarm is expected to repeat every hour.
        WidgetUtils.updateBalanceWidget(app, null);

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_HOUR, alarm.interval);
        // The alarm's PendingIntent holds the intent delivered each hour. Starting the service
        // with it replays one refresh without waiting.
        Intent hourly = shadowOf(alarm.operation).getSavedIntent();
        Robolectric.buildService(UpdateBalanceWidgetService.class, hourly).create().startCommand(0, 1);
        Start.settle();

        ImageView image = shadowOf(manager).getViewFor(id).findViewById(R.id.image);
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap().sameAs(WidgetUtils.getRenderData(app, "1520 руб.")));
        image.performClick();
        // Two activities start in order, PinCodeActivity then PaymentsActivity, so the order of
        // these two getNextStartedActivity calls matters.
        assertEquals(PinCodeActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PaymentsActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }
}
