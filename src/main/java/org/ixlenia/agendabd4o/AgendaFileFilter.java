package org.ixlenia.agendabd4o;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Mostra nos diálogos de ficheiros as pastas e as agendas (*.dbo).</p>
 * <br>
 *
 */
public class AgendaFileFilter extends FileFilter {

    @Override
    public boolean accept(File f) {
        // Case-sensitive, the same test as App's when it adds the extension.
        return f.isDirectory() || f.getName().endsWith(".dbo");
    }

    @Override
    public String getDescription() {
        return "Agenda DB4O (*.dbo)";
    }
}
