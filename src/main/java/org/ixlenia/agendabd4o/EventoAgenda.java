package org.ixlenia.agendabd4o;

import java.util.EventObject;

/**
 * <p>An event of an <code>Agenda</code>: its source is the agenda, and it carries the contact
 * concerned.</p>
 * <br>
 *
 */
public class EventoAgenda extends EventObject {

    private Contacto contacto;

    public EventoAgenda(Agenda agenda, Contacto contacto) {
        super(agenda);
        this.contacto = contacto;
    }

    public Contacto getContacto() {
        return contacto;
    }
}
