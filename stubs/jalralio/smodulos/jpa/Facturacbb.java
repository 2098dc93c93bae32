/*
 * Plain holder of the fields CBBTest sets on an invoice.
 */
package jalralio.smodulos.jpa;

/**
 * Stand-in for the larger program's module jalralio.smodulos: an invoice printed with a CBB code.
 */
public class Facturacbb {

    private Integer fcbId;
    private String version;
    private Integer status;
    private Moneda moneda1;
    private Integer decimales;

    public Integer getFcbId() { return fcbId; }
    public void setFcbId(Integer fcbId) { this.fcbId = fcbId; }
    public String getVersion() { return version; }
    public void setVersion(String version) { this.version = version; }
    public Integer getStatus() { return status; }
    public void setStatus(Integer status) { this.status = status; }
    public Moneda getMoneda1() { return moneda1; }
    public void setMoneda1(Moneda moneda1) { this.moneda1 = moneda1; }
    public Integer getDecimales() { return decimales; }
    public void setDecimales(Integer decimales) { this.decimales = decimales; }
}
