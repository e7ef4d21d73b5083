package org.ixlenia.agendabd4o;

import java.io.File;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.filechooser.FileView;

/**
 * <p>Marca as agendas (*.dbo) nos diálogos de ficheiros; os outros ficheiros ficam com o que o
 * diálogo mostra por omissão.</p>
 * <br>
 *
 */
public class AgendaFileView extends FileView {

    private Icon icone = new ImageIcon(getClass().getResource("images/large/contents.png"));

    @Override
    public Icon getIcon(File f) {
        return f.getName().endsWith(".dbo") ? icone : null;
    }

    @Override
    public String getTypeDescription(File f) {
        return f.getName().endsWith(".dbo") ? "Agenda DB4O" : null;
    }
}
