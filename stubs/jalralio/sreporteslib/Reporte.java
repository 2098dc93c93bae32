package jalralio.sreporteslib;

import java.io.InputStream;
import java.util.Map;

/**
 * Stand-in for the larger program's module jalralio.sreporteslib: a compiled report and its
 * parameters, for the host to fill.
 */
public class Reporte {

    private final InputStream reporte;
    private final Map parametros;

    public Reporte(InputStream reporte, Map parametros) {
        this.reporte = reporte;
        this.parametros = parametros;
    }

    public InputStream getReporte() {
        return reporte;
    }

    public Map getParametros() {
        return parametros;
    }
}
