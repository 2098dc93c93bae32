package jalralio.smodulos.jpa;

/**
 * Stand-in for the larger program's module jalralio.smodulos: a currency.
 */
public class Moneda {

    private Integer monId;
    private String caracter;

    public Integer getMonId() { return monId; }
    public void setMonId(Integer monId) { this.monId = monId; }
    public String getCaracter() { return caracter; }
    public void setCaracter(String caracter) { this.caracter = caracter; }
}
