/*
 * JPA entity whose codId the database assigns on insert and which has no setter, so a new Codigo
 * has a null id until persisted.
 */
package jalralio.smodulos.jpa;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Stand-in for the larger program's module jalralio.smodulos: a two-dimensional barcode record.
 */
@Entity
public class Codigo implements Serializable {

    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long codId;
    private String rfc;
    private String serie;
    private Long folioIni;
    private Long folioFin;
    @Temporal(TemporalType.TIMESTAMP)
    private Date fechaAprob;
    @Temporal(TemporalType.DATE)
    private Date vigencia;
    private boolean predeterminado;

    public Long getCodId() { return codId; }
    public String getRfc() { return rfc; }
    public void setRfc(String rfc) { this.rfc = rfc; }
    public String getSerie() { return serie; }
    public void setSerie(String serie) { this.serie = serie; }
    public Long getFolioIni() { return folioIni; }
    public void setFolioIni(Long folioIni) { this.folioIni = folioIni; }
    public Long getFolioFin() { return folioFin; }
    public void setFolioFin(Long folioFin) { this.folioFin = folioFin; }
    public Date getFechaAprob() { return fechaAprob; }
    public void setFechaAprob(Date fechaAprob) { this.fechaAprob = fechaAprob; }
    public Date getVigencia() { return vigencia; }
    public void setVigencia(Date vigencia) { this.vigencia = vigencia; }
    public boolean getPredeterminado() { return predeterminado; }
    public void setPredeterminado(boolean predeterminado) { this.predeterminado = predeterminado; }
}
