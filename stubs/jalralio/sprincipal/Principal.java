package jalralio.sprincipal;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.apache.felix.framework.FrameworkFactory;
import org.osgi.framework.BundleContext;
import org.osgi.framework.BundleException;
import org.osgi.framework.Constants;
import org.osgi.framework.launch.Framework;

import jalralio.selemento.LazyElement;

/**
 * Stand-in for the larger program's host: starts Apache Felix, installs and starts the packaged
 * bundle, and shows the element that the bundle registers in a window.
 */
public class Principal {

    /** What the host exports to bundles: the stand-ins, JPA and beansbinding. */
    private static final String PAQUETES = "jalralio.selemento,jalralio.sutil,jalralio.sutil.renderer,jalralio.smodulos.jpa,"
            + "jalralio.smodulos.controller,jalralio.smodulos.print,jalralio.sreporteslib,javax.persistence;version=2.2,"
            + "org.jdesktop.beansbinding,org.jdesktop.swingbinding";

    public static Framework iniciarFelix() throws BundleException {
        Map<String, String> conf = new HashMap<>();
        conf.put(Constants.FRAMEWORK_STORAGE, "target/felix-cache");
        conf.put(Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT);
        conf.put(Constants.FRAMEWORK_SYSTEMPACKAGES_EXTRA, PAQUETES);
        Framework felix = new FrameworkFactory().newFramework(conf);
        felix.start();
        return felix;
    }

    /** Shows the element of the LazyElement service in a window; on the event thread. */
    public static JFrame mostrar(BundleContext bc, EntityManagerFactory emf) {
        JFrame frame = new JFrame("Códigos BB");
        frame.add(bc.getService(bc.getServiceReference(LazyElement.class)).getElement(emf));
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        return frame;
    }

    /** args[0]: the packaged bundle. */
    public static void main(String[] args) throws Exception {
        BundleContext bc = iniciarFelix().getBundleContext();
        bc.installBundle(new File(args[0]).toURI().toString()).start();
        EntityManagerFactory emf = Persistence.createEntityManagerFactory("SmodulosPU");
        SwingUtilities.invokeAndWait(() -> mostrar(bc, emf).setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE));
    }
}
