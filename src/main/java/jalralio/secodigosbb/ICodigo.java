/*
 * Lets code read and replace a Codigo, and calls establecerComoPrdeterminado.
 */
package jalralio.secodigosbb;

import jalralio.smodulos.jpa.Codigo;

public interface ICodigo {
    public void setCodigo(Codigo codigo);
    public Codigo getCodigo();
    public void establecerComoPrdeterminado();    
}
