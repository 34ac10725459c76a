/*
 * Stand-in for the device: Robolectric hosts the app, for the tests and the program's start. The
 * backend stand-in (stubs/backend) stays outside the sandbox, so one server serves the whole run,
 * and the device has Play services (ShadowGoogleApiAvailability). As a device does when the app's
 * process starts, it creates the content providers of the app's manifest (Firebase's init provider).
 */
package stub.host;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.DefaultTestLifecycle;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.TestLifecycle;
import org.robolectric.annotation.Config;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class RobolectricHost extends RobolectricTestRunner {

    public RobolectricHost(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected Config buildGlobalConfig() {
        return new Config.Builder(super.buildGlobalConfig())
                .setShadows(ShadowGoogleApiAvailability.class)
                .build();
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stub.backend")
                .build();
    }

    @Override
    @SuppressWarnings("rawtypes")
    protected Class<? extends TestLifecycle> getTestLifecycleClass() {
        return DeviceLifecycle.class;
    }

    /** Creates the manifest's content providers once the application exists. */
    public static class DeviceLifecycle extends DefaultTestLifecycle {
        @Override
        @SuppressWarnings("unchecked")
        public void beforeTest(Method method) {
            super.beforeTest(method);
            Application app = RuntimeEnvironment.getApplication();
            try {
                ProviderInfo[] providers = app.getPackageManager()
                        .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
                for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
                    Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
                }
            } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
