package jalralio.selemento;

import javax.persistence.EntityManagerFactory;
import javax.swing.JComponent;

import org.osgi.framework.BundleContext;

/**
 * Stand-in for the larger program's module jalralio.selemento: the OSGi service through which the
 * host gets a bundle's element, created on the first request with the host's factory.
 */
public class LazyElement {

    private final Class<? extends JComponent> clazz;
    private JComponent element;

    private LazyElement(Class<? extends JComponent> clazz) {
        this.clazz = clazz;
    }

    public static void registerServiceAndInit(BundleContext context, Class<? extends JComponent> clazz) {
        context.registerService(LazyElement.class, new LazyElement(clazz), null);
    }

    /**
     * Creates the element once, with its constructor that takes the factory, and reuses it.
     */
    public synchronized JComponent getElement(EntityManagerFactory emf) {
        if (element == null) {
            try {
                element = clazz.getConstructor(EntityManagerFactory.class).newInstance(emf);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        return element;
    }
}
