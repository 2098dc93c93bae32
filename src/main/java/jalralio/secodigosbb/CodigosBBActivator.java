/*
 * Registers PCodigosBB through LazyElement when the OSGi bundle starts. Stopping the bundle
 * releases nothing.
 */
package jalralio.secodigosbb;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;

import jalralio.selemento.LazyElement;

public class CodigosBBActivator implements BundleActivator {
    @Override
    public void start(BundleContext context) throws Exception {
        LazyElement.registerServiceAndInit(context, PCodigosBB.class);
    }

    @Override
    public void stop(BundleContext context) throws Exception {
    }
    
}
