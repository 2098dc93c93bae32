package jalralio.sutil.renderer;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Stand-in for the larger program's module jalralio.sutil: shows dates in a table cell, 1 as date
 * only, 3 as date and time.
 */
public class JalralioCellRenderer extends DefaultTableCellRenderer {

    private final SimpleDateFormat formato;

    public JalralioCellRenderer(int tipo) {
        formato = new SimpleDateFormat(tipo == 3 ? "dd/MM/yyyy HH:mm" : "dd/MM/yyyy");
    }

    @Override
    protected void setValue(Object value) {
        setText(value instanceof Date ? formato.format(value) : value == null ? "" : value.toString());
    }
}
