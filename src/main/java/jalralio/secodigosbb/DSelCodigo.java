/*
 * A Swing dialog that lists codes through a CodigoController, lets the user filter and pick one,
 * and can optionally add a new one through DCodigo. The static abrir method is the entry point: it
 * builds the dialog, loads the list, shows it, and then returns the chosen Codigo. Beans Binding
 * ties the search field to the controller's busqueda, the table rows to its listaCodigos, and the
 * table's selected row to codigoSel. A pick (Enter or double-click on a row) copies codigoSel into
 * codigo and disposes the dialog, which is what abrir returns. If the window is closed or Escape
 * is used instead, abrir returns null.
 */
package jalralio.secodigosbb;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.persistence.EntityManagerFactory;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

import jalralio.selemento.ActionValidator;
import jalralio.smodulos.controller.CodigoController;
import jalralio.smodulos.jpa.Codigo;
import jalralio.sutil.Dialogo;

public class DSelCodigo extends JDialog implements ActionListener{

    /**
     * Created with the dialog, and reached by the EL bindings through getCodigoController. It has
     * no EntityManagerFactory until createControllers runs in the constructor.
     */
    private CodigoController codigoController = new CodigoController();
    private EntityManagerFactory emf;
    /**
     * Created the first time agregar runs and then reused for every later add.
     */
    private DCodigo dCod;
    /**
     * The result that abrir returns. It is set only by seleccionar, so it stays null unless a pick
     * is confirmed.
     */
    private Codigo codigo;
    /**
     * Follows the table selection through the selectedElement binding and changes every time the
     * highlighted row changes.
     */
    private Codigo codigoSel;
    /**
     * Must equal the name in the "${codigoSel}" binding and the property accessors, or selection
     * changes will not reach the binding.
     */
    public static final String PROP_CODIGOSEL = "codigoSel";
    /**
     * Passed unchanged to DCodigo when the add dialog is created.
     */
    private ICodigo iCod;
    
    /**
     * Private so that callers go through abrir, which loads the list and reads the result.
     */
    private DSelCodigo(Frame parent, boolean modal, EntityManagerFactory emf, ICodigo iCod, boolean agregar) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        // Must run before pBar.remove and the table tweaks below, because it creates those
        // components.
        initComponents();
        // With agregar false the add button is removed from the bar and F3 is not registered.
        if (!agregar)
            pBar.remove(bAgregar);
        tCodigos.getTableHeader().setFont(tCodigos.getFont());
        // Replacing the table's Tab action with an empty one stops Tab from moving from cell to
        // cell.
        tCodigos.getActionMap().put("selectNextRowCell", new AbstractAction() {
        @Override
        public void actionPerformed(ActionEvent e) {
            //Sobreescribir el método para deshabilitar el comportamiento de los Tabs
        }
        });
        this.emf = emf;
        this.iCod = iCod;
        // Gives the controller its EntityManagerFactory. This must happen before abrir calls
        // updateListaCodigos.
        createControllers(this.emf);
        if (agregar)
            registrarShortcuts();
    }
    
    private void registrarShortcuts(){
        JRootPane rp = getRootPane();
        // WHEN_IN_FOCUSED_WINDOW makes F3 work whether the focus is in the search field or in the
        // table. The key sends the command "Agregar" to actionPerformed.
        rp.registerKeyboardAction(this, "Agregar", KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // Only the "Agregar" command does anything here. Any other command string is ignored.
        String cmd = e.getActionCommand();
        if (cmd.equals("Agregar")){
            agregar();
        }
    }
    
    /**
     * Public because the EL expressions in the bindings resolve codigoController.busqueda and
     * codigoController.listaCodigos through this getter.
     */
    public CodigoController getCodigoController() {
        return codigoController;
    }
    
    private void createControllers(EntityManagerFactory emf) {
        codigoController.setEntityManagerFactory(emf);      
        
    }
        
    /**
     * When modal is true, setVisible blocks until the dialog is disposed, so the return value
     * reflects the user's pick. When modal is false, abrir returns at once, and codigo is still
     * null at that point.
     */
    public static Codigo abrir(Frame parent, boolean modal, EntityManagerFactory emf, ICodigo iCod, boolean agregar) {
        DSelCodigo dSCod = new DSelCodigo(parent, modal, emf, iCod, agregar);
        // Fills the bound table before the dialog shows. Focus is then requested for the search
        // field so typing can start straight away.
        dSCod.codigoController.updateListaCodigos();
        dSCod.tfBuscar.requestFocus();
        dSCod.setLocationRelativeTo(parent);
        dSCod.setVisible(true);
        return dSCod.codigo;      
    }
    
    /**
     * Disposes the dialog, whose field abrir still reads; with nothing selected a message is
     * shown and the dialog stays open.
     */
    public void seleccionar(){
        if (codigoSel == null){
            JOptionPane.showMessageDialog(this, "Debes seleccionar un código de la lista", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Copying into codigo separates a confirmed pick from the row that is merely highlighted
        // in codigoSel.
        codigo = codigoSel;
        dispose();
    }

    @ActionValidator(clazz="jalralio.secodigosbb.PCodigosBB", action="agregar", message="No tienes permiso de agregar códigos")
    public void agregar(){
        // DCodigo receives the dialog's parent Frame, not this dialog, as its owner.
        if (dCod == null)
            dCod = new DCodigo((Frame) getParent(), true, emf, iCod);
        dCod.agregar();
        // Reloads the list after the add dialog closes, so a newly added code appears in the
        // table.
        codigoController.updateListaCodigos();
    }
    
    public Codigo getCodigoSel() {
        return codigoSel;
    }

    public void setCodigoSel(Codigo codigoSel) {
        Codigo oldCodigoSel = this.codigoSel;
        this.codigoSel = codigoSel;
        // Component.firePropertyChange notifies nothing when the old and new values are equal and
        // non-null. Otherwise the bound table and any listeners learn of the new selection.
        firePropertyChange(PROP_CODIGOSEL, oldCodigoSel, codigoSel);
    }

    /**
     * This method is called from within the constructor to initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">                          
    private void initComponents() {

        bindingGroup = new org.jdesktop.beansbinding.BindingGroup();

        pCont = new javax.swing.JPanel();
        pBar = new javax.swing.JPanel();
        bAgregar = new javax.swing.JButton();
        tfBuscar = new javax.swing.JTextField();
        lBuscar = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        tCodigos = new javax.swing.JTable();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Seleccionar Código de Barras Bidimensional");

        pCont.setBackground(new java.awt.Color(255, 255, 255));
        pCont.setName("pCont"); // NOI18N

        pBar.setBackground(new java.awt.Color(255, 255, 255));
        pBar.setBorder(javax.swing.BorderFactory.createMatteBorder(0, 0, 1, 0, new java.awt.Color(205, 205, 205)));
        pBar.setName("pBar"); // NOI18N

        bAgregar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        bAgregar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secodigosbb/resources/add16.png"))); // NOI18N
        bAgregar.setText("Agregar (F3)");
        bAgregar.setName("bAgregar"); // NOI18N
        bAgregar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                bAgregarActionPerformed(evt);
            }
        });

        tfBuscar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tfBuscar.setName("tfBuscar"); // NOI18N

        // The text_ON_ACTION_OR_FOCUS_LOST property writes the field's text into busqueda only on
        // Enter or when focus leaves the field, not on each keystroke.
        org.jdesktop.beansbinding.Binding binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${codigoController.busqueda}"), tfBuscar, org.jdesktop.beansbinding.BeanProperty.create("text_ON_ACTION_OR_FOCUS_LOST"));
        bindingGroup.addBinding(binding);

        tfBuscar.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                tfBuscarActionPerformed(evt);
            }
        });

        lBuscar.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        lBuscar.setIcon(new javax.swing.ImageIcon(getClass().getResource("/jalralio/secodigosbb/resources/search16.png"))); // NOI18N
        lBuscar.setText("Buscar:");
        lBuscar.setName("lBuscar"); // NOI18N

        javax.swing.GroupLayout pBarLayout = new javax.swing.GroupLayout(pBar);
        pBar.setLayout(pBarLayout);
        pBarLayout.setHorizontalGroup(
            pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pBarLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(lBuscar)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(tfBuscar, javax.swing.GroupLayout.DEFAULT_SIZE, 488, Short.MAX_VALUE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(bAgregar)
                .addContainerGap())
        );
        pBarLayout.setVerticalGroup(
            pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pBarLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(pBarLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.BASELINE)
                    .addComponent(lBuscar)
                    .addComponent(tfBuscar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                    .addComponent(bAgregar))
                .addContainerGap(javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        tCodigos.setFont(new java.awt.Font("Lucida Sans", 1, 12)); // NOI18N
        tCodigos.setName("tCodigos"); // NOI18N
        tCodigos.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        tCodigos.getTableHeader().setReorderingAllowed(false);

        org.jdesktop.beansbinding.ELProperty eLProperty = org.jdesktop.beansbinding.ELProperty.create("${codigoController.listaCodigos}");
        // The table rows mirror listaCodigos. The six columns below are set read-only, so cell
        // edits cannot write back to the codes.
        org.jdesktop.swingbinding.JTableBinding jTableBinding = org.jdesktop.swingbinding.SwingBindings.createJTableBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, eLProperty, tCodigos);
        org.jdesktop.swingbinding.JTableBinding.ColumnBinding columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${rfc}"));
        columnBinding.setColumnName("R.F.C.");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${serie}"));
        columnBinding.setColumnName("Serie");
        columnBinding.setColumnClass(String.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${folioIni}"));
        columnBinding.setColumnName("Folio Ini");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${folioFin}"));
        columnBinding.setColumnName("Folio Fin");
        columnBinding.setColumnClass(Long.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${fechaAprob}"));
        columnBinding.setColumnName("Fecha Aprob");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        columnBinding = jTableBinding.addColumnBinding(org.jdesktop.beansbinding.ELProperty.create("${vigencia}"));
        columnBinding.setColumnName("Vencimiento");
        columnBinding.setColumnClass(java.util.Date.class);
        columnBinding.setEditable(false);
        bindingGroup.addBinding(jTableBinding);
        jTableBinding.bind();
        // This binding calls setCodigoSel whenever the selected row changes, so codigoSel always
        // tracks the table.
        binding = org.jdesktop.beansbinding.Bindings.createAutoBinding(org.jdesktop.beansbinding.AutoBinding.UpdateStrategy.READ_WRITE, this, org.jdesktop.beansbinding.ELProperty.create("${codigoSel}"), tCodigos, org.jdesktop.beansbinding.BeanProperty.create("selectedElement"));
        bindingGroup.addBinding(binding);

        tCodigos.addMouseListener(new java.awt.event.MouseAdapter() {
            public void mouseClicked(java.awt.event.MouseEvent evt) {
                tCodigosMouseClicked(evt);
            }
        });
        tCodigos.addKeyListener(new java.awt.event.KeyAdapter() {
            public void keyPressed(java.awt.event.KeyEvent evt) {
                tCodigosKeyPressed(evt);
            }
        });
        jScrollPane1.setViewportView(tCodigos);
        // Columns exist only after the table binding has bound. Indexes 0 to 5 follow the order of
        // the six column bindings above: RFC, series, first folio, last folio, approval date and
        // expiry.
        if (tCodigos.getColumnModel().getColumnCount() > 0) {
            tCodigos.getColumnModel().getColumn(0).setPreferredWidth(150);
            tCodigos.getColumnModel().getColumn(1).setPreferredWidth(80);
            tCodigos.getColumnModel().getColumn(2).setPreferredWidth(80);
            tCodigos.getColumnModel().getColumn(3).setPreferredWidth(80);
            tCodigos.getColumnModel().getColumn(4).setPreferredWidth(180);
            tCodigos.getColumnModel().getColumn(4).setCellRenderer(new jalralio.sutil.renderer.JalralioCellRenderer(3));
            tCodigos.getColumnModel().getColumn(5).setPreferredWidth(130);
            tCodigos.getColumnModel().getColumn(5).setCellRenderer(new jalralio.sutil.renderer.JalralioCellRenderer(1));
        }

        javax.swing.GroupLayout pContLayout = new javax.swing.GroupLayout(pCont);
        pCont.setLayout(pContLayout);
        pContLayout.setHorizontalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pBar, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
            .addGroup(pContLayout.createSequentialGroup()
                .addGap(6, 6, 6)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 708, Short.MAX_VALUE)
                .addContainerGap())
        );
        pContLayout.setVerticalGroup(
            pContLayout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addGroup(pContLayout.createSequentialGroup()
                .addComponent(pBar, javax.swing.GroupLayout.PREFERRED_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(javax.swing.LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, javax.swing.GroupLayout.DEFAULT_SIZE, 368, Short.MAX_VALUE)
                .addContainerGap())
        );

        javax.swing.GroupLayout layout = new javax.swing.GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(javax.swing.GroupLayout.Alignment.LEADING)
            .addComponent(pCont, javax.swing.GroupLayout.DEFAULT_SIZE, javax.swing.GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
        );

        // Activates the text and selection bindings added to the group.
        bindingGroup.bind();

        pack();
    }// </editor-fold>                        

    private void bAgregarActionPerformed(java.awt.event.ActionEvent evt) {                                         
        agregar();
    }                                        

    private void tCodigosKeyPressed(java.awt.event.KeyEvent evt) {                                    
        // Enter on a selected row confirms the pick. Backspace sends the focus back to the search
        // field so the filter can be edited.
        if (evt.getKeyCode() == KeyEvent.VK_ENTER && tCodigos.getSelectedRow() != -1){
            seleccionar();
        }
        else if (evt.getKeyCode() == KeyEvent.VK_BACK_SPACE)
            tfBuscar.requestFocus();
    }                                   

    private void tfBuscarActionPerformed(java.awt.event.ActionEvent evt) {                                               
        // If the filter leaves rows, the table takes the focus and row 0 is selected, so a second
        // Enter confirms it. With no rows, the focus stays in the search field.
        if (tCodigos.getRowCount() > 0){
            tCodigos.requestFocusInWindow();
            tCodigos.getSelectionModel().setSelectionInterval(0, 0);
        }
        else{
            tfBuscar.requestFocus();
        }
    }                                              

    private void tCodigosMouseClicked(java.awt.event.MouseEvent evt) {                                      
        // A pick needs both a double-click and a selected row. A single click only moves the
        // selection.
        if (evt.getClickCount() == 2  && tCodigos.getSelectedRow() != -1)
            seleccionar();
    }                                     

    // Variables declaration - do not modify                     
    private javax.swing.JButton bAgregar;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JLabel lBuscar;
    private javax.swing.JPanel pBar;
    private javax.swing.JPanel pCont;
    private javax.swing.JTable tCodigos;
    private javax.swing.JTextField tfBuscar;
    private org.jdesktop.beansbinding.BindingGroup bindingGroup;
    // End of variables declaration                   
}
