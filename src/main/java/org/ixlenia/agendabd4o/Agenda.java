package org.ixlenia.agendabd4o;

import java.util.ArrayList;
import java.util.List;

import com.db4o.Db4o;
import com.db4o.ObjectContainer;

/**
 * <p>Uma agenda: um ficheiro db4o (*.dbo) que guarda objectos <code>Contacto</code>.</p>
 * <br>
 *
 */
public class Agenda {

    private ObjectContainer bd;
    private List<AgendaListener> listeners = new ArrayList<AgendaListener>();

    /**
     * Abre o ficheiro da agenda, criando-o se não existir.
     *
     * @param ficheiro O caminho do ficheiro.
     */
    public Agenda(String ficheiro) {
        bd = Db4o.openFile(ficheiro);
    }

    /**
     * @return Os contactos guardados na agenda.
     */
    public List<Contacto> getContactos() {
        return new ArrayList<Contacto>(bd.query(Contacto.class));
    }

    public void adicionarContacto(Contacto contacto) {
        bd.store(contacto);
        bd.commit();
        for (AgendaListener l : listeners) {
            l.contactoAdicionado(new EventoAgenda(this, contacto));
        }
    }

    /**
     * Guarda os novos valores de um contacto já guardado: db4o actualiza o mesmo objecto.
     */
    public void actualizarContacto(Contacto contacto) {
        bd.store(contacto);
        bd.commit();
        for (AgendaListener l : listeners) {
            l.contactoActualizado(new EventoAgenda(this, contacto));
        }
    }

    public void removerContacto(Contacto contacto) {
        bd.delete(contacto);
        bd.commit();
        for (AgendaListener l : listeners) {
            l.contactoRemovido(new EventoAgenda(this, contacto));
        }
    }

    public void adicionarListener(AgendaListener listener) {
        listeners.add(listener);
    }

    /**
     * Fecha o ficheiro da agenda.
     */
    public void fechar() {
        bd.close();
    }
}
