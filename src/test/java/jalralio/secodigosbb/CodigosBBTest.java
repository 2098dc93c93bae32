/*
 * Runs the element as the host does: an in-memory database seeded with two records, Felix started
 * with this bundle's activator, and the host window showing the panel from the LazyElement
 * service. The tests drive the panel, the add dialog and the DSelCodigo picker from the test
 * thread, doing Swing work on the event thread through enEdt and finding windows and components by
 * title and name. Actions that open a modal dialog are posted with invokeLater, since showing a
 * modal dialog does not return until it closes.
 */
package jalralio.secodigosbb;

import static org.junit.Assert.*;

import java.awt.*;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Collections;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;
import javax.swing.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.launch.Framework;

import jalralio.selemento.LazyElement;
import jalralio.smodulos.controller.CodigoController;
import jalralio.smodulos.jpa.Codigo;
import jalralio.sprincipal.Principal;

/**
 * Felix, the activator, the LazyElement service and the host's window, over códigos AAA and BBB.
 */
public class CodigosBBTest {

    /**
     * Must equal the titles the dialogs set, since ventana finds windows by title.
     */
    private static final String SELECCIONAR = "Seleccionar Código de Barras Bidimensional";
    private static final String AGREGAR = "Agregar Código de Barras Bidimensional";
    private Framework felix;
    private EntityManagerFactory emf;
    private JFrame frame;
    private PCodigosBB elemento;
    private JTable tabla;

    @Before
    public void iniciar() throws Exception {
        // A unique in-memory H2 database per test; DB_CLOSE_DELAY=-1 keeps it alive between entity
        // managers until emf.close.
        emf = Persistence.createEntityManagerFactory("SmodulosPU", Collections.singletonMap("javax.persistence.jdbc.url", "jdbc:h2:mem:" + System.nanoTime() + ";MODE=LEGACY;DB_CLOSE_DELAY=-1"));
        // Seeds AAA010101AAA and BBB010101BBB with series A and B, saved in that order, which the
        // tests expect as rows 0 and 1.
        for (String rfc : new String[]{"AAA010101AAA", "BBB010101BBB"}) {
            Codigo c = new Codigo();
            c.setRfc(rfc);
            c.setSerie(rfc.substring(0, 1));
            controlador().guardar(c);
        }
        felix = Principal.iniciarFelix();
        new CodigosBBActivator().start(felix.getBundleContext());
        SwingUtilities.invokeAndWait(() -> frame = Principal.mostrar(felix.getBundleContext(), emf));
        elemento = (PCodigosBB) frame.getContentPane().getComponent(0);
        tabla = componente(elemento, "tCodigos");
    }

    @After
    public void cerrar() throws Exception {
        // Closes windows a failed test left open before stopping Felix and closing the factory.
        cerrarVentanas();
        felix.stop();
        felix.waitForStop(0);
        emf.close();
    }

    @Test
    public void elHostTomaElElementoDelServicioUnaSolaVez() {
        BundleContext bc = felix.getBundleContext();
        // assertSame shows that a second request returns the instance the host already shows.
        assertSame(elemento, bc.getService(bc.getServiceReference(LazyElement.class)).getElement(emf));
    }

    @Test
    public void buscarDejaLosCodigosCuyoRfcOSerieContienenElTexto() {
        enEdt(() -> {
            assertEquals(2, tabla.getRowCount());
            // The search is expected to ignore case: bb keeps only BBB010101BBB.
            buscar(elemento, "bb");
            assertEquals(1, tabla.getRowCount());
            assertEquals("BBB010101BBB", tabla.getValueAt(0, 0));
        });
    }

    @Test
    public void agregarDesdeElElementoRechazaUnCampoVacio() throws Exception {
        // Posted with invokeLater because F3 opens the modal add dialog, which would block this
        // thread if the call waited.
        SwingUtilities.invokeLater(() -> tecla(tabla, KeyEvent.VK_F3));
        Window d = ventana(AGREGAR);
        // An empty vigencia makes guardar show the Mensaje dialog instead of saving.
        llenar(d, "");
        SwingUtilities.invokeLater(() -> guardar(d));
        enEdt(() -> ventana("Mensaje").dispose());
        // The add dialog stays open and the database still holds two records.
        assertTrue(d.isShowing());
        assertEquals(2, controlador().getListaCodigos().size());
        llenar(d, "01/12/2027");
        enEdt(() -> guardar(d));
        // The new row appears once the F3 handler resumes after the dialog hides and reloads the
        // list.
        esperar(() -> tabla.getRowCount() == 3);
        enEdt(() -> assertEquals("CCC010101CCC", tabla.getValueAt(2, 0)));
    }

    @Test
    public void agregarDesdeElSelectorLoMuestraEnSuLista() throws Exception {
        assertNull(conSelector(sel -> {
            SwingUtilities.invokeLater(() -> ((AbstractButton) componente(sel, "bAgregar")).doClick());
            Window d = ventana(AGREGAR);
            llenar(d, "01/12/2027");
            enEdt(() -> guardar(d));
            esperar(() -> ((JTable) componente(sel, "tCodigos")).getRowCount() == 3);
            enEdt(() -> tecla(componente(sel, "tfBuscar"), KeyEvent.VK_ESCAPE));
        }));
    }

    @Test
    public void predeterminadoQuedaEnUnSoloCodigo() throws Exception {
        AbstractButton boton = componente(elemento, "bPredeterminado");
        for (int fila = 0; fila < 2; fila++) {
            final int f = fila;
            enEdt(() -> {
                // Each pass marks the selected row; afterwards only that row's Predeterminado
                // column is true.
                tabla.setRowSelectionInterval(f, f);
                boton.doClick();
                assertEquals(f == 0, tabla.getValueAt(0, 6));
                assertEquals(f == 1, tabla.getValueAt(1, 6));
            });
        }
        // The reload leaves no row selected, so the next click has no codigo and only shows the
        // message.
        assertNull(elemento.getCodigo());
        SwingUtilities.invokeLater(boton::doClick);
        enEdt(() -> ventana("Mensaje").dispose());
        assertTrue(controlador().getListaCodigos().get(1).getPredeterminado());
    }

    @Test
    public void abrirDevuelveLaFilaElegidaONullConEsc() throws Exception {
        Codigo c = conSelector(sel -> enEdt(() -> {
            buscar(sel, "bbb");
            // Enter is expected to pick the row left by the search, a double click (click count 2)
            // the clicked row, and Escape nothing.
            tecla(componente(sel, "tCodigos"), KeyEvent.VK_ENTER);
        }));
        assertEquals("BBB010101BBB", c.getRfc());
        c = conSelector(sel -> enEdt(() -> {
            JTable t = componente(sel, "tCodigos");
            t.setRowSelectionInterval(0, 0);
            t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
        }));
        assertEquals("AAA010101AAA", c.getRfc());
        assertNull(conSelector(sel -> enEdt(() -> tecla(componente(sel, "tfBuscar"), KeyEvent.VK_ESCAPE))));
    }

    private static void cerrarVentanas() {
        enEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); });
    }

    /**
     * Opens the picker on this thread while another one drives it; if that fails, closing the
     * windows lets abrir return.
     */
    private Codigo conSelector(Consumer<Window> manejo) throws Exception {
        // The driver runs on a pool thread; if it fails, closing every window unblocks the modal
        // abrir so the failure can surface.
        CompletableFuture<Void> f = CompletableFuture.runAsync(() -> manejo.accept(ventana(SELECCIONAR)))
                .whenComplete((v, e) -> { if (e != null) cerrarVentanas(); });
        // abrir shows the modal picker from this thread and returns only when it closes.
        Codigo c = DSelCodigo.abrir(frame, true, emf, elemento, true);
        // Rethrows a failure of the driver, waiting at most ten seconds.
        f.get(10, TimeUnit.SECONDS);
        return c;
    }

    private CodigoController controlador() {
        CodigoController cc = new CodigoController();
        cc.setEntityManagerFactory(emf);
        cc.updateListaCodigos();
        return cc;
    }

    /**
     * Posting the action event is what makes the ON_ACTION binding write the search text.
     */
    private static void buscar(Container c, String texto) {
        ((JTextField) componente(c, "tfBuscar")).setText(texto);
        ((JTextField) componente(c, "tfBuscar")).postActionEvent();
    }

    private static void llenar(Window d, String vigencia) {
        // Values go to the dialog's text fields in their order among its children: RFC, serie, the
        // two folios, approval date, then vigencia.
        String[] valores = {"CCC010101CCC", "C", "1", "100", "01/12/2026", vigencia};
        enEdt(() -> {
            int i = 0;
            for (Component c : ((JDialog) d).getContentPane().getComponents())
                if (c instanceof JTextField)
                    ((JTextField) c).setText(valores[i++]);
        });
    }

    private static void guardar(Window d) {
        ((AbstractButton) componente(d, "bGuardar")).doClick();
    }

    private static void tecla(Component c, int codigo) {
        // Sends only a KEY_PRESSED event, which is what these tests rely on to trigger key
        // bindings.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, codigo, KeyEvent.CHAR_UNDEFINED));
    }

    @SuppressWarnings("unchecked")
    private static <T extends Component> T componente(Container c, String nombre) {
        for (Component hijo : c.getComponents()) {
            Component t = nombre.equals(hijo.getName()) ? hijo : hijo instanceof Container ? componente((Container) hijo, nombre) : null;
            if (t != null)
                return (T) t;
        }
        return null;
    }

    private static Window ventana(String titulo) {
        Window[] w = new Window[1];
        esperar(() -> {
            for (Window v : Window.getWindows())
                if (v.isShowing() && v instanceof Dialog && titulo.equals(((Dialog) v).getTitle()))
                    w[0] = v;
            return w[0] != null;
        });
        // show() marks the dialog visible, then blocks the windows under it, inside the tree lock.
        synchronized (w[0].getTreeLock()) {
            // Taking the lock waits for show() to finish, so events sent next reach a dialog that
            // is fully shown.
            return w[0];
        }
    }

    private static void esperar(BooleanSupplier condicion) {
        // Polls every 50 ms for at most ten seconds, then fails the test with tiempo agotado.
        long fin = System.currentTimeMillis() + 10000;
        while (!condicion.getAsBoolean()) {
            assertTrue("tiempo agotado", System.currentTimeMillis() < fin);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private static void enEdt(Runnable r) {
        try {
            // A failed assertion inside r comes back wrapped and is rethrown, so it still fails
            // the test.
            SwingUtilities.invokeAndWait(r);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
