/*
 * Keeps a search text and the matching Codigo list, reloaded through JPA on each setBusqueda and
 * updateListaCodigos and announced by property change; guardar and establecerPredeterminado each
 * run in their own transaction, rolled back if still active.
 */
package jalralio.smodulos.controller;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;

import jalralio.smodulos.jpa.Codigo;

/**
 * Stand-in for the larger program's module jalralio.smodulos: lists, searches and saves the
 * barcode records through JPA. listaCodigos and busqueda are bound properties.
 */
public class CodigoController {

    private final PropertyChangeSupport pcs = new PropertyChangeSupport(this);
    private EntityManagerFactory emf;
    private List<Codigo> listaCodigos = new ArrayList<>();
    private String busqueda = "";

    public void setEntityManagerFactory(EntityManagerFactory emf) {
        this.emf = emf;
    }

    public List<Codigo> getListaCodigos() {
        return listaCodigos;
    }

    public String getBusqueda() {
        return busqueda;
    }

    /**
     * Reloads the list to the records whose RFC or serie contain the text; empty shows all.
     */
    public void setBusqueda(String busqueda) {
        String oldBusqueda = this.busqueda;
        this.busqueda = busqueda;
        pcs.firePropertyChange("busqueda", oldBusqueda, busqueda);
        updateListaCodigos();
    }

    public void updateListaCodigos() {
        EntityManager em = emf.createEntityManager();
        try {
            listaCodigos = em.createQuery("SELECT c FROM Codigo c WHERE UPPER(c.rfc) LIKE :texto OR UPPER(c.serie) LIKE :texto ORDER BY c.codId", Codigo.class)
                    .setParameter("texto", "%" + busqueda.toUpperCase() + "%").getResultList();
        } finally {
            em.close();
        }
        pcs.firePropertyChange("listaCodigos", null, listaCodigos);
    }

    public void guardar(Codigo codigo) {
        enTransaccion(em -> em.persist(codigo));
    }

    public void establecerPredeterminado(Codigo codigo) {
        enTransaccion(em -> {
            for (Codigo c : em.createQuery("SELECT c FROM Codigo c", Codigo.class).getResultList())
                c.setPredeterminado(c.getCodId().equals(codigo.getCodId()));
        });
    }

    private void enTransaccion(Consumer<EntityManager> trabajo) {
        EntityManager em = emf.createEntityManager();
        try {
            em.getTransaction().begin();
            trabajo.accept(em);
            em.getTransaction().commit();
        } finally {
            if (em.getTransaction().isActive())
                em.getTransaction().rollback();
            em.close();
        }
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        pcs.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        pcs.removePropertyChangeListener(listener);
    }
}
