/*
 * Collects a barcode record's six fields in a grid of labels and text fields, turns them into a
 * Codigo, saves it through its own CodigoController and hands the saved record to the ICodigo
 * given at construction. agregar must run before guardar each time, since agregar creates the
 * Codigo that guardar fills.
 */
package jalralio.secodigosbb;

import java.awt.Frame;
import java.awt.GridLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import javax.persistence.EntityManagerFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTextField;

import jalralio.smodulos.controller.CodigoController;
import jalralio.smodulos.jpa.Codigo;
import jalralio.sutil.Dialogo;

/**
 * Modal dialog that adds a two-dimensional barcode record and hands it to the ICodigo; it is
 * created once and reused.
 */
public class DCodigo extends JDialog {

    private CodigoController codigoController = new CodigoController();
    private Codigo codigo;
    private ICodigo iCod;
    private final JTextField tfRfc = new JTextField(15), tfSerie = new JTextField(), tfFolioIni = new JTextField(),
            tfFolioFin = new JTextField(), tfFechaAprob = new JTextField(), tfVigencia = new JTextField();
    /**
     * Same order as the labels in the constructor, whose loop pairs campos[i] with etiquetas[i].
     */
    private final JTextField[] campos = {tfRfc, tfSerie, tfFolioIni, tfFolioFin, tfFechaAprob, tfVigencia};
    /**
     * SimpleDateFormat is lenient by default, so a day such as 32/01/2026 rolls over to 01/02/2026
     * instead of failing.
     */
    private final SimpleDateFormat formato = new SimpleDateFormat("dd/MM/yyyy");

    public DCodigo(Frame parent, boolean modal, EntityManagerFactory emf, ICodigo iCod) {
        super(parent, modal);
        Dialogo.addEscapeListener(this);
        setTitle("Agregar Código de Barras Bidimensional");
        getContentPane().setLayout(new GridLayout(0, 2, 6, 6));
        String[] etiquetas = {"R.F.C.:", "Serie:", "Folio inicial:", "Folio final:", "Fecha de aprobación:", "Vigencia:"};
        for (int i = 0; i < campos.length; i++) {
            add(new JLabel(etiquetas[i]));
            add(campos[i]);
        }
        JButton bGuardar = new JButton("Guardar");
        bGuardar.setName("bGuardar");
        bGuardar.addActionListener(e -> guardar());
        add(bGuardar);
        pack();
        codigoController.setEntityManagerFactory(emf);
        this.iCod = iCod;
    }

    /**
     * Starts a new record, clears the fields and shows the dialog.
     */
    public void agregar() {
        // A new Codigo on each opening, so each save persists a new record instead of the one
        // already handed on.
        codigo = new Codigo();
        for (JTextField tf : campos)
            tf.setText("");
        setLocationRelativeTo(getParent());
        setVisible(true);
    }

    /**
     * An empty or unreadable field shows a message and saves nothing.
     */
    public void guardar() {
        try {
            codigo.setRfc(texto(tfRfc));
            codigo.setSerie(texto(tfSerie));
            // Long.valueOf throws NumberFormatException for text such as 1a, which the catch turns
            // into the same message as an empty field.
            codigo.setFolioIni(Long.valueOf(texto(tfFolioIni)));
            codigo.setFolioFin(Long.valueOf(texto(tfFolioFin)));
            codigo.setFechaAprob(formato.parse(texto(tfFechaAprob)));
            codigo.setVigencia(formato.parse(texto(tfVigencia)));
        } catch (ParseException | NumberFormatException e) {
            JOptionPane.showMessageDialog(this, "Debes llenar todos los campos, las fechas como dd/mm/aaaa", "Mensaje", JOptionPane.INFORMATION_MESSAGE);
            return;
        }
        // Saved before it is handed on, so the ICodigo receives the record after persist.
        codigoController.guardar(codigo);
        iCod.setCodigo(codigo);
        setVisible(false);
    }

    /**
     * Blank or spaces-only text throws ParseException so that it reaches the same catch as a bad
     * date; otherwise the trimmed text is returned.
     */
    private static String texto(JTextField tf) throws ParseException {
        if (tf.getText().trim().isEmpty())
            throw new ParseException("", 0);
        return tf.getText().trim();
    }
}
