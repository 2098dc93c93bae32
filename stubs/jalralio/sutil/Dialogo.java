package jalralio.sutil;

import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.KeyStroke;

/**
 * Stand-in for the larger program's module jalralio.sutil: dialog helpers.
 */
public class Dialogo {

    /**
     * Esc closes the dialog as its close button does.
     */
    public static void addEscapeListener(final JDialog dialog) {
        dialog.getRootPane().registerKeyboardAction(e -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)),
                KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), JComponent.WHEN_IN_FOCUSED_WINDOW);
    }
}
