/*
 * Stand-in for the device: Robolectric hosts the app, for the tests and the program's start. The
 * backend stand-in (stubs/backend) stays outside the sandbox, so one server serves the whole run,
 * and the device has Play services (ShadowGoogleApiAvailability, named in robolectric.properties:
 * Robolectric reads the global config before this runner could add to it).
 */
package stub.host;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

public class RobolectricHost extends RobolectricTestRunner {

    public RobolectricHost(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("stub.backend")
                .build();
    }
}
