/*
 * Only imprimirDescuento can be set; every other flag stays false.
 */
package jalralio.smodulos.print;

/**
 * Stand-in for the larger program's module jalralio.smodulos: what a printer prints on an invoice.
 */
public class Impresora {

    private boolean imprimirDescuento;
    private boolean imprimirVendedor;
    private boolean imprimirDetalle;
    private boolean imprimirCaracteristicas;
    private boolean imprimirPeso;
    private boolean imprimirRepresentante;
    private boolean imprimirLote;
    private boolean imprimirClave;

    public boolean isImprimirDescuento() { return imprimirDescuento; }
    public void setImprimirDescuento(boolean imprimirDescuento) { this.imprimirDescuento = imprimirDescuento; }
    public boolean isImprimirVendedor() { return imprimirVendedor; }
    public boolean isImprimirDetalle() { return imprimirDetalle; }
    public boolean isImprimirCaracteristicas() { return imprimirCaracteristicas; }
    public boolean isImprimirPeso() { return imprimirPeso; }
    public boolean isImprimirRepresentante() { return imprimirRepresentante; }
    public boolean isImprimirLote() { return imprimirLote; }
    public boolean isImprimirClave() { return imprimirClave; }
}
