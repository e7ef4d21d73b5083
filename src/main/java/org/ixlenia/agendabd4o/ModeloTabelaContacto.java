package org.ixlenia.agendabd4o;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * <p>O modelo da tabela de contactos: uma linha por contacto da agenda cujo nome contém o texto
 * pesquisado.</p>
 * <br>
 *
 */
public class ModeloTabelaContacto extends AbstractTableModel implements AgendaListener {

    private static final String[] COLUNAS = {"Nome", "Apelido", "Telefone", "Telemóvel"};

    private Agenda agenda;
    private String pesquisa = "";
    /** The contacts shown, row by row. */
    private List<Contacto> linhas = new ArrayList<Contacto>();

    public ModeloTabelaContacto(Agenda agenda) {
        setAgenda(agenda);
    }

    public void setAgenda(Agenda agenda) {
        this.agenda = agenda;
        actualizar();
    }

    /**
     * @param pesquisa O texto que o nome (nome, espaço, apelido) deve conter, sem distinguir
     * maiúsculas; "" mostra todos os contactos.
     */
    public void setPesquisa(String pesquisa) {
        this.pesquisa = pesquisa;
        actualizar();
    }

    /**
     * @return O contacto mostrado na linha dada.
     */
    public Contacto getContactoEm(int linha) {
        return linhas.get(linha);
    }

    /**
     * Lê de novo os contactos da agenda.
     */
    private void actualizar() {
        linhas.clear();
        if (agenda != null) {
            String texto = pesquisa.toLowerCase();
            for (Contacto c : agenda.getContactos()) {
                if ((c.getNome() + " " + c.getApelido()).toLowerCase().contains(texto)) {
                    linhas.add(c);
                }
            }
        }
        fireTableDataChanged();
    }

    public int getRowCount() {
        return linhas.size();
    }

    public int getColumnCount() {
        return COLUNAS.length;
    }

    @Override
    public String getColumnName(int coluna) {
        return COLUNAS[coluna];
    }

    public Object getValueAt(int linha, int coluna) {
        Contacto c = linhas.get(linha);
        switch (coluna) {
            case 0:
                return c.getNome();
            case 1:
                return c.getApelido();
            case 2:
                return c.getTelefone();
            default:
                return c.getTelemovel();
        }
    }

    public void contactoAdicionado(EventoAgenda evt) {
        actualizar();
    }

    public void contactoRemovido(EventoAgenda evt) {
        actualizar();
    }

    public void todosRemovidos(EventoAgenda evt) {
        actualizar();
    }

    public void contactoActualizado(EventoAgenda evt) {
        actualizar();
    }
}
