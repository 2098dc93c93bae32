/*
 * Picks the compiled JasperReports templates and images for printing a Facturacbb and wraps them
 * in a Reporte. The main template depends on the invoice version, and for version 3.2 also on the
 * cancelled status, the currency id and two print flags. The subreport and image streams, the
 * print switches from Impresora and VentaConf, and the invoice id all go into one parameter map
 * that the templates read by key. Only invoices whose version is not "3.0" also get currency
 * number patterns.
 */
package jalralio.secodigosbb;

import java.io.InputStream;
import java.util.HashMap;

import jalralio.smodulos.jpa.Facturacbb;
import jalralio.smodulos.jpa.VentaConf;
import jalralio.smodulos.print.Impresora;
import jalralio.sreporteslib.Reporte;

public class CBB {

    /**
     * Builds the report in one pass. Every stream is opened here and handed to the Reporte unread.
     */
    public static Reporte obtenerFacturaCBB(Facturacbb fcbb, Impresora imp, VentaConf vc) {
        InputStream isRep = null;
        // The version is compared as text, so only "3.0" and "3.2" choose a main template. Any
        // other version leaves isRep null.
        if (fcbb.getVersion().equals("3.0")) {
            isRep = CBB.class.getResourceAsStream("/jalralio/secodigosbb/rep/FacturaCBB.jasper");
            System.out.println("/jalralio/secodigosbb/rep/FacturaCBB.jasper");
        } else if (fcbb.getVersion().equals("3.2")) {
            if (fcbb.getStatus() == -1) {//CANCELADA
                // A status of -1 selects a cancelled layout. A currency id of 1 selects the plain
                // file name, and any other id selects the "Mon" variant.
                isRep = CBB.class.getResourceAsStream(fcbb.getMoneda1().getMonId() == 1 ? "/jalralio/secodigosbb/rep/FacturaCBB32_Cancelada.jasper" : "/jalralio/secodigosbb/rep/FacturaCBB32Mon_Cancelada.jasper");
                System.out.println(fcbb.getMoneda1().getMonId() == 1 ? "/jalralio/secodigosbb/rep/FacturaCBB32_Cancelada" : "/jalralio/secodigosbb/rep/FacturaCBB32Mon_Cancelada");
            } else {
                // The file name is built from three choices. For example, currency id 1 with
                // subtotal breakdown on and discount off gives FacturaCBB32_1.jasper. Currency id
                // 2 with breakdown off and discount on gives FacturaCBB32Mon_0Desc.jasper.
                isRep = CBB.class.getResourceAsStream(fcbb.getMoneda1().getMonId() == 1 ? "/jalralio/secodigosbb/rep/FacturaCBB32_" + (vc.getDesglosarSubtotal() ? "1" : "0") + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper" : "/jalralio/secodigosbb/rep/FacturaCBB32Mon_" + (vc.getDesglosarSubtotal() ? "1" : "0") + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper");
                System.out.println(fcbb.getMoneda1().getMonId() == 1 ? "/jalralio/secodigosbb/rep/FacturaCBB32_" + (vc.getDesglosarSubtotal() ? "1" : "0") + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper" : "/jalralio/secodigosbb/rep/FacturaCBB32Mon_" + (vc.getDesglosarSubtotal() ? "1" : "0") + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper");
            }
        }
        InputStream isCod = CBB.class.getResourceAsStream("/jalralio/secodigosbb/rep/CodigoCBB.jasper");
        InputStream isLot = CBB.class.getResourceAsStream("/jalralio/secodigosbb/rep/DetalleLote.jasper");
        // The tax subreport follows the same two flags as the main template, so its name is
        // ImpuestosSub or Impuestos with an optional Desc suffix.
        InputStream isImp = vc.getDesglosarSubtotal() ? CBB.class.getResourceAsStream("/jalralio/secodigosbb/rep/ImpuestosSub" + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper") : CBB.class.getResourceAsStream("/jalralio/secodigosbb/rep/Impuestos" + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper");
        System.out.println(vc.getDesglosarSubtotal() ? "/jalralio/secodigosbb/rep/ImpuestosSub" + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper" : "/jalralio/secodigosbb/rep/Impuestos" + (imp.isImprimirDescuento() ? "Desc" : "") + ".jasper");
        InputStream isSic = CBB.class.getResourceAsStream("/jalralio/secodigosbb/resources/jalralioPowered77X24.png");
        InputStream isDet = CBB.class.getResourceAsStream("/jalralio/secodigosbb/rep/DetalleP.jasper");
        InputStream isCan = CBB.class.getResourceAsStream("/jalralio/secodigosbb/resources/cancelado.png");
        System.out.println("Imprimir Vendedor: " + imp.isImprimirVendedor());
        // The keys must match the parameter names the templates declare. Subreports and images are
        // passed as open InputStreams rather than as paths.
        HashMap hm = new HashMap();
        hm.put("FCB_ID", fcbb.getFcbId());
        hm.put("IMP", isImp);
        hm.put("COD", isCod);
        hm.put("JALRALIO", isSic);
        hm.put("IMP_DET", imp.isImprimirDetalle());
        hm.put("IMP_CAR", imp.isImprimirCaracteristicas());
        hm.put("DETALLE", isDet);
        hm.put("CANCELADO", isCan);
        hm.put("IMP_PESO", imp.isImprimirPeso());
        hm.put("IMP_REP", imp.isImprimirRepresentante());
        hm.put("IMP_VND", imp.isImprimirVendedor());
        hm.put("IMP_LOTE", imp.isImprimirLote());
        hm.put("LOTE", isLot);
        // Version 3.0 templates get none of these six extra parameters.
        if (!fcbb.getVersion().equals("3.0")) {
            String pat = fcbb.getMoneda1().getCaracter() + " #,##0.00";
            String patSin = fcbb.getMoneda1().getCaracter() + " #,##0.00";
            String patIeps = fcbb.getMoneda1().getCaracter() + " #,##0.000000";
            // Each decimal place beyond two adds one zero to the unit-price pattern. With
            // getDecimales() at 4, the loop runs for 4 and 3, so "#,##0.00" becomes "#,##0.0000".
            // At 2 or fewer it adds nothing. PAT_SIN always keeps two decimals and PAT_IEPS keeps
            // six.
            for (int dec = fcbb.getDecimales(); dec > 2; dec--) {
                pat += "0";
            }
            hm.put("PAT_UNI", pat);
            hm.put("PAT_SIN", patSin);
            hm.put("PAT_IEPS", patIeps);
            hm.put("IMP_CLA", imp.isImprimirClave());
            hm.put("MOS_AJU", vc.getImpAjusteRed());
            hm.put("MOS_LOG", vc.getMostrarLogo());
        }
        return new Reporte(isRep, hm);
    }
}
