/*
 * Shows the barcode records in a bound table with a search field, an add button (also F3) and a
 * button that marks the selected record as the default. The CodigoController owns the search text
 * and the list, which the bindings reach through getCodigoController, while another binding keeps
 * the codigo property in step with the selected row. Adding goes through a DCodigo that calls back
 * setCodigo, and both adding and marking reload the list afterwards.
 */
package jalralio.secodigosbb;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.util.Date;

import javax.persistence.EntityManagerFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;

import org.jdesktop.beansbinding.AutoBinding.UpdateStrategy;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.BindingGroup;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.ELProperty;
import org.jdesktop.swingbinding.JTableBinding;
import org.jdesktop.swingbinding.SwingBindings;

import jalralio.selemento.ActionValidator;
import jalralio.smodulos.controller.CodigoController;
import jalralio.smodulos.jpa.Codigo;
import jalralio.sutil.renderer.JalralioCellRenderer;

/**
 * The Códigos BB element: lists and searches the two-dimensional barcode records, adds them and
 * marks the default one. The current record is the selected row.
 */
public class PCodigosBB extends JPanel implements ICodigo {

    private CodigoController codigoController = new CodigoController();
    private EntityManagerFactory emf;
    /**
     * Created on the first agregar and reused afterwards.
     */
    private DCodigo dCod;
    private Codigo codigo;
    /**
     * Property name the ${codigo} selection binding listens to; setCodigo fires it.
     */
    public static final String PROP_CODIGO = "codigo";
    private final JTable tCodigos = new JTable();

    public PCodigosBB(EntityManagerFactory emf) {
        this.emf = emf;
        codigoController.setEntityManagerFactory(emf);
        initComponents();
        // WHEN_IN_FOCUSED_WINDOW makes F3 work from any component of the window, not only when
        // this panel has focus.
        registerKeyboardAction(e -> agregar(), KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
        // Runs after initComponents, so the first load goes through the bindings already in place.
        codigoController.updateListaCodigos();
    }

    /**
     * Needed by the EL paths ${codigoController.busqueda} and ${codigoController.listaCodigos},
     * which reach the controller through this getter.
     */
    public CodigoController getCodigoController() {
        return codigoController;
    }

    @ActionValidator(clazz="jalralio.secodigosbb.PCodigosBB", action="agregar", message="No tienes permiso de agregar códigos")
    public void agregar() {
        // The panel must by then sit inside a Frame, as the host's JFrame is, or the cast fails;
        // this panel is passed as the ICodigo that receives the saved record.
        if (dCod == null)
            dCod = new DCodigo((Frame) SwingUtilities.getWindowAncestor(this), true, emf, this);
        dCod.agregar();
        // Since the dialog is built modal, this runs only after it is hidden; the list is reloaded
        // whether or not anything was saved.
        codigoController.updateListaCodigos();
    }

    @Override
    public void establecerComoPrdeterminado() {
        // Null when no row is selected, since the selection binding writes the selected element,
        // or null, into codigo.
        if (codigo == null) {
            JOptionPane.showMessageDialog(this, "Debes seleccionar un código de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        codigoController.establecerPredeterminado(codigo);
        // Reloads so the Predeterminado column shows the new flags.
        codigoController.updateListaCodigos();
    }

    @Override
    public Codigo getCodigo() {
        return codigo;
    }

    @Override
    public void setCodigo(Codigo codigo) {
        Codigo oldCodigo = this.codigo;
        this.codigo = codigo;
        firePropertyChange(PROP_CODIGO, oldCodigo, codigo);
    }

    /**
     * A bar with the search field and the buttons over the table; the bindings are those of
     * DSelCodigo plus the Predeterminado column.
     */
    private void initComponents() {
        BindingGroup bindingGroup = new BindingGroup();
        JPanel pBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        pBar.add(new JLabel("Buscar:", new ImageIcon(getClass().getResource("/jalralio/secodigosbb/resources/search16.png")), JLabel.LEADING));
        JTextField tfBuscar = new JTextField(30);
        tfBuscar.setName("tfBuscar");
        // text_ON_ACTION_OR_FOCUS_LOST writes the search only on Enter or when the field loses
        // focus, not on each keystroke.
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${codigoController.busqueda}"), tfBuscar, BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST")));
        pBar.add(tfBuscar);
        JButton bAgregar = new JButton("Agregar (F3)", new ImageIcon(getClass().getResource("/jalralio/secodigosbb/resources/add16.png")));
        bAgregar.addActionListener(e -> agregar());
        pBar.add(bAgregar);
        JButton bPredeterminado = new JButton("Predeterminado");
        bPredeterminado.setName("bPredeterminado");
        bPredeterminado.addActionListener(e -> establecerComoPrdeterminado());
        pBar.add(bPredeterminado);

        tCodigos.setName("tCodigos");
        tCodigos.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        tCodigos.getTableHeader().setReorderingAllowed(false);
        JTableBinding jTableBinding = SwingBindings.createJTableBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${codigoController.listaCodigos}"), tCodigos);
        // columnas and clases are parallel: entry i gives column i its property, header and class,
        // so this order fixes the indices 4 and 5 used for the date renderers below.
        String[][] columnas = {{"rfc", "R.F.C."}, {"serie", "Serie"}, {"folioIni", "Folio Ini"}, {"folioFin", "Folio Fin"}, {"fechaAprob", "Fecha Aprob"}, {"vigencia", "Vencimiento"}, {"predeterminado", "Predeterminado"}};
        Class[] clases = {String.class, String.class, Long.class, Long.class, Date.class, Date.class, Boolean.class};
        for (int i = 0; i < columnas.length; i++) {
            jTableBinding.addColumnBinding(ELProperty.create("${" + columnas[i][0] + "}")).setColumnName(columnas[i][1]).setColumnClass(clases[i]).setEditable(false);
        }
        bindingGroup.addBinding(jTableBinding);
        bindingGroup.addBinding(Bindings.createAutoBinding(UpdateStrategy.READ_WRITE, this, ELProperty.create("${codigo}"), tCodigos, BeanProperty.create("selectedElement")));
        // The table's columns come from the binding, so the renderers can be set only after
        // bind().
        bindingGroup.bind();
        tCodigos.getColumnModel().getColumn(4).setCellRenderer(new JalralioCellRenderer(3));
        tCodigos.getColumnModel().getColumn(5).setCellRenderer(new JalralioCellRenderer(1));

        setLayout(new BorderLayout());
        add(pBar, BorderLayout.NORTH);
        add(new JScrollPane(tCodigos), BorderLayout.CENTER);
    }
}
