package org.ixlenia.agendabd4o;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

import org.jdesktop.layout.GroupLayout;
import org.jdesktop.layout.LayoutStyle;

/**
 * Dialog for creating or editing one Contacto. A null contacto means a new record, and a non-null
 * one is edited in place.
 */
public class Cartao extends JDialog {

    private Contacto contacto;
    private String titulo;
    private JButton jbtnFecharCartao;
    private JButton jbtnGravarDados;
    private JFormattedTextField jffCodigoPostal;
    private JFormattedTextField jffDataNascimento;
    private JLabel jlblCodigoPostal;
    private JLabel jlblDataNascimento;
    private JLabel jlblEndereco;
    private JLabel jlblLocalidade;
    private JLabel jlblTelefone;
    private JLabel jlblTelemovel;
    private JPanel jpPainelPrincipal;
    private JScrollPane jspScollEndereco;
    private JTextArea jtaEndereco;
    private JTextField jtfApelido;
    private JTextField jtfLocalidade;
    private JTextField jtfNome;
    private JTextField jtfTelefone;
    private JTextField jtfTelemovel;
    private JLabel lblApelido;
    private JLabel lblNome;

    public Cartao(Frame parent, boolean modal, Contacto contacto) {
        super(parent, modal);

        // armazenar no contacto actual o contacto dado no parâmetro
        this.contacto = contacto;

        /* definir o nome do contacto não foi passado nenhum contacto,
         * significa que é um registo novo, se um contacto foi passado
         * sabemos que estamos perante uma reedição do mesmo.*/
        if (contacto != null) {
            // While editing, the contact's current name is used as the window title and as the
            // panel border title.
            titulo = contacto.getNome();
        } else {
            // titulo must be set before initComponents(), because that method reads it for the
            // panel border. Moving this later would leave the border without a title.
            titulo = "Novo Contacto";
        }

        // definir o título do cartão
        setTitle(titulo);

        // inicializar os componentes do formulário
        initComponents();

        // The fields only exist after initComponents(), so they can be filled only from this point
        // on.
        if (contacto != null) {
            // "popular" os campos de formulário caso seja para efectuar uma reedição
            jffCodigoPostal.setText(contacto.getCodigoPostal());
            jffDataNascimento.setText(contacto.getDataNascimento());
            jtaEndereco.setText(contacto.getEndereco());
            jtfApelido.setText(contacto.getApelido());
            jtfLocalidade.setText(contacto.getLocalidade());
            jtfNome.setText(contacto.getNome());
            jtfTelefone.setText(contacto.getTelefone());
            jtfTelemovel.setText(contacto.getTelemovel());
        }

        // reajustar os componentes
        validate();

        // redimensionar o cartão às tamanho óptimo
        pack();
    }

    // redefinição do método para centrar o cartão no form principal
    @Override
    public void setVisible(boolean visible) {

        // calcular as coordenadas centrais e atribui-las à localização actual do frame
        setLocation(getParent().getX() + getParent().getWidth() / 2 - getWidth() / 2,
                getParent().getY() + getParent().getHeight() / 2 - getHeight() / 2);

        // chamar o método setVisible() do forefather
        super.setVisible(visible);
    }

    private void initComponents() {

        // inicializar todos os componentes

        jpPainelPrincipal = new JPanel();
        lblNome = new JLabel();
        jtfNome = new JTextField();
        lblApelido = new JLabel();
        jtfApelido = new JTextField();
        jlblDataNascimento = new JLabel();
        jtfTelefone = new JTextField();
        jlblTelefone = new JLabel();
        jtfTelemovel = new JTextField();
        jlblTelemovel = new JLabel();
        jspScollEndereco = new JScrollPane();
        jtaEndereco = new JTextArea();
        jtfLocalidade = new JTextField();
        jlblEndereco = new JLabel();
        jlblCodigoPostal = new JLabel();
        jlblLocalidade = new JLabel();
        jffDataNascimento = new JFormattedTextField();
        jffCodigoPostal = new JFormattedTextField();
        jbtnFecharCartao = new JButton();
        jbtnGravarDados = new JButton();

        // Closing the window from its title bar discards edits, the same as the cancel button.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        // Fechar cartão sem gravar as alterações, utilizando a tecla ESC
        KeyAdapter esc = new KeyAdapter() {
            // A key reaches the component that holds the focus, so every focusable one listens.
            @Override
            public void keyPressed(KeyEvent evt) {
                formKeyPressed(evt);
            }
        };
        addKeyListener(esc);
        for (Component c : new Component[] {jtfNome, jtfApelido, jffDataNascimento, jtfTelefone, jtfTelemovel,
                    jtaEndereco, jffCodigoPostal, jtfLocalidade, jbtnGravarDados, jbtnFecharCartao}) {
            c.addKeyListener(esc);
        }

        jpPainelPrincipal.setBorder(BorderFactory.createTitledBorder(titulo));
        lblNome.setText("Nome:");

        lblApelido.setText("Apelido:");

        jlblDataNascimento.setText("Data Nasc.:");

        jlblTelefone.setText("Telefone:");

        jlblTelemovel.setText("Telemóvel:");

        jtaEndereco.setColumns(20);
        jtaEndereco.setRows(5);
        jspScollEndereco.setViewportView(jtaEndereco);

        jlblEndereco.setText("Endereço:");

        jlblCodigoPostal.setText("Cód. Postal:");

        jlblLocalidade.setText("Localidade:");

        // formatar o data do campo DataNascimento
        try {
            // The # in the mask accepts only a digit, so the date is typed as two, two and four
            // digits around fixed slashes. If the mask fails, the trace is printed and the field
            // stays unmasked, and the dialog still opens.
            jffDataNascimento.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("##/##/####")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        // formatar do código postal do campo CodigoPostal
        try {
            // The postal code mask is four digits, a fixed hyphen, then three digits. On failure
            // the field stays unmasked, the same as the date field.
            jffCodigoPostal.setFormatterFactory(new DefaultFormatterFactory(new MaskFormatter("####-###")));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }

        GroupLayout jpPainelPrincipalLayout = new GroupLayout(jpPainelPrincipal);
        jpPainelPrincipal.setLayout(jpPainelPrincipalLayout);
        // There are two columns, labels and then inputs. The postal code is fixed at 88 px, with
        // locality on the same row growing from 113. Name, apelido and address grow from 292.
        // Date, phone and mobile share one width that is at least 119.
        jpPainelPrincipalLayout.setHorizontalGroup(
                jpPainelPrincipalLayout.createParallelGroup(GroupLayout.LEADING).add(jpPainelPrincipalLayout.createSequentialGroup().addContainerGap().add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.LEADING).add(lblNome).add(lblApelido).add(jlblDataNascimento).add(jlblTelefone).add(jlblTelemovel).add(jlblEndereco).add(jlblCodigoPostal)).addPreferredGap(LayoutStyle.RELATED).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.LEADING).add(jpPainelPrincipalLayout.createSequentialGroup().add(jffCodigoPostal, GroupLayout.PREFERRED_SIZE, 88, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jlblLocalidade).addPreferredGap(LayoutStyle.RELATED).add(jtfLocalidade, GroupLayout.DEFAULT_SIZE, 113, Short.MAX_VALUE)).add(jtfNome, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE).add(jtfApelido, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE).add(jspScollEndereco, GroupLayout.DEFAULT_SIZE, 292, Short.MAX_VALUE).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.TRAILING, false).add(GroupLayout.LEADING, jffDataNascimento, 0, 0, Short.MAX_VALUE).add(GroupLayout.LEADING, jtfTelefone).add(GroupLayout.LEADING, jtfTelemovel, GroupLayout.DEFAULT_SIZE, 119, Short.MAX_VALUE))).addContainerGap()));
        // The rows are stacked on text baselines. Address sits above the postal code and locality
        // row, with its label aligned to the top of the scroll pane.
        jpPainelPrincipalLayout.setVerticalGroup(
                jpPainelPrincipalLayout.createParallelGroup(GroupLayout.LEADING).add(jpPainelPrincipalLayout.createSequentialGroup().addContainerGap().add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.BASELINE).add(lblNome).add(jtfNome, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.BASELINE).add(lblApelido).add(jtfApelido, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.BASELINE).add(jlblDataNascimento).add(jffDataNascimento, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)).addPreferredGap(LayoutStyle.RELATED).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.BASELINE).add(jtfTelefone, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jlblTelefone)).addPreferredGap(LayoutStyle.RELATED).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.BASELINE).add(jtfTelemovel, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jlblTelemovel)).addPreferredGap(LayoutStyle.RELATED).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.LEADING).add(jpPainelPrincipalLayout.createSequentialGroup().add(jspScollEndereco, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).addPreferredGap(LayoutStyle.RELATED).add(jpPainelPrincipalLayout.createParallelGroup(GroupLayout.BASELINE).add(jtfLocalidade, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jlblCodigoPostal).add(jffCodigoPostal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(jlblLocalidade))).add(jlblEndereco)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // caminhos relativos ao pacote desta classe
        jbtnFecharCartao.setIcon(new ImageIcon(getClass().getResource("images/large/cancel.png")));
        jbtnFecharCartao.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnFecharCartaoActionPerformed(evt);
            }
        });

        // Icon paths resolve relative to this class's package. A missing file makes getResource
        // return null, and the ImageIcon constructor then throws.
        jbtnGravarDados.setIcon(new ImageIcon(getClass().getResource("images/large/ok.png")));
        jbtnGravarDados.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent evt) {
                jbtnGravarDadosActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(GroupLayout.TRAILING, layout.createSequentialGroup().addContainerGap().add(layout.createParallelGroup(GroupLayout.TRAILING).add(GroupLayout.LEADING, jpPainelPrincipal, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE).add(layout.createSequentialGroup().add(jbtnGravarDados).addPreferredGap(LayoutStyle.RELATED).add(jbtnFecharCartao))).addContainerGap()));
        // There is a fixed 20 px gap above the panel and 18 px between the panel and the buttons.
        // Save comes before cancel on the right edge.
        layout.setVerticalGroup(
                layout.createParallelGroup(GroupLayout.LEADING).add(layout.createSequentialGroup().add(20, 20, 20).add(jpPainelPrincipal, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE).add(18, 18, 18).add(layout.createParallelGroup(GroupLayout.LEADING).add(jbtnFecharCartao).add(jbtnGravarDados)).addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)));

        // redimensionar o cartão ao tamanho óptimo
        pack();
    }

    /**
     * Closing does not change the contact, because field values are copied into it only when
     * saving.
     */
    private void jbtnFecharCartaoActionPerformed(ActionEvent evt) {

        // fechar o cartão
        dispose();

    }

    /**
     * Saving takes the trimmed text of every field, with no validation. A contact that was passed
     * in is changed in place, so the caller's object already holds the new values before
     * gravarDados runs. The parent must be an App, or the cast in this method throws
     * ClassCastException.
     */
    private void jbtnGravarDadosActionPerformed(ActionEvent evt) {
        // This tells gravarDados whether to insert the contact as a new record or update an
        // existing one.
        boolean novo = false;
        // limpar de espaços em branco de ambas as extremidades e ir buscar o contéudo de todos os campos
        String nome = jtfNome.getText().trim();
        String apelido = jtfApelido.getText().trim();
        String dataNascimento = jffDataNascimento.getText().trim();
        String telefone = jtfTelefone.getText().trim();
        String telemovel = jtfTelemovel.getText().trim();
        String endereco = jtaEndereco.getText().trim();
        String codigoPostal = jffCodigoPostal.getText().trim();
        String localidade = jtfLocalidade.getText().trim();

        /* testa se o contacto não foi passado na invocação do cartão, querendo dizer que é um contacto novo.
         * Efectuar o registo de um contacto novo ou a actualização de um já existente.
         */
        if (contacto == null) {
            novo = true;
            // The new contact is kept in the field, so the same object is handed to gravarDados.
            contacto = new Contacto(nome, apelido, dataNascimento, telefone, telemovel, endereco, codigoPostal, localidade);
        } else {
            contacto.setNome(nome);
            contacto.setApelido(apelido);
            contacto.setDataNascimento(dataNascimento);
            contacto.setTelefone(telefone);
            contacto.setTelemovel(telemovel);
            contacto.setEndereco(endereco);
            contacto.setCodigoPostal(codigoPostal);
            contacto.setLocalidade(localidade);
        }


        /* invoca o método gravarDados() do form principal
         * e passando como argumentos uma instância de Contacto
         * que representa o contacto novo ao qual foram inseridos dados nos
         * componentes do cartão ou o próprio contacto que já tinha e foi editado.
         */
        ((App) getParent()).gravarDados(contacto, novo);

        // após gravar os dados o cartão será fechado
        dispose();
    }

    /*
     * Fecha o cartão sem executar nenhuma acção, quando a tecla ESC é pressionada.
     */
    private void formKeyPressed(KeyEvent evt) {
        // Only ESC closes the dialog here, and nothing is saved.
        if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            dispose();
        }
    }
}
