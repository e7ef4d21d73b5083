package org.ixlenia.agendabd4o;

import java.util.EventListener;

/**
 * <p>An <code>AgendaListener</code> is interested in events that happen when
 * contacts are added, removed or modified in an <code>Agenda</code>.</p>
 * <br>
 *
 */
public interface AgendaListener extends EventListener {

    /**
     * <p>Invoked when a new contact is added to the agenda.</p>
     * <br>
     * 
     * @param evt The agenda event.
     */
    public void contactoAdicionado(EventoAgenda evt);

    /**
     * <p>Invoked when a contact is removed from the agenda.</p>
     * <br>
     * 
     * @param evt The agenda event.
     */
    public void contactoRemovido(EventoAgenda evt);

    /**
     * <p>Invoked when all contacts are removed from the agenda.</p>
     * <br>
     * 
     * @param evt The agenda event.
     */
    public void todosRemovidos(EventoAgenda evt);

    /**
     * <p>Invoked when a contact is modified in the agenda.</p>
     * <br>
     * 
     * @param evt The agenda event.
     */
    public void contactoActualizado(EventoAgenda evt);

}
