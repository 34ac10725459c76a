/*
 * Stand-in for the device's home screen (part of the host, see RobolectricHost): an update of all
 * the widgets of a provider (AppWidgetManager.updateAppWidget(ComponentName, RemoteViews)) reaches
 * each of them, as Robolectric's own shadow does only for an update by widget id.
 */
package stub.host;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.widget.RemoteViews;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

@Implements(AppWidgetManager.class)
public class ShadowHomeScreen extends ShadowAppWidgetManager {

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }
}
