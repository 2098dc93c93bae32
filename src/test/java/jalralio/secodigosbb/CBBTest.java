/*
 * Checks which compiled report template CBB.obtenerFacturaCBB picks, by comparing its bytes with
 * the .jasper resources, and the format patterns it puts in the parameters.
 */
package jalralio.secodigosbb;

import static org.junit.Assert.*;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.junit.Test;

import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.Moneda;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.Reporte;

public class CBBTest {

    /**
     * Builds an invoice with id 7 whose currency symbol is $ for monId 1 and US$ for any other id.
     */
    private static Reporte reporte(String version, int status, int monId, boolean desglosar, boolean descuento, int decimales) {
        Moneda moneda = new Moneda();
        moneda.setMonId(monId);
        moneda.setCaracter(monId == 1 ? "$" : "US$");
        Facturacbb fcbb = new Facturacbb();
        fcbb.setFcbId(7);
        fcbb.setVersion(version);
        fcbb.setStatus(status);
        fcbb.setMoneda1(moneda);
        fcbb.setDecimales(decimales);
        VentaConf vc = new VentaConf();
        vc.setDesglosarSubtotal(desglosar);
        Impresora imp = new Impresora();
        imp.setImprimirDescuento(descuento);
        return CBB.obtenerFacturaCBB(fcbb, imp, vc);
    }

    private static void assertPlantilla(String nombre, Object is) throws IOException {
        // Compares whole byte contents, so the test passes only when the chosen stream holds
        // exactly that resource.
        assertArrayEquals(nombre, CBB.class.getResourceAsStream("/jalralio/secodigosbb/rep/" + nombre + ".jasper").readAllBytes(), ((InputStream) is).readAllBytes());
    }

    @Test
    public void eligeLaPlantillaPorVersionEstadoMonedaYOpciones() throws IOException {
        Reporte r = reporte("3.0", 0, 1, false, false, 4);
        assertPlantilla("FacturaCBB", r.getReporte());
        assertEquals(7, r.getParametros().get("FCB_ID"));
        // Version 3.0 takes the plain template and gets no unit-price pattern.
        assertFalse(r.getParametros().containsKey("PAT_UNI"));
        assertPlantilla("FacturaCBB32_Cancelada", reporte("3.2", -1, 1, true, true, 2).getReporte());
        assertPlantilla("FacturaCBB32Mon_Cancelada", reporte("3.2", -1, 2, false, false, 2).getReporte());
        // The loop covers all eight cases: bit 0 of i sets descuento, bit 1 sets desglosar and i
        // of 4 or more uses currency 2; for i = 6 that is desglosar without descuento in US$,
        // expecting FacturaCBB32Mon_1 and ImpuestosSub.
        for (int i = 0; i < 8; i++) {
            boolean desglosar = (i & 2) != 0, descuento = (i & 1) != 0;
            r = reporte("3.2", 0, i < 4 ? 1 : 2, desglosar, descuento, 2);
            assertPlantilla((i < 4 ? "FacturaCBB32_" : "FacturaCBB32Mon_") + (desglosar ? "1" : "0") + (descuento ? "Desc" : ""), r.getReporte());
            assertPlantilla("Impuestos" + (desglosar ? "Sub" : "") + (descuento ? "Desc" : ""), r.getParametros().get("IMP"));
        }
        // Version 4.0 is expected to give no template.
        assertNull(reporte("4.0", 0, 1, false, false, 2).getReporte());
    }

    @Test
    public void elPatronUnitarioGanaUnCeroPorDecimalPasadoDeDos() {
        Map p = reporte("3.2", 0, 2, false, false, 4).getParametros();
        // Four decimals give four zeros in the unit-price pattern while PAT_SIN stays at two; with
        // one decimal, as below, the pattern keeps two.
        assertEquals("US$ #,##0.0000", p.get("PAT_UNI"));
        assertEquals("US$ #,##0.00", p.get("PAT_SIN"));
        assertEquals("US$ #,##0.000000", p.get("PAT_IEPS"));
        assertEquals("$ #,##0.00", reporte("3.2", 0, 1, false, false, 1).getParametros().get("PAT_UNI"));
    }
}
