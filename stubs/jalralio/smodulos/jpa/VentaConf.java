/*
 * Only desglosarSubtotal can be set.
 */
package jalralio.smodulos.jpa;

/**
 * Stand-in for the larger program's module jalralio.smodulos: the sales settings.
 */
public class VentaConf {

    private Boolean desglosarSubtotal;
    private Boolean impAjusteRed;
    private Boolean mostrarLogo;

    public Boolean getDesglosarSubtotal() { return desglosarSubtotal; }
    public void setDesglosarSubtotal(Boolean desglosarSubtotal) { this.desglosarSubtotal = desglosarSubtotal; }
    public Boolean getImpAjusteRed() { return impAjusteRed; }
    public Boolean getMostrarLogo() { return mostrarLogo; }
}
