/*
 * Drives App end to end through its real Swing windows: each test starts the program with
 * App.main, finds the main frame, presses its buttons and fills its dialogs, then checks the table
 * and reopens the agenda file to check what was stored. Every read or change of a component goes
 * through naEdt, so it runs on the event thread. Clicks are only queued with invokeLater, so
 * esperar polls for their effects. Agenda files live in a TemporaryFolder, and all windows are
 * disposed after each test.
 */
package org.ixlenia.agendabd4o;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.UIManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the program, driven through App as a user drives it, under a display (Xvfb).
 */
public class AppTest {

    /**
     * A fresh folder for each test, deleted afterwards, so agenda files never carry over between
     * tests.
     */
    @Rule
    public TemporaryFolder pasta = new TemporaryFolder();

    private App app;

    @Before
    public void arrancar() throws Exception {
        // janela polls until an App window titled Agenda DB4O is showing, so the test does not
        // depend on whether main shows the frame before returning.
        App.main(new String[0]);
        app = janela(App.class, "Agenda DB4O");
    }

    /**
     * Disposed windows are no longer showing, so janela in the next test skips them and finds only
     * the new frame.
     */
    @After
    public void fechar() throws Exception {
        naEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
    }

    @Test
    public void arranqueMostraAJanelaCentradaComAsAccoesDeContactosDesligadas() throws Exception {
        assertEquals("org.jvnet.substance.api.skin.SubstanceGeminiLookAndFeel",
                UIManager.getLookAndFeel().getClass().getName());
        Dimension ecra = Toolkit.getDefaultToolkit().getScreenSize();
        // The frame centred on the screen: for a 1024x768 screen and an 800x600 frame this is
        // (112, 84).
        Point centro = new Point((ecra.width - app.getWidth()) / 2, (ecra.height - app.getHeight()) / 2);
        // Without a window manager the X server may move the shown frame to 0,0, so the place
        // that App's setVisible gives it is read at once, on the event thread.
        assertEquals(centro, naEdt(() -> {
            app.setVisible(true);
            return app.getLocation();
        }));
        for (String dica : new String[] {"Nova agenda ...", "Abrir agenda ...", "Sobre", "Sair"}) {
            assertTrue(dica, botao(app, dica).isEnabled());
        }
        for (String dica : new String[] {"Adicionar contacto ...", "Remover contacto", "Pesquisar"}) {
            assertFalse(dica, botao(app, dica).isEnabled());
        }
        // Before any agenda is open, the search field is read-only and the table is empty.
        assertFalse(componente(app, JTextField.class).isEditable());
        assertEquals(0, tabela().getRowCount());
    }

    @Test
    public void sobreAbreUmDialogoModalSobreAJanelaQueOBotaoFecha() throws Exception {
        clicar(botao(app, "Sobre"));
        Sobre sobre = janela(Sobre.class, null);
        assertTrue(sobre.isModal());
        assertSame(app, sobre.getOwner());
        // componente takes the first JButton in the dialog, which is Sobre's only button.
        clicar(componente(sobre, JButton.class));
        // dispose runs later on the event thread, so the test polls rather than checking at once.
        esperar(() -> !sobre.isShowing());
    }

    @Test
    public void novaAgendaCriaOFicheiroComExtensaoEActivaOsContactos() throws Exception {
        clicar(botao(app, "Nova agenda ..."));
        // The name is given without an extension, and the check below expects the program to add
        // .dbo.
        escolher(new File(pasta.getRoot(), "contactos"));
        esperar(() -> botao(app, "Adicionar contacto ...").isEnabled());
        assertTrue(new File(pasta.getRoot(), "contactos.dbo").isFile());
        assertTrue(botao(app, "Remover contacto").isEnabled());
        assertTrue(botao(app, "Pesquisar").isEnabled());
        assertTrue(componente(app, JTextField.class).isEditable());
        assertEquals(0, tabela().getRowCount());
    }

    @Test
    public void abrirAgendaMostraSoPastasEAgendasEEncheATabela() throws Exception {
        File agenda = agendaCom("amigos.dbo", "Ana Silva", "Carlos Costa");
        File outro = pasta.newFile("notas.txt");
        clicar(botao(app, "Abrir agenda ..."));
        JFileChooser jfc = esperarEscolha();
        assertTrue(jfc.getFileFilter().accept(pasta.getRoot()));
        assertTrue(jfc.getFileFilter().accept(agenda));
        assertFalse(jfc.getFileFilter().accept(outro));
        // The filter tests the name case-sensitively, so an upper-case extension is refused.
        assertFalse(jfc.getFileFilter().accept(new File(pasta.getRoot(), "AMIGOS.DBO")));
        assertEquals("Agenda DB4O", jfc.getFileView().getTypeDescription(agenda));
        assertNotNull(jfc.getFileView().getIcon(agenda));
        assertNull(jfc.getFileView().getIcon(outro));
        escolher(agenda);
        esperar(() -> tabela().getRowCount() == 2);
        // Rows follow the order in which agendaCom stored the contacts: Ana first, then Carlos.
        assertEquals("Ana", tabela().getValueAt(0, 0));
        assertEquals("Costa", tabela().getValueAt(1, 1));
    }

    @Test
    public void adicionarGuardaOsCamposSemEspacosNaTabelaENoFicheiro() throws Exception {
        File agenda = abrir(agendaCom("a.dbo"));
        clicar(botao(app, "Adicionar contacto ..."));
        Cartao cartao = janela(Cartao.class, "Novo Contacto");
        // Spaces are typed around the values so the checks below show that they are trimmed before
        // storing.
        escrever(campo(cartao, "jtfNome"), "  Ana ");
        escrever(campo(cartao, "jtfApelido"), "Silva ");
        escrever(campo(cartao, "jtfTelefone"), " 212345678");
        clicar(campo(cartao, "jbtnGravarDados"));
        esperar(() -> !cartao.isShowing());
        assertEquals(1, tabela().getRowCount());
        assertEquals("Ana", tabela().getValueAt(0, 0));
        // guardados opens a second Agenda on the same file, and it sees the change because every
        // Agenda change commits the whole list.
        List<Contacto> guardados = guardados(agenda);
        assertEquals(1, guardados.size());
        assertEquals("Silva", guardados.get(0).getApelido());
        assertEquals("212345678", guardados.get(0).getTelefone());
    }

    @Test
    public void editarActualizaOMesmoContactoSemCopia() throws Exception {
        File agenda = abrir(agendaCom("a.dbo", "Ana Silva", "Carlos Costa"));
        Cartao cartao = abrirCartao(1, "Carlos");
        assertEquals("Costa", AppTest.<JTextField>campo(cartao, "jtfApelido").getText());
        escrever(campo(cartao, "jtfNome"), "Carla");
        clicar(campo(cartao, "jbtnGravarDados"));
        esperar(() -> !cartao.isShowing());
        assertEquals("Carla", tabela().getValueAt(1, 0));
        List<Contacto> guardados = guardados(agenda);
        // Two contacts and not three, with the new name on the second: the edit must store the
        // same object and not a copy.
        assertEquals(2, guardados.size());
        assertEquals("Carla", guardados.get(1).getNome());
        assertEquals("Costa", guardados.get(1).getApelido());
    }

    @Test
    public void escFechaOCartaoSemAlterarNadaComOFocoNumCampo() throws Exception {
        File agenda = abrir(agendaCom("a.dbo", "Ana Silva"));
        Cartao cartao = abrirCartao(0, "Ana");
        JTextField nome = campo(cartao, "jtfNome");
        escrever(nome, "Outra");
        // Escape is sent to the name field itself, so the card must close on it even while a text
        // field holds the focus, and the typed Outra must reach neither the table nor the file.
        premir(nome, KeyEvent.VK_ESCAPE, KeyEvent.CHAR_UNDEFINED);
        esperar(() -> !cartao.isShowing());
        assertEquals("Ana", tabela().getValueAt(0, 0));
        assertEquals("Ana", guardados(agenda).get(0).getNome());
    }

    @Test
    public void removerTiraALinhaSeleccionadaESemSeleccaoNadaMuda() throws Exception {
        File agenda = abrir(agendaCom("a.dbo", "Ana Silva", "Carlos Costa"));
        // Nothing is selected yet, so this click must leave both rows in place.
        clicar(botao(app, "Remover contacto"));
        naEdt(() -> null); // the click has been handled
        assertEquals(2, tabela().getRowCount());
        seleccionar(0);
        clicar(botao(app, "Remover contacto"));
        esperar(() -> tabela().getRowCount() == 1);
        assertEquals("Carlos", tabela().getValueAt(0, 0));
        assertEquals(1, guardados(agenda).size());
        assertEquals("Carlos", guardados(agenda).get(0).getNome());
    }

    @Test
    public void pesquisarFiltraPeloNomeCompletoERemoverActuaNaLinhaMostrada() throws Exception {
        File agenda = abrir(agendaCom("a.dbo", "Ana Silva", "Carlos Costa", "Beatriz Sousa"));
        JTextField pesquisa = componente(app, JTextField.class);
        // Upper case on purpose: "ana silva" contains "ana s", while "carlos costa" and "beatriz
        // sousa" do not, so one row is expected.
        escrever(pesquisa, "ANA S");
        // Enter acts on the text field that holds the focus, as when a user types in it.
        naEdt(() -> {
            pesquisa.requestFocus();
            return null;
        });
        esperar(pesquisa::isFocusOwner);
        premir(pesquisa, KeyEvent.VK_ENTER, '\n');
        esperar(() -> tabela().getRowCount() == 1);
        assertEquals("Ana", tabela().getValueAt(0, 0));
        // Blanks must count as an empty search, because no full name here contains three spaces,
        // yet all three rows are expected.
        escrever(pesquisa, "   ");
        clicar(botao(app, "Pesquisar"));
        esperar(() -> tabela().getRowCount() == 3);
        escrever(pesquisa, "sousa");
        clicar(botao(app, "Pesquisar"));
        esperar(() -> tabela().getRowCount() == 1);
        // Row 0 of the filtered table is Beatriz, so the removal must act on the shown row,
        // leaving Ana and Carlos in the file.
        seleccionar(0);
        clicar(botao(app, "Remover contacto"));
        esperar(() -> tabela().getRowCount() == 0);
        List<Contacto> guardados = guardados(agenda);
        assertEquals(2, guardados.size());
        assertEquals("Ana", guardados.get(0).getNome());
        assertEquals("Carlos", guardados.get(1).getNome());
    }

    /** An agenda file holding a contact for each "nome apelido". */
    private File agendaCom(String nome, String... contactos) {
        File f = new File(pasta.getRoot(), nome);
        Agenda agenda = new Agenda(f.getPath());
        for (String c : contactos) {
            // Each entry needs a space to give a name and a surname; with no space, partes[1]
            // throws ArrayIndexOutOfBoundsException.
            String[] partes = c.split(" ");
            agenda.adicionarContacto(new Contacto(partes[0], partes[1], "", "", "", "", "", ""));
        }
        // Closing commits the file, so App can open it afterwards with the contacts in the given
        // order.
        agenda.fechar();
        return f;
    }

    /**
     * Reads the committed state of the file into a list, then closes the file again.
     */
    private static List<Contacto> guardados(File f) {
        Agenda agenda = new Agenda(f.getPath());
        List<Contacto> contactos = agenda.getContactos();
        agenda.fechar();
        return contactos;
    }

    private File abrir(File agenda) throws Exception {
        clicar(botao(app, "Abrir agenda ..."));
        escolher(agenda);
        // An enabled add button is the sign that the chosen agenda has been loaded.
        esperar(() -> botao(app, "Adicionar contacto ...").isEnabled());
        return agenda;
    }

    private JFileChooser esperarEscolha() throws Exception {
        // The chooser is taken from the first showing JDialog of any title.
        return componente(janela(JDialog.class, null), JFileChooser.class);
    }

    private void escolher(File f) throws Exception {
        JFileChooser jfc = esperarEscolha();
        // Sets the file and approves it on the event thread, as pressing the chooser's approve
        // button would.
        naEdt(() -> {
            jfc.setSelectedFile(f);
            jfc.approveSelection();
            return null;
        });
    }

    private Cartao abrirCartao(int linha, String titulo) throws Exception {
        naEdt(() -> {
            Rectangle r = tabela().getCellRect(linha, 0, true);
            // A press, a release and a click with count 1, five pixels inside the row's first
            // cell, sent straight to the table; then the card titled with the contact's name must
            // show.
            for (int id : new int[] {MouseEvent.MOUSE_PRESSED, MouseEvent.MOUSE_RELEASED, MouseEvent.MOUSE_CLICKED}) {
                tabela().dispatchEvent(new MouseEvent(tabela(), id, System.currentTimeMillis(),
                        InputEvent.BUTTON1_DOWN_MASK, r.x + 5, r.y + 5, 1, false, MouseEvent.BUTTON1));
            }
            return null;
        });
        return janela(Cartao.class, titulo);
    }

    private void seleccionar(int linha) throws Exception {
        naEdt(() -> {
            tabela().setRowSelectionInterval(linha, linha);
            return null;
        });
    }

    private JTable tabela() {
        return componente(app, JTable.class);
    }

    /**
     * Callers must wait with esperar or naEdt before checking the effect of the click.
     */
    private static void clicar(AbstractButton b) {
        // A click that opens a modal dialog blocks until the dialog closes.
        EventQueue.invokeLater(b::doClick);
    }

    private static void premir(Component c, int tecla, char caracter) throws Exception {
        naEdt(() -> {
            // Only KEY_PRESSED is sent, with no typed or released event, so the handler must react
            // to the press.
            c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, tecla, caracter));
            return null;
        });
    }

    private static void escrever(JTextField t, String texto) throws Exception {
        naEdt(() -> {
            // setText replaces the text without any key events on the event thread.
            t.setText(texto);
            return null;
        });
    }

    /** A private field of the window: the form's component of that name. */
    @SuppressWarnings("unchecked")
    private static <T> T campo(Object janela, String nome) throws Exception {
        // getDeclaredField searches only the window's own class, so a renamed or inherited field
        // fails with NoSuchFieldException.
        java.lang.reflect.Field f = janela.getClass().getDeclaredField(nome);
        f.setAccessible(true);
        return (T) f.get(janela);
    }

    /** Waits for a shown window of the type, with the title unless it is null. */
    private static <T extends Window> T janela(Class<T> tipo, String titulo) throws Exception {
        // If several windows match, the last in getWindows order is kept; the scan repeats on each
        // poll until one matches.
        AtomicReference<T> achada = new AtomicReference<T>();
        esperar(() -> {
            for (Window w : Window.getWindows()) {
                if (tipo.isInstance(w) && w.isShowing() && (titulo == null || titulo.equals(titulo(w)))) {
                    achada.set(tipo.cast(w));
                }
            }
            return achada.get() != null;
        });
        return achada.get();
    }

    private static String titulo(Window w) {
        // Any window that is not a Dialog is cast to Frame, so a plain Window would throw
        // ClassCastException.
        return w instanceof Dialog ? ((Dialog) w).getTitle() : ((Frame) w).getTitle();
    }

    /**
     * Buttons are matched by their exact tooltip text; the first in depth-first order wins, and a
     * missing button fails the test.
     */
    private static JButton botao(Container c, String dica) throws Exception {
        for (JButton b : todos(c, JButton.class)) {
            if (dica.equals(b.getToolTipText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + dica);
    }

    private static <T extends Component> T componente(Container c, Class<T> tipo) {
        // Throws IndexOutOfBoundsException when the container holds no component of that type.
        return todos(c, tipo).get(0);
    }

    /**
     * Depth-first: a match is listed before its own descendants, and matching containers are still
     * searched inside.
     */
    private static <T extends Component> List<T> todos(Container c, Class<T> tipo) {
        List<T> achados = new ArrayList<T>();
        for (Component filho : c.getComponents()) {
            if (tipo.isInstance(filho)) {
                achados.add(tipo.cast(filho));
            }
            if (filho instanceof Container) {
                achados.addAll(todos((Container) filho, tipo));
            }
        }
        return achados;
    }

    private static <T> T naEdt(Callable<T> c) throws Exception {
        // Runs the callable directly when already on the event thread, because invokeAndWait
        // cannot be called from that thread.
        if (EventQueue.isDispatchThread()) {
            return c.call();
        }
        AtomicReference<T> r = new AtomicReference<T>();
        AtomicReference<Exception> erro = new AtomicReference<Exception>();
        EventQueue.invokeAndWait(() -> {
            try {
                r.set(c.call());
            } catch (Exception ex) {
                erro.set(ex);
            }
        });
        if (erro.get() != null) {
            throw erro.get();
        }
        return r.get();
    }

    private static void esperar(Callable<Boolean> condicao) throws Exception {
        // Polls every 50 ms for up to 10 seconds, checking on the event thread; a condition that
        // throws ends the wait with that exception.
        long fim = System.currentTimeMillis() + 10000;
        while (!naEdt(condicao)) {
            if (System.currentTimeMillis() > fim) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(50);
        }
    }
}
